package com.lanbenia.calendar.fin.g01;

import android.app.Application;

import app.alarm.AlarmScheduler;

/**
 * Process start: the alarm engine gets the app's task for fired alarms before anything else runs,
 * so an alarm that starts the process (AlarmTriggerReceiver) still reaches it.
 */
public class CalendarApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AlarmScheduler.init(this);
        // Each call of the factory builds a new ReminderTask holding this application and the
        // given alarm type.
        AlarmScheduler.setAlarmTaskFactory(alarmType -> new ReminderTask(this, alarmType));
    }
}
