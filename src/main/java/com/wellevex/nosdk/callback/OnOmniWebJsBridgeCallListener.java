package com.wellevex.nosdk.callback;

/**
 * Hands the game a web page's bridge call that the SDK does not answer itself, as JSON.
 */
public interface OnOmniWebJsBridgeCallListener {
    void onJsCall(String json);
}
