/*
 * Adds game-activity pause and resume hooks to the rewarded ad manager contract.
 */
package com.wellevex.ad.platform.max.manager

import com.wellevex.ad.platform.protocol.manager.IRewardedAdManager

interface IMaxRewardedAdManager : IRewardedAdManager {
    fun handleGameActivityOnPause()
    fun handleGameActivityOnResume()
}
