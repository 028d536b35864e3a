/*
 * When its dialog is shown, this listener replays the category's title animation on the given text
 * view, but only if the category has a positive repeat count. Any animation already stored on the
 * category is stopped first, and the new handle replaces it so that the next show can stop it.
 */
package calendar.ui;

import android.content.DialogInterface;
import android.widget.TextView;

import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.MainCategory;

public final class CategoryDialogShowListener implements DialogInterface.OnShowListener {
    public final MainCategory category;
    public final TextView titleView;

    public CategoryDialogShowListener(MainCategory category, TextView titleView) {
        this.category = category;
        this.titleView = titleView;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        MainCategory category = this.category;
        if (category.todayAnimRepeatCount > 0) {
            if (category.countAnimation != null) {
                category.countAnimation.stop(true);
            }
            category.countAnimation  = General.playAnimation(titleView, category.todayAnimEffect, category.todayAnimRepeatCount);
        }
    }
}
