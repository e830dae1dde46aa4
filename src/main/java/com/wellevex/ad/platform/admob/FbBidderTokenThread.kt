package com.wellevex.ad.platform.admob

import android.content.Context
import com.facebook.ads.BidderTokenProvider
import com.wellevex.ad.utils.LogUtils
import com.wellevex.ad.utils.ThreadHelper

/**
 * Fetches Meta Audience Network's bidder token off the main thread (the first fetch is slow), so
 * that it is ready for AdMob's bidding; then runs the given work on the UI thread.
 */
class FbBidderTokenThread(private val context: Context, private val runnable: Runnable?) : Thread("FbBidderTokenThread") {

    override fun run() {
        try {
            val token = BidderTokenProvider.getBidderToken(context)
            LogUtils.d("Facebook bidder token ready, length = ${token?.length ?: 0}")
        } catch (e: Throwable) {
            // Without Meta's SDK AdMob still starts, only without its bids.
            LogUtils.e("Facebook bidder token failed", e)
        }
        runnable?.let { ThreadHelper.postUIThread { it.run() } }
    }
}
