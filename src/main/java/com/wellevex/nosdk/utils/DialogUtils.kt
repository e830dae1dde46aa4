/*
 * Shows a themed two-button AlertDialog where each button first dismisses the dialog and then runs
 * its callback; cancelable decides whether back or an outside tap can close it without either
 * callback running.
 */
package com.wellevex.nosdk.utils

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.wellevex.nosdk.R

class DialogUtils {
    companion object {
        fun showDialog(
            activity: Activity,
            cancelable: Boolean,
            title: String?,
            message: String?,
            positiveButtonText: String?,
            positiveButtonClickListener: () -> Unit,
            negativeButtonText: String?,
            negativeButtonClickListener: () -> Unit
        ) {
            AlertDialog.Builder(activity, R.style.NosdkTipsDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText) { dialogInterface: DialogInterface, i: Int ->
                    dialogInterface.dismiss()
                    // The callback runs after dismiss, so it sees the dialog already closing.
                    positiveButtonClickListener()
                }
                .setNegativeButton(negativeButtonText) { dialogInterface: DialogInterface, i: Int ->
                    dialogInterface.dismiss()
                    negativeButtonClickListener()
                }
                .setCancelable(cancelable)
                .show()
        }
    }
}
