package com.lanbenia.calendar.fin.g01;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The grid of a month page: row 0 is the weekday header, rows 1 to 6 are weeks
 * (DatePickerRowView each), seven columns wide, with divider lines in dividerPaint's colour.
 */
public class DatePickerGridView extends ViewGroup {
    public final Paint dividerPaint = new Paint();
    public int numRows;
    /** The width last measured for; 0 measures again. */
    public int cachedMeasureSize;

    public DatePickerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Same nonzero width as last time: the previous size is kept and the rows are not measured
        // again, so a change to their content needs cachedMeasureSize set to 0 first.
        if (width == cachedMeasureSize && width != 0) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
            return;
        }
        cachedMeasureSize = width;
        // Week cells are square; the header row is at most one cell high.
        int cellSize = width / 7;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (row.getVisibility() != GONE) {
                // Each row gets the full width and splits it itself; a width of 1080 gives weeks
                // 154 high, while their cells are 154 or 155 wide.
                row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cellSize, i == 0 ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY));
                height += row.getMeasuredHeight();
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int y = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (row.getVisibility() != GONE) {
                row.layout(0, y, right - left, y + row.getMeasuredHeight());
                y += row.getMeasuredHeight();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A line under each shown row, and lines between the day columns of the weeks.
        int top = getChildAt(1).getTop();
        int bottom = top;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (row.getVisibility() != GONE) {
                bottom = row.getBottom();
                // One pixel up, so the last row's line falls inside the view, whose height equals
                // that row's bottom.
                canvas.drawLine(0, bottom - 1, getWidth(), bottom - 1, dividerPaint);
            }
        }
        for (int c = 0; c <= 7; c++) {
            // Clamped so the line for c = 7, at x = width, lands on the last pixel column.
            int x = Math.min(c * getWidth() / 7, getWidth() - 1);
            canvas.drawLine(x, top, x, bottom, dividerPaint);
        }
    }
}
