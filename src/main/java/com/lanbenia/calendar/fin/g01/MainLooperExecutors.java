package com.lanbenia.calendar.fin.g01;

import android.os.Handler;
import android.os.Looper;

import com.facebook.common.executors.HandlerExecutorServiceImpl;
import com.facebook.imagepipeline.core.ExecutorSupplier;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Fresco's pipeline steps (asset reads, decodes, transforms) as messages on the main looper: the
 * icons are small assets, and each picture reaches its view as the looper runs, in step with the
 * screen that shows it.
 */
public final class MainLooperExecutors implements ExecutorSupplier {
    /**
     * One Handler on the main looper serves every step, so all pipeline work runs one message at a
     * time on the UI thread, in the order it was posted.
     */
    private final HandlerExecutorServiceImpl mainLooper = new HandlerExecutorServiceImpl(new Handler(Looper.getMainLooper()));

    @Override
    public Executor forLocalStorageRead() {
        return mainLooper;
    }

    @Override
    public Executor forLocalStorageWrite() {
        return mainLooper;
    }

    @Override
    public Executor forDecode() {
        return mainLooper;
    }

    @Override
    public Executor forBackgroundTasks() {
        return mainLooper;
    }

    /**
     * The same instance also takes delayed tasks, posting them to the main handler with their
     * delay.
     */
    @Override
    public ScheduledExecutorService scheduledExecutorServiceForBackgroundTasks() {
        return mainLooper;
    }

    @Override
    public Executor forLightweightBackgroundTasks() {
        return mainLooper;
    }

    @Override
    public Executor forThumbnailProducer() {
        return mainLooper;
    }
}
