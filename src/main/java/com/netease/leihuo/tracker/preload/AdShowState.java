package com.netease.leihuo.tracker.preload;

/**
 * Once-per-display flags: each new ad screen (markShown) clears them, so request success, the
 * show record and the completion record fire once per display.
 */
public final class AdShowState {

    private static volatile boolean requestSuccessDispatched;
    private static volatile boolean showRecorded;
    private static volatile boolean completeRecorded;

    public static void markShown() {
        requestSuccessDispatched = false;
        showRecorded = false;
        completeRecorded = false;
    }

    public static boolean isRequestSuccessDispatched() {
        return requestSuccessDispatched;
    }

    public static void markRequestSuccessDispatched() {
        requestSuccessDispatched = true;
    }

    public static boolean isShowRecorded() {
        return showRecorded;
    }

    public static void markShowRecorded() {
        showRecorded = true;
    }

    public static boolean isCompleteRecorded() {
        return completeRecorded;
    }

    public static void markCompleteRecorded() {
        completeRecorded = true;
    }
}
