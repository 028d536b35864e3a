/*
 * Polls on the main looper every POLL_MS: execute records the start time and posts the first
 * check, run re-posts itself until it may hand over, and cancel stops the chain by setting the
 * flag and removing any pending post. Because splashDone is set before MainCategory starts and is
 * checked first, a second task on the same Splash cannot open the screen again.
 */
package tasks;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lanbenia.calendar.fin.g01.MainCategory;
import com.lanbenia.calendar.fin.g01.Splash;

/**
 * Splash hand-over (mode 1): waits on the main looper until the splash delay has passed and the
 * app lock is done, then opens MainCategory with the date of a tapped notification and closes
 * Splash.
 */
public class BackgroundTask implements Runnable {
    private static final long POLL_MS = 100;

    public final int mode;
    public final Splash splash;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startTime;
    private boolean cancelled;

    public BackgroundTask(int mode, Splash splash) {
        this.mode = mode;
        this.splash = splash;
    }

    public BackgroundTask execute(Void... params) {
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(this, POLL_MS);
        return this;
    }

    public boolean cancel(boolean mayInterrupt) {
        cancelled = true;
        handler.removeCallbacks(this);
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        // Either condition re-arms the poll: with a splashDelay of 2000 ms, checks at about 100,
        // 200 … ms keep posting until 2000 ms have passed and biometricDone is true, in either
        // order.
        if (SystemClock.uptimeMillis() - startTime < splash.splashDelay || !splash.biometricDone) {
            handler.postDelayed(this, POLL_MS);
            return;
        }
        if (splash.isFinishing() || splash.splashDone) {
            return;
        }
        splash.splashDone = true;
        Intent intent = new Intent(splash, MainCategory.class);
        intent.putExtra("NOTIFY_INTENT_DATA_EVENT_DATE", splash.notifyEventDate);
        splash.startActivity(intent);
        splash.finish();
    }
}
