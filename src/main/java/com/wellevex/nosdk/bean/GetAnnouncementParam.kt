/*
 * Carries a language string and an integer type, defaulting to empty and 0.
 */
package com.wellevex.nosdk.bean

class GetAnnouncementParam {
    var lang: String = ""
    var type: Int = 0
}
