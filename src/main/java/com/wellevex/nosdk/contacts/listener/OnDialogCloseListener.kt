/*
 * Single-method callback with no arguments, invoked to report closing.
 */
package com.wellevex.nosdk.contacts.listener

interface OnDialogCloseListener {
    fun close()
}
