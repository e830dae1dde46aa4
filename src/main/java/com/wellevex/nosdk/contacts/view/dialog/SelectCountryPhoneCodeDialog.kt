/*
 * Shows a full-screen list of country phone codes for the user to pick from. The list and the
 * caller's listener go to CountryCodeAdapter. The adapter also receives this dialog as the
 * OnDialogCloseListener, whose close() dismisses it. Each openDialog call creates and shows a new
 * instance on the UI thread.
 */
package com.wellevex.nosdk.contacts.view.dialog

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wellevex.common.utils.ThreadHelper
import com.wellevex.nosdk.contacts.R
import com.wellevex.nosdk.contacts.dm.CountryCodeBean
import com.wellevex.nosdk.contacts.listener.OnDialogCloseListener
import com.wellevex.nosdk.contacts.listener.OnPhoneDialogUtilListener
import com.wellevex.nosdk.contacts.view.adapter.CountryCodeAdapter
import com.wellevex.nosdk.contacts.view.base.ContactsBaseDialog

class SelectCountryPhoneCodeDialog(private val context: Activity, val listener: OnPhoneDialogUtilListener, val countryCodeList: List<CountryCodeBean>?):
    ContactsBaseDialog(context, R.style.FullscreenDialog), OnDialogCloseListener {

    var mRecyclerView: RecyclerView? = null
    var mAdapter: CountryCodeAdapter? = null

    companion object {
        fun openDialog(context: Activity, listener: OnPhoneDialogUtilListener, countryCodeList: List<CountryCodeBean>?) {
            ThreadHelper.postUIThread { SelectCountryPhoneCodeDialog(context, listener, countryCodeList).show() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.country_code_list_layout)
        initView()
        setMultiLanguage()
    }

    fun initView() {
        findViewById<Button>(R.id.btn_close).setOnClickListener {
            dismiss()
        }
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView?.layoutManager = LinearLayoutManager(context)
        mAdapter = CountryCodeAdapter()
        // A null list passes through as null.
        mAdapter?.setData(countryCodeList)
        // Passing this dialog as the second argument lets the adapter close it through close().
        // The outer listener is handed on unchanged.
        mAdapter?.setListener(listener,this)
        mRecyclerView?.adapter = mAdapter
    }

    fun setMultiLanguage() {
        findViewById<TextView>(R.id.text_title).text = getString(R.string.n_sdk_contact_select_country)
    }

    override fun close() {
        dismiss()
    }

    /**
     * As in the other contact dialogs, a regained focus is forwarded to the inherited mActivity.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            mActivity.onWindowFocusChanged(true)
        }
    }
}
