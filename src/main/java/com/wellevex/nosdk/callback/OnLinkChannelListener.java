package com.wellevex.nosdk.callback;

import com.wellevex.nosdk.bean.ChannelLoginData;

import java.util.Map;

/**
 * Result of linking a login channel to the current account: the linked channels by id, or why
 * it failed.
 */
public interface OnLinkChannelListener {
    void onSuccess(int channelId, Map<Integer, ChannelLoginData> linkedChannels, ChannelLoginData linkedChannelLoginData);

    void onFailure(int channelId, int code, String msg);
}
