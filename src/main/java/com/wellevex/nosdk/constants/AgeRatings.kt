/*
 * Holds the four age rating strings as compile-time constants.
 */
package com.wellevex.nosdk.constants

class AgeRatings {
    companion object {
        const val AGE_RATING_PG = "PG"
        const val AGE_RATING_MA = "MA"
        const val AGE_RATING_G = "G"
        const val AGE_RATING_T = "T"
    }
}
