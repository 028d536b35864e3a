/*
 * Handles a click in one of two roles chosen by mode. Mode 0 resets an icon picker to its add
 * image, and any other mode sends the user from a dialog to the system screen for exact-alarm
 * scheduling.
 */
package calendar.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.MainCategory;
import com.lanbenia.calendar.fin.g01.R;

public final class ActionClickListener implements View.OnClickListener {
	/**
	 * The type of this field depends on mode: an ImageView that is hidden in mode 0, and the
	 * Dialog that is dismissed otherwise. Host and view are cast per mode in the same way, so
	 * mismatched arguments throw ClassCastException on click.
	 */
	public final KeyEvent.Callback callback;
	public final int mode;
	public final View view;
	public final Object host;

	public ActionClickListener(Object host, View customView, KeyEvent.Callback callback, int mode) {
		this.mode = mode;
		this.host = host;
		this.view = customView;
		this.callback = callback;
	}

	@Override
	public final void onClick(View clickedView) {
		switch (mode) {
			case 0:
				((ImageView) view).setImageResource(R.drawable.add);
				((ImageView) view).invalidate();
				((ImageView) callback).setVisibility(View.GONE);
				((ActivityHolder) host).activity.selectedIconPath = "";
				break;
			default:
				MainCategory c = (MainCategory) host;
				CheckBox cb = (CheckBox) view;

				try {
					// The do-not-ask-again preference is written only when the box is checked, so
					// an unchecked box leaves any earlier value in place.
					if (cb.isChecked()) {
						SharedPreferences.Editor prefsEditor = General.prefs.edit();
						prefsEditor.putBoolean("SETTINGS_DO_NOT_ASK_AGAIN_EXACT_ALARM_PERMISSION", cb.isChecked());
						prefsEditor.commit();
					}

					Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
					intent.setData(Uri.parse("package:" + c.getPackageName()));
					c.startActivity(intent);
					// The flag and the dismissal come after startActivity, so if it throws, the
					// exception is swallowed and the dialog stays open.
					General.exactAlarmPermissionRequested = true;
					((Dialog) callback).dismiss();
				} catch (Exception e) {
				}
				break;
		}
	}
}
