/*
 * Queues events from any thread and writes them to the Event table on a worker thread. enqueue and
 * enqueueTyped build a complete Event on the caller's thread, stamping it with the current millis,
 * a formatted local time and a GUID, then offer it to an unbounded queue. Each doWork takes one
 * event, blocking while the queue is empty, and waits 200 ms. It then inserts the event with its
 * data serialized to JSON and an empty deviceInfo column.
 */
package com.netease.leihuo.tracker.worker;

import com.netease.leihuo.tracker.database.SqliteDataSource;
import com.netease.leihuo.tracker.core.json.JsonSerializer;
import com.netease.leihuo.tracker.core.TrackerCore;
import com.netease.leihuo.tracker.meta.Event;
import com.netease.leihuo.tracker.util.GuidGenerator;
import com.netease.leihuo.tracker.util.RandomStrings;
import com.wellevex.common.provider.OmniCommonToolInitProvider;

import java.util.Objects;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public final class PersistentWorker
  extends ThreadWorker
{
  private static final String TAG3 = "PersistentWorker";
  private LinkedBlockingQueue<Event> pendingEvents = new LinkedBlockingQueue();
  /**
   * Shared by every caller of buildEvent; SimpleDateFormat is not thread-safe, so currentTime
   * formats while holding a lock on it.
   */
  private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());

  private static void persistEvent(Event event)
  {
    Objects.toString(event);
    if (event != null)
    {
      SqliteDataSource dataSource = TrackerCore.getInstance().database;
      if (dataSource != null)
      {
        String eventData = JsonSerializer.toJson(event.getEventData());
        dataSource.execute("insert into Event(`eventId`,`eventName`,`eventData`,`deviceInfo`,`tWhen`,`eventTime`,`type`,`guid`)values(?,?,?,?,?,?,?,?)", new Object[] { event.getEventId(), event.getEventName(), eventData, "", Long.valueOf(event.gettWhen()), event.getEventTime(), Integer.valueOf(event.getType()), event.getGuid() });
      }
    }
  }

  private String currentTime()
  {
    synchronized (timeFormat)
    {
      return timeFormat.format(new Date());
    }
  }

  private void startPersistentWorker()
  {
    startThread("persistent-worker");
  }

  private void stopPersistentWorker()
  {
    stopThread();
  }

  public final Event buildEvent(String eventId, String eventName, Map<String, Object> eventData, int type)
  {
    Event event = new Event();
    event.setEventData(eventData);
    event.settWhen(System.currentTimeMillis());
    event.setType(type);
    event.setEventTime(currentTime());
    event.setEventName(eventName);
    event.setEventId(eventId);
    // The first GUID input is 16 random characters followed by the current millis, and the second
    // is the millis alone. Each reads the clock again, so either may differ slightly from tWhen.
    event.setGuid(GuidGenerator.generate(RandomStrings.generate(16) + System.currentTimeMillis(), "" + System.currentTimeMillis()));
    return event;
  }

  protected final void doWork()
    throws InterruptedException
  {
    // An interrupt from stopThread ends this wait with InterruptedException, which stops the loop;
    // events still queued stay in the queue.
    Event event = pendingEvents.take();
    // At most one insert per 200 ms caps the writer near five events per second, so a faster
    // producer makes the queue grow.
    Thread.sleep(200L);
    Objects.toString(event);
    if (event != null)
    {
      // The game's reporter is handed no context: the database is opened from the app's own.
      SqliteDataSource dataSource = TrackerCore.getInstance().open(OmniCommonToolInitProvider.getAppContext());
      if (dataSource != null)
      {
        String eventData = JsonSerializer.toJson(event.getEventData());
        dataSource.execute("insert into Event(`eventId`,`eventName`,`eventData`,`deviceInfo`,`tWhen`,`eventTime`,`type`,`guid`)values(?,?,?,?,?,?,?,?)", new Object[] { event.getEventId(), event.getEventName(), eventData, "", Long.valueOf(event.gettWhen()), event.getEventTime(), Integer.valueOf(event.getType()), event.getGuid() });
      }
    }
  }

  public final void enqueue(String eventId, String eventName, Map<String, Object> eventData)
  {
    enqueueTyped(eventId, eventName, eventData, 0);
  }

  public final void enqueueTyped(String eventId, String eventName, Map<String, Object> eventData, int type)
  {
    // The queue has no bound, so offer does not block the caller.
    pendingEvents.offer(buildEvent(eventId, eventName, eventData, type));
  }
}
