/*
 * Places an AppLovin MaxAdView banner over the activity's content and runs its lifecycle. Either
 * createAd overload builds the view hidden, converts dp sizes to pixels, stores a position code or
 * free x/y offsets, and adds the view with params from getLayoutParams. After that, loadAd may be
 * called, show and hide switch visibility and auto-refresh, and destroy detaches the view so
 * createAd can run again. For adaptive banners (type 1), onAdLoaded takes the loaded ad's height
 * and reapplies the layout params on the UI thread. Margins come from the display cutout's safe
 * insets.
 */
package com.wellevex.ad.platform.max.manager.banner

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.wellevex.ad.bean.WellevexAdSize
import com.wellevex.ad.bean.Mediation
import com.wellevex.ad.utils.AnrUtils
import com.wellevex.ad.utils.BannerAdUtils
import com.wellevex.ad.utils.LogUtils
import com.wellevex.ad.utils.ThreadHelper

class BannerAd (private val activity: Activity, private val unitId: String){

    /**
     * A value of -1 means free placement by offsets; any other value is turned into a gravity by
     * BannerAdUtils.
     */
    private var mPositionCode = -1
    private var mHorizontalOffset = 0
    private var mVerticalOffset = 0

    /**
     * Null before createAd and after destroy; both createAd overloads do nothing while this is
     * set.
     */
    private var adView: MaxAdView? = null
    /**
     * Read only by updatePosition, so it repositions only a banner that is shown.
     */
    private var isShowing = false
    private var isHeightWrapContent = false

    private var adListener: MaxAdViewAdListener? = null
    private var maxAdRevenueListener: MaxAdRevenueListener? = null

    /**
     * The defaults -1 and -2 equal MATCH_PARENT and WRAP_CONTENT, and zero or negative sizes from
     * WellevexAdSize pass through unchanged, so those constants keep their meaning.
     */
    private var width = -1
    private var height = -2
    /**
     * Last adaptive height in dp, so a resize happens only when a load reports a different height.
     */
    private var heightDp = 0
    fun setAdListener(listener: MaxAdViewAdListener){
        this.adListener = listener
    }

    fun setAdRevenueListener(listener: MaxAdRevenueListener){
        this.maxAdRevenueListener = listener
    }

    /**
     * Forwards each callback to adListener when one is set, and adds the adaptive resize on load
     * and the ANR bookkeeping on display.
     */
    private val maxAdViewAdListener = object : MaxAdViewAdListener{
        override fun onAdLoaded(ad: MaxAd) {
            adListener?.onAdLoaded(ad)
            if (isHeightWrapContent) {
                val currentHeightDp = ad.size.height
                // For example, heightDp 50 and a loaded ad 90 dp tall: height becomes dpToPx(90)
                // and the new params are posted.
                if (currentHeightDp != heightDp) {
                    LogUtils.d("Update the banner heightDp = $currentHeightDp")
                    heightDp = currentHeightDp
                    height = AppLovinSdkUtils.dpToPx(activity, heightDp)
                    ThreadHelper.postUIThread {
                        adView?.layoutParams = getLayoutParams()
                    }
                }
            }
        }

        override fun onAdDisplayed(ad: MaxAd) {
            adListener?.onAdDisplayed(ad)
            // Records the mediation label, network, the "banner" format and the creative id for
            // AnrUtils.
            AnrUtils.updateAdCurrentInfo(activity, Mediation.MAX.label, ad.networkName, "banner", ad.creativeId)
        }

        override fun onAdHidden(ad: MaxAd) {
            adListener?.onAdHidden(ad)
        }

        override fun onAdClicked(ad: MaxAd) {
            adListener?.onAdClicked(ad)
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            adListener?.onAdLoadFailed(adUnitId,error)
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            adListener?.onAdDisplayFailed(ad,error)
        }

        override fun onAdExpanded(ad: MaxAd) {
            adListener?.onAdExpanded(ad)
        }

        override fun onAdCollapsed(ad: MaxAd) {
            adListener?.onAdCollapsed(ad)
        }

    }

    fun createAd(adSize: WellevexAdSize?, position : Int){
        // A second call while a view exists, or a null size, leaves everything unchanged.
        if (adView == null && adSize != null) {
            adView = MaxAdView(unitId,activity).apply {
                setListener(maxAdViewAdListener)
                // The revenue listener is read once here, so it must be set before createAd to
                // reach the view.
                setRevenueListener(maxAdRevenueListener)
                // Starts hidden; only show makes it visible.
                visibility = View.GONE
            }
            // A positive dp width is converted to pixels; zero or negative values such as -1 pass
            // through as layout constants.
            width = if (adSize.width > 0){
                BannerAdUtils.convertDpToPixel(adSize.width * 1f).toInt()
            }else{
                adSize.width
            }
            height = if (adSize.height > 0){
                BannerAdUtils.convertDpToPixel(adSize.height * 1f).toInt()
            }else{
                adSize.height
            }
            this.mPositionCode = position
            // Type 1: adaptive banner, height follows the ad
            if (adSize.type == 1) {
                isHeightWrapContent = true
                // The height is derived from the raw dp width, then converted with dpToPx,
                // replacing the height computed above.
                heightDp = MaxAdFormat.BANNER.getAdaptiveSize(adSize.width, activity).height
                height = AppLovinSdkUtils.dpToPx(activity, heightDp)
                adView?.setExtraParameter("adaptive_banner", "true")
            }
            // Added on top of the activity content using the params built from the state set
            // above.
            activity.addContentView(adView,getLayoutParams())
        }
    }

    /**
     * Free placement: mPositionCode is set to -1, so getLayoutParams applies x and y as
     * offsets.
     */
    fun createAd(adSize: WellevexAdSize?, x : Int,y:Int){
        if (adView == null && adSize != null) {
            adView = MaxAdView(unitId,activity).apply {
                setListener(maxAdViewAdListener)
                setRevenueListener(maxAdRevenueListener)
                visibility = View.GONE
            }
            width = if (adSize.width > 0){
                BannerAdUtils.convertDpToPixel(adSize.width * 1f).toInt()
            }else{
                adSize.width
            }
            height = if (adSize.height > 0){
                BannerAdUtils.convertDpToPixel(adSize.height * 1f).toInt()
            }else{
                adSize.height
            }
            // This value makes getLayoutParams skip gravity and apply the x and y offsets.
            this.mPositionCode = -1
            mHorizontalOffset = x
            mVerticalOffset = y
            // Type 1: adaptive banner, height follows the ad
            if (adSize.type == 1) {
                isHeightWrapContent = true
                heightDp = MaxAdFormat.BANNER.getAdaptiveSize(adSize.width, activity).height
                height = AppLovinSdkUtils.dpToPx(activity, heightDp)
                adView?.setExtraParameter("adaptive_banner", "true")
            }
            activity.addContentView(adView,getLayoutParams())
        }
    }

    fun loadAd(){
        // Without createAd there is no view to load, so the call only logs an error.
        if (adView == null) {
            LogUtils.e("Load banner Ad failed. please call createAd first.")
            return
        }
        adView?.loadAd()
    }

    fun show(){
        isShowing = true
        adView?.visibility = View.VISIBLE
        // Refresh runs only while the banner is shown; hide stops it again.
        adView?.startAutoRefresh()
    }

    fun hide(){
        isShowing = false
        adView?.visibility = View.GONE
        adView?.stopAutoRefresh()
    }

    fun destroy(){
        (adView?.parent as? ViewGroup)?.removeView(adView)
        adView?.destroy()
        adView = null
        isHeightWrapContent = false
    }

    private fun getLayoutParams(): FrameLayout.LayoutParams {
        val adWidthPixels: Int = width
        val adHeightPixels: Int = height
        val params = FrameLayout.LayoutParams(
            adWidthPixels,
            adHeightPixels
        )

        // With no gravity, a free-placed banner sits at the top-left and is moved only by its
        // margins.
        if (mPositionCode != -1) {
            params.gravity = BannerAdUtils.getLayoutGravityForPositionCode(mPositionCode)
        }
        val insets = safeInsets
        // Both sides take the larger of the left and right insets, so the margins stay symmetric.
        val marginSides = Math.max(insets.left, insets.right)
        val marginTopOrBottom = insets.top
        val marginBottom = insets.bottom

        var leftMargin = marginSides
        var rightMargin = marginSides
        var topMargin = 0
        // The bottom inset always applies, and the top inset only for codes 0, 2, 3 or free
        // placement.
        var bottomMargin = marginBottom

        // Only these position codes take the top inset
        when (mPositionCode){
            0, 2, 3 -> {
                topMargin = marginTopOrBottom
            }
        }
        // Free placement: offsets are added on top of the insets
        if (mPositionCode == -1) {
            leftMargin += mHorizontalOffset
            topMargin = marginTopOrBottom + mVerticalOffset
        }

        params.leftMargin = leftMargin
        params.topMargin = topMargin
        params.bottomMargin = bottomMargin
        params.rightMargin = rightMargin


        return params
    }

    /**
     * Relayouts on the UI thread, only when a view exists and is shown.
     */
    private fun updatePosition() {
        if (adView != null && isShowing) {
            ThreadHelper.postUIThread{
                val layoutParams = getLayoutParams()
                adView?.layoutParams = layoutParams
            }
        }
    }

    /**
     * All zeros below API 28, or when the window, its insets or the cutout is missing.
     */
    private val safeInsets: Insets
        get() {
            val insets = Insets()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val window = activity.window
                if (window != null) {
                    val windowInsets = window.decorView.rootWindowInsets
                    if (windowInsets != null) {
                        val cutout = windowInsets.displayCutout
                        if (cutout != null) {
                            insets.top = cutout.safeInsetTop
                            insets.left = cutout.safeInsetLeft
                            insets.bottom = cutout.safeInsetBottom
                            insets.right = cutout.safeInsetRight
                        }
                    }
                }
            }
            return insets
        }

    /**
     * A mutable holder whose fields default to zero, so absent cutout sides add no margin.
     */
    private class Insets {
        var bottom = 0
        var left = 0
        var right = 0
        var top = 0
    }
}
