/*
 * Shows a contact list in a RecyclerView, with an optional name search and a placeholder row when
 * there is nothing to show. A caller fills contactsList, may call filterContacts with the query
 * text, and sets onContactsListDialogUtilListener. isFilter then decides, in getItemCount,
 * getItemViewType and onBindViewHolder alike, whether the full or the filtered list is read. An
 * empty or null list yields one placeholder row whose text is set once in onCreateViewHolder. Each
 * data row gets its action button styled from the ContactsManager config for its type, and a
 * button tap reaches the listener with the row position and contact.
 */
package com.wellevex.nosdk.contacts.view.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.wellevex.common.utils.MultiLanguageUtils
import com.wellevex.nosdk.contacts.ContactsManager
import com.wellevex.nosdk.contacts.R
import com.wellevex.nosdk.contacts.dm.ContactsItemBean
import com.wellevex.nosdk.contacts.listener.OnContactsListDialogUtilListener

import java.util.ArrayList

class ContactsListAdapter : RecyclerView.Adapter<ContactsListAdapter.ViewHolder>() {
    /**
     * Full list as supplied by the caller; it is read only while isFilter is false, and it is the
     * source that filterContacts searches.
     */
    var contactsList: List<ContactsItemBean>? = null
    /**
     * Search result, created lazily on the first non-empty query and emptied at the start of every
     * filterContacts call, so matches from an older query never remain.
     */
    var filterContactsList: MutableList<ContactsItemBean>? = null
    /**
     * Chooses which list the count, view type and binding use; it is true only after a non-empty
     * query.
     */
    var isFilter: Boolean = false

    /**
     * Receives button taps from data rows; while it is null, taps do nothing.
     */
    var onContactsListDialogUtilListener: OnContactsListDialogUtilListener? = null

    //過濾聯絡人列表
    fun filterContacts(s: String) {
        // Only the adapter's state changes here; the rows on screen follow once the RecyclerView
        // is told to rebind.
        filterContactsList?.clear()
        if (s.isNotEmpty()) {
            if (filterContactsList == null) {
                filterContactsList = ArrayList()
            }
            contactsList?.forEach { contactsItemBean ->
                if (contactsItemBean.name.contains(s, true)) {
                    filterContactsList?.add(contactsItemBean)
                }
            }
            isFilter = true
        } else {
            // An empty query switches back to the full list; the filtered list was already cleared
            // above.
            isFilter = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View
        // The two placeholder layouts get their localized text here, once per created holder,
        // because onBindViewHolder binds nothing for them.
        if (viewType == NO_DATA_VIEWTYPE) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.no_contacts_item, parent, false)
            val nameTV = itemView.findViewById<TextView>(R.id.text_name)
            nameTV.text = MultiLanguageUtils.getString(R.string.n_sdk_contact_no_data)
        }else if (viewType == FILTER_NO_DATA_VIEWTYPE){
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.filter_no_contacts_item, parent, false)
            val nameTV = itemView.findViewById<TextView>(R.id.text_name)
            nameTV.text = MultiLanguageUtils.getString(R.string.n_sdk_contact_search_no_result)
        }else {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.contacts_list_item, parent, false)
        }
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (isFilter) {
            // An empty list means the single row is a placeholder, so binding is skipped;
            // otherwise position indexes the same list that getItemCount sized.
            if (filterContactsList != null && filterContactsList!!.size > 0) {
                holder.setData(position, filterContactsList!![position]) { pos, obj ->
                    onContactsListDialogUtilListener?.onContactsItemClick(pos, obj)
                }
            }
        } else {
            if (contactsList != null && contactsList!!.size > 0) {
                holder.setData(position, contactsList!![position]) { pos, obj ->
                    onContactsListDialogUtilListener?.onContactsItemClick(pos, obj)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        if (isFilter) {
            // Example: a search with no matches gives a count of 1, and getItemViewType then
            // reports FILTER_NO_DATA_VIEWTYPE for that row.
            return if (filterContactsList == null || filterContactsList!!.size == 0) {
                1
            } else {
                filterContactsList!!.size
            }
        }
        return if (contactsList == null || contactsList!!.size == 0) {
            1
        } else {
            contactsList!!.size
        }
    }

    companion object {
        /**
         * Row kinds returned by getItemViewType: 0 and 2 are the placeholders for an empty full
         * list and an empty search result, and 1 is a contact row.
         */
        val NO_DATA_VIEWTYPE = 0
        val DATA_VIEWTYPE = 1
        val FILTER_NO_DATA_VIEWTYPE = 2
    }

    override fun getItemViewType(position: Int): Int {
        if (isFilter) {
            // Elvis binds tighter than ==, so a null list counts as size 0; when the list is
            // empty, every position gets the placeholder type.
            return if (filterContactsList?.size ?: 0 == 0) {
                FILTER_NO_DATA_VIEWTYPE
            } else {
                DATA_VIEWTYPE
            }
        }
        return if (contactsList?.size ?: 0 == 0) {
            NO_DATA_VIEWTYPE
        } else {
            DATA_VIEWTYPE
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var displayName: TextView? = null
        var phoneNumber: TextView? = null
        var clickBtn: Button? = null

        /**
         * Views are looked up again on every bind because the holder may be recycled from any
         * contact row. data.type picks which ContactsManager config styles the button, and that
         * config is read fresh on each bind, so config changes show on the next rebind.
         */
        fun setData(position: Int, data: ContactsItemBean, operation: (Int, ContactsItemBean) -> Unit) {
            displayName = itemView.findViewById(R.id.text_name)
            phoneNumber = itemView.findViewById(R.id.text_phone)
            clickBtn = itemView.findViewById(R.id.btn_custom)
            displayName?.text = data.name
            phoneNumber?.text = "\u202a${data.phone}\u202c" //加上LRE和PDF避免號碼倒轉
            when (data.type) {//0:邀請親友一起加入這裡發Invite，1:新增聯絡人，2:來聊天吧
                //邀請
                0 -> {
                    val inviteBtnConfig = ContactsManager.inviteBtnConfig
                    // A disabled button gets no background and grey text, and a disabled view also
                    // does not deliver the click set below.
                    clickBtn?.isEnabled = inviteBtnConfig.enableClick
                    if (inviteBtnConfig.enableClick) {
                        clickBtn?.setBackgroundResource(R.drawable.contacts_list_invite_btn_bg)
                        clickBtn?.setTextColor(Color.parseColor("#FFFFFF"))
                    } else {
                        clickBtn?.setBackgroundResource(0)
                        clickBtn?.setTextColor(Color.parseColor("#999999"))
                    }
                    if (inviteBtnConfig.defaultType) {
                        clickBtn?.text = MultiLanguageUtils.getString(R.string.n_sdk_contact_invite)
                        clickBtn?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    } else {
                        // With a custom config, empty text falls back to the localized label, and
                        // a size of 0 or less falls back to the default 14dp.
                        if (inviteBtnConfig.text.isNotEmpty()) {
                            clickBtn?.text = inviteBtnConfig.text
                        } else {
                            clickBtn?.text = MultiLanguageUtils.getString(R.string.n_sdk_contact_invite)
                        }
                        if (inviteBtnConfig.textSize > 0) {
                            // The plain textSize setter takes scaled pixels while the default
                            // branch uses dip, so custom sizes follow the user's font scale.
                            clickBtn?.textSize = inviteBtnConfig.textSize.toFloat()
                        } else {
                            clickBtn?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                        }
                    }
                }
                //新增
                1 -> {
                    // Same rules as the invite case, with the add label and the add button
                    // background.
                    val addBtnConfig = ContactsManager.addBtnConfig
                    clickBtn?.isEnabled = addBtnConfig.enableClick
                    if (addBtnConfig.enableClick) {
                        clickBtn?.setBackgroundResource(R.drawable.contacts_list_add_btn_bg)
                        clickBtn?.setTextColor(Color.parseColor("#108EE9"))
                    } else {
                        clickBtn?.setBackgroundResource(0)
                        clickBtn?.setTextColor(Color.parseColor("#999999"))
                    }
                    if (addBtnConfig.defaultType) {
                        clickBtn?.text = MultiLanguageUtils.getString(R.string.n_sdk_contact_add)
                        clickBtn?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    } else {
                        if (addBtnConfig.text.isNotEmpty()) {
                            clickBtn?.text = addBtnConfig.text
                        } else {
                            clickBtn?.text = MultiLanguageUtils.getString(R.string.n_sdk_contact_add)
                        }
                        if (addBtnConfig.textSize > 0) {
                            clickBtn?.textSize = addBtnConfig.textSize.toFloat()
                        } else {
                            clickBtn?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                        }
                    }
                }
                //聊天
                2 -> {
                    // Shares the add button's enabled background and text colour; only the label
                    // differs.
                    val chatBtnConfig = ContactsManager.chatBtnConfig
                    clickBtn?.isEnabled = chatBtnConfig.enableClick
                    if (chatBtnConfig.enableClick) {
                        clickBtn?.setBackgroundResource(R.drawable.contacts_list_add_btn_bg)
                        clickBtn?.setTextColor(Color.parseColor("#108EE9"))
                    } else {
                        clickBtn?.setBackgroundResource(0)
                        clickBtn?.setTextColor(Color.parseColor("#999999"))
                    }
                    if (chatBtnConfig.defaultType) {
                        clickBtn?.text = MultiLanguageUtils.getString(R.string.n_sdk_contact_chat)
                        clickBtn?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    } else {
                        if (chatBtnConfig.text.isNotEmpty()) {
                            clickBtn?.text = chatBtnConfig.text
                        } else {
                            clickBtn?.text = MultiLanguageUtils.getString(R.string.n_sdk_contact_chat)
                        }
                        if (chatBtnConfig.textSize > 0) {
                            clickBtn?.textSize = chatBtnConfig.textSize.toFloat()
                        } else {
                            clickBtn?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                        }
                    }
                }
            }
            // The position given at bind time is captured in the lambda and passed back together
            // with the contact.
            clickBtn?.setOnClickListener { operation(position, data) }
        }
    }
}
