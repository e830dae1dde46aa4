package com.wellevex.ad.platform.max.manager.multi.reward

import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdValueData
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.bean.WellevexRewardItem

/**
 * 多个RewardedAd共用的广告回调
 */
interface OnMultiRewardedAdListener {
    /**
     * 广告加载成功
     *
     * @param ad adUnitId相关广告信息
     */
    fun onAdLoaded(ad: AdData)

    /**
     * 广告加载失败
     *
     * @param ad adUnitId相关广告信息
     * @param error 广告加载失败原因
     */
    fun onAdLoadFailed(ad: AdData, error: WellevexAdError)

    /**
     * 广告展示
     *
     * @param ad adUnitId相关广告信息
     */
    fun onAdShow(ad: AdData)

    /**
     * 广告展示失败
     *
     * @param ad adUnitId相关广告信息
     * @param error 广告展示失败原因
     */
    fun onAdShowFailed(ad: AdData, error: WellevexAdError)

    /**
     * 广告点击
     *
     * @param ad adUnitId相关广告信息
     */
    fun onAdClicked(ad: AdData)

    /**
     * 广告关闭
     *
     * @param ad adUnitId相关广告信息
     */
    fun onAdClose(ad: AdData)

    /**
     * 奖励发放回调
     *
     * @param ad adUnitId相关广告信息
     * @param reward 广告奖励信息
     */
    fun onUserRewarded(ad: AdData, reward: WellevexRewardItem)

    /**
     * 广告收益回调
     *
     * @param ad adUnitId相关广告信息
     * @param adValueData 广告收益信息
     */
    fun onAdValue(ad: AdData, adValueData: AdValueData)
}
