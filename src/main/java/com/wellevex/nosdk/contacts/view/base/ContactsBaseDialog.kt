/*
 * Shows a dialog with a transparent background, hides the system bars whenever it gains focus, and
 * can report display rotation changes to subclasses. A subclass calls
 * enableObservedOrientationChanged before the dialog starts. onStart then registers an
 * accelerometer listener and onStop removes it. Each sensor event compares the activity's display
 * rotation with the last value seen and calls onOrientationChanged when it differs.
 */
package com.wellevex.nosdk.contacts.view.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle

import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.MultiLanguageUtils
import com.wellevex.common.utils.ToastUtils
import com.wellevex.common.utils.WindowUtils
import com.wellevex.nosdk.contacts.R

open class ContactsBaseDialog : Dialog {

    private var mSensorManager: SensorManager? = null
    private var mSensorEventListener: SensorEventListener? = null
    /**
     * Last rotation seen; stays -1 until enableObservedOrientationChanged reads the real display
     * rotation.
     */
    private var mCurrentRotation = -1
    protected val mActivity: Activity

    constructor(context: Activity): super(context) {
        this.mActivity = context
    }

    constructor(context: Activity, themeResId: Int): super(context, themeResId) {
        this.mActivity = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun show() {
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Keep the window unfocusable while showing so the system bars stay hidden
        this.window?.setFlags(8, 8)
        super.show()
        // Clearing the flag after super.show lets the window take focus once it is on screen.
        this.window?.clearFlags(8)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            WindowUtils.hideSystemUI(this.getWindow())
        }

    }

    override fun onStart() {
        super.onStart()
        // If enableObservedOrientationChanged has not run before onStart, both fields are still
        // null, the safe call skips registration, and no rotation is ever reported.
        mSensorManager?.registerListener(mSensorEventListener, mSensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onStop() {
        super.onStop()
        mSensorManager?.unregisterListener(mSensorEventListener)
    }

    protected fun enableObservedOrientationChanged() {
        LogUtils.d("enableObservedOrientationChanged.")
        // Seeding with the current rotation stops the first sensor event from reporting a change
        // that did not happen.
        mCurrentRotation = mActivity.windowManager.defaultDisplay.rotation
        mSensorEventListener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                // The accelerometer only serves as a frequent trigger; the rotation itself is read
                // from the display. Example: stored 0, display now 1, so 1 is stored and
                // onOrientationChanged(1) runs once; later events that still read 1 do nothing.
                if (mCurrentRotation != mActivity.windowManager.defaultDisplay.rotation) {
                    mCurrentRotation = mActivity.windowManager.defaultDisplay.rotation
                    onOrientationChanged(mCurrentRotation)
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
        mSensorManager = mActivity.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    }

    /**
     * Does nothing by default; subclasses override it to react to the new display rotation value.
     */
    open fun onOrientationChanged(rotation: Int) {}

    fun getString(resId: Int): String{
        return MultiLanguageUtils.getString(resId)
    }

    // Maps a phone verification result code to a toast message
    fun showVerifyPhoneResult(context: Context, code: Int) {
        // Any code not listed below, including unknown ones, falls through to the network-failure
        // message.
        ToastUtils.showToast(context, when (code) {
            0 -> getString(R.string.n_sdk_contact_verify_success)
            200000,
            200001,
            200035,
            200036,
            220011 -> getString(R.string.n_sdk_contact_verify_error)
            200037 -> getString(R.string.n_sdk_contact_invalid_phone)
            200038,
            200039 -> getString(R.string.n_sdk_contact_send_code_error)
            200040 -> getString(R.string.n_sdk_contact_verify_code_error)
            200041 -> getString(R.string.n_sdk_contact_verify_country_not_open)
            else -> getString(R.string.n_sdk_contact_verify_network_fail)
        })
    }

}
