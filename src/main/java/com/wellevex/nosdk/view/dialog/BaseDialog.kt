/*
 * Provides shared behaviour for the package's dialogs: an optional transparent window, hidden
 * system bars while shown, an optional orientation watcher and an optional background image
 * applied when the host activity starts again. Subclasses set the protected flags in their
 * constructors, before onCreate and show read them. The
 * enableShowBackgroundImageWhenActivityResume overloads store an image or drawable name and build
 * a lifecycle callback; show registers that callback, and dismiss or the activity's destruction
 * removes it. enableObservedOrientationChanged prepares an accelerometer listener that onStart
 * registers and onStop unregisters.
 */
package com.wellevex.nosdk.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.WindowManager
import com.wellevex.common.utils.BitmapUtils
import com.wellevex.common.utils.DeviceUtils
import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.ResourceUtils
import com.wellevex.common.utils.WindowUtils
import com.wellevex.nosdk.utils.ActivityLifecycleAdapter
import com.wellevex.nosdk.utils.ContextHelper

/**
 * Base dialog.
 */
open class BaseDialog : Dialog {

    /* The dialog hold on the activity. */
    protected val mActivity: Activity

    /* Whether enable hide system UI when show dialog. */
    protected var enableHideSystemUI: Boolean = false

    /* Whether background is transparent. */
    protected var isBackgroundTransparent: Boolean = true

    /**
     * Built only by initActivityLifecycleCallbacks. It stays null until a background-image setter
     * is called, and until then show and dismiss skip registration.
     */
    private var mActivityLifecycleCallbacks: ActivityLifecycleAdapter? = null

    /**
     * Cached window background; once set, onActivityStarted reuses it instead of decoding the
     * named drawable again.
     */
    protected var mBackgroundImgSource: BitmapDrawable? = null

    private var mBackgroundDrawableImgName: String = ""

    private var mSensorManager: SensorManager? = null
    private var mSensorEventListener: SensorEventListener? = null
    /**
     * Stays -1 until enableObservedOrientationChanged records the display rotation.
     */
    private var mCurrentRotation: Int = -1

    constructor(activity: Activity) : super(activity) {
        mActivity = activity
        // getString delegates to ContextHelper, so it is initialized with the activity before any
        // subclass reads strings.
        ContextHelper.init(mActivity)
    }

    constructor(activity: Activity, themeResId: Int) : super(activity, themeResId) {
        mActivity = activity
        ContextHelper.init(mActivity)
    }

    private fun initActivityLifecycleCallbacks() {
        mActivityLifecycleCallbacks = object : ActivityLifecycleAdapter() {
            override fun onActivityStarted(activity: Activity) {
                super.onActivityStarted(activity)
                // The callback is registered application-wide, so starts of other activities are
                // ignored.
                if (activity != mActivity) {
                    return
                }
                if (window == null) {
                    return
                }

                if (mBackgroundImgSource != null) {
                    window?.setBackgroundDrawable(mBackgroundImgSource)
                } else if (mBackgroundDrawableImgName.isNotBlank()) {
                    // The name is resolved at runtime; a result of 0 means there is no such
                    // drawable and leaves the background unchanged.
                    val backgroundDrawableId =
                        ResourceUtils.getDrawableId(context, mBackgroundDrawableImgName)
                    if (backgroundDrawableId != 0) {
                        val screenWidth = DeviceUtils.getRealWidth(context)
                        val screenHeight = DeviceUtils.getRealHeight(context)
                        val backgroundBitmap =
                            BitmapFactory.decodeResource(context.resources, backgroundDrawableId)
                        // The decoded bitmap is cut to the real screen size, for example 1080 by
                        // 2400 pixels, and cached so later starts skip decoding.
                        val cutBackgroundBitmap =
                            BitmapUtils.cutBitmap(backgroundBitmap, screenWidth, screenHeight)
                        mBackgroundImgSource =
                            BitmapDrawable(mActivity.resources, cutBackgroundBitmap)
                        window?.setBackgroundDrawable(mBackgroundImgSource)
                    }
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                super.onActivityDestroyed(activity)
                if (activity == mActivity) {
                    // Removing itself here keeps the callback from outliving the activity if the
                    // dialog was never dismissed.
                    mActivity.application.unregisterActivityLifecycleCallbacks(this)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses that want an opaque window set isBackgroundTransparent to false before
        // onCreate runs.
        if (isBackgroundTransparent) {
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onStart() {
        super.onStart()

        mSensorManager?.registerListener(
            mSensorEventListener,
            mSensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    override fun onStop() {
        super.onStop()
        mSensorManager?.unregisterListener(mSensorEventListener)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (enableHideSystemUI && hasFocus) {
            WindowUtils.hideSystemUI(window)
        }
    }

    override fun show() {
        if (enableHideSystemUI) {
            /* Not get focus, for hide system UI. */
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            // With the flag set, the window is added without taking focus. The flag is cleared
            // right after so the dialog can still receive input.
            super.show()
            window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        } else {
            super.show()
        }

        // Reset the window background to transparent.
        if (mBackgroundImgSource != null) {
            // While the dialog is showing, an image background is replaced by transparency;
            // onActivityStarted puts the image back when the host activity starts again.
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        // Register activity lifecycle callbacks.
        if (mActivityLifecycleCallbacks != null) {
            // Unregistering first keeps repeated show calls from registering the same callback
            // twice.
            mActivity.application.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks)
            mActivity.application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks)
        }
    }

    override fun dismiss() {
        mActivityLifecycleCallbacks?.let {
            // After this, a later start of the activity no longer sets this dialog's background.
            mActivity.application.unregisterActivityLifecycleCallbacks(it)
        }
        super.dismiss()
    }

    /**
     * On orientation changed.
     */
    open fun onOrientationChanged(rotation: Int) {
    }

    /**
     * Enable observed orientation changed.
     */
    protected fun enableObservedOrientationChanged() {
        LogUtils.d("enableObservedOrientationChanged.")
        mCurrentRotation = mActivity.windowManager.defaultDisplay.rotation
        mSensorEventListener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent?) {
                // Accelerometer events only serve as a trigger to read the display rotation.
                // onOrientationChanged fires only when the rotation differs, for example once when
                // it moves from 0 to 1, not on every event.
                if (mCurrentRotation != mActivity.windowManager.defaultDisplay.rotation) {
                    mCurrentRotation = mActivity.windowManager.defaultDisplay.rotation
                    onOrientationChanged(mCurrentRotation)
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            }
        }
        // onStart registers only when this manager is non-null, so calling this after the dialog
        // has started takes effect at the next onStart.
        mSensorManager = mActivity.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    }

    /*
     * Enable show background image when activity resume.
     */
    fun enableShowBackgroundImageWhenActivityResume() {
        enableShowBackgroundImageWhenActivityResume("omni_dialog_bg")
    }

    /*
     * Enable show background image when activity resume.
     */
    fun enableShowBackgroundImageWhenActivityResume(backgroundDrawableImgName: String) {
        mBackgroundDrawableImgName = backgroundDrawableImgName
        initActivityLifecycleCallbacks()
    }

    /*
     * Enable show background image when activity resume.
     */
    fun enableShowBackgroundImageWhenActivityResume(backgroundBitmap: Bitmap?) {
        if (backgroundBitmap != null) {
            // A null bitmap is ignored, leaving no callback and no background.
            mBackgroundImgSource = BitmapDrawable(mActivity.resources, backgroundBitmap)
            initActivityLifecycleCallbacks()
        }
    }

    /**
     * Get the string by the specified id.
     */
    protected fun getString(id: Int): String {
        return ContextHelper.getString(id)
    }
}
