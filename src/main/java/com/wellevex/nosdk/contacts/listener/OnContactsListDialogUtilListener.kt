/*
 * Callback receiving a contact item together with its list position.
 */
package com.wellevex.nosdk.contacts.listener

import com.wellevex.nosdk.contacts.dm.ContactsItemBean

interface OnContactsListDialogUtilListener {
    fun onContactsItemClick(position: Int,bean: ContactsItemBean)
}
