package com.wellevex.nosdk.contacts.dm

import android.app.Activity
import android.provider.ContactsContract
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.wellevex.common.utils.LogUtils
import com.wellevex.network.HttpUtils
import com.wellevex.nosdk.contacts.ContactsManager
import com.wellevex.nosdk.contacts.network.RequestManager

/**
 * Reads the phone's contacts and uploads their numbers to the server for matching.
 */
class ContactsDataUtil {
    val contactList = ContactList()

    class ContactList {
        val datas: MutableList<ContactsItemBean> = mutableListOf()
    }

    fun queryContactData(activity: Activity) {
        try {
            activity.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
                null, null, null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    contactList.datas.add(ContactsItemBean().apply {
                        name = cursor.getString(0) ?: ""
                        phone = cursor.getString(1)
                    })
                }
            }
        } catch (e: Exception) {
            LogUtils.e("query contacts error: ${e.message}")
        }
    }

    /**
     * The numbers as typed in the contacts, as a JSON array.
     */
    private fun phones(): String = JSON.toJSONString(contactList.datas.mapNotNull { it.phone })

    fun uploadContacts(activity: Activity) {
        RequestManager.matchContacts(activity, phones(), object : HttpUtils.Callback {
            override fun onSuccess(content: String?) {
                LogUtils.d("upload contacts: $content")
            }

            override fun onFailure(httpStatus: Int, message: String?) {
                LogUtils.e("upload contacts error: $message")
            }
        })
    }

    fun uploadContactsByGame(activity: Activity, cb: ContactsManager.NetworkCallbackOnGameThread) {
        RequestManager.matchContacts(activity, phones(), object : HttpUtils.Callback {
            override fun onSuccess(content: String?) {
                try {
                    val entity = JSON.parseObject(content, object : TypeReference<ResponseBean<JSONObject>>() {})
                    if (entity.code == 0) {
                        cb.onCallback(20000)
                    } else {
                        cb.onCallback(entity.code, entity.desc)
                    }
                } catch (e: Exception) {
                    cb.onCallback(10000)
                }
            }

            override fun onFailure(httpStatus: Int, message: String?) {
                // As sendVerifyCode: the error body's code and desc are handed on.
                try {
                    val entity = JSON.parseObject(message, object : TypeReference<ResponseBean<JSONObject>>() {})
                    if (entity != null) {
                        cb.onCallback(entity.code, entity.desc)
                    } else {
                        cb.onCallback(10011)
                    }
                } catch (e: Exception) {
                    cb.onCallback(10000)
                }
            }
        })
    }
}
