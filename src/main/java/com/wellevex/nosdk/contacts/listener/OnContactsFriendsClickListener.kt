/*
 * Single-method callback that hands a String payload to its implementer.
 */
package com.wellevex.nosdk.contacts.listener

interface OnContactsFriendsClickListener {
    fun onClick(data: String)
}
