/*
 * Each URL is built anew on every read, so a change to EnvApiManager.pushBaseUrl applies to the
 * next request without a restart.
 */
package com.wellevex.push.constant

import com.wellevex.common.env.EnvApiManager

/**
 * Push server endpoints, read from the current EnvApiManager.pushBaseUrl at each call.
 */
object PushApiUrl {
    val setDeviceTokenUrl: String get() = EnvApiManager.pushBaseUrl + "/push/device/setToken"
    val clearDeviceTokenUrl: String get() = EnvApiManager.pushBaseUrl + "/push/device/clearToken"
    val addUserTagsUrl: String get() = EnvApiManager.pushBaseUrl + "/push/account/addTags"
    val removeAccountTagsUrl: String get() = EnvApiManager.pushBaseUrl + "/push/account/removeTags"
    val resetAccountTagsUrl: String get() = EnvApiManager.pushBaseUrl + "/push/account/resetTags"
}
