/*
 * Four callbacks: a possibly null country code choice, privacy agreement, and dialog show or hide.
 */
package com.wellevex.nosdk.contacts.listener

import com.wellevex.nosdk.contacts.dm.CountryCodeBean

interface OnPhoneDialogUtilListener {
    fun onSelectCountryCodeCallback(bean: CountryCodeBean?)
    fun onPrivacyAgreeCallback()
    fun showDialog()
    fun hideDialog()
}
