/*
 * Worker loop that sends stored events to the charge endpoint one batch per pass and paces itself
 * by the result. Each doWork fetches events with argument 1 from EventRepository, wraps them with
 * DeviceInfoProvider.buildPayload into an HTTP request, then sleeps for retryDelayMs. The
 * completion callback deletes the batch only when both the HTTP status and the JSON body's code
 * are 200. It sets the delay to 100 ms after any HTTP 200 without error, and to 3000 ms otherwise.
 */
package com.netease.leihuo.tracker.worker;

import android.content.Context;

import com.netease.leihuo.tracker.http.AdResponse;
import com.netease.leihuo.tracker.common.http.HttpClient;
import com.netease.leihuo.tracker.core.EventRepository;
import com.netease.leihuo.tracker.meta.Event;
import com.netease.leihuo.tracker.preload.DeviceInfoProvider;
import com.netease.leihuo.tracker.request.HttpRequest;

import j$.util.Objects;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class InstantUploadWorker
  extends ThreadWorker
{
  private static final String CHARGE_URL = "/api/v1/collection/event/charge";
  private static final int ERROR_DELAY_MS = 3000;
  private static final int SUCCESS_CODE = 200;
  private static final int SUCCESS_DELAY_MS = 100;
  private static final String TAG2 = "InstantUploadWorker";
  public Context context;
  /**
   * Volatile because the completion callback writes it and the worker loop reads it before
   * sleeping.
   */
  volatile long retryDelayMs = 100L;

  private static String getChargeUrl()
  {
    return "https://collector.example/api/v1/collection/event/charge";
  }

  private void setContext(Context context)
  {
    this.context = context;
  }

  private void startInstantWorker()
  {
    startThread("instant-upload-worker");
  }

  private void stopInstantWorker()
  {
    stopThread();
  }

  /**
   * Sends a given list the same way doWork does, with the same delete and delay rules; an empty
   * list sends nothing.
   */
  private void uploadEvents(final List<Event> events)
  {
    if (events.isEmpty()) {
      return;
    }
    Objects.toString(events);
    Map<String, Object> payload = DeviceInfoProvider.buildPayload(context, events);
    new HttpRequest(getChargeUrl(), payload, new HttpClient.CompleteListener()
    {
      public final void onComplete(String requestUrl, AdResponse response)
      {
        Objects.toString(response);
        if ((response.statusCode == 200) && (response.error == null))
        {
          try
          {
            // A body that is not JSON or lacks an int code throws into the catch, so the events
            // stay stored while the delay still drops to 100 ms.
            if (new JSONObject(response.body).getInt("code") == 200) {
              EventRepository.deleteEvents(events);
            } else {
              String responseBody = response.body;
            }
          }
          catch (Exception e)
          {
            e.getMessage();
          }
          retryDelayMs = 100L;
          return;
        }
        // Failed request: wait longer before the next upload
        retryDelayMs = 3000L;
      }
    }).performRequest();
  }

  protected final void doWork()
    throws InterruptedException
  {
    final List<Event> events = EventRepository.fetchEvents(1);
    if (!events.isEmpty())
    {
      Objects.toString(events);
      Map<String, Object> payload = DeviceInfoProvider.buildPayload(context, events);
      new HttpRequest(getChargeUrl(), payload, new HttpClient.CompleteListener()
      {
        public final void onComplete(String requestUrl, AdResponse response)
        {
          Objects.toString(response);
          if ((response.statusCode == 200) && (response.error == null))
          {
            try
            {
              if (new JSONObject(response.body).getInt("code") == 200) {
                EventRepository.deleteEvents(events);
              } else {
                String responseBody = response.body;
              }
            }
            catch (Exception e)
            {
              e.getMessage();
            }
            retryDelayMs = 100L;
            return;
          }
          // Failed request: wait longer before the next upload
          retryDelayMs = 3000L;
        }
      }).performRequest();
    }
    // Runs even when nothing was fetched, so an empty repository is polled every retryDelayMs,
    // starting at 100 ms.
    Thread.sleep(retryDelayMs);
  }
}
