package com.wellevex.nosdk.chat.listener

import com.wellevex.nosdk.chat.bean.ContactItem

/**
 * Used for receiving conversation list change callbacks.
 */
interface OnContactListChangedListener {
    /**
     * The conversation list has been changed.
     */
    fun onChanged(list: List<ContactItem>)
}
