/*
 * Builds, once when the class loads, a table that maps each NetworkState ordinal to a fixed case
 * number from 1 to 4, so a switch on a network state can branch on stable indices.
 */
package com.wellevex.nosdk.chat.connectivity;

import com.wellevex.common.utils.NetworkState;

/**
 * Switch table that maps {@link NetworkState} ordinals to case indices.
 */
public abstract class NetworkStateSwitchMap {
    public static final int[] $SwitchMap$com$wellevex$common$utils$NetworkState;

    static {
        // The array is sized by the enum's constant count at run time, and any ordinal left
        // unassigned stays 0, which matches none of the case numbers.
        int[] switchMap = new int[NetworkState.values().length];
        try {
            // Each entry has its own try block, so a constant missing from NetworkState at run
            // time skips only that entry and class initialization still succeeds.
            switchMap[NetworkState.STATE_DISCONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[NetworkState.STATE_WIFI.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[NetworkState.STATE_MOBILE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[NetworkState.STATE_UNKNOWN.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$wellevex$common$utils$NetworkState = switchMap;
    }
}
