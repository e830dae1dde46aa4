/*
 * Fastjson mapping of a local mediation-control document: country rules, named strategies, a
 * default strategy and condition keys, each of the four left null when its JSON key is absent.
 */
package com.wellevex.ad.bean

import com.alibaba.fastjson.annotation.JSONField

class LocalMediationControlBean {
    @JSONField(name = "country")
    var country: List<CountryCondition>? = null

    @JSONField(name = "strategyGroup")
    var strategyGroup: HashMap<String, Strategy>? = null

    @JSONField(name = "defaults")
    var defaults: DefaultStrategy? = null

    @JSONField(name = "conditionKeys")
    var conditionKeys: List<String>? = null

    /**
     * Splits one strategy into an adult result and a child result, each carrying an Android
     * string.
     */
    class Strategy {
        @JSONField(name = "adult")
        var adult: MediationResult? = null

        @JSONField(name = "child")
        var child: MediationResult? = null
    }

    class MediationResult {
        @JSONField(name = "Android")
        var android: String = ""
    }

    /**
     * Pairs a list of countries with one strategy string.
     */
    class CountryCondition {
        @JSONField(name = "countries")
        var countries: List<String>? = null

        @JSONField(name = "strategy")
        var strategy: String = ""
    }

    class DefaultStrategy {
        @JSONField(name = "strategy")
        var strategy: String = ""
    }
}
