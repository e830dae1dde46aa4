package com.wellevex.push.constant

/**
 * The push SDK operation that an OnPushSdkListener result belongs to.
 */
enum class EventType {
    REGISTER_PUSH,
    UNREGISTER_PUSH,
    ADD_TAGS,
    REMOVE_TAGS,
    RESET_TAGS
}
