package com.wellevex.nosdk.callback;

/**
 * Gets the file path of each new screenshot.
 */
public interface OnScreenCaptureListener {
    void callback(String path);
}
