/*
 * Routes Runnable and Callable work to one of four targets: a three-thread pool for parallel work,
 * a single-thread executor that runs tasks one at a time in submission order, the Android main
 * thread, and a separately registered game thread. The two executors and the main Handler are
 * created on first use under a lock on the class. The game Handler exists only after
 * initGameMainHandler has run on a thread that has a Looper.
 */
package com.wellevex.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadHelper {

    private static ExecutorService sExecutorService;
    private static ExecutorService sSingleWorkService;
    private static Handler sMainHandler;
    /**
     * Bound to the Looper of the first thread that calls initGameMainHandler with a Looper. It is
     * never replaced afterwards.
     */
    private static Handler sGameMainHandler;

    private static Handler getMainHandler() {
        if (sMainHandler == null) {
            synchronized (ThreadHelper.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    /**
     * @describe 获取多线程线程池
     */
    private static ExecutorService getWorkService() {
        if (sExecutorService == null) {
            synchronized (ThreadHelper.class) {
                if (sExecutorService == null) {
                    sExecutorService = Executors.newFixedThreadPool(3, new OMNICommonThreadFactory("WorkService"));
                }
            }
        }

        return sExecutorService;
    }

    /**
     * @describe 获取单线程线程池
     */
    private static ExecutorService getSingleWorkService() {
        if (sSingleWorkService == null) {
            synchronized (ThreadHelper.class) {
                if (sSingleWorkService == null) {
                    sSingleWorkService = Executors.newSingleThreadExecutor(new OMNICommonThreadFactory("SingleWorkService"));
                }
            }
        }
        return sSingleWorkService;
    }

    /**
     * @describe 放入主线程执行
     */
    public static void postUIThread(Runnable run) {
        // On the main thread the task runs synchronously before this returns. From any other
        // thread it is queued and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            run.run();
        } else {
            getMainHandler().post(run);
        }
    }

    /**
     * @describe 放入多线程队列执行
     */
    public static void postWorkThread(Runnable run) {
        // The Future is discarded, so an exception thrown by the task stays captured in it and
        // never reaches the caller.
        getWorkService().submit(run);
    }

    /**
     * @describe 提交并运行任务，任务会进入多线程等待队列
     */
    public static Future<?> submitWorkThread(Runnable run) {
        return getWorkService().submit(run);
    }

    /**
     * @describe 放入单线程顺序队列执行
     */
    public static Future<?> postSingleWorkThread(Runnable run) {
        return getSingleWorkService().submit(run);
    }

    public static void initGameMainHandler() {
        if (sGameMainHandler == null) {
            Looper looper = Looper.myLooper();
            // A thread without a Looper leaves the handler unset, so a later call from a thread
            // with a Looper can still register.
            if (looper != null) {
                LogUtils.e("initGameMainHandler, the game thread is " + Thread.currentThread());
                sGameMainHandler = new Handler(looper);
            }
        }
    }

    public static void postGameMainThread(Runnable run) {
        if (sGameMainHandler == null) {
            // Until a game thread is registered, the task runs synchronously on whatever thread
            // called this.
            LogUtils.e("pastGameMainThread failed, run it with current thread: " + Thread.currentThread());
            run.run();
        } else {
            sGameMainHandler.post(run);
        }
    }

    /**
     * @describe 提交并运行任务，任务会进入多线程等待队列
     */
    public static <T> Future<T> submit(Callable<T> task) {
        return getWorkService().submit(task);
    }

}
