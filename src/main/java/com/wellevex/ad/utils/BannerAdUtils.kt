/*
 * Builds FrameLayout.LayoutParams for placing a banner ad over an Activity, either at one of seven
 * preset position codes or at custom x/y offsets. Both getBannerLayoutParam overloads ask
 * getSafeInsets for the display-cutout insets of the activity's window and turn them into margins.
 * The preset overload also maps its code to a Gravity through getLayoutGravityForPositionCode. The
 * pixel/dp converters use the system display density rather than the activity's.
 */
package com.wellevex.ad.utils

import android.app.Activity
import android.content.res.Resources
import android.os.Build
import android.view.Gravity
import android.widget.FrameLayout
import kotlin.math.max

class BannerAdUtils {

    companion object{

        /**
         * 传入位置指示坐标，返回在window中对应的gravity值
         */
        @JvmStatic
        fun getLayoutGravityForPositionCode(positionCode: Int): Int {
            val gravity: Int
            // Codes 0–6 map to edge, corner and centre positions. Any other code is logged and
            // falls back to the top-left corner; e.g. 9 gives TOP|LEFT. getBannerLayoutParam never
            // passes -1 here.
            gravity = when (positionCode) {
                0 -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
                1 -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                2 -> Gravity.TOP or Gravity.LEFT
                3 -> Gravity.TOP or Gravity.RIGHT
                4 -> Gravity.BOTTOM or Gravity.LEFT
                5 -> Gravity.BOTTOM or Gravity.RIGHT
                6 -> Gravity.CENTER
                else -> {
                    LogUtils.e("Attempted to position ad with invalid ad position.")
                    Gravity.TOP or Gravity.LEFT
                }
            }
            return gravity
        }

        /**
         * 像素转dp
         */
        @JvmStatic
        fun convertPixelsToDp(px: Float): Float {
            // Resources.getSystem() gives the default display's density; e.g. 300 px at density
            // 3.0 is 100 dp.
            val metrics = Resources.getSystem().displayMetrics
            val dp = px / (metrics.density)
            return dp
        }

        /**
         * dp转像素
         */
        @JvmStatic
        fun convertDpToPixel(dp: Float): Float {
            val resources = Resources.getSystem()
            val metrics = resources.displayMetrics
            // This is the inverse of convertPixelsToDp, and the Float is not rounded; e.g. 50 dp
            // at density 2.75 is 137.5 px.
            val px = dp * (metrics.density)
            return px
        }

        /**
         * 根据固定参数创建view以及设置位置
         */
        @JvmStatic
        fun getBannerLayoutParam(
            activity: Activity,
            width: Int,
            height: Int,
            positionCode: Int
        ): FrameLayout.LayoutParams {
            // width and height go straight into the constructor, so they are pixel sizes or the
            // MATCH_PARENT/WRAP_CONTENT constants.
            val bannerLayoutParams =
                FrameLayout.LayoutParams(width, height)
            // -1 means a custom position without gravity
            if (positionCode != -1) {
                bannerLayoutParams.gravity = getLayoutGravityForPositionCode(positionCode)
            }

            // adjust the height to cover for notches etc.
            val insetsStruct = getSafeInsets(activity)
            // safeArea starts as zeros, so each slot ends up equal to its matching inset. The top
            // slot stays 0, and the cutout's top inset is added separately as statusBar.
            val safeArea = IntArray(4) //left，top，right，bottom
            val StatusBarHeight = insetsStruct.top
            val BottomDangerous = insetsStruct.bottom
            val LeftDangerous = insetsStruct.left
            val RightDangerous = insetsStruct.right
            safeArea[0] = safeArea[0] + LeftDangerous
            safeArea[1] = safeArea[1] + 0
            safeArea[2] = safeArea[2] + RightDangerous
            safeArea[3] = safeArea[3] + BottomDangerous

            //rightSpace left space
            val rightSpace = max(safeArea[0], safeArea[2])

            val statusBar = safeArea[1] + StatusBarHeight
            val bottomBar = safeArea[3]

            //set safe bottom space avoid notches
            bannerLayoutParams.bottomMargin = bottomBar
            bannerLayoutParams.rightMargin = rightSpace
            bannerLayoutParams.leftMargin = rightSpace

            // top positions (top center, top left, top right) also avoid the status bar
            when (positionCode) {
                // Codes 1, 4, 5 and 6 keep topMargin at 0, so only the bottom and side insets
                // apply to them.
                0, 3, 2 -> bannerLayoutParams.topMargin =
                    statusBar
            }
            return bannerLayoutParams
        }

        /**
         * 根据自定义参数创建view以及设置位置
         */
        @JvmStatic
        fun getBannerLayoutParam(
            activity: Activity,
            width: Int,
            height: Int,
            x: Int,
            y: Int
        ): FrameLayout.LayoutParams {
            // No gravity is set here, so FrameLayout places the view from its top-left corner and
            // the margins act as the x/y offset.
            val bannerLayoutParams =
                FrameLayout.LayoutParams(width, height)

            // adjust the height to cover for notches etc.
            val insetsStruct = getSafeInsets(activity)
            val safeArea = IntArray(4) //left，top，right，bottom
            val StatusBarHeight = insetsStruct.top
            val BottomDangerous = insetsStruct.bottom
            val LeftDangerous = insetsStruct.left
            val RightDangerous = insetsStruct.right
            safeArea[0] = safeArea[0] + LeftDangerous
            safeArea[1] = safeArea[1] + 0
            safeArea[2] = safeArea[2] + RightDangerous
            safeArea[3] = safeArea[3] + BottomDangerous

            //rightSpace left space
            val rightSpace = max(safeArea[0], safeArea[2])

            val statusBar = safeArea[1] + StatusBarHeight
            val bottomBar = safeArea[3]

            //set safe bottom space avoid notches
            bannerLayoutParams.bottomMargin = bottomBar
            bannerLayoutParams.rightMargin = rightSpace
            bannerLayoutParams.leftMargin = rightSpace

            // This replaces the leftMargin set above. x is shifted by the wider side inset and y
            // by the top inset; e.g. x=20, y=40 with a 100 px top cutout and no side cutouts give
            // leftMargin 20 and topMargin 140.
            bannerLayoutParams.leftMargin =  x + rightSpace
            bannerLayoutParams.topMargin = y + statusBar

            return bannerLayoutParams
        }

        /**
         * 获取刘海屏、虚拟按键等安全边界数据
         */
        private class Insets{
            /**
             * All four insets start at 0 and stay 0 unless getSafeInsets finds a display cutout.
             */
            var top = 0
            var bottom = 0
            var left = 0
            var right = 0
        }

        /**
         * Returns all zeros below Android 9 (API 28), when the decor view has no root insets yet
         * (e.g. before it is attached), or when the screen has no cutout.
         */
        private fun getSafeInsets(activity: Activity): Insets{

            val insetsStruct = Insets()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                val window = activity.window
                val insets = window?.decorView?.rootWindowInsets
                if (insets != null) {

                    val displayCutout = insets.displayCutout
                    if (displayCutout != null) {
                        // Callers treat safeInsetTop as the status bar height, so without a cutout
                        // no top offset is added.
                        insetsStruct.top = displayCutout.safeInsetTop //get StatusBarHeight
                        insetsStruct.left = displayCutout.safeInsetLeft
                        insetsStruct.bottom = displayCutout.safeInsetBottom
                        insetsStruct.right = displayCutout.safeInsetRight
                    }

                }

            }

            return insetsStruct
        }

    }
}
