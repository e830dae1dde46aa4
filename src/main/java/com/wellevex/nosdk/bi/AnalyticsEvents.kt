package com.wellevex.nosdk.bi

import com.wellevex.nosdk.agesignal.AgeSignalChecker
import com.wellevex.nosdk.bean.AgeGateItem

object AnalyticsEvents {
    /**
     * Parameters of the platform_login events: the channel, whether its app is installed, the
     * time the login took and why it failed.
     */
    object EventFactory {
        fun create(channelId: Int, installed: Boolean): Map<String, Any> {
            return mapOf("channel" to channelId, "installed" to installed)
        }

        fun create(channelId: Int, durationMs: Long, installed: Boolean): Map<String, Any> {
            return create(channelId, installed) + ("duration" to durationMs)
        }

        fun create(channelId: Int, durationMs: Long, installed: Boolean, msg: String): Map<String, Any> {
            return create(channelId, durationMs, installed) + ("msg" to msg)
        }
    }

    /**
     * The age range a user chose or the store gave.
     */
    fun ageGateItemEvent(item: AgeGateItem?): Map<String, Any> {
        return mapOf(
            "age" to (item?.age ?: ""),
            "type" to (item?.type ?: -1),
            "age_rating" to (item?.ageRating ?: "")
        )
    }

    /**
     * Whether an age was already cached when the store is asked.
     */
    fun storeAgeFlag(hadCachedAge: Boolean): Map<String, Any> {
        return mapOf("flag" to if (hadCachedAge) 1 else 0)
    }

    /**
     * The store's age signal, or its absence.
     */
    fun ageSignalEvent(info: AgeSignalChecker.AgeSignalInfo?): Map<String, Any> {
        return mapOf(
            "user_status" to (info?.userStatus ?: ""),
            "age_lower" to (info?.ageLower ?: ""),
            "age_upper" to (info?.ageUpper ?: ""),
            "age_group" to (info?.ageGroup ?: -1)
        )
    }

    /**
     * The parameters of a failed step: its code and message.
     */
    fun errorEvent(code: Int, msg: String?): Map<String, Any> = BiHelper.createBiErrorParams(code, msg)
}
