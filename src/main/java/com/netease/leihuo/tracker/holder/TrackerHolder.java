package com.netease.leihuo.tracker.holder;

import com.netease.leihuo.tracker.TrackerCallback;

/**
 * Holds the game's callback for the ad that is showing; AdActivity forwards its events here and
 * clears it on close.
 */
public final class TrackerHolder {

    public static TrackerCallback callback;
}
