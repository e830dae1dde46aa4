/*
 * Public entry point of the chat SDK. It wires one socket, the message, ack and group managers,
 * and the listener forwarders together, and keeps session state in GlobalConfig. Most API methods
 * check their input on the caller's thread and report bad input through the callback or
 * connect-state listener; the real work then runs on GlobalScope coroutines on the IO dispatcher.
 * init must run before login or any query, because it builds the Room database and gives the
 * socket to the ack and message managers. loginChat opens the socket, authenticate sends the auth
 * packet, and AuthCallback handles the reply.
 */
package com.wellevex.nosdk.chat

import android.content.Context
import androidx.room.Room
import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.chat.bean.ChatConfig
import com.wellevex.nosdk.chat.bean.ConnectedData
import com.wellevex.nosdk.chat.bean.ContactItem
import com.wellevex.nosdk.chat.bean.GlobalConfig
import com.wellevex.nosdk.chat.bean.JoinWorldRoomParam
import com.wellevex.nosdk.chat.bean.LoginParam
import com.wellevex.nosdk.chat.bean.Message
import com.wellevex.nosdk.chat.bean.QueryCondition
import com.wellevex.nosdk.chat.bean.QueryWorldRoomListResult
import com.wellevex.nosdk.chat.bean.SendMsgParam
import com.wellevex.nosdk.chat.bean.SendMsgResult
import com.wellevex.nosdk.chat.connectivity.BiLogger
import com.wellevex.nosdk.chat.connectivity.BiParams
import com.wellevex.nosdk.chat.connectivity.OnChatBILogEventListener
import com.wellevex.nosdk.chat.callback.ErrorCodes
import com.wellevex.nosdk.chat.callback.OnEventCallback
import com.wellevex.nosdk.chat.callback.OnSendMsgCallback
import com.wellevex.nosdk.chat.constant.ChatApiConstant
import com.wellevex.nosdk.chat.data.db.ChatDatabase
import com.wellevex.nosdk.chat.data.db.ChatDatabaseHolder
import com.wellevex.nosdk.chat.listener.OnConnectStateChangedListener
import com.wellevex.nosdk.chat.listener.OnContactListChangedListener
import com.wellevex.nosdk.chat.listener.OnMessageReceiveListener
import com.wellevex.nosdk.chat.listener.impl.ConnectStateForwarder
import com.wellevex.nosdk.chat.listener.impl.ContactListForwarder
import com.wellevex.nosdk.chat.manager.AckManager
import com.wellevex.nosdk.chat.manager.GroupManager
import com.wellevex.nosdk.chat.manager.LocalMessageQuery
import com.wellevex.nosdk.chat.manager.MessageManager
import com.wellevex.nosdk.chat.manager.handle.HandleThread
import com.wellevex.nosdk.chat.manager.handle.MessageHandler
import com.wellevex.nosdk.chat.protobuf.IAuth
import com.wellevex.nosdk.chat.protobuf.IMsg
import com.wellevex.nosdk.chat.protobuf.IWorldChange
import com.wellevex.nosdk.chat.socket.ChatWebSocket
import com.wellevex.nosdk.chat.utils.MessageConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ChatClient {

    /**
     * ChatSocketHandler gets a reference to this client, so socket events can reach the managers
     * and listeners below.
     */
    internal val socket = ChatWebSocket(ChatSocketHandler(this))
    /**
     * Read once from GlobalConfig at construction; loginChat changes it through update() rather
     * than replacing it.
     */
    val loginParam = GlobalConfig.loginParam
    val messageManager = MessageManager()
    val contactManager = GroupManager()
    internal val dialogueManager = AckManager()
    /**
     * The dispatcher and the client share the same ack manager instance.
     */
    val eventDispatcher = MessageHandler().apply { this.ackManager = this@ChatClient.dialogueManager }
    internal val connectStateListener = ConnectStateForwarder()
    internal val contactListListener = ContactListForwarder()

    /**
     * Set to true only in loginChat, when a different user logs in while a socket is open; this
     * class never clears it.
     */
    var reconnecting = false

    var socketHandler: HandleThread? = null

    // 组装鉴权包
    fun authenticate() {
        BiLogger.logEvent("chat_auth")
        // Builds the auth packet from the current login parameters.
        val authBuilder = IAuth.newBuilder()
            .setAid(loginParam.userId)
            .setGameID(loginParam.gameId)
            .setNoToken(loginParam.noSdkToken)
            .setWorldAllot(loginParam.worldAllot)
        // If a world room ID is already known from an earlier auth or room change, it is sent and
        // world allot is forced to 0, overriding loginParam.worldAllot; a blank ID keeps the allot
        // from loginParam.
        GlobalConfig.worldRoomID.let {
            if (it.isBlank().not()) {
                authBuilder.setWorldRoomID(it)
                authBuilder.setWorldAllot(0)
                LogUtils.d("auth worldRoomId = $it")
            }
        }
        authBuilder.build().run {
            // The reply goes to a new AuthCallback, which reports success or failure to
            // connectStateListener.
            socket.request("wsgate/Auth", toByteString(), AuthCallback(this@ChatClient))
        }
    }

    /**
     * 切换世界房间
     */
    fun changeWorldRoom(joinWorldRoomParam: JoinWorldRoomParam, callback: OnEventCallback<String>) {
        // Everything, including the BI event, runs on IO, so callback methods are invoked off the
        // caller's thread.
        GlobalScope.launch(Dispatchers.IO) {
            BiLogger.logEvent("chat_apply_switchroom", BiParams.createRoomChangeParams(GlobalConfig.worldRoomID, joinWorldRoomParam.worldRoomID))
            val iWorldChange = IWorldChange.newBuilder()
                .setNewWorldRoomID(joinWorldRoomParam.worldRoomID)
                .build()
            val result = socket.requestAwait("chat/WorldChange", iWorldChange.toByteString())
            // On failure the server code is mapped through ErrorCodes.handleServerCode and a null
            // message becomes an empty string.
            if (result.success.not()) {
                BiLogger.logEvent("chat_switchroom_fail", BiParams.createErrorParams(result.code, result.msg ?: ""))
                LogUtils.d("Change world room failed, msg = ${result.msg}")
                callback.onFailed(ErrorCodes.handleServerCode(result.code), result.msg ?: "")
                return@launch
            }
            BiLogger.logEvent("chat_switchroom_success", BiParams.createTargetRoomParams(joinWorldRoomParam.worldRoomID))
            LogUtils.d("Change world room success.")
            // The global room ID changes only after the server accepts, so a failed switch keeps
            // the old room for later auth.
            GlobalConfig.worldRoomID = joinWorldRoomParam.worldRoomID
            callback.onSuccess(joinWorldRoomParam.worldRoomID)
        }
    }

    /**
     * 删除N days 前的本地消息记录
     */
    fun deleteLocalMessage(days: Int) {
        // Zero or negative days are rejected with only a log entry; no callback exists to report
        // it.
        if (days <= 0) {
            LogUtils.e("deleteLocalMessage, the days is $days, is illegal.")
            return
        }
        LogUtils.d("deleteLocalMessage from $days days ago.")
        // The DAO is null if init has not built the database; it is passed on unchecked.
        val contactDao = ChatDatabaseHolder.getInstance()?.getConversationDao()
        GlobalScope.launch(Dispatchers.IO, block = ExpiredMsgCleaner(days, contactDao))
    }

    /**
     * 获取本地存储的联系人列表
     */
    fun getContactList(callback: OnEventCallback<List<ContactItem>>) {
        // A blank user ID fails at once with 50001, before any coroutine starts.
        if (loginParam.userId.isBlank()) {
            callback.onFailed(50001, "User id is blank.")
            return
        }
        GlobalScope.launch(Dispatchers.IO, block = LocalContactLoader(this, callback))
    }

    /**
     * 初始化sdk
     */
    fun init(context: Context, config: ChatConfig) {
        // 初始化chat db
        if (ChatDatabaseHolder.instance == null) {
            // The database is built only while the holder is empty, so a later init reuses the
            // existing instance.
            ChatDatabaseHolder.instance = Room.databaseBuilder(context, ChatDatabase::class.java, "omni_chat_sdk.db")
                .addMigrations(ChatDatabaseHolder.callback, ChatDatabaseHolder.listener)
                .build()
        }

        // 设置dialogueManager，与socket、messageManager 通讯
        dialogueManager.socketSession = socket
        messageManager.apply {
            socketClient = socket
            listener = dialogueManager
        }
        // 设置客户端配置
        GlobalConfig.apiRequestTimeoutMills = config.apiRequestTimeoutMills
        GlobalConfig.dbAESKey = config.databaseAesKey
    }

    /**
     * 加入世界房间
     */
    fun joinWorldRoom(joinWorldRoomParam: JoinWorldRoomParam?, callback: OnEventCallback<String>) {
        // No null check here; JoinWorldRoom receives the nullable parameter as given.
        GlobalScope.launch(Dispatchers.IO, block = JoinWorldRoom(this, joinWorldRoomParam, callback))
    }

    /**
     * 向socket发起Chat建立连接
     */
    fun loginChat(loginParam: LoginParam?) {
        // Cleared on every call, even when one of the checks below rejects the login.
        GlobalConfig.isAutoConnectFlag = false
        BiLogger.logEvent("chat_connect", null)

        // Each check fails with 50001 through the connect-state listener, in this order: missing
        // parameters, blank user ID, blank token.
        if (loginParam == null) {
            connectStateListener.onConnectFailed(50001, "Login first.")
            return
        }

        if (loginParam.userId.isBlank()) {
            connectStateListener.onConnectFailed(50001, "UserID is null or blank, need login.")
            return
        }

        if (loginParam.noSdkToken.isBlank()) {
            connectStateListener.onConnectFailed(50001, "OmniSdkToken is null or blank, need login.")
            return
        }

        // With a socket already open, the same user gets an immediate onConnected with the stored
        // room ID and no new auth; a different user has the parameters replaced, reconnecting set,
        // and the socket closed.
        if (socket.connection.webSocket != null) {
            if (this.loginParam.userId == loginParam.userId) {
                // 当前正在聊天室中，不做处理，直接走连接成功
                connectStateListener.onConnected(ConnectedData().apply {
                    worldRoomID = GlobalConfig.worldRoomID
                })
            } else {
                // 切换用户，要重新连接socket
                this.loginParam.update(loginParam)
                reconnecting = true
                // 1000 is the WebSocket normal-closure code.
                socket.connection.webSocket?.close(1000, "close connect.")
            }
        } else {
            // With no socket open, the new parameters are stored before connecting, so the auth
            // sent after connecting uses them.
            this.loginParam.update(loginParam)
            socket.connection.startConnect(ChatApiConstant.connectChatUrl)
        }
    }

    /**
     * 退出chat server
     */
    fun logoutChat() {
        // Does nothing when no socket is open; unlike a user switch, it leaves reconnecting
        // unchanged.
        socket.connection.webSocket?.close(1000, "close connect.")
    }


    /**
     * 标记会话为已读
     */
    fun markContactHaveRead(dialogueID: String) {
        // Reads the user ID from GlobalConfig, not from this.loginParam.
        val userId = GlobalConfig.loginParam.userId
        if (userId.isBlank()) {
            LogUtils.e("markContactRead fail. userId is null.")
            return
        }
        GlobalScope.launch(Dispatchers.IO, block = MarkContactRead(userId = userId, contactId = dialogueID, client = this))
    }

    /**
     * 分页获取某一会话初始消息下的消息记录
     * @ param containQueryMsg，代表是否包含queryMsgID这条消息
     */
    fun queryMessageHistory(
        dialogueID: String,
        queryMsgID: String,
        containQueryMsg: Boolean,
        limit: Int,
        callback: OnEventCallback<List<Message>>
    ) {
        if (loginParam.userId.isBlank()) {
            callback.onFailed(50001, "User id is blank.")
            return
        }
        // With true, LTE keeps the message with queryMsgID in the page; with false, LT starts
        // strictly before it.
        val queryCondition = if (containQueryMsg) {
            QueryCondition.LTE
        } else {
            QueryCondition.LT
        }

        // Both branches report through this wrapper rather than through the caller's callback
        // directly.
        val queryCallback = ReversingEventCallback(callback)

        // Broadcast and system dialogues are read with LocalMessageQuery on IO; every other
        // dialogue goes through messageManager.
        when (dialogueID) {
            "MsgBroadcast", "MsgSystem" -> {
                GlobalScope.launch(Dispatchers.IO, block = LocalMessageQuery(queryCondition, dialogueID, queryMsgID, limit, queryCallback))
            }

            else -> {
                messageManager.queryMessages(dialogueID, queryMsgID, queryCondition, limit, queryCallback)
            }
        }
    }

    /**
     * 分页查询世界列表接口
     */
    fun queryWorldRoomList(page: Int, limit: Int, callback: OnEventCallback<QueryWorldRoomListResult>) {
        // No input checks here; page and limit go straight to QueryWorldRoomList.
        GlobalScope.launch(Dispatchers.IO, block = QueryWorldRoomList(page, limit, this, callback))
    }

    /**
     * 发送消息至服务端接口
     */
    fun sendMsg(param: SendMsgParam, callback: OnSendMsgCallback) {
        // The result carries the caller's seqId, so a failure can be matched to its send; each
        // early failure also fills dialogueID.
        val result = SendMsgResult().apply { seqId = param.seqId }
        if (param.sendTo.isBlank()) {
            result.dialogueID = MessageConverter.buildDialogueId(GlobalConfig.loginParam.userId, param)
            callback.onFailed(result, 50004, "Send msg, sendTo must not be blank.")
            return
        }
        if (param.content.isBlank()) {
            result.dialogueID = MessageConverter.buildDialogueId(GlobalConfig.loginParam.userId, param)
            callback.onFailed(result, 50014, "Send msg, content must not be blank.")
            return
        }
        // Only these three types have an API path, and each path is "chat/" plus the type; any
        // other type fails below with 50010.
        val path = when (param.msgType) {
            "MsgP2P" -> "chat/MsgP2P"
            "MsgGroup" -> "chat/MsgGroup"
            "MsgWorld" -> "chat/MsgWorld"
            else -> null
        }
        if (path.isNullOrBlank()) {
            result.dialogueID = MessageConverter.buildDialogueId(GlobalConfig.loginParam.userId, param)
            callback.onFailed(result, 50010, "Message type is not supported.")
            return
        }

        // 组装发送包
        val iMsg = IMsg.newBuilder()
            .setMessageType(param.msgType)
            .setMessageTo(param.sendTo)
            .setContents(param.content)
            .setMessageExtra(param.msgExtra)
            .build()
        val byteString = iMsg.toByteString()
        // The limit covers the whole serialized packet, not just the content: type, recipient,
        // extra, and the protobuf tag and length bytes all count, so content just under 4096 bytes
        // can still fail.
        if (byteString.size() > 4096) {
            result.dialogueID = MessageConverter.buildDialogueId(GlobalConfig.loginParam.userId, param)
            callback.onFailed(result, 50015, "The msg content byte's length is too long and exceeds 4096.")
            return
        }

        // Both the serialized bytes and the built message go to SendMessage, with the result
        // object the failure paths above would have used.
        GlobalScope.launch(Dispatchers.IO,
            block = SendMessage(client = this, apiName = path, payload = byteString, msg = iMsg, sendResult = result, param = param, callback = callback))
    }

    /**
     * 设置用户日志上报监听
     */
    fun setChatBILogEventListener(listener: OnChatBILogEventListener) {
        // BiLogger is shared, so this listener receives events from every client instance.
        BiLogger.logListener = listener
    }

    /**
     * 连接状态监听
     */
    fun setOnConnectStateChangedListener(listener: OnConnectStateChangedListener) {
        connectStateListener.listener = listener
    }

    /**
     * 接收到一条新会话时，通知监听者对当前会话列表进行更新
     * 在当前会话收到一条新消息时，可通过此接口对当前会话header进行更新
     */
    fun setOnContactListChangedListener(listener: OnContactListChangedListener) {
        // One listener is given to three holders, so contact updates from the forwarder, the group
        // manager and the dispatcher all reach it.
        contactListListener.listener = listener
        contactManager.listener = listener
        eventDispatcher.contactListListener = listener
    }

    /**
     * 接收到一条新消息时，通知监听者消息体
     * 首先通过websocket接收到消息，然后回调到对应监听者
     */
    fun setOnMessageReceiveListener(listener: OnMessageReceiveListener) {
        // Only the dispatcher holds this listener, so incoming messages reach it through the
        // dispatcher.
        eventDispatcher.messageReceiveListener = listener
    }
}
