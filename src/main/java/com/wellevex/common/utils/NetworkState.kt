/*
 * Network kinds used by NetworkInfo, which starts both of its states at STATE_UNKNOWN.
 */
package com.wellevex.common.utils

enum class NetworkState {
    STATE_UNKNOWN,
    STATE_DISCONNECTED,
    STATE_WIFI,
    STATE_MOBILE
}
