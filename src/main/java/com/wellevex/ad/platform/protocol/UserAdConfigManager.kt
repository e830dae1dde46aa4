/*
 * Picks the ad configuration that decides which ad networks each mediation SDK may use, and keeps
 * it in memory and in shared preferences. On startup `init` restores the saved server config. If
 * none was saved, it matches a bundled launch-control JSON against the device's country, model and
 * memory, and builds a local config from the first matching group. `getAdConfig` sends device
 * metrics and recent ANR counts to the server, saves the reply and refreshes `multiLoadConfig`.
 * The query methods read `userAdConfig` (channels, groups, startup JSON) or `multiLoadConfig`
 * (multi-load flag), so they reflect whatever was last loaded into those fields.
 */
package com.wellevex.ad.platform.protocol

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.wellevex.ad.bean.AdChannelConfigBean
import com.wellevex.ad.bean.AdConfigBean
import com.wellevex.ad.bean.AdLocalLaunchControlBean
import com.wellevex.ad.bean.AdLocalLaunchControlResultBean
import com.wellevex.ad.bean.AdMediationConfigBean
import com.wellevex.ad.bean.Channel
import com.wellevex.ad.bean.Mediation
import com.wellevex.ad.config.AdConfig
import com.wellevex.ad.listener.OnCallback
import com.wellevex.ad.listener.OnSingleCallback
import com.wellevex.ad.net.ApiRequestManager
import com.wellevex.ad.utils.DeviceInfoUtils
import com.wellevex.ad.utils.LogUtils
import com.wellevex.ad.utils.ThreadHelper
import com.wellevex.common.utils.DeviceUtils
import com.wellevex.common.utils.SpUtils
import org.json.JSONObject
import java.io.InputStream
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

/***
 * des: 获取广告配置
 */
object UserAdConfigManager {
    // admob 三方中的 channel key 值
    private const val KYE_CHANNEL_GOOGLE = "Google"
    // max 三方中的 channel key 值
    private const val KEY_CHANNEL_MOLOCO = "Moloco"

    /**
     * Asset path of the bundled launch-control rules; `init` reads it only when no user ad config
     * has been saved yet.
     */
    private const val KEY_LOCAL_LAUNCH_CONTROL_FILE = "launch_control/ads_launch_control_config.json"

    /**
     * Preference key holding the user ad config as JSON, written by both the server reply and the
     * local launch-control result; while it exists, launch-control input is ignored.
     */
    private const val KEY_USER_AD_CONFIG = "ads_user_ad_config"

    /**
     * Preference flag set before local launch-control rules are parsed, so they are evaluated at
     * most once per install, even if parsing then throws.
     */
    private const val KEY_READ_LOCAL_LAUNCH_CONTROL_CONFIG_FLAG = "ads_read_local_launch_control"

    /**
     * Source for channel lists, condition and result groups and startup JSON; null means no
     * mediation restrictions are known, so every channel query reports not disabled.
     */
    var userAdConfig: AdConfigBean? = null

    // 广告多会话加载的配置
    var multiLoadConfig: AdConfigBean? = null

    /***
     * 初始化配置
     * @param context
     */
    @JvmStatic
    fun init(context: Context) {
        // A saved config, from the server or from an earlier launch-control match, takes priority
        // over the bundled rules.
        val localAdConfig = SpUtils.getString(context, KEY_USER_AD_CONFIG,null)
        if (localAdConfig == null) {
            // A missing or unreadable asset becomes an empty string, which makes
            // `handleLocalLaunchControlConfig` clear both config fields.
            val localLaunchControlConfig =
                readTextFromAssets(context, KEY_LOCAL_LAUNCH_CONTROL_FILE) ?: ""
            handleLocalLaunchControlConfig(context, localLaunchControlConfig)
        } else {
            // If the saved JSON fails to parse, both fields end up null instead of the exception
            // propagating.
            try {
                userAdConfig = JSON.parseObject(localAdConfig, AdConfigBean::class.java)
            } catch (e: Exception) {
                userAdConfig = null
            }
            // Both fields share one object here; a later server reply replaces only
            // `multiLoadConfig`.
            multiLoadConfig = userAdConfig
        }
    }

    /***
     * 设置本地投放策略配置
     * @param context
     * @param config
     */
    @JvmStatic
    fun setLaunchControlConfig(context: Context, config: String) {
        // Same guard as `init`: once any config is saved, a caller-supplied launch-control JSON is
        // skipped, and the one-time flag inside the handler can skip it too.
        val localAdConfig = SpUtils.getString(context, KEY_USER_AD_CONFIG, null)
        // 如果本地无配置，才使用传入的配置。
        if (localAdConfig == null) {
            handleLocalLaunchControlConfig(context, config)
        }
    }

    /***
     * 从本地的配置中读取 Mediation SDK初始化的参数信息
     * @param mediation
     * @return json string
     */
    @JvmStatic
    fun getStartUpConfig(mediation: Mediation): String {
        // Serializes the per-mediation config bean; when it is absent, fastjson serializes the
        // empty string fallback as a quoted JSON string literal, not as an empty result.
        return when (mediation) {
            Mediation.ADMOB -> {
                JSON.toJSONString(userAdConfig?.mediationConfig?.admob ?: "")
            }
            Mediation.MAX -> {
                JSON.toJSONString(userAdConfig?.mediationConfig?.max ?: "")
            }
            Mediation.LEVEL_PLAY -> {
                JSON.toJSONString(userAdConfig?.mediationConfig?.ulp ?: "")
            }
        }
    }

    /***
     * 根据三方库类型返回是否可以开启三方库
     * @param mediation
     * @return
     */
    @JvmStatic
    fun isEnableOpenMediation(mediation: Mediation): Boolean {
        // Returns false only when that mediation's own network name is in its disabled channel
        // list; a missing config or list yields true.
        return when (mediation) {
            Mediation.ADMOB -> {
                val channelList = userAdConfig?.mediationConfig?.admob?.adsChannels
                channelList?.contains(Channel.Google.value) != true
            }
            Mediation.MAX -> {
                val channelList = userAdConfig?.mediationConfig?.max?.adsChannels
                channelList?.contains(Channel.Applovin.value) != true
            }
            Mediation.LEVEL_PLAY -> {
                val channelList = userAdConfig?.mediationConfig?.ulp?.adsChannels
                channelList?.contains(Channel.IronSource.value) != true
            }
        }
    }

    /***
     * 根据三方库返回对应的广告会话是否可以开启
     * @param mediation
     * @return
     */
    @JvmStatic
    fun isMediationEnableMultiLoad(mediation: Mediation): Boolean {
        // Reads `multiLoadConfig`, so a server reply changes this answer without restarting; a
        // null chain or a false flag both give false.
        return when (mediation) {
            Mediation.ADMOB -> {
                multiLoadConfig?.mediationConfig?.admob?.canAdsMultiLoad == true
            }
            Mediation.MAX -> {
                multiLoadConfig?.mediationConfig?.max?.canAdsMultiLoad == true
            }
            Mediation.LEVEL_PLAY -> {
                multiLoadConfig?.mediationConfig?.ulp?.canAdsMultiLoad == true
            }
        }
    }

    /**
     * Returns the disabled channel list as a JSON array string, `[]` when the mediation has no
     * config.
     */
    @JvmStatic
    fun getDisabledChannelList(mediation: Mediation): String {
        return when (mediation) {
            Mediation.ADMOB -> {
                JSON.toJSONString(userAdConfig?.mediationConfig?.admob?.adsChannels ?: listOf<String>())
            }
            Mediation.MAX -> {
                JSON.toJSONString(userAdConfig?.mediationConfig?.max?.adsChannels ?: listOf<String>())
            }
            Mediation.LEVEL_PLAY -> {
                JSON.toJSONString(userAdConfig?.mediationConfig?.ulp?.adsChannels ?: listOf<String>())
            }
        }
    }

    /***
     * 获取当前投放命中条件
     * @param mediation
     * @return
     */
    @JvmStatic
    fun getConditionGroup(mediation: Mediation): String {
        // Empty string means no launch-control group matched or the config has no group for this
        // mediation.
        return when (mediation) {
            Mediation.ADMOB -> {
                userAdConfig?.mediationConfig?.admob?.conditionGroup ?: ""
            }
            Mediation.MAX -> {
                userAdConfig?.mediationConfig?.max?.conditionGroup ?: ""
            }
            Mediation.LEVEL_PLAY -> {
                userAdConfig?.mediationConfig?.ulp?.conditionGroup ?: ""
            }
        }
    }

    /***
     * 获取当前投放控制命中的结果组
     * @param mediation
     * @return
     */
    @JvmStatic
    fun getResultGroup(mediation: Mediation): String {
        return when (mediation) {
            Mediation.ADMOB -> {
                userAdConfig?.mediationConfig?.admob?.resultGroup ?: ""
            }
            Mediation.MAX -> {
                userAdConfig?.mediationConfig?.max?.resultGroup ?: ""
            }
            Mediation.LEVEL_PLAY -> {
                userAdConfig?.mediationConfig?.ulp?.resultGroup ?: ""
            }
        }
    }

    /***
     * 三方库Admob中某个渠道是否被禁启用，
     * eg: Google , as您调用
     * @param channel {#com.wellevex.ad.bean.Channel}
     * @return
     */
    @JvmStatic
    fun isDisableChannelInAdmob(channel: String): Boolean {
        // With no admob config, every channel is reported enabled; otherwise the channel counts as
        // disabled exactly when it appears in `adsChannels`.
        val admobConfig = userAdConfig?.mediationConfig?.admob

        return if (admobConfig != null) {
            val disable = admobConfig.adsChannels.contains(channel)
            LogUtils.d("来自admob三方库的调用，channel : $channel, disable : $disable")
            disable
        } else {
            LogUtils.d("来自admob三方库的调用，channel : $channel, disable : false")
            false
        }
    }

    /***
     * 三方库max中某个渠道是否被禁启用，
     * eg: Applovin , as您调用
     * @param channel {#com.wellevex.ad.bean.Channel}
     * @return
     */
    @JvmStatic
    fun isDisableChannelInMax(channel: String): Boolean {
        val applovinConfig = userAdConfig?.mediationConfig?.max

        return if (applovinConfig != null) {
            val disable = applovinConfig.adsChannels.contains(channel)
            LogUtils.d("来自max三方库的调用，channel : $channel, disable : $disable")
            disable
        } else {
            LogUtils.d("来自max三方库的调用，channel : $channel, disable : false")
            false
        }
    }

    /***
     * 三方库levelplay中某个渠道是否被禁启用，
     * eg: IronSource , as您调用
     * @param channel {#com.wellevex.ad.bean.Channel}
     * @return
     */
    @JvmStatic
    fun isDisableChannelInLevelPlay(channel: String): Boolean {
        val unityLevelPlayConfig = userAdConfig?.mediationConfig?.ulp

        return if (unityLevelPlayConfig != null) {
            val disable = unityLevelPlayConfig.adsChannels.contains(channel)
            LogUtils.d("来自levelplay三方库的调用，channel : $channel, disable : $disable")
            disable
        } else {
            LogUtils.d("来自levelplay三方库的调用，channel : $channel, disable : false")
            false
        }
    }

    /**
     * Wraps the retrying request so the caller gets exactly one code: 0 on success, 1 after all
     * retries fail, or 2 if 5 seconds pass first, whichever comes first.
     */
    @JvmStatic
    fun getAdConfig(context: Context, requestCallback: OnSingleCallback<Int>) {
        getAdConfig(context, times = 0, requestCallback = object : OnCallback<Any> {
            // Nulled by whichever path reports first; the lock keeps the timeout task and the
            // result callbacks from both delivering.
            private var callback: OnSingleCallback<Int>? = requestCallback
            private val lock = ReentrantLock()
            private var feature: ScheduledFuture<*>? = null

            init {
                LogUtils.d("getAdConfig start 5s timeout task.")
                // The timeout covers the whole retry chain, because the inner callbacks below run
                // only once retries are exhausted or one attempt succeeds.
                feature = ThreadHelper.schedule(5, TimeUnit.SECONDS) {
                    lock.lock()
                    LogUtils.d("getAdConfig timeout 5s")
                    callback?.let {
                        it.callback(2)
                        callback = null
                    }
                    lock.unlock()
                }
            }

            override fun onSuccess(data: Any?) {
                lock.lock()
                callback?.let {
                    // Cancels the pending timeout so it does not fire later; after the first
                    // delivery `callback` is null, so a late task would do nothing anyway.
                    if (feature != null && !feature!!.isDone) {
                        LogUtils.d("getAdConfig success, remove the timeout task.")
                        feature!!.cancel(true)
                        feature = null
                    }
                    it.callback(0)
                    callback = null
                }
                lock.unlock()
            }

            override fun onFailed(code: Int, msg: String) {
                lock.lock()
                callback?.let {
                    if (feature != null && !feature!!.isDone) {
                        LogUtils.d("getAdConfig failed, remove the timeout task.")
                        feature!!.cancel(true)
                        feature = null
                    }
                    it.callback(1)
                    callback = null
                }
                lock.unlock()
            }
        })
    }

    /***
     * 请求广告配置，失败时最多重试3次
     */
    @JvmStatic
    fun getAdConfig(context: Context, times: Int = 0, requestCallback: OnCallback<Any>? = null) {
        // Attempt counter: the first call passes 0, giving 1. Failures retry with 1, 2, 3; at
        // `time` 4 the failure is reported, so up to four requests are sent in total.
        val time = times + 1

        val params = HashMap<String, Any>().apply {
            // Falls back to `Build.HARDWARE` when the CPU name cannot be read.
            put("cpuModel",DeviceInfoUtils.getCpuName() ?: Build.HARDWARE)
            put("cpuCoreNum", Runtime.getRuntime().availableProcessors())
            put("memRemain", DeviceInfoUtils.getAvailableMemory(context))
            put("memTotal", DeviceInfoUtils.getTotalMemorySize())
            put("dwidth", DeviceUtils.getScreenWidth(context))
            put("dheight", DeviceUtils.getScreenHeight(context))
            put("dppi", DeviceInfoUtils.calculatePPI(context))

            // Each key `anrN` holds the number of recorded ANRs from the last N days; the buckets
            // overlap, so one ANR can count in several.
            val anrNumMap = getAnrOccurrences(context)
            put("anr1", anrNumMap[1] ?: 0)
            put("anr3", anrNumMap[3] ?: 0)
            put("anr5", anrNumMap[5] ?: 0)
            put("anr7", anrNumMap[7] ?: 0)
            put("anr15", anrNumMap[15] ?: 0)
            put("anr30", anrNumMap[30] ?: 0)

        }

        // Each retry rebuilds `params`, so memory and ANR figures are re-read for every attempt.
        ApiRequestManager.getAdConfigRequest(context, params, object : OnCallback<JSONObject> {
            override fun onSuccess(data: JSONObject?) {
                if (data != null) {
                    val conf = data.toString()
                    SpUtils.putString(context, KEY_USER_AD_CONFIG, conf)
                    // Only `multiLoadConfig` is replaced from the reply; `userAdConfig` picks up
                    // the saved JSON on the next `init`.
                    multiLoadConfig = JSON.parseObject(conf, AdConfigBean::class.java)
                    // 广告服务端预加载配置
                    AdConfig.getInstance().setAdServerPreloadingConfig(context, multiLoadConfig?.adServerPreloadingConfig)
                }
                // Runs on success and on final failure, so multi-load status is refreshed even
                // when no new config arrived.
                AdsMultiLoadConfigManager.updateMediationMultiLoadEnableStatus()

                requestCallback?.onSuccess(null)
            }

            override fun onFailed(code: Int, msg: String) {
                // Retries recursively with the same outer callback; the caller sees no
                // intermediate failures.
                if (time <= 3) {
                    getAdConfig(context, time, requestCallback)
                } else {
                    AdsMultiLoadConfigManager.updateMediationMultiLoadEnableStatus()
                    requestCallback?.onFailed(code, msg)
                }
            }

        })
    }

    /**
     * Counts stored ANR timestamps into cumulative day buckets; any read or parse error leaves all
     * counts at zero.
     */
    private fun getAnrOccurrences(context: Context): MutableMap<Int, Int> {
        val anrNumMap = mutableMapOf(
            Pair(1, 0),
            Pair(3, 0),
            Pair(5, 0),
            Pair(7, 0),
            Pair(15, 0),
            Pair(30, 0)
        )

        try {
            // Timestamps are epoch milliseconds stored as a JSON array; a missing key defaults to
            // an empty array.
            val recordList = JSON.parseArray(SpUtils.getString(context, "anr_record_time_list", "[]"), Long::class.java) ?: listOf<Long>()
            val occurrences = mutableListOf<Long>()
            occurrences.addAll(recordList)
            val currentTime = Date()
            occurrences.forEach { occurrenceTime: Long ->
                val differenceInMillis = currentTime.time - occurrenceTime
                // `convert` truncates, so an ANR 1 day 23 hours ago gives 1 day and counts in
                // every bucket from 1 up. One 4 days old counts only in 5, 7, 15 and 30.
                val differenceInDays = TimeUnit.DAYS.convert(differenceInMillis, TimeUnit.MILLISECONDS)
                intArrayOf(1, 3, 5, 7, 15, 30).forEach {
                    if (differenceInDays <= it) {
                        anrNumMap[it] = (anrNumMap[it] ?: 0) + 1
                    }
                }
            }
        } catch (e: Exception) {
        }

        return anrNumMap
    }

    /***
     * 根据投放控制配置来填充用户广告配置
     * @param config
     */
    private fun handleLocalLaunchControlConfig(context: Context, config: String) {

        LogUtils.d("handleLocalLaunchControlConfig: $config")

        // An empty rule string clears both configs without touching the one-time flag, so later
        // non-empty rules can still be applied.
        if (config.isEmpty()) {

            userAdConfig = null
            multiLoadConfig = null

        } else {

            // 投放控制配置只处理一次
            val isReadControlConfig = SpUtils.getBoolean(
                context, KEY_READ_LOCAL_LAUNCH_CONTROL_CONFIG_FLAG, false
            )

            if (!isReadControlConfig) {
                // The flag is saved before parsing, so malformed rules are not retried on later
                // launches.
                SpUtils.putBoolean(context, KEY_READ_LOCAL_LAUNCH_CONTROL_CONFIG_FLAG, true)

                try {
                    val controlBean = JSON.parseObject(config, AdLocalLaunchControlBean::class.java)

                    if (controlBean != null) {

                        // 获取命中的条件组
                        val conditionGroup = getLocalLaunchConditionGroup(context, controlBean)

                        // No matching condition leaves `userAdConfig` unchanged, and nothing is
                        // saved, so `init` will take this branch again but the flag stops
                        // reevaluation.
                        if (!conditionGroup.isNullOrEmpty()) {
                            val resultInfo = getLocalLaunchResultGroup(controlBean, conditionGroup)

                            if (resultInfo != null) {

                                // Saving the result makes later `init` calls restore it directly
                                // and makes `setLaunchControlConfig` ignore new rules.
                                userAdConfig = formatResultGroupToUserAdConfig(resultInfo)

                                val adConfigStr = JSON.toJSONString(userAdConfig)
                                LogUtils.d("Launch control userAdConfig: $adConfigStr")
                                SpUtils.putString(context, KEY_USER_AD_CONFIG, adConfigStr)

                            }
                        } else {
                            LogUtils.d("Launch control not match.")
                        }
                    }
                } catch (e: Exception) {
                    userAdConfig = null
                }

                // Syncs the multi-load view with whatever the rules produced, including null after
                // a parse failure.
                multiLoadConfig = userAdConfig
            }

        }

    }

    /**
     * Returns the whole asset as UTF-8 text, or null on any error; the stream is closed in every
     * path.
     */
    private fun readTextFromAssets(context: Context, fileName: String): String? {

        var inputStream: InputStream? = null
        return try {
            inputStream = context.assets.open(fileName)
            String(inputStream.readBytes(), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        } finally {
            inputStream?.close()
        }
    }

    /***
     * 查询命中的条件组
     * @param controlBean
     */
    private fun getLocalLaunchConditionGroup(context: Context, controlBean: AdLocalLaunchControlBean): String? {

        // Returns the first condition group whose filters all pass, so the order of
        // `conditionGroup` entries decides ties.
        val deviceModel = DeviceUtils.getDeviceModel()
        // 解析内存大小，转为 GB 然后保留一位小数。
        val decimalFormat = DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ROOT))
        // Total memory in bytes becomes GB rounded to one decimal. For example, 6,000,000,000
        // bytes gives about 5.59 GB, formatted "5.6", then 5.6f. `Locale.ROOT` keeps the decimal
        // point a dot, so `toFloat` parses it in any device locale.
        val deviceMemorySize = (DeviceInfoUtils.getTotalMemorySize() / 1024f / 1024f / 1024f)
        val refineDeviceSize = decimalFormat.format(deviceMemorySize).toFloat()
        val country = SpUtils.getString(context, "country")
        LogUtils.d("Launch control deviceModel: $deviceModel, deviceMemorySize: $refineDeviceSize, country: $country")
        // Each filter applies only when that condition sets it. An empty country or model list, or
        // an incomplete memory range, matches any device. A country filter also rejects a blank
        // stored country.
        controlBean.conditionGroup?.forEach { conditionBean ->

            // 国家筛选
            if (!conditionBean.country.isNullOrEmpty() &&
                (country?.isBlank() == true || conditionBean.country?.contains(country) == false)
            ) {
                return@forEach
            }

            // 手机型号筛选
            if (!conditionBean.deviceModel.isNullOrEmpty() &&
                conditionBean.deviceModel?.contains(deviceModel) == false
            ) {
                return@forEach
            }

            // 内存范围筛选
            if (conditionBean.memoryLeft != null && conditionBean.memoryRight != null
                    && (refineDeviceSize < conditionBean.memoryLeft!! || refineDeviceSize >= conditionBean.memoryRight!!)
            ) {
                // The memory range is half-open: with left 4 and right 6, 4.0 GB matches but 6.0
                // GB does not.
                return@forEach
            }

            LogUtils.d("Launch control conditionGroup: ${conditionBean.conditionGroup}")

            return conditionBean.conditionGroup
        }

        return null
    }

    /***
     * 根据条件组编号查询广告的分发策略
     * @param controlBean
     * @param group 用户终端当前命中的分发组的号。
     */
    private fun getLocalLaunchResultGroup(
        controlBean: AdLocalLaunchControlBean, group: String?
    ): AdLocalLaunchControlResultBean? {
        // `TextUtils.equals` compares by content and treats two nulls as equal; the first result
        // with the matching group wins.
        controlBean.resultGroup?.forEach { resultInfo ->
            if (TextUtils.equals(resultInfo.conditionGroup, group)) {
                LogUtils.d("Launch control resultInfo: ${JSON.toJSONString(resultInfo)}")
                return resultInfo
            }
        }

        return null
    }

    /***
     * 用户命中分发策略，生成用户广告配置
     * @param resultGroup
     */
    private fun formatResultGroupToUserAdConfig(resultGroup: AdLocalLaunchControlResultBean): AdConfigBean {
        // Only mediations whose channel list is non-empty get a config; the others stay null and
        // so report no disabled channels and an empty group.
        val adConfigBean = AdConfigBean()
        adConfigBean.mediationConfig = AdMediationConfigBean()

        // Admob
        val admobChannelList = resultGroup.admob
        if (!admobChannelList.isNullOrEmpty()) {
            adConfigBean.mediationConfig?.admob = AdChannelConfigBean()
            adConfigBean.mediationConfig?.admob?.adsChannels = admobChannelList
            adConfigBean.mediationConfig?.admob?.conditionGroup = resultGroup.conditionGroup
            // The result group field is filled from the same `conditionGroup` value as the
            // condition group, so both getters return the matched group id.
            adConfigBean.mediationConfig?.admob?.resultGroup = resultGroup.conditionGroup
        }

        // Applovin
        val applovinChannelList = resultGroup.max
        if (!applovinChannelList.isNullOrEmpty()) {
            adConfigBean.mediationConfig?.max = AdChannelConfigBean()
            adConfigBean.mediationConfig?.max?.adsChannels = applovinChannelList
            adConfigBean.mediationConfig?.max?.conditionGroup = resultGroup.conditionGroup
            adConfigBean.mediationConfig?.max?.resultGroup = resultGroup.conditionGroup
        }

        // IronSource
        val ucpChannelList = resultGroup.levelPlay
        if (!ucpChannelList.isNullOrEmpty()) {
            adConfigBean.mediationConfig?.ulp = AdChannelConfigBean()
            adConfigBean.mediationConfig?.ulp?.adsChannels = ucpChannelList

            adConfigBean.mediationConfig?.ulp?.conditionGroup = resultGroup.conditionGroup
            adConfigBean.mediationConfig?.ulp?.resultGroup = resultGroup.conditionGroup
        }

        return adConfigBean
    }
}
