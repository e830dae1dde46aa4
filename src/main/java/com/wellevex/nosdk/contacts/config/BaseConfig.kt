/*
 * Keeps process-wide settings in one mutable singleton. parsePhoneInfo fills the phone switches
 * and policy URLs from a server JSON string, caching it with SpUtils, or falls back to the cached
 * copy when the string is empty. setPhoneAuth changes one switch in memory and in the cache, and
 * clearPhoneInfo removes the cache. The session fields below are plain variables that other code
 * sets and reads.
 */
package com.wellevex.nosdk.contacts.config

import android.content.Context

import com.wellevex.common.env.EnvApiManager
import com.wellevex.common.env.Environment
import com.wellevex.common.utils.SpUtils

import java.net.URLDecoder

import org.json.JSONObject

object BaseConfig {
    val PHONE_INFO_KEY = "PHONE_INFO_KEY"
    /**
     * The getter ignores the stored value and picks a string from EnvApiManager.currentEnv on each
     * read.
     */
    var PHONE_ENCODE_KEY: String = ""
        get() = if (EnvApiManager.currentEnv == Environment.RELEASE) "YOUR_RELEASE_KEY" else "YOUR_DEBUG_KEY__"

    val OPEN_ALL = "openAll"
    val COUNTRY_LIST = "countryList"
    val COUNTRY_SWITCH = "countryIsOpen"
    val PHONE_AUTH_SWITCH = "boxHasAgree"
    val EULA_POLICY_URL = "url"
    val PRIVACY_POLICY_URL = "url2"

    var eulaPolicyUrl = "" //用户协议
    var privacyPolicyUrl = "" // 隐私政策


    var countryList = ""
    var openAll = false
    var countryIsOpen = false
    var phoneAuthSwitch = false

    var gameId:Int = 0
    var gameKey = ""
    var token = ""
    var accountId = ""
    var sid = ""

    var sdkVersion = ""
    var appsflyerId = ""

    fun parsePhoneInfo(context: Context?, info: String) {

        try {
            val json: JSONObject
            // A non-empty string is cached before parsing; if parsing then throws, the cache keeps
            // it and no field changes.
            if (info.isNotEmpty()) {
                SpUtils.putString(context, PHONE_INFO_KEY, info)
                json = JSONObject(info)
            } else {
                //无数据 则取SP中的数据
                json = JSONObject(SpUtils.getString(context, PHONE_INFO_KEY, ""))
            }
            // Missing keys give false from optBoolean and an empty string from optString.
            openAll = json.optBoolean(OPEN_ALL)
            countryList = json.optString(COUNTRY_LIST) ?: ""
            countryIsOpen = json.optBoolean(COUNTRY_SWITCH)
            phoneAuthSwitch = json.optBoolean(PHONE_AUTH_SWITCH)

            // Decodes percent escapes as UTF-8, so "a%2Fb" becomes "a/b".
            eulaPolicyUrl = URLDecoder.decode(json.optString(EULA_POLICY_URL) ?: "","UTF-8")
            privacyPolicyUrl = URLDecoder.decode(json.optString(PRIVACY_POLICY_URL) ?: "","UTF-8")

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setPhoneAuth(context: Context, isOpen: Boolean) {
        phoneAuthSwitch = isOpen
        try {
            // With nothing cached, parsing the empty string throws, so only the in-memory switch
            // changes.
            val json = JSONObject(SpUtils.getString(context, PHONE_INFO_KEY, ""))
            json.put(PHONE_AUTH_SWITCH, isOpen)
            SpUtils.putString(context, PHONE_INFO_KEY, json.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun clearPhoneInfo(context: Context?) {
        // A null context does nothing, and the in-memory fields are never reset here.
        context?.let {
            SpUtils.remove(it, PHONE_INFO_KEY)
        }
    }
}
