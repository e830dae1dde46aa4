/*
 * Single-method callback that receives response data as a String.
 */
package com.wellevex.nosdk.contacts.listener

interface OnNetworkCallback {
    fun onCallback(data: String)
}
