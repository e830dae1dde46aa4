package com.wellevex.nosdk.chat.listener.impl

import com.wellevex.nosdk.chat.bean.ContactItem
import com.wellevex.nosdk.chat.listener.OnContactListChangedListener

/**
 * Used to forward any changes in the contact list to the registered listener.
 */
internal class ContactListForwarder: OnContactListChangedListener {
    /**
     * While this is null, changes are dropped; otherwise the list is passed on as received.
     */
    var listener: OnContactListChangedListener? = null

    override fun onChanged(list: List<ContactItem>) {
        listener?.onChanged(list)
    }

}
