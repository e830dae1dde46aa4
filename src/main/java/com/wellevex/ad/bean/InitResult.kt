/*
 * Holds the condition group and result group chosen during initialisation, optionally with the
 * mediation label, and prints all three for logs.
 */
package com.wellevex.ad.bean

class InitResult {
    var conditionGroup: String = ""
    var resultGroup: String = ""
    var mediation: String = ""

    constructor(mediation: Mediation, conditionGroup: String, resultGroup: String) {
        this.mediation = mediation.label
        this.conditionGroup = conditionGroup
        this.resultGroup = resultGroup
    }

    /**
     * Leaves mediation as an empty string, which toString prints as mediation=''.
     */
    constructor(conditionGroup: String, resultGroup: String) {
        this.conditionGroup = conditionGroup
        this.resultGroup = resultGroup
    }


    override fun toString(): String {
        return "InitResult(conditionGroup='$conditionGroup', resultGroup='$resultGroup', mediation='$mediation')"
    }

}
