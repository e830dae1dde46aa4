package com.wellevex.ad.bean

/**
 * Disabled channels per mediation for one condition group.
 */
class AdLocalLaunchControlResultBean {
    var conditionGroup: String? = null
    var admob: List<String>? = null
    var max: List<String>? = null
    var levelPlay: List<String>? = null
}
