package com.wellevex.nosdk

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.appsflyer.AppsFlyerLib
import com.wellevex.common.debugview.DebugViewManager
import com.wellevex.common.debugview.LogType
import com.wellevex.common.debugview.ToolsType
import com.wellevex.common.utils.AppUtils
import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.MultiLanguageUtils
import com.wellevex.common.utils.SpUtils
import com.wellevex.common.utils.UDIDUtils
import com.wellevex.nosdk.bean.AIHelpMessage
import com.wellevex.nosdk.bean.User
import com.wellevex.nosdk.bi.BiTracker
import com.wellevex.nosdk.crop.AnrCanaryManager
import com.wellevex.nosdk.data.UserDataManager
import com.wellevex.nosdk.data.database.SdkDatabaseManager
import com.wellevex.nosdk.utils.ContextHelper
import com.wellevex.nosdk.utils.DebugHelper

/**
 * The core SDK's hub: started by the Application, it holds the app context and the logged-in user
 * and takes the push service's messages.
 */
object OmniSdkApiManager {
    private var context: Context? = null

    val sdkVersion: String = BuildConfig.VERSION_NAME

    /**
     * The logged-in account, or null.
     */
    val userInfo: User?
        get() = UserDataManager.currentUser

    @JvmStatic
    fun getInstance(): OmniSdkApiManager = this

    fun getAppContext(): Context? = context

    /**
     * Starts what the SDK's parts need when the process starts and the common init provider leaves
     * out: resources, the local database, the ANR canary and the device id. Other processes only
     * keep the context.
     */
    fun onAppCreate(app: Application) {
        context = app.applicationContext
        if (!TextUtils.equals(AppUtils.getCurrentProcessName(app), app.packageName)) {
            return
        }
        ContextHelper.init(app)
        MultiLanguageUtils.resource = app.resources
        SdkDatabaseManager.init(app)
        AnrCanaryManager.init(app)
        AnrCanaryManager.notifyAppCreate()
        UDIDUtils.getUDID(app) { UserDataManager.udid = it }
    }

    fun getAppsFlyerUID(context: Context): String {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context) ?: ""
    }

    /**
     * A minor under child protection may not have their data sold.
     */
    fun handleUnderAge() {
        LogUtils.d("handle under age, do not sell")
        SpUtils.putBoolean(context, "omni_user_do_not_sell", true)
    }

    fun logout(from: String) {
        LogUtils.d("logout from $from, user = ${userInfo?.accountId}")
        BiTracker.track("logout", mapOf<String, Any>("from" to from))
        UserDataManager.currentUser = null
    }

    /**
     * A push's data reaches the SDK as an in-app AIHelp message.
     */
    fun handleFcmMessageReceived(messageId: String?, data: Map<String, String>) {
        val message = AIHelpMessage(AIHelpMessage.TYPE_INAPP, data).toJson()
        LogUtils.d("fcm message $messageId: $message")
        DebugHelper.logWithTime("FCM message $messageId: $message")
    }

    fun setAIHelpPushToken(token: String) {
        LogUtils.d("set AIHelp push token $token")
        DebugViewManager.logIgnoreInit(LogType.CHECK_TOOL, ToolsType.AI_HELP_PUSH_INIT, token)
    }
}
