package com.wellevex.nosdk.bean

/**
 * A login channel linked to the account: the channel's own account (a mail address for
 * Facebook, Google and Wellevex 163).
 */
class ChannelLoginData(var channelLoginAccount: String? = null)
