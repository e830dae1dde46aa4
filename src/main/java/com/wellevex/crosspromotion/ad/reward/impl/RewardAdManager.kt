/*
 * Receives the result of a game-task ad request. It stores the source on success and reports
 * failures as ad type 2, clearing the loading flag either way.
 */
package com.wellevex.crosspromotion.ad.reward.impl

import com.wellevex.crosspromotion.bean.BaseAdSourceData
import com.wellevex.crosspromotion.model.AdDataCallback
import com.wellevex.crosspromotion.utils.AdListenerWrapper

/**
 * The game task: its source holds the promoted game's link, opened by startGameTask.
 */
class RewardAdManager : AdDataCallback {
    /**
     * Volatile, because the callbacks that write it and the code that reads it may run on
     * different threads.
     */
    @Volatile
    var adSource: BaseAdSourceData? = null

    @Volatile
    var isLoading = false
    var listener: AdListenerWrapper? = null

    /**
     * A success is stored silently; no listener call is made.
     */
    override fun onSuccess(data: BaseAdSourceData) {
        adSource = data
        isLoading = false
    }

    override fun onError(code: Int, subCode: Int, msg: String) {
        isLoading = false
        // The sub code is appended in parentheses; the rejected-source error (6, 0, "No ad
        // source.") arrives as code 6 with msg "No ad source. (0)".
        listener?.onAdFailedToLoad(2, code, "$msg ($subCode)", 0)
    }
}
