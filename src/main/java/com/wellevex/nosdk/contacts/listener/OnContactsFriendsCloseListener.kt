/*
 * Single-method callback with no arguments, signalling that something closed.
 */
package com.wellevex.nosdk.contacts.listener

interface OnContactsFriendsCloseListener {
    fun onClose()
}
