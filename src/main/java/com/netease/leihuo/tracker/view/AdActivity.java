/*
 * Shows a serialized Ad full screen in an AdTrackerView and forwards the view's events to whatever
 * callback TrackerHolder holds when each event fires. start() packs the placement id and ad into
 * the intent; onCreate reads them back, finishes at once when there is no ad, locks orientation to
 * the ad's screen type, opens TrackerCore and inflates the layout. onPause stores the view's
 * TrackerInfo in this activity's own intent and onResume reads it back for startAdTracker, so
 * showing resumes from saved state. The system bars are hidden again 200 ms after each resume or
 * bar visibility change.
 */
package com.netease.leihuo.tracker.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.leihuo.tracker.R;
import com.netease.leihuo.tracker.TrackerCallback;
import com.netease.leihuo.tracker.core.TrackerCore;
import com.netease.leihuo.tracker.preload.AdShowState;
import com.netease.leihuo.tracker.holder.TrackerHolder;
import com.safedk.android.utils.Logger;

import java.util.Objects;

public class AdActivity extends Activity implements View.OnSystemUiVisibilityChangeListener {

    /**
     * Extra keys; KEY_TRACKER_INFO is written by onPause into this activity's own intent, never by
     * the caller of start().
     */
    private static final String KEY_PLACEMENT_ID = "placement";
    private static final String KEY_AD = "ad";
    private static final String KEY_TRACKER_INFO = "tracker_info";

    /**
     * Main-looper handler, used only to delay and debounce hideBar.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private String placementId;
    private Ad ad;
    private AdTrackerView adTrackerView;

    /**
     * Kept as one instance so removeCallbacks in hideSystemUi() can cancel a pending run.
     */
    private final Runnable hideSystemUi = new Runnable() {
        @Override
        public void run() {
            hideBar();
        }
    };

    /**
     * screenType 1 maps to sensor landscape; every other value, including 0, maps to sensor
     * portrait.
     */
    private int getScreenOrientation(int screenType) {
        return screenType == 1
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    /**
     * Debounce: several triggers within 200 ms cancel each other, leaving one hideBar call 200 ms
     * after the last trigger.
     */
    private void hideSystemUi() {
        handler.removeCallbacks(hideSystemUi);
        handler.postDelayed(hideSystemUi, 200);
    }

    // Starts the activity only when the intent is non-null.
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * onCreate reads the ad back with getSerializableExtra and casts it to Ad.
     */
    public static void start(Activity activity, String placementId, Ad ad) {
        Intent intent = new Intent(activity, AdActivity.class);
        intent.putExtra(KEY_PLACEMENT_ID, placementId);
        intent.putExtra(KEY_AD, ad);
        startActivitySafely(activity, intent);
    }

    /**
     * info is null on the first resume, since onPause has not stored anything yet; nothing is
     * shown while the requested orientation differs from the one the ad needs.
     */
    private void startAdTracker(AdTrackerView.TrackerInfo info) {
        if (ad == null) {
            return;
        }
        if (getRequestedOrientation() != getScreenOrientation(ad.getScreenType())) {
            return;
        }
        adTrackerView.setPlacementId(placementId);
        // Each handler reads TrackerHolder.callback at event time, so a callback set later still
        // gets later events, and a null callback is skipped.
        adTrackerView.setCallback(new TrackerCallback() {

            @Override
            public void loadFailed(String errorMessage) {
                TrackerCallback trackerCallback = TrackerHolder.callback;
                if (trackerCallback != null) {
                    trackerCallback.loadFailed(errorMessage);
                }
            }

            @Override
            public void onClosed() {
                // The activity finishes before the shared callback is notified, and the callback
                // is then cleared so no later event reaches it.
                finish();
                TrackerCallback trackerCallback = TrackerHolder.callback;
                if (trackerCallback != null) {
                    trackerCallback.onClosed();
                }
                TrackerHolder.callback = null;
            }

            @Override
            public void onCompleted() {
                TrackerCallback trackerCallback = TrackerHolder.callback;
                if (trackerCallback != null) {
                    trackerCallback.onCompleted();
                }
            }

            @Override
            public void onRequestSuccess() {
                TrackerCallback trackerCallback = TrackerHolder.callback;
                if (trackerCallback != null) {
                    trackerCallback.onRequestSuccess();
                }
            }


            @Override
            public void onShowSuccess() {
                TrackerCallback trackerCallback = TrackerHolder.callback;
                if (trackerCallback != null) {
                    trackerCallback.onShowSuccess();
                }
            }

            @Override
            public void onAdClicked() {
                TrackerCallback trackerCallback = TrackerHolder.callback;
                if (trackerCallback != null) {
                    trackerCallback.onAdClicked();
                }
            }
        });
        adTrackerView.showAd(ad, info);
    }

    public void hideBar() {
        // ORs into the current flags so other visibility flags stay set; with IMMERSIVE_STICKY a
        // swipe shows the bars only briefly.
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onBackPressed() {
        // The press only closes the activity when the ad view returns true; otherwise it is
        // consumed.
        if (adTrackerView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        placementId = getIntent().getStringExtra(KEY_PLACEMENT_ID);
        ad = (Ad) getIntent().getSerializableExtra(KEY_AD);
        // super.onCreate must still run before finish, because Android requires it from every
        // onCreate.
        if (ad == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // The ad view's events and images are kept in the tracker's database.
        TrackerCore.getInstance().open(this);
        // The orientation is requested before super.onCreate and setContentView, so the layout is
        // built in the orientation the ad needs.
        final int currentOrientation = getScreenOrientation(ad.getScreenType());
        // prevent rotate screen
        if (getRequestedOrientation() != currentOrientation) {
            setRequestedOrientation(getScreenOrientation(ad.getScreenType()));
        }
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
        setContentView(R.layout.activity_tracker_full_ad);
        adTrackerView = (AdTrackerView) findViewById(R.id.view_ad);
        // Null only on a fresh creation, so a recreated activity does not mark the ad as shown a
        // second time.
        if (savedInstanceState == null) {
            AdShowState.markShown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early without an ad, yet onDestroy still runs.
        if (adTrackerView != null) {
            adTrackerView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        adTrackerView.onPause();
        final AdTrackerView.TrackerInfo info = adTrackerView.getTrackerInfo();
        Objects.toString(info);
        // getIntent() returns the same Intent on every call, so onResume finds this value after
        // the pause.
        getIntent().putExtra(KEY_TRACKER_INFO, info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final AdTrackerView.TrackerInfo trackerInfo = getIntent().getParcelableExtra(KEY_TRACKER_INFO);
        Objects.toString(trackerInfo);
        startAdTracker(trackerInfo);
        hideSystemUi();
    }

    @Override
    public void onSystemUiVisibilityChange(int i) {
        hideSystemUi();
    }
}
