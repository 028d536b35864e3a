/*
 * Keeps the swiped row in swipedPosition and its bars in textBars. onSwiped fills both,
 * onChildDraw paints the bars in the space the sliding row uncovers, and onListTouch passes
 * touches on that row to the gesture detector. restoreSwipedRow clears both and redraws the row.
 * Touch handling starts with bind, which sets recyclerView before onListTouch can read it.
 */
package calendar.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-to-delete for the entry lists: a row swiped to the left uncovers two {@link TextBar}s,
 * "delete" (this occurrence) and "delete series" (every row of its series); a tap on a bar runs
 * its {@link IntSelectListener} with the row position. A tap elsewhere or another swipe puts the
 * row back.
 */
public final class CircleHost extends ItemTouchHelper.SimpleCallback {
    public final Context context;
    public final CalendarActivity activity;
    public SearchEventAdapter adapter;
    public ArrayList items;
    public RecyclerView recyclerView;
    public ItemTouchHelper touchHelper;
    public List<TextBar> textBars = new ArrayList<>();
    public int swipedPosition = -1;
    /**
     * Width of one bar in pixels: 90 dp, for example 180 px at density 2.
     */
    public final int barWidth;
    public final GestureDetector gestureDetector;

    public CircleHost(Context context, CalendarActivity activity) {
        // No drag directions and only left swipes, so rows cannot be reordered or swiped right.
        super(0, ItemTouchHelper.LEFT);
        this.context = context;
        this.activity = activity;
        this.barWidth = (int) (90 * context.getResources().getDisplayMetrics().density);
        this.gestureDetector = new GestureDetector(context, new CircleTapListener(this));
    }

    /** Same as {@link #bind}. */
    public void attach(RecyclerView recyclerView, SearchEventAdapter adapter, ArrayList items) {
        bind(recyclerView, adapter, items);
    }

    /** Starts handling swipes on the list shown by the adapter. */
    @SuppressLint("ClickableViewAccessibility")
    public void bind(RecyclerView recyclerView, SearchEventAdapter adapter, ArrayList items) {
        this.adapter = adapter;
        this.items = items;
        this.swipedPosition = -1;
        this.textBars = new ArrayList<>();
        // The touch helper is replaced only for a new list, and the old helper is detached first
        // so the list left behind stops getting swipes.
        if (this.recyclerView != recyclerView) {
            if (this.touchHelper != null) {
                this.touchHelper.attachToRecyclerView(null);
            }
            this.recyclerView = recyclerView;
            this.touchHelper = new ItemTouchHelper(this);
            this.touchHelper.attachToRecyclerView(recyclerView);
            recyclerView.setOnTouchListener(this::onListTouch);
        }
    }

    /** Taps go to the bars of the swiped row; a touch outside that row puts it back. */
    public boolean onListTouch(View view, MotionEvent event) {
        // With no swiped row, the touch is left entirely to the list.
        if (this.swipedPosition < 0) {
            return false;
        }
        RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForAdapterPosition(this.swipedPosition);
        if (holder == null) {
            restoreSwipedRow();
            return false;
        }
        View row = holder.itemView;
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && (event.getY() < row.getTop() || event.getY() > row.getBottom())) {
            restoreSwipedRow();
            return false;
        }
        // Returning false in every branch lets the list and the touch helper still see the event;
        // the detector reads it alongside them.
        this.gestureDetector.onTouchEvent(event);
        return false;
    }

    public void restoreSwipedRow() {
        int position = this.swipedPosition;
        this.swipedPosition = -1;
        this.textBars = new ArrayList<>();
        // The bounds check skips the redraw when the position is past the end, for example after
        // an entry was deleted and the list shrank.
        if (position >= 0 && this.adapter != null && position < this.adapter.getItemCount()) {
            this.adapter.notifyItemChanged(position);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // A swipe on another row first puts the earlier row back; a repeated swipe on the same row
        // only rebuilds its bars.
        if (this.swipedPosition != position) {
            restoreSwipedRow();
        }
        this.swipedPosition = position;
        ArrayList<TextBar> bars = new ArrayList<>();
        // The series bar is added first, so it is drawn rightmost. Both callbacks are given index
        // 0 and this helper.
        bars.add(new TextBar(this.context.getString(R.string.swipe_delete_series), Color.parseColor("#FF8C00"), new IndexedCallback(0, this)));
        bars.add(new TextBar(this.context.getString(R.string.swipe_delete), Color.RED, new IndexedFilterCallback(0, this)));
        this.textBars = bars;
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // A row must be dragged past half its width before onSwiped runs.
        return 0.5f;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        int position = viewHolder.getAdapterPosition();
        // A row with no adapter position, such as one being removed, gets no bars and no
        // translation.
        if (position < 0) {
            return;
        }
        float translationX = dX;
        View row = viewHolder.itemView;
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            List<TextBar> bars = this.textBars;
            // Before onSwiped fires, or while another row is dragged, placeholder bars with no
            // callbacks are drawn so the uncovered area looks the same.
            if (position != this.swipedPosition || bars.isEmpty()) {
                bars = new ArrayList<>();
                bars.add(new TextBar(this.context.getString(R.string.swipe_delete_series), Color.parseColor("#FF8C00"), null));
                bars.add(new TextBar(this.context.getString(R.string.swipe_delete), Color.RED, null));
            }
            // The row stops once the bars are fully uncovered.
            float barsWidth = bars.size() * this.barWidth;
            translationX = Math.max(dX, -barsWidth);
            float right = row.getRight();
            // Each bar takes an equal share of the uncovered width, placed from the right edge
            // leftwards. With barWidth 180 and dX -500, translationX is -360 and each bar is 180
            // wide; at dX -100 each is 50.
            float width = -translationX / bars.size();
            for (TextBar bar : bars) {
                RectF box = new RectF(right - width, row.getTop(), right, row.getBottom());
                bar.drawText(canvas, box, position);
                right -= width;
            }
        }
        // The clamped offset, not dX, moves the row.
        super.onChildDraw(canvas, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive);
    }
}
