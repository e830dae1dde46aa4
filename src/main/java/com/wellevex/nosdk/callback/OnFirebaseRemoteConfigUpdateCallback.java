package com.wellevex.nosdk.callback;

/**
 * Real-time Remote Config updates, as JSON {"success","configUpdate","msg"}.
 */
public interface OnFirebaseRemoteConfigUpdateCallback {
    void onUpdate(String json);

    void onError(String json);
}
