package com.wellevex.ad.bean

import com.wellevex.ad.config.AdServerPreloadingConfig

/**
 * The user's ad config: the startupConfig answer, or the matched local launch control result.
 */
class AdConfigBean {
    var mediationConfig: AdMediationConfigBean? = null
    var adServerPreloadingConfig: AdServerPreloadingConfig? = null
}
