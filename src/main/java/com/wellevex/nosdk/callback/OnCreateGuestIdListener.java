package com.wellevex.nosdk.callback;

/**
 * Tells the game the guest id the SDK created.
 */
public interface OnCreateGuestIdListener {
    void onCreateGuestId(String guestId);
}
