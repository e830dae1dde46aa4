/*
 * onCreate fills the texts of a fullscreen layout, wires cancel to dismiss, and wires confirm to
 * transfer with the trimmed code. transfer needs a logged-in user and a non-empty code, and shows
 * a loading dialog while the request runs. On success it closes both dialogs before calling
 * onMigrated. On failure it closes only the loading dialog and shows the server's message, or the
 * network-error text if that message is blank.
 */
package com.wellevex.nosdk.view.dialog

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.wellevex.common.utils.ToastUtils
import com.wellevex.nosdk.R
import com.wellevex.nosdk.data.UserDataManager
import com.wellevex.nosdk.net.SdkApiRequests
import org.json.JSONObject

/**
 * Moves an account to this device: the player enters the transfer code made on the other
 * device, and the server transfers it to the logged-in session.
 */
class MigrateAccountDialog(activity: Activity, private val onMigrated: () -> Unit) :
    BaseDialog(activity, R.style.NosdkFullscreenDialog) {

    init {
        enableHideSystemUI = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nosdk_center_migrate)
        val codeView = findViewById<EditText>(R.id.et_transfer_code)
        codeView.hint = getString(R.string.n_sdk_transfer_code_hint)
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.n_sdk_transfer_account)
        findViewById<TextView>(R.id.tv_cancel).apply {
            text = getString(R.string.n_sdk_cancel)
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.tv_confirm).apply {
            text = getString(R.string.n_sdk_btn_confirm)
            setOnClickListener { transfer(codeView.text.toString().trim()) }
        }
    }

    private fun transfer(code: String) {
        // With no logged-in user the tap does nothing and shows no message.
        val user = UserDataManager.currentUser ?: return
        if (code.isEmpty()) {
            // A code of spaces alone is trimmed to empty; the hint comes back as a toast and
            // nothing is sent.
            ToastUtils.showToast(mActivity, getString(R.string.n_sdk_transfer_code_hint))
            return
        }
        val loading = LoadingDialog(mActivity)
        loading.show()
        SdkApiRequests.transferAccount(user.token, code, object : SdkApiRequests.ResponseCallback {
            override fun onSuccess2(jsonObj: JSONObject?) {
                loading.dismiss()
                // This dialog closes before onMigrated runs, so the caller reacts with it already
                // gone.
                dismiss()
                onMigrated()
            }

            override fun onFailure(code: Int, msg: String?) {
                loading.dismiss()
                ToastUtils.showToast(mActivity, if (msg.isNullOrBlank()) getString(R.string.n_sdk_network_error) else msg)
            }
        })
    }
}
