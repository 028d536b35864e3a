/*
 * Walks the app's opening path on an emulated screen of fixed size with native graphics, printing
 * what happened instead of asserting it. Robolectric never launches a started activity by itself.
 * Each step therefore takes the intent recorded on the previous activity's shadow and passes it to
 * buildActivity: Splash leads to MainCategory, and the calendar button leads to CalendarActivity.
 * After each screen has had looper time to settle, snap draws its window into a bitmap and saves
 * it.
 */
package com.lanbenia.calendar.fin.g01;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): launches Splash as the launcher does, lets its delay run, follows its intent
 * to MainCategory, opens the calendar from there and writes a PNG of each screen under target/start/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        snap(splash, "splash.png");

        // Four seconds of looper time let Splash's delayed start fire; the printed line shows the
        // intent it started and whether Splash is finishing.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash started: " + next + ", finishing: " + splash.isFinishing());

        // The intent Splash recorded is replayed here, so MainCategory receives exactly the extras
        // Splash put on it.
        Activity home = Robolectric.buildActivity(MainCategory.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        snap(home, "home.png");

        // The click only records an intent on the home activity's shadow; the next line builds
        // CalendarActivity from that intent.
        home.findViewById(R.id.btnCalendar).performClick();
        Activity calendar = Robolectric.buildActivity(CalendarActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        snap(calendar, "calendar.png");
    }

    /**
     * Draws the whole window, decor included, into an ARGB_8888 bitmap and writes it as a PNG
     * under the given name. The directory is created when needed, and a file with the same name is
     * overwritten.
     */
    static void snap(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView().getRootView();
        // A view that has not been laid out reports a size of zero, and Bitmap.createBitmap
        // rejects sizes of zero or less, so 1080 by 1920 is used in that case.
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + new File(dir, name).getAbsolutePath());
    }
}
