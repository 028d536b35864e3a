package calendar.ui;

import android.content.Context;
import android.os.Bundle;

import com.lanbenia.calendar.fin.g01.General;

/**
 * Entry point that (re)schedules the daily notification after its settings changed: the alarm
 * named by action, with the optional extras, is set again for the saved notification time and
 * time zone. The alarm itself is run by the app's alarm engine through General.
 */
public final class DailyNotificationScheduler {
    public static final String ACTION_DAILY_NOTIFICATION = "ACTION_DAILY_NOTIFICATION";

    /**
     * Static entry point only; never instantiated.
     */
    private DailyNotificationScheduler() {
    }

    public static void schedule(Context context, String action, Bundle extras) {
        // extras is passed through as given and may be null.
        General.scheduleDailyNotification(context, action, extras);
    }
}
