package com.wellevex.nosdk.logan

/**
 * The seed the log-upload signature is keyed with; the game's server holds the same seed.
 */
object LoganHelper {
    var signSeed: String = ""
}
