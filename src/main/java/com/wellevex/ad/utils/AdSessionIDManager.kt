package com.wellevex.ad.utils

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * One session id per ad unit (or placement), from its request to its close; BI events of one ad share it.
 */
object AdSessionIDManager {
    private val sessionMap = ConcurrentHashMap<String, AdSessionID>()

    class AdSessionID(val sessionID: String, var time: Long) {
        override fun toString(): String {
            return "AdSessionID(sessionID='$sessionID', time=$time)"
        }
    }

    @JvmStatic
    fun generateAdSessionID(): AdSessionID {
        return AdSessionID(UUID.randomUUID().toString(), System.currentTimeMillis())
    }

    @JvmStatic
    fun generateAndSaveAdSessionID(key: String): AdSessionID {
        val sessionID = generateAdSessionID()
        sessionMap[key] = sessionID
        return sessionID
    }

    @JvmStatic
    fun updateAdSessionID(key: String, sessionID: AdSessionID) {
        sessionMap[key] = sessionID
    }

    @JvmStatic
    fun getAdSessionID(key: String?): AdSessionID? {
        return key?.let { sessionMap[it] }
    }
}
