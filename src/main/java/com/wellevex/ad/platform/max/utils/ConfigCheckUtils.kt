/*
 * Reports whether a ladder config has at least one placement whose ID is not blank; a null config,
 * a null or empty list, or all-blank IDs give false.
 */
package com.wellevex.ad.platform.max.utils

import com.wellevex.ad.config.admode.LadderConfig

class ConfigCheckUtils {
    companion object {
        @JvmStatic
        fun isLadderConfigValid(ladderConfig: LadderConfig?): Boolean {
            val placementIDs = ladderConfig?.placementIDs
            if (!placementIDs.isNullOrEmpty()) {
                val filterList = placementIDs
                    .filter { it.placementID.isNotBlank() }

                val size = filterList.size

                return size > 0
            }

            return false
        }
    }
}
