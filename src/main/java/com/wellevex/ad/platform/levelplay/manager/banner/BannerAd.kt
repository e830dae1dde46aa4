/*
 * Wraps a single LevelPlay banner bound to one Activity and placed either at a preset position or
 * at x/y offsets, depending on which public constructor is used. loadAd creates the banner once,
 * posts its attachment to the activity's content view on the UI thread and asks IronSource to load
 * it. Calling loadAd again only reloads the existing banner. destroy detaches and destroys the
 * banner and clears the activity, banner and listener, so a later loadAd logs an error and
 * returns.
 */
package com.wellevex.ad.platform.levelplay.manager.banner

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.wellevex.ad.bean.WellevexAdSize
import com.wellevex.ad.platform.levelplay.listener.OnLevelPlayBannerListener
import com.wellevex.ad.platform.levelplay.utils.TransUtils
import com.wellevex.ad.utils.BannerAdUtils
import com.wellevex.ad.utils.LogUtils

/**
 * The primary constructor is private, so activity is only set through the two public constructors
 * below; once destroy clears it, it stays null.
 */
class BannerAd private constructor(context: Activity, private val adSize: WellevexAdSize) {

    private var activity: Activity? = null

    /**
     * A non-null adPosition selects the preset-position layout in loadAd; otherwise positionX and
     * positionY are used, which default to 0.
     */
    private var adPosition: Int? = null

    private var positionX: Int = 0
    private var positionY: Int = 0

    private var banner: IronSourceBannerLayout? = null

    private var listener:OnLevelPlayBannerListener? = null

    public constructor(context: Activity, adSize: WellevexAdSize, adPosition: Int) : this(context, adSize){
        this.activity = context
        this.adPosition = adPosition
    }

    public constructor(context: Activity, adSize: WellevexAdSize, adPositionX: Int, adPositionY: Int) : this(context, adSize){
        this.activity = context
        positionX = adPositionX
        positionY = adPositionY
    }

    public fun setListener(listener:OnLevelPlayBannerListener?) {
        this.listener = listener
    }

    public fun loadAd() {
        if (activity == null) {
            LogUtils.e("load banner failed, activity is null")
            return
        }

        val banner = banner
        if (banner != null) {
            LogUtils.e("load banner. banner is not null.")
            IronSource.loadBanner(banner)
            return
        }

        val isBannerSize = TransUtils.getISBannerSize(adSize)

        val newBanner = IronSource.createBanner(activity, isBannerSize)
        // The listener is copied onto the banner only here, so a setListener call after the first
        // loadAd does not reach a banner that already exists.
        newBanner.levelPlayBannerListener = listener
        this.banner = newBanner
        // Attaching the view is posted to the UI thread, while loadBanner below runs at once on
        // the calling thread. activity is read again inside the block because destroy may have
        // cleared it before the block runs.
        activity?.runOnUiThread {
            val context = activity ?: return@runOnUiThread

            var layoutParam: FrameLayout.LayoutParams
            if (adPosition != null) {
                layoutParam = BannerAdUtils.getBannerLayoutParam(context, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, adPosition!!)
            } else {
                layoutParam = BannerAdUtils.getBannerLayoutParam(context, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, positionX, positionY)
            }

            context.addContentView(newBanner, layoutParam)
        }
        IronSource.loadBanner(newBanner)
    }

    public fun destroy() {
        val banner = banner
        if (banner != null) {
            LogUtils.d("LevelPlay destroy banner")
            // View removal is posted to the UI thread, but destroyBanner and the field clearing
            // below happen immediately.
            activity?.runOnUiThread {
                val parent = banner.parent
                if (parent is ViewGroup) {
                    parent.removeView(banner)
                }
            }
            IronSource.destroyBanner(banner)
        }
        this.activity = null
        this.banner = null
        this.listener = null
    }

}
