/*
 * Revenue report of one paid ad event, handed to OnAdPaidEventListener together with its AdData.
 * Only the mediation is required. The secondary constructor chains to it and then fills the
 * currency, value, precision and type, leaving the label fields empty for callers to set.
 */
package com.wellevex.ad.bean

class AdValueData(var mediation: String) {
    var currencyCode: String = ""
    // -1 = unknown
    var valueMicros: Long = -1
    var precisionType: Int = 0
    var revenuePrecision: String = ""
    // interstitial, rewarded_video or banner
    var type: String = ""
    var adUnitName: String = ""
    var formatLabel: String = ""
    var adSource: String = ""

    constructor(mediation: String, currencyCode: String, valueMicros: Long, precisionType: Int, type: String) : this(mediation) {
        this.currencyCode = currencyCode
        this.valueMicros = valueMicros
        this.precisionType = precisionType
        this.type = type
    }

    override fun toString(): String {
        return "AdValueData(mediation='$mediation', currencyCode='$currencyCode', valueMicros=$valueMicros, precisionType=$precisionType, revenuePrecision='$revenuePrecision', type='$type', adUnitName='$adUnitName', formatLabel='$formatLabel', adSource='$adSource')"
    }
}
