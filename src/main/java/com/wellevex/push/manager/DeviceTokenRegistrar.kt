/*
 * Registers the device's push token with the backend. registerDevice puts the token, account,
 * device, locale and notification-permission fields into one map. buildSignedHeaders signs that
 * same map and adds a sid header, and HttpUtils then posts it. Because the map is both the signed
 * input and the request body, it must not change between signing and posting. The result comes
 * back through HttpDeviceTokenCallback to the caller's DeviceTokenCallback.
 */
package com.wellevex.push.manager

import androidx.core.app.NotificationManagerCompat
import com.wellevex.common.utils.DeviceUtils
import com.wellevex.common.utils.GlobalDataManager
import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.SecurityUtils
import com.wellevex.common.utils.SpUtils
import com.wellevex.network.HttpUtils
import com.wellevex.push.config.PushConfig
import com.wellevex.push.constant.PushApiUrl
import org.json.JSONObject
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.zip.CRC32

/**
 * 注册设备令牌
 *
 * @param deviceToken 设备令牌
 * @param accountId 游戏账号ID
 * @param callback 注册结果回调
 */
internal fun registerDevice(deviceToken: String, accountId: String, callback: DeviceTokenCallback) {
    // PushConfig.context must be set before this runs, because each `!!` below throws if it is
    // null. The time field changes the signed content on every call.
    val requestParams = hashMapOf<String, Any>().apply {
        put("gameID", PushConfig.gameId)
        put("token", deviceToken)
        put("udid", PushConfig.udid)
        put("aid", accountId)
        put("platform", 2)
        put("country", SpUtils.getString(PushConfig.context!!, "country"))
        put("sysVer", DeviceUtils.getSystemVersion())// 操作系统版本
        put("gameVer", DeviceUtils.getVersionName(PushConfig.context!!))
        put("time", System.currentTimeMillis())
        put(
            "isOpen",
            NotificationManagerCompat.from(PushConfig.context!!).areNotificationsEnabled()
        )
        put("lang", Locale.getDefault().language)
        put("timeZone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
    }
    HttpUtils.post(
        PushApiUrl.setDeviceTokenUrl,
        buildSignedHeaders(requestParams),
        requestParams,
        HttpDeviceTokenCallback(callback)
    )
}

internal fun buildSignedHeaders(requestParams: HashMap<String, Any>): HashMap<String, String> {
    val signedHeaders = hashMapOf<String, String>()
    // 设置Nosdk-Sign header的值, 并且在非白名单内, 添加sid header
    val nosdkSignString = if (PushConfig.gameKey.isBlank()) {
        LogUtils.e("GameKey is null or empty.")
        ""
    } else {
        val signatureString = JSONObject(requestParams).toString()

        // 使用HMAC-SHA256算法生成签名
        SecurityUtils.HMAC_SHA256(PushConfig.gameKey, signatureString)
    }
    signedHeaders["Nosdk-Sign"] = nosdkSignString


    val isWhitelist = GlobalDataManager.isWhitelist()

    // 计算 sid 并设置
    val sid = if (!isWhitelist) {
        when {
            SidCache.sid.isNotBlank() -> {
                SidCache.sid
            }

            PushConfig.udid.isNotBlank() -> {
                // CRC32 gives a non-negative value, so the remainder falls in 0..19. The string is
                // stored in SidCache so that later calls skip the hash.
                val crc32 = CRC32()
                crc32.update(PushConfig.udid.toByteArray(Charsets.UTF_8))
                (crc32.value % 20).toString().also { SidCache.sid = it }
            }

            else -> "-1"
        }
    } else "-1"
    signedHeaders["sid"] = sid


    return signedHeaders
}
