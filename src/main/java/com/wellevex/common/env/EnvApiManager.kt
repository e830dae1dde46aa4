/*
 * Holds one shared set of service and privacy-page addresses for the whole process, and switches
 * them together by environment. Each property starts at the value that setEnv assigns for RELEASE,
 * so readers get those addresses until setEnv is first called. setEnv reassigns every address and
 * sends the result to the log and the debug view. Only after that does it record the new
 * environment, so callers should read the properties once setEnv has returned.
 */
package com.wellevex.common.env

import com.wellevex.common.debugview.DebugViewManager
import com.wellevex.common.debugview.LogType
import com.wellevex.common.debugview.ToolsType
import com.wellevex.common.utils.LogUtils

object EnvApiManager {
    /**
     * OmniSdk的请求地址
     */
    @JvmStatic
    var omniSdkBaseUrl: String = "https://omni-sdk.studio.example"
        /**
         * The private setter means code outside this object can change this address only through
         * setEnv.
         */
        private set

    /**
     * OmniLog的请求地址
     */
    @JvmStatic
    var omniLogBaseUrl: String = "https://omnilog.studio.example"
        private set

    /**
     * MTC的请求地址
     */
    @JvmStatic
    var mtcBaseUrl: String = "https://mtcgate.studio.example"
        private set

    /**
     * Mattel登录的请求地址
     */
    @JvmStatic
    var wellevexLoginBaseUrl: String = "https://auth.studio.example"
        private set

    /**
     * Push的请求地址
     */
    @JvmStatic
    var pushBaseUrl: String = "https://push-sdk.studio.example"
        private set

    /**
     * Chat的socket请求地址
     */
    @JvmStatic
    var chatBaseUrl: String = "wss://imwsgate.studio.example"
        private set

    /**
     * Chat的https请求地址
     */
    @JvmStatic
    var chatHttpsBaseUrl: String = "https://imgate.studio.example"
        private set

    /**
     * 个人数据申请页面地址
     */
    @JvmStatic
    var personalDataRequestUrl: String = "https://privacy.studio.example/#/"
        private set

    /**
     * 台湾等特殊个人数据申请页面地址
     */
    @JvmStatic
    var specialDataRequestUrl: String = "https://privacy-tw.cardgame.example/"

    /**
     * 隐私政策页面地址
     */
    @JvmStatic
    var privacyRequestUrl: String = "https://privacy.studio.example/"
        private set

    /**
     * 数据共享选择退出页面地址
     */
    @JvmStatic
    var dnssUrl: String = "https://privacy.studio.example/DoNotSell"
        private set

    /**
     * This backing field for currentEnv starts as RELEASE to match the property defaults above,
     * and setEnv writes it only after every address and debug-view call is done.
     */
    private var _currentEnv: Environment = Environment.RELEASE

    @JvmStatic
    val currentEnv: Environment get() = _currentEnv

    /**
     * Replaces all eleven addresses in one pass. Calling it again with the same environment
     * reassigns identical strings and repeats the logging and debug-view updates.
     */
    fun setEnv(env: Environment) {
        // Every branch must assign every address, because any address a branch leaves out keeps
        // the value from the previously selected environment.
        when (env) {
            Environment.RELEASE -> {
                omniSdkBaseUrl = "https://omni-sdk.studio.example"
                omniLogBaseUrl = "https://omnilog.studio.example"
                mtcBaseUrl = "https://mtcgate.studio.example"
                wellevexLoginBaseUrl = "https://auth.studio.example"
                pushBaseUrl = "https://push-sdk.studio.example"
                chatBaseUrl = "wss://imwsgate.studio.example"
                chatHttpsBaseUrl = "https://imgate.studio.example"
                personalDataRequestUrl = "https://privacy.studio.example/#/"
                specialDataRequestUrl = "https://privacy-tw.cardgame.example/"
                privacyRequestUrl = "https://privacy.studio.example/"
                dnssUrl = "https://privacy.studio.example/DoNotSell"
            }
            // PREVIEW uses the same log address as TEST and QA1, and the same login address as
            // TEST, rather than its own pre-release value for either.
            Environment.PREVIEW -> {
                omniSdkBaseUrl = "https://omnisdk-pre.studio.example"
                omniLogBaseUrl = "https://omnilog.office.studio.example"
                mtcBaseUrl = "https://mtcgate-pre.studio.example"
                wellevexLoginBaseUrl = "https://auth-dev.studio.example"
                pushBaseUrl = "https://pushsdk-pre.studio.example"
                chatBaseUrl = "wss://imwsgate-pre.studio.example"
                chatHttpsBaseUrl = "https://imgate-pre.studio.example"
                personalDataRequestUrl = "https://privacy-pre.studio.example/#/"
                specialDataRequestUrl = "https://privacy-tw-pre.cardgame.example/"
                privacyRequestUrl = "https://privacy-pre.studio.example/"
                dnssUrl = "https://privacy-pre.studio.example/DoNotSell"
            }
            // TEST and QA1 keep the RELEASE values for privacyRequestUrl and dnssUrl, while their
            // other addresses differ from RELEASE.
            Environment.TEST -> {
                omniSdkBaseUrl = "https://omnisdk.office.studio.example"
                omniLogBaseUrl = "https://omnilog.office.studio.example"
                mtcBaseUrl = "https://mtcgate.office.studio.example"
                wellevexLoginBaseUrl = "https://auth-dev.studio.example"
                pushBaseUrl = "https://pushsdk.office.studio.example"
                chatBaseUrl = "wss://imwsgate.office.studio.example"
                chatHttpsBaseUrl = "https://imgate.office.studio.example"
                personalDataRequestUrl = "https://privacy.office.studio.example/#/"
                specialDataRequestUrl = "https://privacy-tw.office.studio.example/"
                privacyRequestUrl = "https://privacy.studio.example/"
                dnssUrl = "https://privacy.studio.example/DoNotSell"
            }
            Environment.QA1 -> {
                omniSdkBaseUrl = "https://omnisdk-qa1.studio.example"
                omniLogBaseUrl = "https://omnilog.office.studio.example"
                mtcBaseUrl = "https://mtcgate-qa1.studio.example"
                wellevexLoginBaseUrl = "https://auth-qa.studio.example"
                pushBaseUrl = "https://pushsdk-qa1.studio.example"
                chatBaseUrl = "wss://imwsgate-qa1.studio.example"
                chatHttpsBaseUrl = "https://imgate-qa1.studio.example"
                personalDataRequestUrl = "https://privacy-qa1.studio.example/#/"
                specialDataRequestUrl = "https://privacy-tw.office.studio.example/"
                privacyRequestUrl = "https://privacy.studio.example/"
                dnssUrl = "https://privacy.studio.example/DoNotSell"
            }
        }
        LogUtils.e("设置Api环境")
        // The label comes from the enum ordinal, not the constant, so it depends on Environment's
        // declaration order. Ordinals 0 to 3 get fixed labels, and any ordinal of 4 or more falls
        // to the else branch as "未知".
        val codeType = when (env.ordinal) {
            0 -> "正式"
            1 -> "预发"
            2 -> "测试"
            3 -> "QA1"
            else -> "未知"
        }
        // This text is built after the when block, so it lists the addresses just assigned, and
        // its last line ends with the label from codeType.
        val envUrls = "OmniSdkBaseUrl = $omniSdkBaseUrl\n" +
                "OmniLogBaseUrl = $omniLogBaseUrl\n" +
                "WellevexBaseUrl = $wellevexLoginBaseUrl\n" +
                "MtcBaseUrl = $mtcBaseUrl\n" +
                "PushBaseUrl = $pushBaseUrl\n" +
                "ChatBaseUrl = $chatBaseUrl\n" +
                "ChatHttpsBaseUrl = $chatHttpsBaseUrl\n" +
                "PersonalDataRequestUrl = $personalDataRequestUrl\n" +
                "SpecialPersonalDataRequestUrl = $specialDataRequestUrl\n" +
                "PrivacyRequestUrl = $privacyRequestUrl \n" +
                "dnssUrl = $dnssUrl \n" +
                "env = $codeType"
        LogUtils.e(envUrls)

        // 打印Api域名和环境类型
        DebugViewManager.logIgnoreInit(LogType.CHECK_TOOL, ToolsType.ENV_URL, envUrls)
        // Sends the label as its own ENV entry, apart from the ENV_URL text sent on the line
        // above.
        DebugViewManager.logIgnoreInit(LogType.CHECK_TOOL, ToolsType.ENV, codeType)
        // Passes the ordinal rather than the enum, so DebugViewManager gets the same index that
        // codeType was derived from.
        DebugViewManager.changeEnv(env.ordinal)
        // Assigned last, so during the logging and debug-view calls above, currentEnv still
        // returns the previous environment.
        _currentEnv = env
    }
}
