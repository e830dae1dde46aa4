package com.wellevex.nosdk.chat.manager.handle

/**
 * What HandleThread does with a queued model: store and report a received message, or store a sent one.
 */
enum class HandleAction {
    RECEIVED,
    SEND
}
