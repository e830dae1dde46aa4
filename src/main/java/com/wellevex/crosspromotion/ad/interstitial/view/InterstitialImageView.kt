/*
 * Shows an interstitial ad as a dialog whose image is downloaded on a worker thread and set on the
 * UI thread. A count-down ring of 5000 ms hides the close button until it finishes. Clicks and
 * closes are reported to the listener set through setAdListener. loadData must be called before
 * the dialog is first shown, because onCreate calls load, which reads the source that loadData
 * stored.
 */
package com.wellevex.crosspromotion.ad.interstitial.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.wellevex.common.utils.ThreadHelper
import com.wellevex.crosspromotion.R
import com.wellevex.crosspromotion.ad.AdDialog
import com.wellevex.crosspromotion.bean.InterstitialAdSourceData
import com.wellevex.crosspromotion.listener.AdListener
import com.wellevex.crosspromotion.view.CountDownProgressBar
import com.wellevex.imageloader.util.DownloadImageUtils

/**
 * The interstitial dialog: the close button appears when the count-down ring finishes; the
 * download button opens the promoted game.
 */
open class InterstitialImageView(activity: Activity) : AdDialog(activity), InterstitialAdView {
    /**
     * Written by loadData and read by load, isReady and the download click; subclasses read it to
     * pick their own media URL.
     */
    protected var adSource: InterstitialAdSourceData? = null
    private var listener: AdListener? = null
    protected open val layoutId = R.layout.cps_dialog_interstitial_ad

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        // Hidden at first; the count-down's finish callback is the only code here that makes it
        // visible.
        val close = findViewById<View>(R.id.iv_close)!!
        close.visibility = View.GONE
        close.setOnClickListener {
            dismiss()
            // Reported as ad type 1 with space id 0.
            listener?.onAdClosed(1, 0)
        }
        findViewById<View>(R.id.iv_download)!!.setOnClickListener {
            // With no source, a click does nothing and reports nothing.
            adSource?.let {
                it.jumpUrl(activity)
                listener?.onAdClicked(it)
            }
        }
        val countDown = findViewById<CountDownProgressBar>(R.id.count_down_view)!!
        countDown.start(5000L) {
            countDown.visibility = View.GONE
            close.visibility = View.VISIBLE
        }
        // Runs when the dialog is created, so a source loaded later is not displayed until load is
        // called again.
        load()
    }

    override fun loadData(data: InterstitialAdSourceData?) {
        adSource = data
    }

    override fun setAdListener(listener: AdListener?) {
        this.listener = listener
    }

    /**
     * The activity argument is not used; the dialog shows in the activity it was built with.
     */
    override fun show(activity: Activity?) {
        show()
    }

    override fun load() {
        // Returns without loading when there is no source or it has no image URL.
        val url = adSource?.imageUrl ?: return
        val imageView = findViewById<ImageView>(R.id.iv_ad_img)!!
        // The download runs off the UI thread, and only the bitmap assignment is posted back to
        // it.
        ThreadHelper.postWorkThread {
            val bitmap = DownloadImageUtils.downloadImage(url)
            ThreadHelper.postUIThread { imageView.setImageBitmap(bitmap) }
        }
    }

    /**
     * True as soon as a source is set, whether or not its image has finished downloading.
     */
    override fun isReady(): Boolean = adSource != null

    override fun release(activity: Activity?) {
        dismiss()
    }
}
