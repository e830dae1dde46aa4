package com.wellevex.nosdk.view.presenter

import android.app.Activity
import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.bean.ChannelLoginData
import com.wellevex.nosdk.channel.ChannelType
import com.wellevex.nosdk.channel.login.ChannelLogin
import com.wellevex.nosdk.channel.login.impl.SnapChatLoginChannel
import com.wellevex.nosdk.data.UserDataManager
import com.wellevex.nosdk.net.SdkApiRequests
import com.wellevex.nosdk.view.PersonalCenterView
import org.json.JSONObject

/**
 * Drives the user centre: loads the account's info, links a login channel to the current account
 * (the channel's login, then the server's bind) and loads the suggested games.
 */
class PersonalCenterPresenter(private var view: PersonalCenterView?, private val activity: Activity) {
    private var channelLogin: ChannelLogin? = null
    private var linking = false
    private val linkedChannels = HashMap<Int, ChannelLoginData>()

    fun linkChannel(channelType: ChannelType) {
        if (linking) return
        val user = UserDataManager.currentUser
        if (user == null) {
            view?.onLinkChannelFailure(channelType.channelId, 10000, "No user logged in.")
            return
        }
        // Snapchat's is the only login channel in the SDK; the others cannot be linked here.
        val login: ChannelLogin = when (channelType) {
            ChannelType.LOGIN_SNAP_CHAT -> SnapChatLoginChannel(activity)
            else -> {
                view?.onLinkChannelFailure(channelType.channelId, 10005, "${channelType.name} login is not supported.")
                return
            }
        }
        linking = true
        channelLogin = login
        login.login(object : ChannelLogin.LoginListener {
            override fun onLoginSuccess(channelType: ChannelType, data: Map<String, Any>) {
                bind(user.token, channelType, data)
            }

            override fun onLoginFailure(channelType: ChannelType, code: Int, msg: String) {
                linking = false
                view?.onLinkChannelFailure(channelType.channelId, code, msg)
            }
        })
    }

    private fun bind(sessionId: String, channelType: ChannelType, data: Map<String, Any>) {
        val channelId = channelType.channelId
        SdkApiRequests.accountBind(sessionId, channelId, data["user_id"]?.toString().orEmpty(),
            data["token"]?.toString().orEmpty(), object : SdkApiRequests.ResponseCallback {
                override fun onSuccess2(jsonObj: JSONObject?) {
                    linking = false
                    val loginData = ChannelLoginData(data["user_account"]?.toString())
                    UserDataManager.currentUser?.loginChannel?.let { linkedChannels.getOrPut(it) { ChannelLoginData() } }
                    linkedChannels[channelId] = loginData
                    view?.onLinkChannelSuccess(channelId, HashMap(linkedChannels), loginData)
                }

                override fun onFailure(code: Int, msg: String?) {
                    linking = false
                    LogUtils.d("bind $channelType failed, code = $code, msg = $msg")
                    // 2: the channel's account is an account of its own already; a guest may
                    // switch to it.
                    if (code == 2 && UserDataManager.currentUser?.loginChannel == ChannelType.LOGIN_GUEST.channelId) {
                        view?.showSwitchAccountDialog(channelId)
                    }
                    view?.onLinkChannelFailure(channelId, code, msg)
                }
            })
    }

    /**
     * Asks the server for the account's info: the user's channel name, account and picture, and
     * the channels linked to the account, as `linkedChannels: [{channelID, channelLoginAccount}]`.
     */
    fun loadAccountInfo() {
        val user = UserDataManager.currentUser ?: return
        SdkApiRequests.queryAccountInfo(user.token, object : SdkApiRequests.ResponseCallback {
            override fun onSuccess2(jsonObj: JSONObject?) {
                val data = jsonObj ?: JSONObject()
                user.channelUserName = data.optString("channelUserName", user.channelUserName)
                user.channelUserAccount = data.optString("channelUserAccount", user.channelUserAccount)
                user.channelUserIconUrl = data.optString("channelUserIconUrl", user.channelUserIconUrl)
                val channels = data.optJSONArray("linkedChannels")
                for (i in 0 until (channels?.length() ?: 0)) {
                    val channel = channels!!.getJSONObject(i)
                    linkedChannels[channel.getInt("channelID")] = ChannelLoginData(channel.optString("channelLoginAccount", null))
                }
                user.loginChannel?.let { linkedChannels.getOrPut(it) { ChannelLoginData() } }
                view?.onUserInfoUpdated(user)
                view?.onLinkedChannelsChanged(HashMap(linkedChannels))
            }

            override fun onFailure(code: Int, msg: String?) {
                LogUtils.d("queryAccountInfo failed, code = $code, msg = $msg")
            }
        })
    }

    /**
     * No source of suggested games is in the SDK's server API, so the load fails and the section
     * stays hidden.
     */
    fun loadSuggestGames() {
        view?.onSuggestLoadFailed(-1, "No suggested games.")
    }

    /**
     * Drops the channel login of a finished link; one still waiting for its channel is kept.
     */
    fun release() {
        if (!linking) channelLogin = null
    }

    /**
     * The user centre is gone: results that arrive later are not shown.
     */
    fun onDismiss() {
        view = null
        channelLogin = null
    }
}
