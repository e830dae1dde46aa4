/*
 * Holds one received ServerPkg for a RECEIVED HandleModel.
 */
package com.wellevex.nosdk.chat.manager.handle

import com.wellevex.nosdk.chat.protobuf.ServerPkg

class ServerPkgWrapper(
    /**
     * Server message
     */
    val serverPkg: ServerPkg
)
