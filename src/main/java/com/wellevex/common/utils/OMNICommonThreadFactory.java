/*
 * Creates daemon threads named from a prefix and a counter starting at 1 per factory. For example,
 * "Timer" yields OMNI-Timer-1, then OMNI-Timer-2.
 */
package com.wellevex.common.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @describe 给SDK线程池的线程加上名字前缀
 */
public class OMNICommonThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    public OMNICommonThreadFactory(String name) {
        namePrefix = "OMNI-" + name + "-";
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, namePrefix + threadNumber.getAndIncrement());
        // Daemon threads do not keep the JVM alive on their own.
        thread.setDaemon(true);
        return thread;
    }
}
