package com.wellevex.nosdk.contacts.view.dialog

import android.app.Activity
import android.os.Bundle
import com.wellevex.nosdk.contacts.R
import com.wellevex.nosdk.contacts.view.base.ContactsBaseDialog
import java.lang.ref.WeakReference

class LoadingDialog(val context: Activity) :
    ContactsBaseDialog(context, R.style.FullscreenDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contacts_loading_layout)
    }

    companion object {
        /**
         * Held weakly so the dialog and its Activity are not kept alive by the companion.
         */
        var dialog: WeakReference<LoadingDialog>? = null

        /**
         * Unlike ContactsListDialog, this runs on the caller's thread, so it must be called from
         * the UI thread.
         */
        fun openDialog(activity: Activity) {
            dialog = WeakReference(LoadingDialog(activity))
            dialog?.get()?.show()
        }

        fun closeDialog() {
            dialog?.get()?.dismiss()
            dialog?.clear()
        }
    }
}
