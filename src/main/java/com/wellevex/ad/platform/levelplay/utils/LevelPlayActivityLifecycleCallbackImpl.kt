/*
 * Watches every activity in the process but acts only on resume. When the resumed activity's
 * component name equals the one captured at construction, both LevelPlay managers get
 * handleGameActivityOnResume, interstitial first and then rewarded. All other lifecycle events,
 * and resumes of other activities, are ignored.
 */
package com.wellevex.ad.platform.levelplay.utils

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.os.Bundle
import com.wellevex.ad.platform.levelplay.manager.interstitial.InterstitialAdManager
import com.wellevex.ad.platform.levelplay.manager.rewarded.RewardedAdManager

/**
 * Tells the LevelPlay managers when the game's activity (the one passed to init) comes back, so a
 * close the SDK never sent can be reissued.
 */
class LevelPlayActivityLifecycleCallbackImpl(
    private val gameActivityComponentName: ComponentName,
    private val interstitialAdManager: InterstitialAdManager,
    private val rewardedAdManager: RewardedAdManager
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Matching by ComponentName compares package and class rather than the instance, so a
        // recreated game activity still matches, while activities of any other class are skipped.
        if (gameActivityComponentName == activity.componentName) {
            interstitialAdManager.handleGameActivityOnResume()
            rewardedAdManager.handleGameActivityOnResume()
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
