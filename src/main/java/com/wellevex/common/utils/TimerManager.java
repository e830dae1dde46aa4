/*
 * All callers share one scheduled executor with two daemon threads named OMNI-Timer-n. Tasks can
 * be delayed once, repeated at a fixed rate, or handed over as a ScheduledRunnable that schedules
 * itself on the executor. Each call returns the future for cancelling.
 */
package com.wellevex.common.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * @describe SDK共用的定时任务线程池
 */
public class TimerManager {
    private static final ScheduledExecutorService sScheduledService =
            Executors.newScheduledThreadPool(2, new OMNICommonThreadFactory("Timer"));

    public static ScheduledFuture<?> postScheduledRunnable(ScheduledRunnable runnable) {
        // The runnable does its own scheduling on the shared executor and returns the resulting
        // future.
        return runnable.scheduledRun(sScheduledService);
    }

    public static ScheduledFuture<?> schedule(Runnable runnable, long delay, TimeUnit unit) {
        return sScheduledService.schedule(runnable, delay, unit);
    }

    public static ScheduledFuture<?> scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        return sScheduledService.scheduleAtFixedRate(runnable, initialDelay, period, unit);
    }
}
