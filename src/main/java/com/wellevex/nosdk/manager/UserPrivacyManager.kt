/*
 * Keeps two privacy flags from the server in shared preferences. fetchCustomInfo requests them
 * asynchronously and, on success, stores both and passes the phoneInfo object to ContactsHelper;
 * the two getters only read what the last successful fetch stored.
 */
package com.wellevex.nosdk.manager

import android.content.Context
import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.SpUtils
import com.wellevex.nosdk.bean.User
import com.wellevex.nosdk.crop.ContactsHelper
import com.wellevex.nosdk.net.CustomInfoApi
import org.json.JSONObject

object UserPrivacyManager {

    @JvmStatic
    fun isDoNotSell(context: Context?): Boolean {
        return SpUtils.getBoolean(context, "omni_user_do_not_sell")
    }

    @JvmStatic
    fun isOptOut(context: Context?): Boolean {
        return SpUtils.getBoolean(context, "omni_user_opt_out")
    }

    @JvmStatic
    fun fetchCustomInfo(context: Context?, user: User) {
        LogUtils.d("call fetchCustomInfo")
        CustomInfoApi.getCustomInfo(user, object : CustomInfoApi.CustomInfoCallback {

            override fun onSuccess(data: JSONObject?) {
                LogUtils.d("fetchCustomInfo success, $data")
                // Only exactly 1 sets a flag: a null response or a missing key yields 0, so
                // {"optOut":2} or null data stores false.
                val doNotSell = data?.optInt("doNotSell", 0) == 1
                val optOut = data?.optInt("optOut", 0) == 1
                SpUtils.putBoolean(context, "omni_user_opt_out", optOut)
                SpUtils.putBoolean(context, "omni_user_do_not_sell", doNotSell)

                ContactsHelper.reportPhoneInfo(context, data?.optJSONObject("phoneInfo"))
            }

            // Failure writes nothing, so the previously stored flags stay in place.
            override fun onFailure(code: Int, msg: String?) {
                LogUtils.d("fetchCustomInfo failed, code = $code, msg = $msg")
            }
        })
    }
}
