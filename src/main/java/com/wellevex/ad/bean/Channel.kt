package com.wellevex.ad.bean

/**
 * Each mediation's own channel name as listed in a startup config's adsChannels.
 */
enum class Channel(val value: String) {
    Google("Google"),
    Applovin("Applovin"),
    IronSource("IronSource")
}
