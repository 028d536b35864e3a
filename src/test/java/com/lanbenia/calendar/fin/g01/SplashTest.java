/*
 * Checks, under Robolectric, that setting up Splash with a notification extra fills General's
 * preferences and time zone. Once the main looper has been run forward, Splash is expected to
 * start MainCategory with the same extra trimmed and then finish.
 */
package com.lanbenia.calendar.fin.g01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    // J1: Splash loads the settings into General, waits its delay, then hands the notification's
    // date on to MainCategory and finishes.
    @Test
    public void opensTheHomeScreenAfterTheDelayWithTheNotifiedDate() {
        // The value is padded with spaces so that the second assertion below also checks that
        // Splash trims it before forwarding it.
        Intent launch = new Intent().putExtra("NOTIFY_INTENT_DATA_EVENT_DATE", " 20261224 ");
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        assertTrue(General.prefs != null && General.defaultTimeZone != null);

        // Advances the paused main looper by four seconds so Splash's delayed start can run;
        // without this the next line finds no started intent.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainCategory.class.getName(), next.getComponent().getClassName());
        assertEquals("20261224", next.getStringExtra("NOTIFY_INTENT_DATA_EVENT_DATE"));
        assertTrue(splash.isFinishing());
    }
}
