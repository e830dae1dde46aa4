/*
 * Applies immersive fullscreen flags to a window's decor view.
 */
package com.wellevex.common.utils;

import android.view.View;
import android.view.Window;

/**
 * @describe 窗口全屏沉浸
 */
public class WindowUtils {

    public static void hideSystemUI(Window window) {
        if (window == null) {
            return;
        }
        // Hides the status and navigation bars and lays content out behind them. IMMERSIVE_STICKY
        // makes a swipe reveal the bars only temporarily. A null window is ignored.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
