/*
 * Callback that receives a single frontDesk flag on each front-desk state change.
 */
package com.wellevex.common.utils

interface OnAppFrontDeskStateChangedListener {
    fun onAppFrontDeskStateChanged(frontDesk: Boolean)
}
