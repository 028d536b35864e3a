package com.lanbenia.calendar.fin.g01;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class PrefBackupAgent extends BackupAgentHelper {
    /*
     * Create a helper object and add it to our BackupAgent, to provide automated backup of the entire file
     */
    @Override
    public final void onCreate()
    {
        // Only the preferences file named "Splash" is backed up; other preference files are not
        // included.
        String[] prefGroups = {"Splash"}; // Groups of SharedPreferences files to back-up
        SharedPreferencesBackupHelper helper =
            new SharedPreferencesBackupHelper(this, prefGroups);
        // A key to uniquely identify the set of backup data
        addHelper("Splash.Backup", helper);
    }
}
