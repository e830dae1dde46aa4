/*
 * Application lifecycle callbacks that log an activity when it is created and when it is
 * destroyed. The other lifecycle events are ignored.
 */
package com.wellevex.crosspromotion

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.wellevex.crosspromotion.utils.LogUtils

/**
 * Logs the game's activities as they come and go.
 */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // localClassName is the activity's class name with the app package prefix removed.
        LogUtils.log("onActivityCreated: ${activity.localClassName}")
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        LogUtils.log("onActivityDestroyed: ${activity.localClassName}")
    }
}
