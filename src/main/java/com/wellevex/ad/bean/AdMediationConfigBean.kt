/*
 * Holds one AdChannelConfigBean per mediation, each null until set.
 */
package com.wellevex.ad.bean

class AdMediationConfigBean {
    var admob: AdChannelConfigBean? = null
    var max: AdChannelConfigBean? = null
    var ulp: AdChannelConfigBean? = null
}
