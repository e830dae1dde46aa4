/*
 * Bitmap helper that produces an output of exactly the requested size.
 */
package com.wellevex.common.utils;

import android.graphics.Bitmap;

public class BitmapUtils {

    /**
     * @describe 按目标宽高比居中裁剪并缩放到目标尺寸
     */
    public static Bitmap cutBitmap(Bitmap bitmap, int width, int height) {
        int srcW = bitmap.getWidth();
        int srcH = bitmap.getHeight();
        // Taking the larger ratio makes the cropped region cover the whole target. For example,
        // 1000x500 to 200x200 gives scale 0.4, a 500x500 crop starting at x 250, y 0, then a
        // scale-down to 200x200.
        float scale = Math.max((float) width / srcW, (float) height / srcH);
        int cropW = Math.min(srcW, Math.round(width / scale));
        int cropH = Math.min(srcH, Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (srcW - cropW) / 2, (srcH - cropH) / 2, cropW, cropH);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }
}
