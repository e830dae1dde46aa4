package com.wellevex.ad.bean

/**
 * Startup config of one mediation: adsChannels lists the disabled channels.
 */
class AdChannelConfigBean {
    var adsChannels: List<String> = listOf()
    var canAdsMultiLoad: Boolean? = null
    var conditionGroup: String? = null
    var resultGroup: String? = null
}
