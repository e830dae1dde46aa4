/*
 * Swaps the image for a video in the same dialog, keeping the close, download and count-down
 * behaviour of its parent. Through the overridden layout and load, it inflates a video layout and
 * plays the source's videoUrl, muted when asked.
 */
package com.wellevex.crosspromotion.ad.interstitial.view

import android.app.Activity
import android.net.Uri
import android.widget.VideoView
import com.wellevex.crosspromotion.R

/**
 * The interstitial dialog for video sources (display type 5).
 */
class InterstitialVideoView(activity: Activity, private val isMuted: Boolean) : InterstitialImageView(activity) {
    /**
     * The parent's onCreate passes this to setContentView, so the video layout is inflated instead
     * of the image one.
     */
    override val layoutId = R.layout.cps_dialog_interstitial_video_ad

    /**
     * Returns without playing when there is no source or it has no video URL.
     */
    override fun load() {
        val url = adSource?.videoUrl ?: return
        findViewById<VideoView>(R.id.video_view)!!.apply {
            // Playback starts only once the player is prepared, and volume is zeroed first when
            // muted.
            setOnPreparedListener { player ->
                if (isMuted) player.setVolume(0F, 0F)
                player.start()
            }
            setVideoURI(Uri.parse(url))
        }
    }
}
