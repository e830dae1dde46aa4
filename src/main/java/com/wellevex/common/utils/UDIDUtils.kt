/*
 * Provides a random UUID as a device id, stored in SpUtils and cached in memory, plus an optional
 * advertising id read by reflection. Both getUDID variants run loadUDID off the calling thread.
 * One is a coroutine on Dispatchers.IO; the other runs on ThreadHelper's worker thread and reports
 * through a callback.
 */
package com.wellevex.common.utils

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * 设备唯一标识：首次生成后存入SpUtils，之后一直使用同一个值
 */
object UDIDUtils {
    const val KEY_UDID = "omni_common_udid"

    @Volatile
    private var udid: String? = null

    @Synchronized
    private fun loadUDID(context: Context): String {
        // Synchronized, so concurrent first calls create and store a single UUID; later calls
        // return the cached value at once.
        udid?.let { return it }
        var stored = SpUtils.getString(context, KEY_UDID)
        if (stored.isNullOrBlank()) {
            stored = UUID.randomUUID().toString()
            SpUtils.putString(context, KEY_UDID, stored)
        }
        udid = stored
        return stored
    }

    suspend fun getUDID(context: Context): String = withContext(Dispatchers.IO) {
        loadUDID(context)
    }

    fun getUDID(context: Context, callback: (String) -> Unit) {
        ThreadHelper.postWorkThread {
            callback(loadUDID(context))
        }
    }

    /**
     * Google广告id，需要接入play-services-ads-identifier；没有时回调null
     */
    fun getAdIdFromGoogleService(context: Context, callback: (String?) -> Unit) {
        ThreadHelper.postWorkThread {
            val adId = try {
                // Reflection lets this run without the Play services library; a missing class or
                // method lands in the catch and yields null.
                val clientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                val info = clientClass.getMethod("getAdvertisingIdInfo", Context::class.java).invoke(null, context)
                // A null info object or a non-string id also gives null.
                info?.javaClass?.getMethod("getId")?.invoke(info) as? String
            } catch (e: Throwable) {
                LogUtils.d("getAdIdFromGoogleService unavailable: $e")
                null
            }
            callback(adId)
        }
    }
}
