package com.wellevex.nosdk.channel.login

import com.wellevex.nosdk.channel.ChannelType

/**
 * A third-party account the player signs in with. Results come back through the listeners.
 */
interface ChannelLogin {
    fun setAuthListener(listener: AuthListener)
    fun login(onChannelLoginListener: LoginListener?)
    fun logout(onChannelLogoutListener: LogoutListener?)
    fun isLoggedOut(): Boolean
    fun fetchUserInfo(callback: UserInfoCallback)

    interface LoginListener {
        fun onLoginSuccess(channelType: ChannelType, data: Map<String, Any>)
        fun onLoginFailure(channelType: ChannelType, code: Int, msg: String)
    }

    interface LogoutListener {
        fun onLogout()
    }

    /**
     * The channel withdrew the player's authorisation.
     */
    interface AuthListener {
        fun onAuthCancel(channelType: ChannelType, code: Int, msg: String)
    }

    interface UserInfoCallback {
        fun onUserInfo(data: Map<String, Any>?)
    }
}
