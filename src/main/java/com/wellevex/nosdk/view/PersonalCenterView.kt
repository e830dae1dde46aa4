/*
 * Results the presenter hands the user centre: linking a channel, loading suggested games and
 * loading the account; channel maps are keyed by channel id.
 */
package com.wellevex.nosdk.view

import com.wellevex.nosdk.bean.ChannelLoginData
import com.wellevex.nosdk.bean.SuggestGameItem
import com.wellevex.nosdk.bean.User

/**
 * The user centre as its presenter sees it.
 */
interface PersonalCenterView {
    fun onLinkChannelSuccess(linkedChannelId: Int, linkChannelUserInfoMaps: Map<Int, ChannelLoginData>?, linkedChannelLoginData: ChannelLoginData)
    fun onLinkChannelFailure(linkedChannelId: Int, errorCode: Int, errorMessage: String?)
    fun onSuggestGamesLoaded(data: List<SuggestGameItem?>?)
    fun onSuggestLoadFailed(errorCode: Int, errorMessage: String?)
    fun onUserInfoUpdated(user: User)
    fun onLinkedChannelsChanged(linkedChannels: Map<Int, ChannelLoginData>?)
    /**
     * Called when a guest's link fails because the channel's account already stands alone.
     */
    fun showSwitchAccountDialog(channelId: Int)
}
