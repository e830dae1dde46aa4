package com.wellevex.ad.listener.impl

import com.wellevex.ad.bean.AdData
import com.wellevex.ad.utils.AdSessionIDManager

/**
 * The session of an ad as its manager saved it: by the real placement, else by the unit.
 */
internal fun AdData.sessionID(): AdSessionIDManager.AdSessionID? {
    return AdSessionIDManager.getAdSessionID(realPlacementId.ifBlank { adUnitId })
}
