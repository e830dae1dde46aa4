/*
 * Produces one of seven numbered kinds of haptic feedback for an activity: kinds 1 to 3 go through
 * the decor view's performHapticFeedback, and kinds 4 to 7 play a predefined VibrationEffect
 * through the system Vibrator. performHaptic first asks isHapticTypeSupported, which gates each
 * kind by API level, then maps the kind to its constant; unknown kinds give false.
 */
package com.wellevex.nosdk.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.HapticFeedbackConstants
import com.wellevex.common.utils.LogUtils

class HapticUtils {

    companion object {

        /**
         * 判断震动方式是否被支持
         */
        fun isHapticTypeSupported(type: Int): Boolean = when (type) {
            // Kinds 1 and 2 need no version check; 3 needs API 23 (M) and 4 to 7 need API 29 (Q),
            // the levels of the constants performHaptic uses for them.
            1 -> true
            2 -> true
            3 -> (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            4 -> (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            5 -> (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            6 -> (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            7 -> (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            else -> false
        }

        /**
         * 震动反馈
         * @param activity 当前Activity
         */
        fun performHapticFeedback(activity: Activity, hapticFeedbackConstants: Int): Boolean {
            LogUtils.d("performHapticFeedback: $hapticFeedbackConstants")
            val view = activity.window?.decorView
            if (view == null) {
                LogUtils.d("performHapticFeedback, the activity.window.decorView is null.")
                return false
            }
            // The flag asks the view to ignore the system-wide haptic setting; the view's own
            // boolean result is not passed back, so true only means a decor view was found.
            view.performHapticFeedback(hapticFeedbackConstants, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
            return true
        }

        /**
         * 执行震动
         * @param activity    当前Activity
         * @param type       震动类型
         */
        fun performHaptic(activity: Activity, type: Int): Boolean {
            if (!isHapticTypeSupported(type)) {
                LogUtils.d("Current API Version is not support haptic :$type")
                return false
            }
            return when (type) {
                1 -> performHapticFeedback(activity, HapticFeedbackConstants.LONG_PRESS)
                2 -> performHapticFeedback(
                    activity,
                    HapticFeedbackConstants.CLOCK_TICK
                )
                // These version checks repeat the gate in isHapticTypeSupported around each
                // constant; once that gate has passed, the else branches are not reached.
                3 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    performHapticFeedback(
                        activity,
                        HapticFeedbackConstants.CONTEXT_CLICK
                    )
                } else {
                    false
                }
                4 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    vibratePredefined(
                        activity.applicationContext,
                        VibrationEffect.EFFECT_TICK
                    )
                    // true is returned even when no Vibrator service exists, because
                    // vibratePredefined then does nothing and reports nothing; the same holds for
                    // kinds 5 to 7.
                    true
                } else {
                    false
                }
                5 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    vibratePredefined(activity.applicationContext, VibrationEffect.EFFECT_CLICK)
                    true
                } else {
                    false
                }
                6 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    vibratePredefined(
                        activity.applicationContext,
                        VibrationEffect.EFFECT_HEAVY_CLICK
                    )
                    true
                } else {
                    false
                }
                7 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    vibratePredefined(
                        activity.applicationContext,
                        VibrationEffect.EFFECT_DOUBLE_CLICK
                    )
                    true
                } else {
                    false
                }
                else -> {
                    false
                }
            }
        }

        /**
         * Does nothing when the vibrator service is absent or the API level is below Q.
         */
        fun vibratePredefined(context: Context, vibrationEffect: Int) {
            val vibrator: Vibrator? =
                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && vibrator != null) {
                vibrator.vibrate(VibrationEffect.createPredefined(vibrationEffect))
            }
        }
    }
}
