/*
 * Base class for ladder MAX ads, where loadAd and showAd post the subclass's loadMaxAd and
 * showMaxAd onto the UI thread, while subclasses supply readiness, listeners and extra parameters.
 */
package com.wellevex.ad.platform.max.manager.ladder

import android.app.Activity
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxRewardedAdListener
import com.wellevex.ad.utils.ThreadHelper

abstract class BaseMaxAd {

    abstract fun isReady() : Boolean
    fun loadAd(){
        ThreadHelper.postUIThread {
            loadMaxAd()
        }
    }

    fun showAd(activity: Activity){
        ThreadHelper.postUIThread {
            showMaxAd(activity)
        }
    }


    abstract fun loadMaxAd()

    abstract fun showMaxAd(activity: Activity)

    abstract fun setRevenueListener(listener: MaxAdRevenueListener)

    abstract fun setListener(listener: MaxRewardedAdListener)

    abstract fun setExtraParameter(key: String,value: String)
}
