package util;

import android.os.Handler;
import android.os.Looper;

public final class SharedLock {
    public static SharedLock instance;
    public final Object lock;

    public SharedLock() {
        this.lock = new Object();
        new Handler(Looper.getMainLooper());
    }

    /**
     * Returns only once no other thread holds lock, so it acts as a barrier.
     */
    public void sync() {
        // Acquires and releases the lock without doing any work.
        synchronized (lock) {

        }
    }

    /**
     * Shares the caller's monitor and creates no main-looper handler.
     */
    public SharedLock(Object lock) {
        this.lock = lock;
    }
}
