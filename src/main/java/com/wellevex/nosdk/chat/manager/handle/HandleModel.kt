/*
 * A queue item that pairs an action with the server package or client message it acts on.
 */
package com.wellevex.nosdk.chat.manager.handle

class HandleModel(
    /**
     * Type
     */
    val action: HandleAction
) {

    /**
     * Server message
     */
    var serverPkg: ServerPkgWrapper? = null

    /**
     * Client message
     */
    var message: OMessageWrapper? = null
}
