package effects;

import android.view.animation.AccelerateDecelerateInterpolator;

import calendar.ui.DateCellHolder;
import calendar.ui.DateGridAdapter;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * Plays the today-cell animation on the day number of a month cell: the effect is an index into
 * {@link Techniques}, repeated as often as the adapter's todayAnimationRepeatCount (or without end
 * when endless is set). An index out of range plays nothing.
 */
public final class CellAnimator implements Runnable {
    public final DateGridAdapter adapter;
    public final DateCellHolder holder;
    public final int effect;
    public final boolean endless;

    public CellAnimator(DateGridAdapter adapter, DateCellHolder holder, int effect, boolean endless) {
        this.adapter = adapter;
        this.holder = holder;
        this.effect = effect;
        this.endless = endless;
    }

    @Override
    public void run() {
        Techniques[] techniques = Techniques.values();
        // Indexes follow the declaration order of Techniques, so reordering that enum changes
        // which effect a stored index plays.
        if (this.effect < 0 || this.effect >= techniques.length) {
            return;
        }
        // The repeat count is read from the adapter when the animation starts, not when this
        // runnable was made.
        YoYo.with(techniques[this.effect])
                .interpolate(new AccelerateDecelerateInterpolator())
                .repeat(this.endless ? YoYo.INFINITE : this.adapter.todayAnimationRepeatCount)
                .playOn(this.holder.dateContainer);
    }
}
