/*
 * Runs a subclass's doWork repeatedly on one dedicated thread that can be stopped or restarted.
 * startThread stops any current thread and stores a new one in workerThread. run keeps looping
 * only while workerThread still refers to the thread executing it, so clearing or replacing that
 * field retires the old loop. stopThread interrupts the stored thread and clears the field. The
 * loop then ends either through an InterruptedException from doWork or at the next identity check.
 */
package com.netease.leihuo.tracker.worker;

public abstract class ThreadWorker
  implements Runnable
{
  private static final String TAG = "Worker";
  /**
   * Volatile so that a replacement or clearing done on the caller's thread is seen by the running
   * loop's check.
   */
  private volatile Thread workerThread;

  ThreadWorker()
  {
    StringBuilder builder = new StringBuilder("create new worker ");
    builder.append(getClass().getName());
    logThreadEvent(builder.toString());
  }

  // The message is not written anywhere; only the calling thread is looked up
  private static void logThreadEvent(String message)
  {
    Thread thread = Thread.currentThread();
    StringBuilder builder = new StringBuilder();
    builder.append(thread.getId());
    builder.append("-");
    builder.append(thread.getName());
    builder.toString();
  }

  protected abstract void doWork()
    throws InterruptedException;

  public final void startThread(String name)
  {
    try
    {
      // Stopping first means a restart interrupts the old thread before its replacement starts. If
      // the old thread is not blocked, it finishes its current doWork before exiting, so the two
      // can overlap briefly.
      stopThread();
      StringBuilder builder = new StringBuilder("start new thread ,");
      builder.append(name);
      logThreadEvent(builder.toString());
      workerThread = new Thread(this, name);
      workerThread.start();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      StringBuilder builder = new StringBuilder("launch thread failed,");
      builder.append(e.getMessage());
      logThreadEvent(builder.toString());
    }
  }

  public final void stopThread()
  {
    logThreadEvent("stop thread,clear work running state");
    String message;
    if (workerThread != null)
    {
      try
      {
        StringBuilder builder = new StringBuilder("interrupt old thread,");
        builder.append(getClass().getName());
        logThreadEvent(builder.toString());
        workerThread.interrupt();
        builder = new StringBuilder();
        builder.append(workerThread.getId());
        builder.append("-");
        builder.append(workerThread.getName());
        builder.append(" is interrupt success");
        logThreadEvent(builder.toString());
        // Cleared only after interrupt returns; if interrupt throws, the field keeps the old
        // thread.
        workerThread = null;
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        StringBuilder builder = new StringBuilder("stop thread failed,");
        builder.append(e.getMessage());
        message = builder.toString();
      }
    }
    else
    {
      message = "no thread need to stop";
    }
    logThreadEvent(message);
  }

  public void run()
  {
    Thread thread = Thread.currentThread();
    String message;
    for (;;)
    {
      // A newer thread has replaced this one, so this one ends
      Thread current = workerThread;
      if (current != thread)
      {
        StringBuilder builder = new StringBuilder("current thread is deprecate,currentThreadId:");
        builder.append(thread.getId());
        builder.append(",");
        builder.append(thread.getName());
        logThreadEvent(builder.toString());
        builder = new StringBuilder("new thread,threadId:");
        long threadId;
        if (current == null) {
          threadId = 0L;
        } else {
          threadId = current.getId();
        }
        builder.append(threadId);
        builder.append(",");
        builder.append(current);
        message = builder.toString();
        break;
      }
      try
      {
        // Any exception other than InterruptedException is caught, and the loop goes on with the
        // next doWork.
        doWork();
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
        message = "thread is interrupt";
        break;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        logThreadEvent(e.getMessage());
      }
    }
    logThreadEvent(message);
  }
}
