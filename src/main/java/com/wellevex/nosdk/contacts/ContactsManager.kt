/*
 * Exposes the game-facing entry points of a contacts-friends feature as static methods: phone
 * verification requests, contacts upload, matching local contacts against server friends, and the
 * dialog flow that opens the friends page. Callback-based entry points wrap the caller's
 * OnNetworkCallback in NetworkCallbackOnGameThread, run checkNativeEnvironment (network, login
 * token, country switch) and, where contacts are read, checkContactPermission before doing any
 * work. Contacts are queried on a worker thread, server replies arrive through HttpUtils.Callback,
 * and each result becomes a JSON string with code, msg, data and success delivered on the game
 * main thread. The token and country switch these checks read live in BaseConfig, so
 * configLoginInfo has to store a token first or every checked call reports 10005.
 */
package com.wellevex.nosdk.contacts

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.wellevex.common.tool.RequestPermissionManager
import com.wellevex.common.utils.NetworkState
import com.wellevex.common.utils.NetworkStateManager
import com.wellevex.common.utils.SecurityUtils
import com.wellevex.common.utils.SpUtils
import com.wellevex.common.utils.ThreadHelper
import com.wellevex.network.HttpUtils
import com.wellevex.nosdk.contacts.bi.ContactBILog
import com.wellevex.nosdk.contacts.config.BaseConfig
import com.wellevex.nosdk.contacts.dm.ContactButtonConfig
import com.wellevex.nosdk.contacts.dm.ContactFriendsBean
import com.wellevex.nosdk.contacts.dm.ContactsDataUtil
import com.wellevex.nosdk.contacts.dm.ResponseBean
import com.wellevex.nosdk.contacts.listener.OnContactsFriendsClickListener
import com.wellevex.nosdk.contacts.listener.OnContactsFriendsCloseListener
import com.wellevex.nosdk.contacts.listener.OnNetworkCallback
import com.wellevex.nosdk.contacts.network.RequestManager
import com.wellevex.common.utils.FastClick
import com.wellevex.nosdk.contacts.view.dialog.ContactsListDialog
import com.wellevex.nosdk.contacts.view.dialog.NoContactsPermissionDialog
import com.wellevex.nosdk.contacts.view.dialog.SendPhoneNumberDialog

/**
 * 通讯录
 */
class ContactsManager {

    //登录参数Bundle中的key
    companion object {

       /**
        * Keys read from the login Bundle by configLoginInfo; PHONE_INFO is read from the Bundle
        * passed to configPhoneInfo instead.
        */
       val GAME_ID = "gameId"
       val GAME_KEY = "gameKey"
       val TOKEN = "token"
       val SDK_VERSION = "sdkVersion"
       val APPSFLYER_ID = "appsfyerId"
       val SID = "sid"
       val PHONE_INFO = "phoneInfo"
       val ACCOUNT_ID = "accountId"

       /**
        * Process-wide state: the title and the three button configs are overwritten by each
        * routerContactsProcess call and keep those values until the next call.
        */
       var contactFriendsPageTitle: String? = null
       var intercepterAfterVerifyPhone = false
       var inviteBtnConfig = ContactButtonConfig()
       var addBtnConfig = ContactButtonConfig()
       var chatBtnConfig = ContactButtonConfig()

       /**
        * Only one close listener is kept; each setContactsFriendsCloseListener call replaces the
        * previous one.
        */
       var listener: OnContactsFriendsCloseListener? = null

       /**
        * Asks both the no-permission dialog and the contacts list dialog to close in a single
        * call.
        */
       @JvmStatic
       fun closeContactsFriends() {
           NoContactsPermissionDialog.closeDialog()
           ContactsListDialog.closeDialog()
       }

       /**
        * 获取通讯录好友列表
        * @param callback 结果回调
        */
       @JvmStatic
       fun getContactsFriendsList(activity: Activity, callback: OnNetworkCallback) {
           // Every result of this call, including the early check failures, goes through this
           // wrapper, so the game always receives it on its main thread.
           val cb = NetworkCallbackOnGameThread(callback)
           if (!checkNativeEnvironment(cb)) {
               return
           }
           if (!checkContactPermission(activity, cb)) {
               return
           }
           // Contacts are read on a worker thread, and dataUtil is local to this call, so two
           // overlapping calls never share one contact list.
           ThreadHelper.postWorkThread {
               val dataUtil = ContactsDataUtil()
               dataUtil.queryContactData(activity)
               val list = dataUtil.contactList.datas
               // With no local contacts there is nothing to match, so the server is not asked and
               // an empty JSON array is reported as success.
               if (list.size <= 0) {
                   cb.onCallback(20000, "Success", "[]")
               } else {
                   RequestManager.getContactsFriend(activity, object : HttpUtils.Callback {
                       override fun onSuccess(content: String?) {
                           if (content != null && content.isNotEmpty()) {
                               try {
                                   // Any exception from here to the serialization, such as
                                   // malformed JSON or a null bean, lands in the outer catch,
                                   // which still reports the local list unmatched.
                                   val entity = JSON.parseObject(content,
                                           object : TypeReference<ResponseBean<ContactFriendsBean>>() {})
                                   // A non-zero server code skips matching but still falls through
                                   // to report 20000 with the plain local list.
                                   if (entity.code == 0) {
                                       val friends = entity.bean
                                       for (de in list) {
                                           if (!de.phone.isNullOrEmpty()) {
                                               try {
                                                   val phoneNumberUtil = PhoneNumberUtil.getInstance()
                                                   // The contact's number is read in the region the
                                                   // server returned; a missing region is passed as an
                                                   // empty string, which only works for numbers that
                                                   // already carry a leading plus and country code.
                                                   val numberProto = phoneNumberUtil.parse(de.phone, friends.region ?: "")
                                                   // E.164 gives one canonical form, e.g. a UK number
                                                   // written "020 7946 0000" with region "GB" becomes
                                                   // "+442079460000", so differently written copies of
                                                   // a number hash the same.
                                                   val phone = PhoneNumberUtil.getInstance().format(numberProto, PhoneNumberUtil.PhoneNumberFormat.E164)
                                                   // Numbers are compared in hashed form: the keyed
                                                   // HMAC of the local number must equal the phone
                                                   // field the server sent for a friend.
                                                   val encryptPhone = SecurityUtils.HMAC_SHA256(BaseConfig.PHONE_ENCODE_KEY, phone)
                                                   val onewayFriends = friends.onewayFriends
                                                   // Each one-way friend whose hashed phone matches
                                                   // marks the contact type 1 and adds that friend's
                                                   // map key to aid; several matches add several keys.
                                                   onewayFriends?.let { fr ->
                                                       val entrySet = fr.entries
                                                       for ((key, value) in entrySet) {
                                                           if (TextUtils.equals(encryptPhone, value.phone)) {
                                                               de.type = 1
                                                               de.aid.add(key)
                                                           }
                                                       }
                                                   }
                                                   // Mutual friends are checked after one-way friends,
                                                   // so a mutual match always wins over a one-way match
                                                   // for the same contact.
                                                   val mutualFriends = friends.mutualFriends
                                                   mutualFriends?.let { mf ->
                                                       val entrySet = mf.entries
                                                       for ((key, value) in entrySet) {
                                                           if (TextUtils.equals(encryptPhone, value.phone)) {
                                                               // One-way ids collected above are dropped on the
                                                               // first mutual match, e.g. one-way key A plus mutual
                                                               // key B yields type 2 with aid [B]; later mutual
                                                               // matches see type 2 and keep accumulating.
                                                               if (de.type == 1 && de.aid.size > 0)
                                                                   de.aid.clear()
                                                               de.type = 2;
                                                               de.aid.add(key)
                                                           }
                                                       }
                                                   }
                                               } catch (e: NumberParseException) {
                                                   // An unparseable number skips only this contact; the
                                                   // loop goes on and the contact keeps its original
                                                   // type and aid.
                                                   System.err.println("NumberParseException was thrown: $e")
                                               }
                                           }
                                       }
                                   }
                                   // The serialized list is the same object the loop changed, so
                                   // it carries the type and aid marks set above.
                                   val json = JSON.toJSONString(dataUtil.contactList.datas)
                                   cb.onCallback(20000, "Success", json)
                               } catch (e: Exception) {
                                   e.printStackTrace()
                                   val json = JSON.toJSONString(dataUtil.contactList.datas)
                                   cb.onCallback(20000, "Success", json)
                               }
                           } else {
                               cb.onCallback(20000, "Success", JSON.toJSONString(dataUtil.contactList.datas))
                           }
                       }

                       // HTTP failure is still reported as 20000 with the unmatched local list;
                       // the game cannot tell it apart from a successful reply without friends.
                       override fun onFailure(httpStatus: Int, message: String?) {
                           val json = JSON.toJSONString(dataUtil.contactList.datas)
                           cb.onCallback(20000, "Success", json)
                       }
                   })
               }
           }
       }

       @JvmStatic
       fun getContactsUserInfo(activity: Activity): String {
           // Returns the phone info string stored in shared preferences, or an empty string when
           // none has been saved.
           val phoneInfo = SpUtils.getString(activity, BaseConfig.PHONE_INFO_KEY, "")
           return phoneInfo
       }

       @JvmStatic
       fun setContactsFriendsClickListener(listener: OnContactsFriendsClickListener) {
           // The listener is stored on ContactsListDialog itself, where the dialog can read it; a
           // later call replaces it.
           ContactsListDialog.clickListener = listener
       }

       @JvmStatic
       fun setContactsFriendsCloseListener(l: OnContactsFriendsCloseListener) {
           listener = l
       }

       /**
        * 打开通讯录好友流程
        * @param activity 当前的Activity
        * @param requiredVerifyStepEveryTime 手机验证后是否拦截
        * @param inviteBtnConfigStr 邀请按钮的配置
        * @param addBtnConfigStr 添加按钮的配置
        * @param chatBtnConfigStr 聊天按钮的配置
        * @param contactsFriendsPageTitle 好友页面标题
        * @return 错误码
        *
        * ！！！必须在UI线程调用该方法
        */
       @JvmStatic
       fun routerContactsProcess(activity: Activity,
                                 requiredVerifyStepEveryTime: Boolean,
                                 inviteBtnConfigStr: String?,
                                 addBtnConfigStr: String?,
                                 chatBtnConfigStr: String?,
                                 contactsFriendsPageTitle: String?): Int {
           // The page view is logged before any check, so it is counted even when the method
           // returns an error code.
           ContactBILog.logSdk("PageView")
           //网络检查
           val networkState = NetworkStateManager.getNetworkState()
           // Same checks and codes as checkNativeEnvironment, in the same order, but the code is
           // returned to the caller instead of being sent through a callback.
           if (networkState != NetworkState.STATE_MOBILE && networkState != NetworkState.STATE_WIFI) {
               return 10011
           }

           //登陆检查
           val token = BaseConfig.token
           if (token.isEmpty()) {
               return 10005
           }

           //开关检查
           val countryIsOpen = BaseConfig.countryIsOpen
           if (!countryIsOpen) {
               return 200041
           }

           intercepterAfterVerifyPhone = requiredVerifyStepEveryTime
           // A null config string gives a default config whose priorityLevel sets the fixed order
           // invite 3, add 2, chat 1; a non-null string is parsed as JSON and replaces the whole
           // config.
           inviteBtnConfig = if (inviteBtnConfigStr == null) {
               ContactButtonConfig().apply {
                   priorityLevel = 3
               }
           } else {
               JSON.parseObject(inviteBtnConfigStr, ContactButtonConfig::class.java)
           }
           addBtnConfig = if (addBtnConfigStr == null) {
               ContactButtonConfig().apply {
                   priorityLevel = 2
               }
           } else {
               JSON.parseObject(addBtnConfigStr, ContactButtonConfig::class.java)
           }
           chatBtnConfig = if (chatBtnConfigStr == null) {
               ContactButtonConfig().apply {
                   priorityLevel = 1
               }
           } else {
               JSON.parseObject(chatBtnConfigStr, ContactButtonConfig::class.java)
           }
           // Configs and title are stored before the fast-click check, so a repeated click still
           // updates them.
           contactFriendsPageTitle = contactsFriendsPageTitle

           // A repeated click within the FastClick window reports 20000 but opens nothing.
           if (FastClick.isFastClick()) {
               return 20000
           }
           // With phoneAuthSwitch on, the flow goes straight to the contacts permission; otherwise
           // it starts with the phone-number dialog.
           if (BaseConfig.phoneAuthSwitch) {
               requestContactsPermission(activity)
           } else {
               SendPhoneNumberDialog.openDialog(activity)
           }

           return 20000
       }

       /**
        * 解析登陆时传入的参数信息
        * @param context 上下文
        * @param bundle 启动参数数据
        */
       fun configLoginInfo(context: Context?, bundle: Bundle) {
           // Every field is overwritten on each call; a missing key becomes 0 for gameId and an
           // empty string for the others, so an empty token makes later checks report 10005.
           BaseConfig.gameId = bundle.getInt(GAME_ID)
           BaseConfig.gameKey = bundle.getString(GAME_KEY) ?: ""
           BaseConfig.token = bundle.getString(TOKEN) ?: ""
           BaseConfig.accountId = bundle.getString(ACCOUNT_ID) ?: ""
           BaseConfig.sid = bundle.getString(SID) ?: ""
           BaseConfig.sdkVersion = bundle.getString(SDK_VERSION) ?: ""
           BaseConfig.appsflyerId = bundle.getString(APPSFLYER_ID) ?: ""
           // Phone info is not part of the login Bundle; it is handled separately by
           // configPhoneInfo.
           BaseConfig.parsePhoneInfo(context, "")
       }

       /**
        * 设置用户手机号信息
        * @param bundle 用户手机号信息
        */
       fun configPhoneInfo(context: Context?, bundle: Bundle) {
           // A Bundle without PHONE_INFO passes an empty string on to parsePhoneInfo.
           val phoneInfo = bundle.getString(PHONE_INFO) ?: ""
           BaseConfig.parsePhoneInfo(context, phoneInfo)
       }

       /**
        * 清理手机号信息
        */
       fun clearPhoneInfo(context: Context?) {
           BaseConfig.clearPhoneInfo(context)
       }

       /**
        * Checks run network, then login, then country switch; the first failure is reported
        * through the callback and the later checks are skipped.
        */
       private fun checkNativeEnvironment(callbackGameThread: NetworkCallbackOnGameThread): Boolean {
           //网络检查
           val networkState = NetworkStateManager.getNetworkState()
           if (networkState != NetworkState.STATE_MOBILE && networkState != NetworkState.STATE_WIFI) {
               callbackGameThread.onCallback(10011)
               return false
           }

           //登陆检查
           val token = BaseConfig.token
           if (token.isEmpty()) {
               callbackGameThread.onCallback(10005)
               return false
           }

           //开关检查
           val countryIsOpen = BaseConfig.countryIsOpen
           if (!countryIsOpen) {
               callbackGameThread.onCallback(200041)
               return false
           }
           return true
       }

       private fun checkContactPermission(activity: Activity, callbackGameThread: NetworkCallbackOnGameThread): Boolean {
           val status = RequestPermissionManager.getInstance().checkPermissionStatus(activity, Manifest.permission.READ_CONTACTS)
           // 1 表示已授权
           if (status != 1) {
               // Any status other than granted, including never asked, reports 10025; this path
               // never shows the system permission prompt.
               callbackGameThread.onCallback(10025)
               return false
           }
           return true
       }

       /**
        * 获取手机验证码
        * @param activity 当前的Activity
        * @param phoneNumber 手机号
        * @param callback 结果回调
        */
       @JvmStatic
       fun sendVerifyCode(activity: Activity, phoneNumber: String?,
                          region: String?, callback: OnNetworkCallback) {
           val cb = NetworkCallbackOnGameThread(callback)
           if (!checkNativeEnvironment(cb)) {
               return
           }
           // Null phone number or region is sent as an empty string rather than rejected here.
           RequestManager.sendVerifyCode(activity, phoneNumber ?: "", region ?: "", object : HttpUtils.Callback {

               override fun onSuccess(content: String?) {
                   if (content != null && content.isNotEmpty()) {
                       try {
                           // Server code 0 becomes 20000; any other server code is forwarded with
                           // its desc, unless NetworkCallbackOnGameThread maps that code to a
                           // fixed message.
                           val entity = JSON.parseObject(content, object : TypeReference<ResponseBean<JSONObject>>() {})
                           if (entity.code == 0) {
                               cb.onCallback(20000)
                           } else {
                               cb.onCallback(entity.code, entity.desc)
                           }
                       } catch (e: Exception) {
                           e.printStackTrace()
                           cb.onCallback(10000)
                       }
                   } else {
                       cb.onCallback(10000)
                   }
               }

               override fun onFailure(httpStatus: Int, message: String?) {
                   try {
                       // The failure body is parsed as the same response envelope to recover the
                       // server's code and desc; if it parses to null, 10011 is reported, and if
                       // parsing throws, 10000.
                       val enity = JSON.parseObject(message, object : TypeReference<ResponseBean<org.json.JSONObject>>() {})
                       if (enity != null) {
                           cb.onCallback(enity.code, enity.desc)
                       } else {
                           cb.onCallback(10011)
                       }
                   } catch (e: Exception) {
                       e.printStackTrace()
                       cb.onCallback(10000)
                   }
               }
           })
       }

       /**
        * 验证手机验证码
        * @param activity 当前的Activity
        * @param phoneNumber 手机号
        * @param verifyCode 验证码
        * @param callback 结果回调
        */
       @JvmStatic
       fun verifyCode(activity: Activity, phoneNumber: String?,
                      verifyCode: String?, region: String?,
                      callback: OnNetworkCallback) {
           // Same check and reply handling as sendVerifyCode; only the request sent differs.
           val cb = NetworkCallbackOnGameThread(callback)
           if (!checkNativeEnvironment(cb)) {
               return
           }
           RequestManager.verifyCode(activity, phoneNumber ?: "", verifyCode ?: "", region ?: "",
                   object : HttpUtils.Callback {
                       override fun onSuccess(content: String?) {
                           if (content != null && content.isNotEmpty()) {
                               try {
                                   val entity = JSON.parseObject(content, object : TypeReference<ResponseBean<JSONObject>>() {})
                                   if (entity.code == 0) {
                                       cb.onCallback(20000)
                                   } else {
                                       cb.onCallback(entity.code, entity.desc)
                                   }
                               } catch (e: Exception) {
                                   e.printStackTrace()
                                   cb.onCallback(10000)
                               }
                           } else {
                               cb.onCallback(10000)
                           }
                       }

                       override fun onFailure(httpStatus: Int, message: String?) {
                           try {
                               val enity = JSON.parseObject(message, object : TypeReference<ResponseBean<org.json.JSONObject>>() {})
                               if (enity != null) {
                                   cb.onCallback(enity.code, enity.desc)
                               } else {
                                   cb.onCallback(10011)
                               }
                           } catch (e: Exception) {
                               e.printStackTrace()
                               cb.onCallback(10000)
                           }
                       }
                   })
       }

       /**
        * 上传通讯录
        * @param activity 当前的Activity
        * @param callback 结果回调
        */
       @JvmStatic
       fun uploadContacts(activity: Activity, callback: OnNetworkCallback) {
           val cb = NetworkCallbackOnGameThread(callback)
           if (!checkNativeEnvironment(cb)) {
               return
           }
           if (!checkContactPermission(activity, cb)) {
               return
           }
           // Contacts are queried on a worker thread; the upload and reporting through cb are
           // handled by uploadContactsByGame.
           ThreadHelper.postWorkThread {
               val dataUtil = ContactsDataUtil()
               dataUtil.queryContactData(activity)
               dataUtil.uploadContactsByGame(activity, cb)
           }
       }

       /**
        * Per the status codes noted below, the system prompt is shown only when the permission has
        * never been requested; a denied permission goes straight to NoContactsPermissionDialog.
        */
       fun requestContactsPermission(activity: Activity) {
           val permissionStatus = RequestPermissionManager.getInstance().checkPermissionStatus(activity, Manifest.permission.READ_CONTACTS)
           // 0: 尚未请求过权限, 1: 已授权, 其它: 已拒绝
           when (permissionStatus) {
               0 -> {
                   ContactBILog.logSdk("ShowAddressBookAuthorizationPopup")
                   // 20006 is the request code this request is made under; the result comes back
                   // through the callback object below.
                   RequestPermissionManager.getInstance().requestPermissions(activity,
                           20006, arrayOf(Manifest.permission.READ_CONTACTS),
                           object : RequestPermissionManager.OnRequestPermissionCallback {
                               override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?,
                                                                       grantResults: IntArray?) {
                                   // An empty or null grant array opens neither dialog, so the
                                   // flow simply ends.
                                   if (grantResults?.size ?: 0 > 0) {
                                       if (grantResults?.get(0) == PackageManager.PERMISSION_GRANTED) {
                                           ContactBILog.logSdk("UserAgreeAddressBookAuthorization")
                                           ContactsListDialog.openDialog(activity)
                                       } else {
                                           ContactBILog.logSdk("UserDeclineAddressBookAuthorization")
                                           NoContactsPermissionDialog.openDialog(activity)
                                       }
                                   }
                               }
                           })
               }
               1 -> {
                   ContactsListDialog.openDialog(activity)
               }
               else -> {
                   NoContactsPermissionDialog.openDialog(activity)
               }
           }
       }
    }

    /**
     * Turns any result into a JSON string with the keys code, msg, data and success, in that order
     * because LinkedHashMap keeps insertion order, and hands it to the game on its main thread; a
     * null callback drops the result.
     */
    class NetworkCallbackOnGameThread(private val callback: OnNetworkCallback?) {
        fun onCallback(code: Int, msg: String = "", data: String = "") {
            var message = msg
            val gameHashMap = LinkedHashMap<String, Any>()
            gameHashMap["code"] = code
            // Listed codes always get their fixed message, overriding msg; other codes keep msg or
            // fall back to "Unknown error" when it is empty, e.g. (30001, "bad code") gives
            // {"code":30001,"msg":"bad code","data":"","success":false}.
            when (code) {
                20000 -> message = "Success"
                10000 -> message = "Unknown error"
                150001 -> message = "Login expire"
                10011 -> message = "Network error"
                10005 -> message = "Not login"
                10025 -> message = "No contact permission"
                200041 -> message = "Country not open"
                else -> if (message.length <= 0) {
                    message = "Unknown error"
                }
            }
            gameHashMap["msg"] = message
            gameHashMap["data"] = data
            gameHashMap["success"] = code == 20000
            // The map is built on the calling thread and serialized only when the posted task runs
            // on the game main thread.
            ThreadHelper.postGameMainThread {
                callback?.onCallback(JSON.toJSONString(gameHashMap))
            }
        }
    }
}
