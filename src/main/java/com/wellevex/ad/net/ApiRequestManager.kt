/*
 * Builds and sends signed POST requests to the ad backend. Each request helper except post first
 * goes through checkCommonParam, which caches the package name and device id and then moves to a
 * worker thread. There the shared fields from createCommonRequestData are merged with the call's
 * own parameters, and the merged map is HMAC-SHA256 signed into a header. Responses pass through
 * HandlerHttpCallback, which unwraps the ResponseBean envelope into data or a failure code.
 * requestWithCommonParamWithTimeout adds a one-shot race against a scheduled timeout.
 */
package com.wellevex.ad.net

import android.content.Context
import android.os.Build
import com.wellevex.ad.bean.InitParams
import com.wellevex.ad.listener.OnCallback
import com.wellevex.ad.utils.DeviceInfoUtils
import com.wellevex.ad.utils.LogUtils
import com.wellevex.common.debugview.DebugViewManager
import com.wellevex.common.debugview.LogType
import com.wellevex.common.utils.DeviceUtils
import com.wellevex.common.utils.SecurityUtils
import com.wellevex.common.utils.SpUtils
import com.wellevex.common.utils.ThreadHelper
import com.wellevex.common.utils.UDIDUtils
import com.wellevex.network.HttpUtils
import com.wellevex.nosdk.config.GameConfig
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

internal class ApiRequestManager {
    companion object {
        /**
         * Cached device id shared by all requests; it stays empty until checkCommonParam resolves
         * it, so createCommonRequestData called before that sends it empty.
         */
        private var udid: String = ""
        /**
         * Cached application package name, filled from the first Context passed to
         * checkCommonParam.
         */
        private var packageName: String = ""

        /**
         * Returns a fresh map of fields sent with every request. Callers add their own keys
         * afterwards, and on a clash their values win because putAll runs later.
         */
        @JvmStatic
        fun createCommonRequestData(context: Context): MutableMap<String, Any> {
            return mutableMapOf<String, Any>().apply {
                put(RequestKey.GAME_ID, GameConfig.gameId)
                put(RequestKey.PLATFORM, "ANDROID")
                put(RequestKey.LANGUAGE, getLanguage())
                put(RequestKey.DEVICE_ID, udid)
                put(RequestKey.SDK_VERSION, getBuildConfigVersionName())
                put(RequestKey.DEVICE_MODEL, DeviceUtils.getDeviceModel())
                put(RequestKey.DEVICE_BRAND, DeviceUtils.getDeviceBrand())
                put(RequestKey.SYSTEM_VERSION, DeviceUtils.getSystemVersion())
                // Country is read from shared preferences under the same key name that is sent in
                // the body.
                put(RequestKey.KEY_COUNTRY, SpUtils.getString(context, RequestKey.KEY_COUNTRY))
                // Time is in whole seconds, truncated by integer division, e.g. 5999 ms becomes 5.
                put(RequestKey.TIME, System.currentTimeMillis() / 1000)
                put(RequestKey.PACKAGE_NAME, packageName)
            }
        }

        // SDK version without any "-" suffix
        private fun getBuildConfigVersionName(): String {
            // For example, "1.0.0-beta" would become "1.0.0", and a string without a hyphen is
            // returned unchanged.
            return "2.12.0".substringBefore('-')
        }

        /**
         * Any Chinese locale outside mainland China, such as zh-TW or zh-HK, becomes "zh-Hant".
         * zh-CN yields "zh", and every other locale yields its bare language code, e.g. "en" for
         * en-US.
         */
        private fun getLanguage(): String {
            val defaultLanguage = Locale.getDefault()
            return if (defaultLanguage.language == "zh") {
                if (defaultLanguage.country == "CN") {
                    defaultLanguage.language
                } else {
                    "zh-Hant"
                }
            } else defaultLanguage.language
        }

        /**
         * Both branches run completeCallback on a worker thread, so request bodies are always
         * built off the caller's thread.
         */
        private fun checkCommonParam(context: Context, completeCallback: () -> Unit) {
            if (packageName.isBlank()) {
                packageName = context.packageName
            }
            if (udid.isBlank()) {
                // UDID retrieval is asynchronous; the request waits for its callback, so udid is
                // set before any parameters are built on this path.
                UDIDUtils.getUDID(context) {
                    udid = it
                    ThreadHelper.postWorkThread {
                        completeCallback()
                    }
                }
            } else {
                ThreadHelper.postWorkThread {
                    completeCallback()
                }
            }
        }

        /**
         * Signs the JSON text of the full parameter map with the game key, so the map that post
         * sends must be the same one that was signed.
         */
        private fun getSign(params: Map<String, Any?>): String {
            return SecurityUtils.HMAC_SHA256(GameConfig.gameKey, JSONObject(params).toString())
        }

        /**
         * Sends the map as given, with no common fields or signature added; responses are
         * unwrapped by HandlerHttpCallback.
         */
        @JvmStatic
        fun post(
            url: String,
            header: Map<String, String>,
            param: Map<String, Any>,
            callback: RequestCallback?
        ) {
            HttpUtils.post(url, header, param, HandlerHttpCallback(url, callback), false)
            DebugViewManager.logWithTime(LogType.NET_LOG, "WellevexAdsRequest\nUrl: $url\nParams: $param")
        }

        @JvmStatic
        fun requestWithCommonParam(
            context: Context,
            url: String,
            param: Map<String, Any>?,
            header: Map<String, String>?,
            callback: RequestCallback?
        ) {
            checkCommonParam(context) {
                // Caller params are merged after the common fields, so a caller key such as "time"
                // replaces the common one.
                val params = createCommonRequestData(context).apply {
                    if (!param.isNullOrEmpty()) {
                        putAll(param)
                    }
                }
                val headers = mutableMapOf<String, String>().apply {
                    // The signature covers the merged params and is put before caller headers, so
                    // a caller header with the same name would replace it.
                    put(RequestKey.KEY_SDK_SIGN, getSign(params))
                    if (!header.isNullOrEmpty()) {
                        putAll(header)
                    }
                }
                post(url, headers, params, callback)
            }
        }

        /**
         * Wraps requestWithCommonParam in a race between the response and a scheduled timeout; the
         * AtomicBoolean lets only the first of the two reach the caller.
         */
        @JvmStatic
        fun requestWithCommonParamWithTimeout(
            context: Context,
            url: String,
            param: Map<String, Any>?,
            header: Map<String, String>?,
            timeoutMills: Long,
            callback: RequestCallback?
        ) {
            val hasCallback = AtomicBoolean(false)
            // The timer starts before checkCommonParam, so UDID lookup counts against the limit.
            // With 15000 ms, a response arriving at 15001 ms is dropped after onFailure(-1,
            // "timeout[15000] ms") has fired.
            val scheduledFuture = com.wellevex.ad.utils.ThreadHelper.schedule(timeoutMills, TimeUnit.MILLISECONDS) {
                if (hasCallback.compareAndSet(false, true)) {
                    LogUtils.e("$url request timeout[$timeoutMills] ms")
                    callback?.onFailure(-1, "timeout[$timeoutMills] ms")
                }
            }
            requestWithCommonParam(context, url, param, header, object : RequestCallback {
                override fun onSuccess(data: JSONObject?) {
                    if (hasCallback.compareAndSet(false, true)) {
                        // cancel(false) stops a pending timer without interrupting one already
                        // running, and compareAndSet still keeps the caller's callback to a single
                        // call.
                        scheduledFuture?.cancel(false)
                        callback?.onSuccess(data)
                    }
                }

                override fun onFailure(code: Int, msg: String) {
                    if (hasCallback.compareAndSet(false, true)) {
                        scheduledFuture?.cancel(false)
                        callback?.onFailure(code, msg)
                    }
                }
            })
        }

        /**
         * Unlike requestWithCommonParam, it builds its own header map holding only the signature,
         * and it hands the response to InitRequestCallback.
         */
        @JvmStatic
        fun initRequest(context: Context, mediation: String, onCallback: OnCallback<JSONObject>) {
            checkCommonParam(context) {
                LogUtils.d("initRequest")
                val params = createCommonRequestData(context).apply {
                    put(RequestKey.MEDIATION, mediation)
                }
                val headers = mapOf(RequestKey.KEY_SDK_SIGN to getSign(params))
                post(ApiUrl.getInitUrl(), headers, params, InitRequestCallback(onCallback))
            }
        }

        /**
         * The whole body overrides common keys on a clash, and a JSON content type is declared
         * alongside the signature.
         */
        @JvmStatic
        fun getAdConfigRequest(context: Context, body: Map<String, Any>, onCallback: OnCallback<JSONObject>) {
            checkCommonParam(context) {
                LogUtils.d("getAdConfigRequest")
                val params = createCommonRequestData(context).apply {
                    putAll(body)
                }
                val headers = mapOf(
                    RequestKey.KEY_SDK_SIGN to getSign(params),
                    RequestKey.KEY_SDK_CONTENT_TYPE to "application/json"
                )
                post(ApiUrl.getAdConfigUrl(), headers, params, AdConfigRequestCallback(onCallback))
            }
        }

        /**
         * Same shape as initRequest, but it targets the multi-placement endpoint and uses
         * MultiPlacementIdConfigCallback.
         */
        @JvmStatic
        fun getMultiPlacementIDConfig(context: Context, mediation: String, onCallback: OnCallback<JSONObject>) {
            checkCommonParam(context) {
                LogUtils.d("getMultiPlacementID config")
                val params = createCommonRequestData(context).apply {
                    put(RequestKey.MEDIATION, mediation)
                }
                val headers = mapOf(RequestKey.KEY_SDK_SIGN to getSign(params))
                post(ApiUrl.getMultiPlacementIDUrl(), headers, params, MultiPlacementIdConfigCallback(onCallback))
            }
        }

        /**
         * 获取广告分群标记请求
         */
        @JvmStatic
        fun getAdsSegments(context: Context, accountId: String, mediation: String, requestCallback: RequestCallback) {
            // Account id and mediation are the only call-specific fields; the URL is built on
            // segmentUrl rather than baseUrl.
            val paramsMap = mutableMapOf<String, Any>().apply {
                put(RequestKey.ACCOUNT_ID, accountId)
                put(RequestKey.MEDIATION, mediation)
            }
            requestWithCommonParam(context, ApiUrl.getSegmentsUrl(), paramsMap, null, requestCallback)
        }

        /**
         * 获取默认广告配置
         */
        @JvmStatic
        fun getDefaultAdConfig(context: Context, requestCallback: RequestCallback) {
            val screenOrientation = if (DeviceUtils.isLandscape(context)) {
                "landscape"
            } else {
                "portrait"
            }
            val paramsMap = mutableMapOf<String, Any>().apply {
                put(RequestKey.ORIENTATION, screenOrientation)
            }
            requestWithCommonParam(context, ApiUrl.getDefaultAdConfigUrl(), paramsMap, null, requestCallback)
        }

        /**
         * 获取渠道管控信息
         */
        @JvmStatic
        fun getMediationControl(context: Context, initParams: InitParams, requestCallback: RequestCallback) {
            val paramsMap = mutableMapOf<String, Any>().apply {
                // Falls back to Build.HARDWARE when the CPU name lookup returns null.
                put(
                    RequestKey.KEY_CPU_MODEL,
                    DeviceInfoUtils.getCpuName() ?: Build.HARDWARE
                )
                put(
                    RequestKey.KEY_CPU_CORES,
                    Runtime.getRuntime().availableProcessors()
                )
                put(RequestKey.KEY_MEMORY_FREE, DeviceInfoUtils.getAvailableMemory(context))
                put(RequestKey.KEY_MEMORY_TOTAL, DeviceInfoUtils.getTotalMemorySize())
                put(RequestKey.KEY_SCREEN_WIDTH, DeviceUtils.getScreenWidth(context))
                put(RequestKey.KEY_SCREEN_HEIGHT, DeviceUtils.getScreenHeight(context))
                put(RequestKey.KEY_SCREEN_PPI, DeviceInfoUtils.calculatePPI(context))
                // The flag is inverted: under-age sends 0, otherwise 1.
                put(RequestKey.KEY_IS_ADULT, if (initParams.isUnderAge) 0 else 1)
                // Channels 1 and 2 get their own names; every other value, such as 0 or 7, falls
                // back to the default name.
                put(RequestKey.KEY_PLATFORM_CHANNEL, when (initParams.publishChannel) {
                    1 -> "samsung"
                    2 -> "amazon"
                    else -> "google"
                })
            }
            // Within this class, this is the only request sent through the timeout variant, here
            // with a 15 second limit.
            requestWithCommonParamWithTimeout(context, ApiUrl.getMediationControlUrl(), paramsMap, null, 15_000, requestCallback)
        }

        /**
         * Adapts HttpUtils results to RequestCallback. A transport success is still reported as a
         * failure, with the server's code and desc, when the envelope's isSuccess is false.
         */
        private class HandlerHttpCallback(
            private val url: String,
            private val callback: RequestCallback?
        ) : HttpUtils.Callback {
            override fun onSuccess(content: String) {
                val response = ResponseBean.format(content)
                if (response.isSuccess) {
                    callback?.onSuccess(response.data)
                } else {
                    callback?.onFailure(response.code, response.desc)
                }
                DebugViewManager.logWithTime(LogType.NET_LOG, "WellevexAdsResponse\nUrl: $url, Success: $content")
            }

            override fun onFailure(code: Int, msg: String) {
                // Transport failures always reach the caller with code -1; the original HttpUtils
                // code only appears in the debug log.
                callback?.onFailure(-1, msg)
                DebugViewManager.logWithTime(LogType.NET_LOG, "WellevexAdsResponse\nUrl: $url, Failed: code = $code, msg = $msg")
            }
        }
    }
}
