package com.wellevex.nosdk.bean

class RequestSocialChannelTokenParam {
    // Social Platform
    var platform: Int = 0
    // Social Platform user id
    var uid: Long = 0
    // Social Platform channel Name
    var channelName: String = ""
    // user role
    var role:Int = 0

    companion object {
        const val PLATFORM_AGORA: Int = 0;
        const val PLATFORM_YUNXIN = 1;
    }
}
