package com.wellevex.ad.platform.admob.manager.reward

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * The load callback kept per rewarded ad unit.
 */
typealias RewardedAdLoadListener = RewardedAdLoadCallback
