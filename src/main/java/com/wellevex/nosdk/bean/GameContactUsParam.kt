/*
 * Carries three strings, mail, content and param, each empty by default.
 */
package com.wellevex.nosdk.bean

class GameContactUsParam {
    var mail: String = ""
    var content: String = ""
    var param: String = ""
}
