/*
 * Receives LevelPlay impression revenue data and converts it through TransUtils into an ad type
 * and an ad value. It records that value through LogEventManger, then hands it to the paid-event
 * listener if one is set.
 */
package com.wellevex.ad.platform.levelplay.listener

import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.wellevex.ad.listener.OnAdPaidEventListener
import com.wellevex.ad.log.LogEventManger
import com.wellevex.ad.platform.levelplay.utils.TransUtils
import com.wellevex.ad.utils.LogUtils

class OnLevelPlayImpressionDataListener : ImpressionDataListener {

    private var listener: OnAdPaidEventListener? = null

    fun setOnAdPaidEventListener(listener: OnAdPaidEventListener?) {
        this.listener = listener
    }

    override fun onImpressionSuccess(impression: ImpressionData?) {
        LogUtils.d("LevelPlay onImpressionSuccess: $impression")
        // A null impression ends the call before any BI log or paid event, so nothing is reported
        // for it.
        if (null == impression) {
            LogUtils.e("LevelPlay onImpressionSuccess is null, not adValue and logEvent.")
            return
        }

        // 转换adtype
        val adType = TransUtils.getAdType(impression.adUnit)

        // 获取AdValueData，用于回传和log bi上报
        val adValue = TransUtils.getAdValue(impression, adType)

        // log bi
        LogEventManger.logAdValue(adValue)

        // 回传adValue
        listener?.onPaidEvent(adType, TransUtils.getAdData(impression), adValue)
    }
}
