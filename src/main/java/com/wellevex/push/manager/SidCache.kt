package com.wellevex.push.manager

/**
 * Process-wide cache of the sid header (the udid's CRC32 bucket); blank until first computed.
 */
object SidCache {
    @Volatile
    var sid: String = ""
}
