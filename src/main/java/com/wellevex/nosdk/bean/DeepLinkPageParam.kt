package com.wellevex.nosdk.bean

/**
 * The page a created deep link shows when shared.
 */
class DeepLinkPageParam {
    var title: String = ""
    var desc: String = ""
    var templateID: String = ""
    var shareImageUrl: String = ""
}
