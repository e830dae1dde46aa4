/*
 * Holds one client OMessage for a SEND HandleModel.
 */
package com.wellevex.nosdk.chat.manager.handle

import com.wellevex.nosdk.chat.protobuf.OMessage

class OMessageWrapper(
    /**
     * Message
     */
    val oMessage: OMessage
)
