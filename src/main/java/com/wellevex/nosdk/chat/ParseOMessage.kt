/*
 * Decodes the res bytes of the ServerPkg held in a SuspendResult into an OMessage, and throws if
 * the data is not a ServerPkg.
 */
package com.wellevex.nosdk.chat

import com.wellevex.nosdk.chat.bean.SuspendResult
import com.wellevex.nosdk.chat.protobuf.OMessage
import com.wellevex.nosdk.chat.protobuf.ServerPkg

class ParseOMessage(private val result: SuspendResult<*>) {

    suspend operator fun invoke(): OMessage {
        return OMessage.parseFrom((result.data as ServerPkg).res)
    }

}
