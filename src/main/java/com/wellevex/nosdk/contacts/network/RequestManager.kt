/*
 * Builds and sends signed JSON POST requests for the contacts and phone-login feature. Each public
 * call fills a map with device and game fields through addCommonParams, adds its own fields,
 * serializes the map to JSON, and signs that text with HMAC-SHA256 keyed by BaseConfig.gameKey
 * into the Nosdk-Sign header. Phone numbers are AES-128 encrypted with the config key and then
 * Base64 encoded without line wraps before going into the map. The session token and sid are read
 * from BaseConfig at call time and sent as headers, and results come back through the given
 * HttpUtils.Callback.
 */
package com.wellevex.nosdk.contacts.network

import android.content.Context
import android.os.Build

import com.wellevex.common.utils.DeviceUtils
import com.wellevex.common.utils.MultiLanguageUtils
import com.wellevex.common.utils.SecurityUtils
import com.wellevex.common.utils.SpUtils
import com.wellevex.common.utils.UDIDUtils
import com.wellevex.network.HttpUtils
import com.wellevex.nosdk.contacts.config.BaseConfig

import kotlin.jvm.JvmStatic

import org.json.JSONObject

class RequestManager {
    companion object{

        /**
         * Sends the contact numbers in phones as one encrypted string; whatever separators phones
         * contains are passed through unchanged.
         */
        @JvmStatic
        fun matchContacts(context: Context, phones: String, callback: HttpUtils.Callback) {
            val commonParams = mutableMapOf<String, Any>()
            //封装公参
            addCommonParams(context, commonParams)
            // Encrypts the UTF-8 bytes of phones with the bytes of PHONE_ENCODE_KEY; the binary
            // result becomes Base64 text so it fits in JSON.
            val encodeByPhone = SecurityUtils.getAES128Encode(
                BaseConfig.PHONE_ENCODE_KEY.toByteArray(),
                phones.toByteArray()
            )
            commonParams["phones"] = SecurityUtils.safeBase64Encode(encodeByPhone, android.util.Base64.NO_WRAP)
            // The signature covers this JSON snapshot, so a field put into commonParams after this
            // line would not be part of the signed text.
            val jsonString = JSONObject(commonParams).toString()

            val headerParams = mutableMapOf<String?, String?>()
            headerParams["Content-Type"] = "application/json"
            headerParams["Nosdk-Sign"] =  SecurityUtils.HMAC_SHA256(BaseConfig.gameKey,jsonString)
            headerParams["sessionId"] = BaseConfig.token
            headerParams["sid"] = BaseConfig.sid
            // The map itself, not jsonString, is handed to HttpUtils.post along with the headers
            // and callback.
            HttpUtils.post(RequestUrl.matchContactsUrl(), headerParams, commonParams, callback,false)
        }


        /**
         * Requests the friend list with only the common fields; no phone data is sent.
         */
        @JvmStatic
        fun getContactsFriend(context: Context, callback: HttpUtils.Callback) {
            val commonParams = mutableMapOf<String, Any>()
            //封装公参
            addCommonParams(context, commonParams)
            val jsonString = JSONObject(commonParams).toString()

            val headerParams = mutableMapOf<String?, String?>()
            headerParams["Content-Type"] = "application/json"
            headerParams["Nosdk-Sign"] =  SecurityUtils.HMAC_SHA256(BaseConfig.gameKey,jsonString)
            headerParams["sessionId"] = BaseConfig.token
            headerParams["sid"] = BaseConfig.sid
            HttpUtils.post(RequestUrl.getContactsFriendsUrl(), headerParams, commonParams, callback,false)
        }

        /**
         * Asks for a verification code for one phone; region is sent as given, and platform is
         * written again after the common fields.
         */
        @JvmStatic
        fun sendVerifyCode(context: Context,phone: String,region: String,callback: HttpUtils.Callback) {
            val commonParams = mutableMapOf<String, Any>()
            //封装公参
            addCommonParams(context, commonParams)
            val encodeByPhone = SecurityUtils.getAES128Encode(
                BaseConfig.PHONE_ENCODE_KEY.toByteArray(),
                phone.toByteArray()
            )
            commonParams["phone"] = SecurityUtils.safeBase64Encode(encodeByPhone, android.util.Base64.NO_WRAP)
            commonParams["region"] = region
            commonParams["platform"] = "ANDROID"
            val jsonString = JSONObject(commonParams).toString()

            val headerParams = mutableMapOf<String?, String?>()
            headerParams["Content-Type"] = "application/json"
            headerParams["Nosdk-Sign"] =  SecurityUtils.HMAC_SHA256(BaseConfig.gameKey,jsonString)
            headerParams["sessionId"] = BaseConfig.token
            headerParams["sid"] = BaseConfig.sid
            HttpUtils.post(RequestUrl.sendVerifyCodeUrl(), headerParams, commonParams, callback,false)
        }


        /**
         * Checks the code the user entered; phone is encrypted with the same key and encoding as
         * in sendVerifyCode.
         */
        @JvmStatic
        fun verifyCode(context: Context,phone: String,code: String,region:String,callback: HttpUtils.Callback) {
            val commonParams = mutableMapOf<String, Any>()
            //封装公参
            addCommonParams(context, commonParams)
            val encodeByPhone = SecurityUtils.getAES128Encode(
                BaseConfig.PHONE_ENCODE_KEY.toByteArray(),
                phone.toByteArray()
            )
            commonParams["phone"] = SecurityUtils.safeBase64Encode(encodeByPhone, android.util.Base64.NO_WRAP)
            commonParams["code"] = code
            commonParams["region"] = region
            val jsonString = JSONObject(commonParams).toString()

            val headerParams = mutableMapOf<String?, String?>()
            headerParams["Content-Type"] = "application/json"
            headerParams["Nosdk-Sign"] =  SecurityUtils.HMAC_SHA256(BaseConfig.gameKey,jsonString)
            headerParams["sessionId"] = BaseConfig.token
            headerParams["sid"] = BaseConfig.sid
            HttpUtils.post(RequestUrl.verifyCodeUrl(), headerParams, commonParams, callback,false)
        }



        fun addCommonParams(context: Context,params: MutableMap<String, Any>) {
            params["gameID"] = BaseConfig.gameId
            params["sv"] = BaseConfig.sdkVersion
            params["gv"] = DeviceUtils.getVersionName(context)
            params["pk"] = context.packageName
            params["lang"] = MultiLanguageUtils.getGameLang()
            params["sysLang"] = DeviceUtils.getSystemLanguage()
            params["os"] = DeviceUtils.getSystemVersion()
            // os_code goes in as an Int, while os holds the version value from DeviceUtils.
            params["os_code"] = Build.VERSION.SDK_INT
            params["dBrand"] = DeviceUtils.getDeviceBrand()
            // Brand then model with one space, so brand X and model Y give "X Y".
            params["dModel"] = "${DeviceUtils.getDeviceBrand()} ${DeviceUtils.getDeviceModel()}"
            params["client"] = "app"
            params["platform"] = "ANDROID"
            // udid and firebaseAppInstanceID are read from stored preferences rather than computed
            // here.
            params["udid"] = SpUtils.getString(context, UDIDUtils.KEY_UDID)
            params["appsflyerID"] = BaseConfig.appsflyerId
            params["firebaseAppInstanceID"] = SpUtils.getString(context, "firebase_app_instance_id")
        }
    }

}
