/*
 * Mutable holder for the result of a game POST request; code starts at ERROR (10000) until it is
 * set to another of the companion's codes.
 */
package com.wellevex.nosdk.bean

class GamePostRequestResponse {

    var httpCode = 0
    var success = false
    var code = ERROR
    var msg: String = ""
    var content: String? = ""
    var url: String = ""
    var extra: String? = ""


    companion object {
        const val ERROR = 10000
        const val SUCCESS = 20000
        const val PARAM_ERROR = 10012
        const val NET_ERROR = 10011
    }
}
