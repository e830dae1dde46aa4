/*
 * Per-mediation init settings read from the JSON keys levelplay, admob and max; an absent key
 * leaves its field null.
 */
package com.wellevex.ad.bean

import com.alibaba.fastjson.annotation.JSONField

class MediationInitConfig {
    @JSONField(name = "levelplay")
    var levelPlay: MediationInitItemBean? = null

    @JSONField(name = "admob")
    var admob: MediationInitItemBean? = null

    @JSONField(name = "max")
    var max: MediationInitItemBean? = null
}
