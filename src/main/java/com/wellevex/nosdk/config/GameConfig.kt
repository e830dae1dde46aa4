package com.wellevex.nosdk.config

import com.wellevex.nosdk.OmniSdkApiManager
import com.wellevex.nosdk.bean.GameLanguage
import com.wellevex.nosdk.channel.ChannelType

/**
 * The game's client configuration: its id and key, language, pay channel and the login and pay
 * switches it turns on.
 */
object GameConfig {
    var gameId: Int = 0
    var gameKey: String = ""
    var gameLanguage: GameLanguage? = GameLanguage.SYSTEM
    var payChannel: ChannelType? = null
    var aiHelpConfig: AIHelpConfig? = null
    var clientType: Int = 0
    var gameBIUploadAction: String = ""
    var isTaiWanSdk: Boolean = false
    var isSilentMode: Boolean = false
    var isHidePayLoading: Boolean = false
    var isSamsungPayTestMode: Boolean = false
    var isEnableGoogleSavedGames: Boolean = false
    var isEnableGetFacebookFriends: Boolean = false
    var isShowLinkedChannelInfoWithGuest: Boolean = false
    var isEnableGoogleLogin: Boolean = false
    var isEnableFacebookLogin: Boolean = false
    var isEnableSnapChatLogin: Boolean = false
    var isEnableWellevex163Login: Boolean = false
    var loginContainerBackgroundOpacity: Float = 0.5f

    val packageName: String
        get() = OmniSdkApiManager.getAppContext()?.packageName ?: ""

    /**
     * The store the game is published in, sent as its pay channel id; 0 when none is set.
     */
    @JvmStatic
    fun getPlatformChannel(): Int {
        return payChannel?.channelId ?: 0
    }
}
