/*
 * Shows a full-screen prompt when contacts permission is missing, with a button that opens this
 * app's system settings page. openDialog and closeDialog both run on the UI thread and share one
 * weak reference to the latest instance. When the window regains focus and the READ_CONTACTS check
 * returns 1, the list dialog opens and this one dismisses itself 300 ms later. Before that
 * dismissal, handedOver is set so that dismiss skips the close listener.
 */
package com.wellevex.nosdk.contacts.view.dialog

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.Button
import android.widget.TextView
import com.wellevex.common.tool.RequestPermissionManager
import com.wellevex.common.utils.ThreadHelper
import com.wellevex.nosdk.contacts.ContactsManager
import com.wellevex.nosdk.contacts.R
import com.wellevex.nosdk.contacts.listener.OnContactsFriendsCloseListener
import com.wellevex.nosdk.contacts.view.base.ContactsBaseDialog
import java.lang.ref.WeakReference

class NoContactsPermissionDialog(private val context: Activity) : ContactsBaseDialog(context, R.style.FullscreenDialog) {

    /**
     * Created in onCreate and set to null in dismiss, so a focus change after dismissal schedules
     * no delayed close.
     */
    var mHandler: Handler? = null

    private var handedOver = false

    companion object {
        /**
         * Only the newest instance can be reached, because a second openDialog replaces the
         * reference and closeDialog then dismisses just that latest one.
         */
        var dialog: WeakReference<NoContactsPermissionDialog>? = null
        fun openDialog(context: Activity) {
            ThreadHelper.postUIThread {
                dialog = WeakReference(NoContactsPermissionDialog(context))
                dialog?.get()?.show()
            }
        }

        fun closeDialog() {
            ThreadHelper.postUIThread {
                dialog?.get()?.dismiss()
                // Clearing the reference after dismiss makes get() return null, so a repeated
                // closeDialog does nothing.
                dialog?.clear()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.require_contacts_permission_layout)
        mHandler = Handler()
        initView()
        setMultiLanguage()
    }

    override fun dismiss() {
        super.dismiss()
        // Every dismissal except the delayed hand-off to the list notifies the close listener on
        // the game main thread, including the close button and closeDialog.
        val mListener: OnContactsFriendsCloseListener? = ContactsManager.listener
        if (!handedOver) mListener?.run {
            ThreadHelper.postGameMainThread { onClose() }
        }
        mHandler = null
    }

    fun initView() {
        findViewById<Button>(R.id.btn_close).setOnClickListener {
            dismiss()
        }

        findViewById<Button>(R.id.btn_go).setOnClickListener{
            val packageURI = Uri.parse("package:${context.packageName}")
            // The package: URI makes the settings screen show this app's own details page rather
            // than a general list.
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    fun setMultiLanguage() {
        findViewById<TextView>(R.id.text_title).text = if (TextUtils.isEmpty(ContactsManager.contactFriendsPageTitle)) getString(R.string.n_sdk_contact_my_contacts) else ContactsManager.contactFriendsPageTitle
        findViewById<TextView>(R.id.default_tips).text = getString(R.string.n_sdk_contact_go_system_setting)
        findViewById<Button>(R.id.btn_go).text = getString(R.string.n_sdk_contact_go)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus comes back here, for example after the user returns from the settings screen, so
        // the permission is checked again each time.
        if (hasFocus) {
            // mActivity is inherited from ContactsBaseDialog and is told of the regained focus
            // before the permission check runs.
            mActivity.onWindowFocusChanged(true)
            val permissionStatus = RequestPermissionManager.getInstance().checkPermissionStatus(context, Manifest.permission.READ_CONTACTS)
            if (permissionStatus == 1) {
                ContactsListDialog.openDialog(context)
                // The list dialog opens first and this dialog closes 300 ms later. handedOver has
                // to be set before dismiss runs, because dismiss reads it.
                mHandler?.run {
                    postDelayed({
                        this@NoContactsPermissionDialog.handedOver = true
                        this@NoContactsPermissionDialog.dismiss()
                    }, 300)
                }
            }
        }
    }
}
