package com.wellevex.ad.bean

/**
 * Local launch control: condition groups matched in order, then the result group of the match.
 */
class AdLocalLaunchControlBean {
    var conditionGroup: List<ConditionBean>? = null
    var resultGroup: List<AdLocalLaunchControlResultBean>? = null

    class ConditionBean {
        var country: List<String>? = null
        var deviceModel: List<String>? = null
        var memoryLeft: Float? = null
        var memoryRight: Float? = null
        var conditionGroup: String? = null
    }
}
