package com.wellevex.nosdk.callback.game

import com.wellevex.common.utils.ThreadHelper
import com.wellevex.nosdk.callback.OnCreateGuestIdListener

/**
 * Hands the guest id to the game's listener on the game thread.
 */
class GuestIdListenerAdapter(private val listener: OnCreateGuestIdListener?) : OnCreateGuestIdListener {
    override fun onCreateGuestId(guestId: String?) {
        ThreadHelper.postGameMainThread { listener?.onCreateGuestId(guestId) }
    }
}
