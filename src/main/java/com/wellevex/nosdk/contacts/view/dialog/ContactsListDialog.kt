package com.wellevex.nosdk.contacts.view.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.SecurityUtils
import com.wellevex.common.utils.ThreadHelper
import com.wellevex.network.HttpUtils
import com.wellevex.nosdk.contacts.ContactsManager
import com.wellevex.nosdk.contacts.R
import com.wellevex.nosdk.contacts.bi.ContactBILog
import com.wellevex.nosdk.contacts.config.BaseConfig
import com.wellevex.nosdk.contacts.dm.ContactFriendsBean
import com.wellevex.nosdk.contacts.dm.ContactsDataUtil
import com.wellevex.nosdk.contacts.dm.ContactsItemBean
import com.wellevex.nosdk.contacts.dm.ResponseBean
import com.wellevex.nosdk.contacts.listener.OnContactsFriendsClickListener
import com.wellevex.nosdk.contacts.listener.OnContactsListDialogUtilListener
import com.wellevex.nosdk.contacts.network.RequestManager
import com.wellevex.nosdk.contacts.view.adapter.ContactsListAdapter
import com.wellevex.nosdk.contacts.view.base.ContactsBaseDialog
import java.lang.ref.WeakReference
import java.util.Locale

class ContactsListDialog(val context: Activity) :
    ContactsBaseDialog(context, R.style.FullscreenDialog), OnContactsListDialogUtilListener {

    var mRecyclerView: RecyclerView? = null
    var mAdapter: ContactsListAdapter? = null
    var mSearchView: EditText? = null
    var mClearEditTextBtn: Button? = null
    private var contactsDataUtil: ContactsDataUtil? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contacts_list_layout)
        ContactBILog.logSdk("EnterAddressBookFriendsPage")
        initView()
        setMultiLanguage()
        // Loads and uploads contacts off the UI thread, then posts initRecyclerView back to it so
        // the adapter gets the filled list. initView must already have run, because
        // initRecyclerView uses mAdapter and mRecyclerView.
        ThreadHelper.postWorkThread {
            contactsDataUtil = ContactsDataUtil().apply {
                queryContactData(context)
            }
            contactsDataUtil?.uploadContacts(context)
            ThreadHelper.postUIThread {
                initRecyclerView()
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Runs on every dismiss, including the close button and closeDialog. The listener is
        // called on the game main thread.
        ContactsManager.listener?.also {
            ThreadHelper.postGameMainThread { it.onClose() }
        }
    }

    fun setMultiLanguage() {
        findViewById<TextView>(R.id.text_title).text =
            if (TextUtils.isEmpty(ContactsManager.contactFriendsPageTitle))
                getString(R.string.n_sdk_contact_my_contacts) else ContactsManager.contactFriendsPageTitle
        mSearchView?.hint = getString(R.string.n_sdk_contact_search)

        // Right-to-left languages align the search text to the right
        if (Locale.getDefault().language == "ar" || Locale.getDefault().language == "iw" ||
            Locale.getDefault().language == "ur" || Locale.getDefault().language == "fa"
        ) {
            mSearchView?.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        } else {
            mSearchView?.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        }
    }

    fun initView() {
        findViewById<Button>(R.id.btn_close).setOnClickListener { dismiss() }
        mClearEditTextBtn = findViewById(R.id.btn_clearEditText)
        mClearEditTextBtn?.setOnClickListener { mSearchView?.setText("") }
        mSearchView = findViewById(R.id.search_phone_number)
        mSearchView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (s as Spannable).setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    s.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                mAdapter?.contactsList?.also { contactsList ->
                    // 联系人较多，不适合遍历搜索
                    if (contactsList.size <= 200) {
                        mAdapter?.filterContacts(s.toString())
                        mAdapter?.notifyDataSetChanged()
                    }
                }
                mClearEditTextBtn?.visibility = if (s.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        mSearchView?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 点击键盘搜索，隐藏键盘
                    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                        mSearchView?.windowToken, 0
                    )
                    // Filters regardless of list size, unlike typing.
                    mAdapter?.filterContacts(mSearchView?.text.toString())
                    mAdapter?.notifyDataSetChanged()
                }
                // Returning false lets the default editor action handling run as well.
                return false
            }
        })
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView?.layoutManager = LinearLayoutManager(context)
        mAdapter = ContactsListAdapter().apply {
            onContactsListDialogUtilListener = this@ContactsListDialog
        }
    }

    fun initRecyclerView() {
        mAdapter?.contactsList = contactsDataUtil?.contactList?.datas
        mRecyclerView?.adapter = mAdapter
        mAdapter?.contactsList?.also { contactsList ->
            if (contactsList.size > 0) {
                RequestManager.getContactsFriend(context, object : HttpUtils.Callback {
                    override fun onSuccess(result: String?) {
                        if (!result.isNullOrEmpty()) {
                            try {
                                val response = JSON.parseObject(
                                    result,
                                    object : TypeReference<ResponseBean<ContactFriendsBean>>() {})
                                // A non-zero code leaves the unranked list from the initial load
                                // on screen.
                                if (response.code == 0) {
                                    val resultData = response.bean
                                    for (contactsItemBean in contactsList) {
                                        // Every contact starts at the invite level. A one-way
                                        // match raises it to the add level and a mutual match to
                                        // the chat level, in that order.
                                        contactsItemBean.level = ContactsManager.inviteBtnConfig.priorityLevel
                                        contactsItemBean.phone?.also { phone ->
                                            if (phone.isNotEmpty()) {
                                                try {
                                                    val phoneUtil = PhoneNumberUtil.getInstance()
                                                    // The server region is the default for numbers
                                                    // without a leading "+". With an empty region such a
                                                    // number fails to parse, and the contact keeps the
                                                    // invite level.
                                                    val phoneNumber = phoneUtil.parse(contactsItemBean.phone, resultData.region ?: "")
                                                    val phoneNumberFormat = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)

                                                    // Both sides are HMAC-SHA256 of the E.164 form, so
                                                    // "(415) 555-0123" with region "US" is hashed as
                                                    // "+14155550123" before being compared with the
                                                    // hashed phones from the server.
                                                    val encodePhoneNumber = SecurityUtils.HMAC_SHA256(BaseConfig.PHONE_ENCODE_KEY, phoneNumberFormat)

                                                    // 单向添加好友关系
                                                    resultData.onewayFriends?.also { onewayFriends ->
                                                        for ((key, value) in onewayFriends) {
                                                            if (TextUtils.equals(encodePhoneNumber, value.phone)) {
                                                                contactsItemBean.type = 1
                                                                contactsItemBean.aid.add(key)
                                                                contactsItemBean.level = ContactsManager.addBtnConfig.priorityLevel
                                                            }
                                                        }
                                                    }

                                                    // 双向互为好友关系
                                                    resultData.mutualFriends?.also { mutualFriends ->
                                                        for ((key, value1) in mutualFriends) {
                                                            if (TextUtils.equals(encodePhoneNumber, value1.phone)) {
                                                                // Mutual friendship outranks one-way: on the first
                                                                // mutual match, the aids collected from one-way
                                                                // matches are dropped. Once type is 2 this test
                                                                // fails, so later mutual keys accumulate in aid.
                                                                if (contactsItemBean.type == 1 && contactsItemBean.aid.size > 0) {
                                                                    contactsItemBean.aid.clear()
                                                                }
                                                                contactsItemBean.type = 2
                                                                contactsItemBean.aid.add(key)
                                                                contactsItemBean.level = ContactsManager.chatBtnConfig.priorityLevel
                                                            }
                                                        }
                                                    }
                                                } catch (e: NumberParseException) {
                                                    System.err.println("NumberParseException was thrown: $e")
                                                }
                                            }
                                        }
                                    }

                                    val filterList = mutableListOf<ContactsItemBean>()
                                    // Highest level first. sortedByDescending is stable, so
                                    // contacts with equal levels keep their query order. Types
                                    // whose config is hidden, and any type outside 0..2, are left
                                    // out of the displayed list.
                                    contactsList.sortedByDescending { it.level }.forEach {
                                        when (it.type) {
                                            0 -> if (!ContactsManager.inviteBtnConfig.hidden) {
                                                filterList.add(ContactsItemBean(it))
                                            }
                                            1 -> if (!ContactsManager.addBtnConfig.hidden) {
                                                filterList.add(ContactsItemBean(it))
                                            }
                                            2 -> if (!ContactsManager.chatBtnConfig.hidden) {
                                                filterList.add(ContactsItemBean(it))
                                            }
                                        }
                                    }
                                    // The adapter's list is replaced and redrawn on the UI thread.
                                    ThreadHelper.postUIThread {
                                        mAdapter?.contactsList = filterList
                                        mAdapter?.notifyDataSetChanged()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        LogUtils.e("Get contacts friend error: $msg !!")
                    }
                })
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // When the dialog regains focus, focus gain is also passed to the host activity.
            mActivity.onWindowFocusChanged(true)
        }
    }

    override fun onContactsItemClick(position: Int, bean: ContactsItemBean) {
        val extra = mutableMapOf<String, String>()
        // A type outside 0..2 is logged without a "button" entry.
        when (bean.type) {
            0 -> extra["button"] = "Invite"
            1 -> extra["button"] = "Add"
            2 -> extra["button"] = "Chat"
        }
        ContactBILog.logSdk("FriendsPageClick", extra)
        ThreadHelper.postGameMainThread {
            // The clicked contact is passed to the listener as a JSON string, on the game main
            // thread.
            clickListener?.onClick(JSON.toJSONString(bean))
        }
    }

    companion object {
        /**
         * Held weakly so the companion object does not keep the dialog, and through it the
         * Activity, alive.
         */
        var dialog: WeakReference<ContactsListDialog>? = null
        var clickListener: OnContactsFriendsClickListener? = null

        fun openDialog(context: Activity) {
            ThreadHelper.postUIThread {
                dialog = WeakReference(ContactsListDialog(context))
                dialog?.get()?.show()
            }
        }

        fun closeDialog() {
            // Posted to the UI thread like openDialog, so a close requested right after an open
            // runs after the dialog is shown.
            ThreadHelper.postUIThread {
                dialog?.get()?.dismiss()
                dialog?.clear()
            }
        }
    }
}
