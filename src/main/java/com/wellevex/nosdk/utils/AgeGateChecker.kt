/*
 * Decides whether the current user counts as adult and reports it through OnCheckResultListener,
 * using a cached AgeGateItem, a store age signal or a blocking age dialog. checkUserAge starts the
 * flow: unless the cache settles it, checkAgeSignal asks a store-specific checker, whose
 * StoreAgeSignalCallback may replace the cached item and then reports 1 (skipped or failed) or 2
 * (store answered). onStoreSignalChecked rereads the cache, so a stored store result decides the
 * outcome; otherwise the configured ranges either default to adult or are offered in
 * AgeGateDialog. The cached item in UserDataManager is the state every step shares, and
 * awaitUserAge wraps the flow for coroutines.
 */
package com.wellevex.nosdk.utils

import android.app.Activity
import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.SpUtils
import com.wellevex.common.utils.ThreadHelper
import com.wellevex.nosdk.OmniSdkApiManager
import com.wellevex.nosdk.agesignal.AgeSignalChecker
import com.wellevex.nosdk.agesignal.impl.AmazonAgeSignalChecker
import com.wellevex.nosdk.agesignal.impl.GoogleAgeSignalChecker
import com.wellevex.nosdk.agesignal.impl.SamsungAgeSignalChecker
import com.wellevex.nosdk.bean.AgeGateItem
import com.wellevex.nosdk.bi.AnalyticsEvents
import com.wellevex.nosdk.bi.BiTracker
import com.wellevex.nosdk.callback.OnSdkCallback
import com.wellevex.nosdk.channel.ChannelType
import com.wellevex.nosdk.config.AgeGateConfig
import com.wellevex.nosdk.config.GameConfig
import com.wellevex.nosdk.constants.AgeGateTypes
import com.wellevex.nosdk.data.UserDataManager
import com.wellevex.nosdk.view.dialog.AgeGateDialog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AgeGateChecker {

    interface OnCheckResultListener {
        fun onAgeChecked(isAdult: Boolean)
    }

    companion object {

        /**
         * A cached non-adult item that came from the store is checked against the store again on
         * every call, so a new store answer can replace it; a cached type 2 item, or one without
         * the store flag, is answered directly with no store call.
         */
        fun checkUserAge(activity: Activity, onCheckResultListener: OnCheckResultListener) {
            val cachedAgeGateItem = UserDataManager.ageGateItem
            if (cachedAgeGateItem != null) {
                LogUtils.d("年龄信息本地缓存不为空：${cachedAgeGateItem.toJson()}")
                if (cachedAgeGateItem.isStoreAgeSignal && cachedAgeGateItem.type != 2) {
                    // 非成年检查商店年龄
                    LogUtils.d("User is not adult and isStoreAgeSignal=true, need checkStoreAgeSignal")
                    checkAgeSignal(activity) {
                        onStoreSignalChecked(onCheckResultListener, activity, it)
                    }
                } else {
                    onCheckResultListener.onAgeChecked(cachedAgeGateItem.isAdult)
                }
            } else {
                // With nothing cached the store is consulted first, and its result code is passed
                // on so onStoreSignalChecked can tell whether the store actually answered.
                checkAgeSignal(activity) {
                    onStoreSignalChecked(onCheckResultListener, activity, it)
                }
            }
        }

        /**
         * Suspends until the listener fires and resumes with its isAdult value; suspendCoroutine
         * allows a single resume, so each path must call the listener once.
         */
        suspend fun awaitUserAge(activity: Activity): Boolean = suspendCoroutine { continuation ->
            checkUserAge(activity, AgeCheckContinuation(continuation))
        }

        /**
         * Adapts the listener interface to a continuation so awaitUserAge can go through
         * checkUserAge.
         */
        class AgeCheckContinuation(private val continuation: Continuation<Boolean>) : OnCheckResultListener {
            override fun onAgeChecked(isAdult: Boolean) {
                continuation.resume(isAdult)
            }
        }


        /**
         * it is 2 when the store returned a result and 1 when the store check was skipped or
         * failed. The cache is reread because StoreAgeSignalCallback may just have stored a
         * store-derived item, and an item cached earlier is still there when the store result was
         * ignored; in both cases its isAdult is the answer.
         */
        private fun onStoreSignalChecked(listener: OnCheckResultListener, activity: Activity, it: Int) {
            val cachedAgeGateItem = UserDataManager.ageGateItem
            if (cachedAgeGateItem != null) {
                LogUtils.d("年龄信息本地缓存不为空：${cachedAgeGateItem.toJson()}")
                listener.onAgeChecked(cachedAgeGateItem.isAdult)
                return
            }
            val ageInfos: MutableList<AgeGateItem>? = AgeGateConfig.ageInfos
            // With no configured ranges the user is treated as adult; only a store answer (2)
            // marks the check as done, so a failed or skipped store check leaves that flag unset.
            if (ageInfos.isNullOrEmpty()) {
                LogUtils.d("初始化返回的年龄段配置为空，不需要显示，用户状态为UNKNOWN,当成年处理")
                if (it == 2) {
                    LogUtils.d("checkStoreAgeSignal success, server ageInfo is null, setHadCheckUserAgeInfo")
                    UserDataManager.setHadCheckUserAgeInfo()
                } else {
                    LogUtils.d("checkStoreAgeSignal fail, server ageInfo is null, check age next init")
                }
                listener.onAgeChecked(true)
            } else {
                LogUtils.d("初始化返回的年龄段配置不为空，需要弹框供用户选择")
                // Posting to the UI thread lets the dialog be built no matter which thread
                // delivered the store result.
                ThreadHelper.postUIThread {
                    showAgeGateDialog(activity, ageInfos, listener)
                }
            }
        }

        private fun showAgeGateDialog(activity: Activity, ageInfos: MutableList<AgeGateItem>, listener: OnCheckResultListener) {
            val ageGateDialog = AgeGateDialog(activity, ageInfos)
            // Not cancelable, so the flow only finishes through the confirm listener; selecting an
            // item is only tracked and changes no state.
            ageGateDialog.setCancelable(false)
            ageGateDialog.setOnItemSelectedListener(object : AgeGateDialog.OnItemSelectedListener {
                override fun onItemSelected(index: Int, age: AgeGateItem?) {
                    BiTracker.trackEvent("age_gate_select", AnalyticsEvents.ageGateItemEvent(age))
                }

            })
            ageGateDialog.setOnConfirmListener {
                onAgeGateSelected(listener, it)
            }
            ageGateDialog.show()
            BiTracker.trackEvent("age_gate_start")
        }

        /**
         * Under-age handling runs before the item is cached and the listener is told; the stored
         * item is what later checkUserAge calls start from.
         */
        private fun onAgeGateSelected(listener: OnCheckResultListener, ageGateItem: AgeGateItem) {
            if (!ageGateItem.isAdult) {
                // 检查用户为未成年的处理
                LogUtils.e("User select under age")
                if (AgeGateConfig.childProtection == 1) {
                    LogUtils.e("childProtection=1, handle under age, do not sell")
                    OmniSdkApiManager.handleUnderAge()
                }
            }
            BiTracker.trackEvent("age_gate_end", AnalyticsEvents.ageGateItemEvent(ageGateItem))
            UserDataManager.ageGateItem = ageGateItem
            UserDataManager.setHadCheckUserAgeInfo()
            listener.onAgeChecked(ageGateItem.isAdult)
        }

        /**
         * Reports 1 without contacting any store when no store age ranges are configured or the
         * pay channel is not one of the three handled stores; otherwise the answer arrives through
         * StoreAgeSignalCallback. The tracking flag records whether an item was already cached.
         */
        fun checkAgeSignal(activity: Activity, checkCallback: (Int) -> Unit) {
            // 是否查询商店年龄
            val ageInfos: MutableList<AgeGateItem>? = AgeGateConfig.storeAgeInfos
            if (ageInfos.isNullOrEmpty()) {
                checkCallback.invoke(1)
                return
            }
            LogUtils.d("checkStoreAgeSignal")
            val checker = when (GameConfig.payChannel) {
                ChannelType.PAY_GOOGLE_BILLING -> GoogleAgeSignalChecker()
                ChannelType.PAY_SAMSUNG_IAP -> SamsungAgeSignalChecker()
                ChannelType.PAY_AMAZON_IAP -> AmazonAgeSignalChecker()
                else -> null
            }
            if (checker == null) {
                // 不查询商店年龄段
                checkCallback.invoke(1)
                return
            }
            BiTracker.trackEvent("get_storeage", AnalyticsEvents.storeAgeFlag(UserDataManager.ageGateItem != null))
            checker.checkAgeSignal(activity, StoreAgeSignalCallback(checkCallback, activity))
        }

        class StoreAgeSignalCallback(private val checkCallback: (Int) -> Unit, private val activity: Activity) : OnSdkCallback<AgeSignalChecker.AgeSignalInfo?> {

            /**
             * Any store error is treated like a skipped check (1) and leaves the cached item
             * untouched.
             */
            override fun onFailed(errorCode: Int, message: String?) {
                LogUtils.d("checkStoreAgeSignal, channel=${GameConfig.payChannel}, fail => $message")
                BiTracker.trackEvent("get_storeage_fail", AnalyticsEvents.errorEvent(errorCode, message))
                checkCallback.invoke(1)
            }

            override fun onSuccess(data: AgeSignalChecker.AgeSignalInfo?) {
                LogUtils.d("checkStoreAgeSignal, channel=${GameConfig.payChannel}, success => $data")
                BiTracker.trackEvent("get_storeage_suc", AnalyticsEvents.ageSignalEvent(data))
                // An UNKNOWN signal reports 2 without touching the cache; a null result does not
                // match -1 here, skips the update block below and still reports 2.
                if (data?.ageGroup == -1) {
                    // UNKNOWN状态，不需要查询年龄段配置
                    checkCallback.invoke(2)
                    return
                }
                val ageGateConfig = AgeGateConfig
                val ageInfos: MutableList<AgeGateItem>? = ageGateConfig.storeAgeInfos
                if (data != null && !ageInfos.isNullOrEmpty()) {
                    // 转换年龄信号
                    val resolveAgeGateItem = resolveAgeGateItem(data, ageInfos)
                    resolveAgeGateItem.isStoreAgeSignal = true

                    val oldAgeGateItem = UserDataManager.ageGateItem
                    val oldAgeType = oldAgeGateItem?.type ?: -1
                    val newAgeType = resolveAgeGateItem.type
                    LogUtils.d("oldAgeType=${AgeGateTypes.getAgeTypeText(oldAgeType)}, newAgeType=${AgeGateTypes.getAgeTypeText(newAgeType)}")
                    // Only an existing cached item can suppress the update: with old type 1 a new
                    // 1 is ignored, and with old type 3 a new 1 or 3 is ignored. Any other pair,
                    // e.g. old 1 and new 2, falls through and replaces the cache.
                    if (oldAgeType != -1) {
                        // 首次不判断
                        if (oldAgeType == 1 && newAgeType == 1) {
                            // 商店年龄段为未成年，口径不变，不处理
                            LogUtils.d("StoreAge is still underAge, don't handle age")
                            checkCallback.invoke(2)
                            return
                        }
                        if (oldAgeType == 3 && (newAgeType == 1 || newAgeType == 3)) {
                            // 原口径为准成年，商店年龄段为未成年或准成年，不处理
                            LogUtils.d("StoreAge is ${AgeGateTypes.getAgeTypeText(newAgeType)}, oldAge is prepareAdult, don't handle age")
                            checkCallback.invoke(2)
                            return
                        }
                    }

                    // 年龄信号发生变化，清除年龄上传标志位
                    LogUtils.d("StoreAge change, old => $oldAgeGateItem, new => $resolveAgeGateItem, clean KEY_HAD_UPLOAD_AGE_INFO_ACCOUNT_SET flag.")
                    // Cleared only on this path, before the cache is replaced; ignored or UNKNOWN
                    // signals keep the stored flag.
                    SpUtils.remove(activity, "had_upload_age_info_account_set")

                    // 会更新本地年龄状态为最新返回的
                    UserDataManager.ageGateItem = resolveAgeGateItem

                    // 检查是否为小于年龄
                    val commonAge = resolveAgeGateItem.isAdult
                    // Under-age handling runs only when the new item is non-adult and
                    // childProtection is 1, after the cache already holds the new item.
                    if (!commonAge) {
                        // 检测为未成年
                        val childProtection = ageGateConfig.childProtection
                        if (childProtection == 1) {
                            // 开启了未成年保护
                            LogUtils.e("AgeSignal is under age and childProtection is OPEN, handle underage")
                            OmniSdkApiManager.handleUnderAge()
                        }
                    }
                }
                // Reached after an accepted update and also when data is null or no store ranges
                // are configured, so 2 alone does not mean the cache changed.
                checkCallback.invoke(2)
            }
        }

        private fun resolveAgeGateItem(
            data: AgeSignalChecker.AgeSignalInfo, ageInfos: MutableList<AgeGateItem>
        ): AgeGateItem {
            // ageGroup 2 returns the first configured item of type 2, or a built default adult
            // item when none is configured.
            if (data.ageGroup == 2) {
                // 成年
                for (ageInfo in ageInfos) {
                    if (ageInfo.type == 2) {
                        return ageInfo
                    }
                }
                // 未配置成年年龄段时使用默认值
                val ageGateItem = AgeGateItem()
                ageGateItem.type = 2
                ageGateItem.age = "18+"
                ageGateItem.ageRating = "MA"
                return ageGateItem
            } else {
                var intValue = 0
                try {
                    // A null or non-numeric ageLower leaves intValue at 0, which then matches any
                    // range starting at 0.
                    intValue = data.ageLower?.toInt() ?: 0
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                LogUtils.d("AgeSignal ageLower is ${data.ageLower}, trans intValue = $intValue")
                var ageInfo: AgeGateItem? = null
                // Each non-adult range whose lower bound is at most intValue overwrites ageInfo,
                // so the last match in list order wins: with ageLower "13" and ranges "0-12",
                // "13-15", "16-17", the first two match and "13-15" is kept. A range containing
                // "~" uses that split even if it also has "-"; a null age, a non-numeric bound or
                // an age with neither separator is skipped.
                for (info in ageInfos) {
                    if (info.type == 2) {
                        continue
                    }
                    try {
                        var splitArr: List<String>? = null
                        if (info.age!!.contains("-")) {
                            splitArr = info.age!!.split("-")
                        }
                        if (info.age!!.contains("~")) {
                            splitArr = info.age!!.split("~")
                        }
                        if (splitArr != null && splitArr.isNotEmpty()) {
                            if (intValue >= splitArr[0].toInt()) {
                                LogUtils.d("Match ageGateItem => $info")
                                ageInfo = info
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                LogUtils.d("Find the ageInfo => $ageInfo")
                // With no match, a type 1 item is built from the raw store bounds, e.g. ageLower
                // 13 and ageUpper 15 give "13-15"; a null bound appears as "null" in the text.
                return ageInfo
                    ?: // 未匹配到配置的年龄段，按商店年龄区间生成
                    AgeGateItem().apply {
                        this.type = 1
                        this.age = "${data.ageLower}-${data.ageUpper}"
                        this.ageRating = "G"
                    }
            }
        }
    }

}
