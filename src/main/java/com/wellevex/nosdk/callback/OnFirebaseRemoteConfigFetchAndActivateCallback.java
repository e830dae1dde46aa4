package com.wellevex.nosdk.callback;

/**
 * Result of a Remote Config fetch or activate: JSON on success, the error message on failure.
 */
public interface OnFirebaseRemoteConfigFetchAndActivateCallback {
    void onSuccess(String json);

    void onFailed(String msg);
}
