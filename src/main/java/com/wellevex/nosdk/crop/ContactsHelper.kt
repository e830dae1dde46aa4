/*
 * Forwards login details and device information to the optional ContactsManager, packed into
 * Bundles under its keys. Every method first checks contactsAvailable and does nothing when that
 * class is absent. reportLogin gathers game config, the user's token and account id, the request
 * sid, the SDK version and the AppsFlyer UID. reportPhoneInfo passes phone info as a JSON string,
 * and clearPhoneInfo asks ContactsManager to drop it.
 */
package com.wellevex.nosdk.crop

import android.content.Context
import android.os.Bundle

import com.wellevex.common.utils.ClassCheckUtils
import com.wellevex.nosdk.OmniSdkApiManager
import com.wellevex.nosdk.bean.User
import com.wellevex.nosdk.config.GameConfig
import com.wellevex.nosdk.contacts.ContactsManager
import com.wellevex.nosdk.net.SdkApiRequests

import org.json.JSONObject

object ContactsHelper {

    // The contacts module is optional; every call is skipped when it isn't bundled
    private val contactsAvailable: Boolean = ClassCheckUtils.classIsExist(
        "com.wellevex.nosdk.contacts.ContactsManager"
    )

    fun reportLogin(context: Context?, user: User) {
        if (contactsAvailable) {
            ContactsManager.configLoginInfo(
                context,
                Bundle().apply {
                    putInt(ContactsManager.GAME_ID, GameConfig.gameId)
                    putString(ContactsManager.GAME_KEY, GameConfig.gameKey)
                    putString(ContactsManager.TOKEN, user.getToken())
                    putString(ContactsManager.ACCOUNT_ID, user.getAccountId())
                    putString(ContactsManager.SID, SdkApiRequests.getSid())
                    putString(ContactsManager.SDK_VERSION, OmniSdkApiManager.getInstance().sdkVersion)
                    // With a null context the UID cannot be looked up, so an empty string is
                    // stored under APPSFLYER_ID instead of leaving the key out.
                    val appsFlyerUid = context?.let { OmniSdkApiManager.getInstance().getAppsFlyerUID(it) } ?: ""
                    putString(ContactsManager.APPSFLYER_ID, appsFlyerUid)
                }
            )
        }
    }

    fun reportPhoneInfo(context: Context?, phoneInfo: JSONObject?) {
        if (contactsAvailable) {
            val bundle = Bundle()
            // For null phoneInfo an empty Bundle is still passed, so configPhoneInfo is called
            // without a PHONE_INFO entry.
            if (phoneInfo != null) {
                bundle.putString(ContactsManager.PHONE_INFO, phoneInfo.toString())
            }
            ContactsManager.configPhoneInfo(context, bundle)
        }
    }

    fun clearPhoneInfo(context: Context?) {
        if (contactsAvailable) {
            ContactsManager.clearPhoneInfo(context)
        }
    }

}
