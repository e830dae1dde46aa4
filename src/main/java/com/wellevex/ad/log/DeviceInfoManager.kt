/*
 * Supplies identifiers for ad logs: the UDID through an asynchronous callback, the account id from
 * the optional SDK only when a class-presence check passes, and the last login id from stored
 * preferences.
 */
package com.wellevex.ad.log

import android.content.Context
import com.wellevex.common.utils.ClassCheckUtils
import com.wellevex.common.utils.SpUtils
import com.wellevex.common.utils.UDIDUtils
import com.wellevex.nosdk.OmniSdkApiManager

object DeviceInfoManager {
    private val omniSdkLibExist = ClassCheckUtils.classIsExist("com.wellevex.nosdk.OmniSdkApiManager")
    private var sdkUDID: String = ""

    fun getUDID(context: Context, callback: (String) -> Unit) {
        UDIDUtils.getUDID(context) {
            callback(it)
        }
    }

    fun getSdkAccountId(): String {
        if (!omniSdkLibExist) {
            return ""
        }
        // A missing SDK and a missing user both yield an empty string.
        val userInfo = OmniSdkApiManager.getInstance().userInfo ?: return ""
        val sdkAccountId: String = userInfo.accountId
        return sdkAccountId
    }

    @JvmStatic
    fun getOmniLastLoginAccountId(context: Context): String {
        val accountId: String = SpUtils.getString(context, "last_login_success_user_id")
        return accountId
    }
}
