package com.wellevex.ad.bean

/**
 * The three mediation SDKs; label is the name used in BI, ad values and the local strategy.
 */
enum class Mediation(val label: String) {
    ADMOB("admob"),
    MAX("max"),
    LEVEL_PLAY("levelplay")
}
