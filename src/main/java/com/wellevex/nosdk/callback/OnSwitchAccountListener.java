package com.wellevex.nosdk.callback;

/**
 * The player chose to switch to the account already bound to this channel.
 */
public interface OnSwitchAccountListener {
    void onSwitchAccount(int channelId);
}
