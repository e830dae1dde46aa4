/*
 * Wraps the game's AdListener and forwards each callback to it by posting to the game main thread.
 * Load and show failures are also logged at once on the calling thread.
 */
package com.wellevex.crosspromotion.utils

import com.wellevex.common.utils.ThreadHelper
import com.wellevex.crosspromotion.bean.BaseAdSourceData
import com.wellevex.crosspromotion.listener.AdListener

/**
 * Hands every callback to the game's listener on the game thread.
 */
class AdListenerWrapper(private val adListener: AdListener) : AdListener {
    /**
     * Logged before posting, so the log line appears even while the game thread is busy.
     */
    override fun onAdFailedToLoad(adType: Int, code: Int, msg: String, spaceId: Int) {
        LogUtils.log("onAdFailedToLoad adType=$adType code=$code msg=$msg spaceId=$spaceId")
        ThreadHelper.postGameMainThread { adListener.onAdFailedToLoad(adType, code, msg, spaceId) }
    }

    override fun onAdFailedToShow(adType: Int, code: Int, msg: String, spaceId: Int) {
        LogUtils.log("onAdFailedToShow adType=$adType code=$code msg=$msg spaceId=$spaceId")
        ThreadHelper.postGameMainThread { adListener.onAdFailedToShow(adType, code, msg, spaceId) }
    }

    /**
     * Clicks and closes are forwarded without a log line.
     */
    override fun onAdClicked(adSource: BaseAdSourceData) {
        ThreadHelper.postGameMainThread { adListener.onAdClicked(adSource) }
    }

    override fun onAdClosed(adType: Int, spaceId: Int) {
        ThreadHelper.postGameMainThread { adListener.onAdClosed(adType, spaceId) }
    }
}
