/*
 * Throttles clicks per view. Each bound view gets the one shared clickListener. A record keyed by
 * the view's id holds the real listener, its interval and the time of the last click let through.
 * A click is forwarded only when at least the record's interval has passed since the last
 * forwarded one.
 */
package com.netease.leihuo.tracker.click;

import android.util.SparseArray;
import android.view.View;

public final class ClickThrottler {
  private static final long MIN_INTERVAL_MS = 200L;
  private static final String TAG = "ClickWrapper";

  /**
   * Keyed by view id, so views that share an id share whichever record was bound last.
   */
  public final SparseArray<ClickThrottler.ClickRecord> records = new SparseArray();

  View.OnClickListener clickListener = new View.OnClickListener() {
    public final void onClick(View view) {
      ClickThrottler.ClickRecord record = ClickThrottler.this.records.get(view.getId());
      if (record == null) {
        return;
      }
      long now = System.currentTimeMillis();
      // lastClickTime starts at 0, so the first click always passes. With interval 200, clicks at
      // 1000, 1150 and 1200 ms are forwarded, dropped and forwarded (1150 - 1000 = 150 is under
      // 200).
      if (now - record.lastClickTime >= record.interval) {
        record.lastClickTime = now;
        record.listener.onClick(view);
      } else {
        // Clicked again within the interval: the click is dropped
        view.getId();
      }
    }
  };

  public final class ClickRecord {
    long interval;
    View.OnClickListener listener;
    public long lastClickTime;

    private ClickRecord(View view, View.OnClickListener listener, long interval) {
      this.listener = listener;
      this.lastClickTime = 0L;
      this.interval = interval;
      if (view != null) {
        // Replaces any listener already set on the view with the shared one.
        view.setOnClickListener(ClickThrottler.this.clickListener);
      }
    }
  }

  public final void bind(View view, View.OnClickListener listener) {
    this.bindWithInterval(view, listener, 200L);
  }

  public final void bindWithInterval(View view, View.OnClickListener listener, long interval) {
    if (view == null) {
      return;
    }
    SparseArray<ClickThrottler.ClickRecord> recordArray = this.records;
    int viewId = view.getId();
    ClickThrottler.ClickRecord record = new ClickThrottler.ClickRecord(view, listener, interval);
    recordArray.append(viewId, record);
  }

  private void resetLastClickTimes() {
    for (int i = 0; i < records.size(); i++) {
      (records.valueAt(i)).lastClickTime = 0L;
    }
  }
}
