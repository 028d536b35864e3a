// Stands in for me.bendik.simplerangeview:simplerangeview (SimpleRangeView), which is not served
// here. A plain range bar over positions 0..count-1 with only the members the app calls: drag
// near an end to move it; the listeners hear each change.
package me.bendik.simplerangeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRangeView extends View {

    /** Hears a changed range. */
    public interface OnChangeRangeListener {
        void onRangeChanged(SimpleRangeView rangeView, int start, int end);
    }

    /** Gives the label text of a position. */
    public interface OnRangeLabelsListener {
        String getLabelTextForPosition(SimpleRangeView rangeView, int pos, State state);
    }

    /** How a labelled position stands to the range. */
    public enum State { NORMAL, SELECTED, SELECTED_EDGE }

    private int count = 10;
    private int start = 0;
    private int end = 9;
    private boolean draggingStart;
    private OnChangeRangeListener onChangeRangeListener;
    private OnRangeLabelsListener onRangeLabelsListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int labelColor;

    public SimpleRangeView(Context context) {
        this(context, null);
    }

    public SimpleRangeView(Context context, AttributeSet attrs) {
        // Only the standard View attributes reach this stub; it reads none of the range attributes
        // that the library's view takes from layout XML, so a layout must set count, start and end
        // in code here.
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        TypedArray attributes = context.obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
        labelColor = attributes.getColor(0, 0xFF000000);
        attributes.recycle();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = Math.max(1, count);
        end = Math.min(end, this.count - 1);
        start = Math.min(start, end);
        invalidate();
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = Math.max(0, Math.min(start, count - 1));
        invalidate();
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = Math.max(0, Math.min(end, count - 1));
        invalidate();
    }

    public void setOnChangeRangeListener(OnChangeRangeListener listener) {
        onChangeRangeListener = listener;
    }

    public void setOnRangeLabelsListener(OnRangeLabelsListener listener) {
        onRangeLabelsListener = listener;
        invalidate();
    }

    private float stepWidth() {
        return (float) Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight()) / count;
    }

    private int positionAt(float x) {
        int pos = (int) ((x - getPaddingLeft()) / stepWidth());
        return Math.max(0, Math.min(pos, count - 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pos = positionAt(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            draggingStart = Math.abs(pos - start) <= Math.abs(pos - end) && pos <= end;
        }
        int oldStart = start;
        int oldEnd = end;
        if (draggingStart) {
            start = Math.min(pos, end);
        } else {
            end = Math.max(pos, start);
        }
        if ((start != oldStart || end != oldEnd) && onChangeRangeListener != null) {
            onChangeRangeListener.onRangeChanged(this, start, end);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = stepWidth();
        float height = getHeight();
        for (int i = 0; i < count; i++) {
            State state = i < start || i > end ? State.NORMAL : (i == start || i == end ? State.SELECTED_EDGE : State.SELECTED);
            float left = getPaddingLeft() + i * step;
            paint.setColor(state == State.NORMAL ? 0xFFDDDDDD : 0xFF3F51B5);
            canvas.drawRect(left + 1, height / 2 - 4, left + step - 1, height / 2 + 4, paint);
            String label = onRangeLabelsListener != null ? onRangeLabelsListener.getLabelTextForPosition(this, i, state) : String.valueOf(i);
            if (label != null) {
                paint.setColor(labelColor);
                canvas.drawText(label, left + step / 2, height / 2 - 10, paint);
            }
        }
    }
}
