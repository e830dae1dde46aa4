/*
 * Dialog that shows an h5 ad's page in a WebView with JavaScript enabled, plus a close button.
 * adSource must be set before the dialog is first shown, because onCreate reads its URL only once;
 * a null source loads an empty URL. While the dialog is started, an accelerometer listener is
 * registered, and each rotation update resizes the window to fill the screen.
 */
package com.wellevex.crosspromotion.ad.h5.view

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.wellevex.crosspromotion.R
import com.wellevex.crosspromotion.bean.H5AdSourceData
import com.wellevex.crosspromotion.listener.AdListener

/**
 * Shows the h5 ad's web page.
 */
class H5AdDialog(activity: Activity) : H5AdView(activity) {
    var listener: AdListener? = null
    var adSource: H5AdSourceData? = null
    private val orientationListener = OrientationListener(this)
    private val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cps_dialog_interstitial_web_ad)
        handler = Handler(Looper.getMainLooper())
        rotation = activity.windowManager.defaultDisplay.rotation
        findViewById<View>(R.id.iv_close)!!.setOnClickListener {
            // Dismisses first, then reports the close with ad type 3 and the source's space id;
            // with no source nothing is reported.
            dismiss()
            adSource?.let { listener?.onAdClosed(3, it.adSpaceId) }
        }
        findViewById<WebView>(R.id.web_view)!!.apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            loadUrl(adSource?.h5Url ?: "")
        }
    }

    fun showAd() {
        show()
    }

    override fun onStart() {
        super.onStart()
        // Without a sensor service or an accelerometer, no listener is registered and no error
        // occurs.
        sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            sensorManager.registerListener(orientationListener, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onStop() {
        // Unregistered on stop so the sensor does not keep delivering events while the dialog is
        // not visible.
        sensorManager?.unregisterListener(orientationListener)
        super.onStop()
    }

    override fun updateRotation(rotation: Int) {
        // Each update sets both the window width and height to match-parent.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
