/*
 * Worker loop that uploads stored events to the normal endpoint at most once per UploadConfig
 * interval. Between uploads, each doWork sleeps 200 ms and returns, so the interval is checked
 * about every 200 ms. When an upload is due, it records the time, fetches events with argument 0
 * from EventRepository and posts them with DeviceInfoProvider's payload. The callback deletes the
 * batch only when the HTTP status and the body's JSON code are both 200.
 */
package com.netease.leihuo.tracker.worker;

import android.content.Context;

import com.netease.leihuo.tracker.http.AdResponse;
import com.netease.leihuo.tracker.common.http.HttpClient;
import com.netease.leihuo.tracker.core.EventRepository;
import com.netease.leihuo.tracker.core.UploadConfig;
import com.netease.leihuo.tracker.meta.Event;
import com.netease.leihuo.tracker.preload.DeviceInfoProvider;
import com.netease.leihuo.tracker.request.HttpRequest;

import j$.util.Objects;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class UploadWorker
  extends ThreadWorker
{
  private static final int SUCCESS_CODE = 200;
  private static final String TAG4 = "UploadWorker";
  private static final String UPLOAD_URL = "/api/v1/collection/event/normal";
  public Context context;
  /**
   * Starts at 0, so the first doWork uploads at once.
   */
  public long lastUploadTime;

  public static String getUploadUrl()
  {
    return "https://collector.example/api/v1/collection/event/normal";
  }

  private void resetLastUploadTime()
  {
    lastUploadTime = 0L;
  }

  private void setContext(Context context)
  {
    this.context = context;
  }

  private void startUploadWorker()
  {
    startThread("upload-worker");
  }

  private void stopUploadWorker()
  {
    stopThread();
  }

  /**
   * Posts a given list with the same rules as doWork but ignores the interval; an empty list sends
   * nothing.
   */
  private void uploadEvents(final List<Event> events)
  {
    if (events.isEmpty()) {
      return;
    }
    Objects.toString(events);
    Map<String, Object> payload = DeviceInfoProvider.buildPayload(context, events);
    new HttpRequest(getUploadUrl(), payload, new HttpClient.CompleteListener()
    {
      public final void onComplete(String requestUrl, AdResponse response)
      {
        Objects.toString(response);
        if ((response.statusCode == 200) && (response.error == null)) {
          try
          {
            if (new JSONObject(response.body).getInt("code") == 200)
            {
              EventRepository.deleteEvents(events);
              return;
            }
            String responseBody = response.body;
            return;
          }
          catch (Exception e)
          {
            e.getMessage();
          }
        }
      }
    }).performRequest();
  }

  protected final void doWork()
    throws InterruptedException
  {
    long now = System.currentTimeMillis();
    // Upload at most once per configured interval
    if (now - lastUploadTime < UploadConfig.getUploadInterval())
    {
      Thread.sleep(200L);
      return;
    }
    // Set before fetching, so an empty fetch or a failed request still waits a full interval;
    // there is no shorter retry delay here.
    lastUploadTime = now;
    final List<Event> events = EventRepository.fetchEvents(0);
    if (!events.isEmpty())
    {
      Objects.toString(events);
      Map<String, Object> payload = DeviceInfoProvider.buildPayload(context, events);
      new HttpRequest(getUploadUrl(), payload, new HttpClient.CompleteListener()
      {
        public final void onComplete(String requestUrl, AdResponse response)
        {
          Objects.toString(response);
          if ((response.statusCode == 200) && (response.error == null)) {
            try
            {
              // A non-JSON body or a missing int code is caught and ignored, and the events stay
              // stored.
              if (new JSONObject(response.body).getInt("code") == 200)
              {
                EventRepository.deleteEvents(events);
                return;
              }
              String responseBody = response.body;
              return;
            }
            catch (Exception e)
            {
              e.getMessage();
            }
          }
        }
      }).performRequest();
    }
  }
}
