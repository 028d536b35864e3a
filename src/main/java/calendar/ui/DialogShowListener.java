/*
 * When the dialog is shown, stops the animation previously stored on the owning MainCategory,
 * then, only for a positive repeat count, plays the today animation on todayColorText and stores
 * it so the next show can stop it.
 */
package calendar.ui;

import android.content.DialogInterface;

import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.MainCategory;

public final class DialogShowListener implements DialogInterface.OnShowListener {
	public final MainCategory category;

	public DialogShowListener(MainCategory owner) {
		category = owner;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		if (category.previousDialogAnim != null) {
			category.previousDialogAnim.stop(true);
		}
		if (category.todayAnimRepeatCount > 0) {
			category.previousDialogAnim = General.playAnimation(category.todayColorText, category.todayAnimEffect, category.todayAnimRepeatCount);
		}
	}
}
