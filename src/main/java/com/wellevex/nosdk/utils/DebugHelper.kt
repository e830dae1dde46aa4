/*
 * Drives an in-app debug floating panel and formats the text it shows. The debugShown flag is the
 * shared state: showDebugFloatWindow sets it once and fills the panel with config reports, and
 * hideDebugFloatWindow clears it. logWithTime, logApiCall, logRequest and logResponse drop their
 * messages while the flag is false, so runtime logs appear only after the panel is shown.
 * logInitConfig sends its report without checking the flag. setThirdPartLogEnabled is separate and
 * switches verbose logging in the Facebook SDK and the AppsFlyer logger.
 */
package com.wellevex.nosdk.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.wellevex.common.debugview.DebugViewManager
import com.wellevex.common.debugview.LogType
import com.wellevex.common.debugview.ToolsType
import com.wellevex.common.env.EnvManager
import com.wellevex.common.utils.ClassCheckUtils
import com.wellevex.common.utils.DeviceUtils
import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.channel.ChannelType
import com.wellevex.nosdk.config.GameConfig
import com.wellevex.nosdk.config.SdkConfigHolder
import com.wellevex.nosdk.logevent.appsflyer.AppsFlyerLogger

object DebugHelper {

    /**
     * Set to true only after the permission check passes in showDebugFloatWindow, and set back to
     * false only by hideDebugFloatWindow. It keeps repeated show calls from re-initializing the
     * panel.
     */
    private var debugShown = false

    @JvmStatic
    fun setThirdPartLogEnabled(enable: Boolean) {
        // The presence check ensures the FacebookSdk calls below run only when that library is on
        // the classpath. Disabling only clears the debug flag; logging behaviors added by an
        // earlier enable are not removed here. The AppsFlyer toggle runs either way.
        if (ClassCheckUtils.classIsExist("com.facebook.FacebookSdk")) {
            LogUtils.d("setThirdPartSdkLogEnable to set facebook debug $enable")
            if (enable) {
                FacebookSdk.setIsDebugEnabled(true)
                FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
                FacebookSdk.addLoggingBehavior(LoggingBehavior.GRAPH_API_DEBUG_INFO)
                FacebookSdk.addLoggingBehavior(LoggingBehavior.GRAPH_API_DEBUG_WARNING)
                FacebookSdk.addLoggingBehavior(LoggingBehavior.DEVELOPER_ERRORS)
                FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS)
            } else {
                FacebookSdk.setIsDebugEnabled(false)
            }
        }
        AppsFlyerLogger.setDebugLogEnabled(enable)
    }

    @JvmStatic
    fun showDebugFloatWindow(activity: Activity) {
        //检查是否有SYSTEM_ALERT_WINDOW权限
        try {
            // This checks permissions declared in the manifest, not whether they were granted. A
            // null permission array counts as undeclared and returns early. If the package lookup
            // throws NameNotFoundException, the check is skipped and the panel is shown anyway.
            val info = activity.packageManager.getPackageInfo(
                activity.packageName, PackageManager.GET_PERMISSIONS
            )
            if (info != null) {
                val permissions = info.requestedPermissions
                val hasUseSysAlertWindow = permissions?.contains(
                    "android.permission.SYSTEM_ALERT_WINDOW"
                ) ?: false
                if (hasUseSysAlertWindow) {
                    //可以显示悬浮窗
                } else {
                    LogUtils.e("没有SYSTEM_ALERT_WINDOW权限，无法显示Debug悬浮球")
                    return
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // A repeated call returns here, so the panel is not shown twice and the config reports are
        // not logged again. init runs before show, and the environment is passed as its enum
        // ordinal.
        if (debugShown) {
            return
        }
        debugShown = true
        DebugViewManager.init()
        DebugViewManager.show(activity, EnvManager.getEnv(activity).ordinal)
        logLoginConfig()
        logAppInfo(activity)
    }

    /**
     * Builds a multi-line report from the SdkConfigHolder values and sends it to the panel under
     * INIT_CONFIG.
     */
    @JvmStatic
    fun logInitConfig() {
        val logBuilder = StringBuilder()
        logBuilder.append("服务器返回的初始化配置：")
            .append("\nLoginMode: ").append(SdkConfigHolder.loginConfig)
            .append("\nGamesSwitch: ").append(SdkConfigHolder.loginMode)
            .append("\nLoginChannels: ").append(SdkConfigHolder.channelSet)
            .append("\nAgeGateConfig: ").append(SdkConfigHolder.channels)
            .append("\nGuestLogoutSwitch: ").append(SdkConfigHolder.sdkState)
            .append("\nDeepLinkSwitch: ").append(SdkConfigHolder.retryCount)
            .append("\nLawRegion: ").append(SdkConfigHolder.timeoutSeconds)
            .append("\nDoNotSellSwitch: ").append(SdkConfigHolder.pollCount)
            .append("\nDeleteAccountSwitch: ").append(SdkConfigHolder.deleteAccountSwitch)
            .append("\nGroup: ").append(SdkConfigHolder.sdkVersion)
        DebugViewManager.logIgnoreInit(
            LogType.CHECK_TOOL,
            ToolsType.INIT_CONFIG,
            logBuilder.toString()
        )
    }


    /**
     * Called only from showDebugFloatWindow. Nullable and boolean GameConfig values are rendered
     * as on/off text. Each payment line shows on only when payChannel equals that specific
     * ChannelType constant.
     */
    private fun logLoginConfig() {
        val logBuilder = StringBuilder()
        logBuilder.append("GameID: ").append(GameConfig.gameId).append("\n")
            .append("GameKey: ").append(GameConfig.gameKey).append("\n")
            .append("Language：").append(GameConfig.gameLanguage).append("\n")
        logBuilder.append("AIHelp客服功能：").append(if (GameConfig.aiHelpConfig != null) "开启" else "关闭").append("\n\n")
            .append("登录配置：").append("\n")
            .append("静默模式：").append(if (GameConfig.isSilentMode) "开启" else "关闭").append("\n")
            .append("登录渠道配置：").append("\n")
            .append("\t\t\t\t谷歌登录：").append(GameConfig.isEnableGoogleLogin).append("\n")
            .append("\t\t\t\tFacebook登录：").append(GameConfig.isEnableFacebookLogin).append("\n")
            .append("\t\t\t\tSnapChat登录：").append(GameConfig.isEnableSnapChatLogin).append("\n")
            .append("\t\t\t\tMattel163登录：").append(GameConfig.isEnableWellevex163Login).append("\n")
        logBuilder.append("支付配置：").append("\n")
            .append("支付Loading配置：")
            .append(if (GameConfig.isHidePayLoading) "开启" else "关闭").append("\n")
            .append("\t\t\t\t三星支付：")
            .append(if (GameConfig.payChannel == ChannelType.PAY_SAMSUNG_IAP) "开启" else "关闭")
            .append("；").append("测试模式：").append(GameConfig.isSamsungPayTestMode).append("\n")
            .append("\t\t\t\t谷歌支付：")
            .append(if (GameConfig.payChannel == ChannelType.PAY_GOOGLE_BILLING) "开启" else "关闭")
            .append("\n\n").append("\t\t\t\t亚马逊支付：")
            .append(if (GameConfig.payChannel == ChannelType.PAY_AMAZON_IAP) "开启" else "关闭")
            .append("\n\n")
        logBuilder.append("其他配置：").append("\n")
            .append("谷歌云存档：").append(GameConfig.isEnableGoogleSavedGames).append("\n")
            .append("Facebook好友列表：").append(GameConfig.isEnableGetFacebookFriends).append("\n")
            .append("GameBIUploadAction：").append(GameConfig.gameBIUploadAction).append("\n")
            .append("ClientType：").append(GameConfig.clientType)
        DebugViewManager.logIgnoreInit(
            LogType.CHECK_TOOL,
            ToolsType.LOGIN_CONFIG,
            logBuilder.toString()
        )
    }

    /**
     * Every timed log from this object goes through this gate or repeats it, so nothing is sent
     * while the panel is hidden.
     */
    @JvmStatic
    fun logWithTime(log: String) {
        if (!debugShown) {
            return
        }
        DebugViewManager.logWithTime(LogType.NORMAL_LOG, log)
    }

    @JvmStatic
    fun hideDebugFloatWindow() {
        if (!debugShown) {
            return
        }
        debugShown = false
        DebugViewManager.hide()
    }

    /**
     * Routes through logWithTime, so it inherits the debugShown gate.
     */
    @JvmStatic
    fun logApiCall(log: String) {
        logWithTime("调用接口：$log")
    }

    /**
     * The maps are rendered with their toString, so a null header prints as "null".
     */
    @JvmStatic
    fun logRequest(url: String, header: Map<*, *>?, params: Map<*, *>) {
        if (!debugShown) {
            return
        }
        DebugViewManager.logWithTime(
            LogType.NET_LOG, "SdkApiRequest\nUrl: " +
                    "$url\nHeader: " +
                    "$header\nParams: " +
                    "$params"
        )
    }

    /**
     * Uses the same network log category as logRequest, so a request and its response sit together
     * in the panel, tagged with the success flag.
     */
    @JvmStatic
    fun logResponse(url: String, response: String?, success: Boolean) {
        if (!debugShown) {
            return
        }
        DebugViewManager.logWithTime(
            LogType.NET_LOG,
            "SdkApiResponse<success:$success" +
                    ">\nurl: $url" +
                    "\nresponse: $response"
        )
    }

    /**
     * Called only from showDebugFloatWindow. The device and app section is always sent first. The
     * third-party sections depend on manifest meta-data: if the bundle is null, the method returns
     * after the first section and sends none of them. A missing string key appends "null", and a
     * missing boolean key reads as false.
     */
    private fun logAppInfo(context: Context) {
        val appVersionName = DeviceUtils.getVersionName(context)
        val appVersionCode = DeviceUtils.getVersionCode(context)

        val logBuilder = StringBuilder()
        logBuilder.append("系统版本：").append("Android ").append(DeviceUtils.getSystemVersion()).append("\n")
            .append("应用Version: ").append(appVersionName).append("\n")
            .append("应用code：").append(appVersionCode).append("\n")
            .append("包体Type：").append("release").append("\n")
            .append("包名：").append(context.packageName)
        DebugViewManager.logIgnoreInit(
            LogType.CHECK_TOOL,
            ToolsType.NORMAL_CONFIG,
            logBuilder.toString()
        )
        val applicationInfo: ApplicationInfo
        applicationInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        //google配置
        val bundle = applicationInfo.metaData
        if (bundle == null) {
            LogUtils.d("The manifest metaData is null.")
            return
        }
        // One StringBuilder is reused for every section, so it must be cleared before each one or
        // earlier text would leak into the next report.
        logBuilder.setLength(0)
        logBuilder.append("AppId：").append(bundle.getString("com.google.android.gms.games.APP_ID"))
            .append("\n")
            .append("ServerClientId：").append(bundle.getString("com.wellevex.nosdk.google.WEB_CLIENT_ID"))
            .append("\n")
            .append("依赖库版本：").append("19.2.0")
        DebugViewManager.logIgnoreInit(
            LogType.CHECK_TOOL,
            ToolsType.GOOGLE_CONFIG,
            logBuilder.toString()
        )
        //facebook配置
        logBuilder.setLength(0)
        logBuilder.append("AppId：").append(bundle.getString("com.facebook.sdk.ApplicationId"))
            .append("\n")
            .append("是否可以获取好友列表：").append(bundle.getBoolean("com.wellevex.nosdk.config.EnableGetFacebookFriends"))
            .append("\n")
            .append("依赖库版本：").append("16.2.0")
        DebugViewManager.logIgnoreInit(
            LogType.CHECK_TOOL,
            ToolsType.FB_CONFIG,
            logBuilder.toString()
        )
        // Both flags are sent as the text "true" or "false", defaulting to false when the manifest
        // has no such key.
        DebugViewManager.logIgnoreInit(
            LogType.CHECK_TOOL,
            ToolsType.FB_AUTO_LOG_APP_EVENT,
            bundle.getBoolean("com.facebook.sdk.AutoLogAppEventsEnabled", false).toString()
        )
        DebugViewManager.logIgnoreInit(
            LogType.CHECK_TOOL,
            ToolsType.FB_COLLECT_AD_ID,
            bundle.getBoolean("com.facebook.sdk.AdvertiserIDCollectionEnabled", false).toString()
        )
        //AF配置
        logBuilder.setLength(0)
        logBuilder.append("DevKey：").append(bundle.getString("com.wellevex.nosdk.APPS_FLYER_DEV_KEY"))
            .append("\n").append("依赖库版本：").append("6.13.0")
        DebugViewManager.logIgnoreInit(
            LogType.CHECK_TOOL,
            ToolsType.AF_CONFIG,
            logBuilder.toString()
        )
        //firebase配置
        logBuilder.setLength(0)
        logBuilder.append("依赖库版本：").append("33.11.0")
        DebugViewManager.logIgnoreInit(
            LogType.CHECK_TOOL,
            ToolsType.FIREBASE_CONFIG,
            logBuilder.toString()
        )
        //AIHelp配置
        logBuilder.setLength(0)
        logBuilder.append("AppKey：").append(bundle.getString("com.wellevex.nosdk.config.AIHelpAppKey"))
            .append("\n").append("Domain：")
            .append(bundle.getString("com.wellevex.nosdk.config.AIHelpDomain")).append("\n")
            .append("AppId：").append(bundle.getString("com.wellevex.nosdk.config.AIHelpAppId"))
            .append("\n").append("依赖库版本：").append("3.4.12")
        DebugViewManager.logIgnoreInit(
            LogType.CHECK_TOOL,
            ToolsType.AI_HELP_CONFIG,
            logBuilder.toString()
        )
        //SnapChat配置
        logBuilder.setLength(0)
        logBuilder.append("ClientId：").append(bundle.getString("com.snap.kit.clientId")).append("\n")
            .append("RedirectUrl：").append(bundle.getString("com.snap.kit.redirectUrl")).append("\n")
            .append("依赖库版本：").append("2.1.0")
        DebugViewManager.logIgnoreInit(
            LogType.CHECK_TOOL,
            ToolsType.SNAPCHAT_CONFIG,
            logBuilder.toString()
        )
    }

}
