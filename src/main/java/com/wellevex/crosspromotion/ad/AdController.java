package com.wellevex.crosspromotion.ad;

import android.app.Activity;

import com.wellevex.crosspromotion.listener.AdListener;

/**
 * show and release both take the Activity that hosts the ad.
 */
public interface AdController {

    void show(Activity activity);

    void load();

    boolean isReady();

    void release(Activity activity);

    void setAdListener(AdListener listener);
}
