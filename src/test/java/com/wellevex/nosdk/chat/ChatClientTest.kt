/*
 * Robolectric tests that drive ChatClient the way a game would, against a MockWebServer connection
 * that is upgraded to a websocket and handled by ChatServer. ChatServer parses each ClientPkg
 * frame and records it in got. It then replies from the answers map keyed by api, copying the
 * request's api and seqId into the reply so the client can pair it with its request. The listeners
 * registered in startChat turn every connect, contact and message event into entries of heard and
 * received. Tests poll those lists, and the server's records, with await, which runs the main
 * looper between checks. startChat must run before each test and stopChat after it, because
 * GlobalConfig, the database holder and the process lifecycle are process-wide state.
 */
package com.wellevex.nosdk.chat

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.protobuf.MessageLite
import com.wellevex.common.env.EnvApiManager
import com.wellevex.nosdk.chat.bean.ChatConfig
import com.wellevex.nosdk.chat.bean.ConnectedData
import com.wellevex.nosdk.chat.bean.ContactItem
import com.wellevex.nosdk.chat.bean.GlobalConfig
import com.wellevex.nosdk.chat.bean.JoinWorldRoomParam
import com.wellevex.nosdk.chat.bean.LoginParam
import com.wellevex.nosdk.chat.bean.Message
import com.wellevex.nosdk.chat.bean.QueryWorldRoomListResult
import com.wellevex.nosdk.chat.bean.SendMsgParam
import com.wellevex.nosdk.chat.bean.SendMsgResult
import com.wellevex.nosdk.chat.callback.OnEventCallback
import com.wellevex.nosdk.chat.callback.OnSendMsgCallback
import com.wellevex.nosdk.chat.connectivity.OnChatBILogEventListener
import com.wellevex.nosdk.chat.data.db.ChatDatabaseHolder
import com.wellevex.nosdk.chat.data.db.table.ContactTable
import com.wellevex.nosdk.chat.data.db.table.MessageTable
import com.wellevex.nosdk.chat.listener.OnConnectStateChangedListener
import com.wellevex.nosdk.chat.listener.OnContactListChangedListener
import com.wellevex.nosdk.chat.listener.OnMessageReceiveListener
import com.wellevex.nosdk.chat.protobuf.ClientPkg
import com.wellevex.nosdk.chat.protobuf.IAck
import com.wellevex.nosdk.chat.protobuf.IAuth
import com.wellevex.nosdk.chat.protobuf.OAuth
import com.wellevex.nosdk.chat.protobuf.OGroupChange
import com.wellevex.nosdk.chat.protobuf.OLogin
import com.wellevex.nosdk.chat.protobuf.OMessage
import com.wellevex.nosdk.chat.protobuf.OSync
import com.wellevex.nosdk.chat.protobuf.IWorldJoin
import com.wellevex.nosdk.chat.protobuf.OWorldJoin
import com.wellevex.nosdk.chat.protobuf.OWorldList
import com.wellevex.nosdk.chat.protobuf.ServerPkg
import com.wellevex.nosdk.chat.protobuf.UserActive
import com.wellevex.nosdk.chat.protobuf.WorldRoom
import com.wellevex.nosdk.chat.utils.MessageConverter
import com.wellevex.testsupport.AndroidHost
import com.wellevex.testsupport.TestUrls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * Drives ChatClient as a game would (init, listeners, loginChat, ...) against the game's chat
 * server played by a local MockWebServer websocket that speaks the protobuf frames.
 */
@RunWith(RobolectricTestRunner::class)
class ChatClientTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val chat = ChatServer()
    private lateinit var client: ChatClient
    private lateinit var game: ActivityController<Activity>
    /** What the game's listeners heard, e.g. "connected w1", "failed 50001", "contact 1 b". */
    private val heard = CopyOnWriteArrayList<String>()
    /**
     * Every Message handed to the OnMessageReceiveListener, in the order of delivery.
     */
    private val received = CopyOnWriteArrayList<Message>()

    /** The game's chat server: answers each request by its api, records what it got, pushes. */
    class ChatServer : WebSocketListener() {
        // Maps an api name to a function that builds the reply from the request. Tests replace
        // entries before logging in to change what the server says. A request whose api has no
        // entry is recorded but gets no reply.
        val answers = ConcurrentHashMap<String, (ClientPkg) -> ServerPkg.Builder>()
        // Every frame received from the client, in arrival order, whether it was answered or not.
        val got = CopyOnWriteArrayList<ClientPkg>()
        // Written by the server's websocket callback and read by the test thread through push,
        // hence volatile.
        @Volatile var socket: WebSocket? = null

        override fun onOpen(webSocket: WebSocket, response: Response) {
            socket = webSocket
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            val pkg = ClientPkg.parseFrom(bytes.toByteArray())
            got.add(pkg)
            // Only the payload or the error code comes from the answer function; api and seqId are
            // stamped here. For example, a Login request with seqId 4 gets a reply carrying
            // chat/Login and 4.
            answers[pkg.api]?.invoke(pkg)?.let {
                send(it.setApi(pkg.api).setSeqId(pkg.seqId).build())
            }
        }

        // Answers the client's close frame with the same code so the close handshake finishes,
        // which lets the client report its disconnect.
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
        }

        // Must only be called after onOpen has stored the socket; before that the non-null
        // assertion throws.
        fun send(pkg: ServerPkg) = socket!!.send(pkg.toByteArray().toByteString())

        // A server-initiated frame: it carries an api and a payload but no seqId, unlike the
        // replies built in onMessage.
        fun push(api: String, res: MessageLite) = send(ServerPkg.newBuilder().setApi(api).setRes(res.toByteString()).build())
    }

    /**
     * A reply builder holding only the payload; its code stays at the protobuf default, and
     * onMessage fills in api and seqId.
     */
    private fun ok(res: MessageLite) = ServerPkg.newBuilder().setRes(res.toByteString())

    @Before
    fun startChat() {
        AndroidHost.installProviders()
        // a fresh process: no activity of an earlier test is still counted as started
        ProcessLifecycleOwner.get().let { owner ->
            listOf("mStartedCounter", "mResumedCounter").forEach { ReflectionHelpers.setField(owner, it, 0) }
            // Zero counters together with pause and stop marked as already sent let the activity
            // started next move the process owner through start and resume again.
            listOf("mPauseSent", "mStopSent").forEach { ReflectionHelpers.setField(owner, it, true) }
        }
        game = Robolectric.buildActivity(Activity::class.java).setup() // the game is in front
        // Delivers the lifecycle events posted by the activity setup before the client is
        // initialised.
        shadowOf(Looper.getMainLooper()).idle()
        // Closing and dropping the database singleton makes init open a fresh database instead of
        // reusing the previous test's.
        ChatDatabaseHolder.instance?.close()
        ChatDatabaseHolder.instance = null
        // GlobalConfig is global, so the previous test's login user and world room are cleared
        // here.
        GlobalConfig.loginParam.update(LoginParam())
        GlobalConfig.worldRoomID = ""
        server.start()
        // Sends the client's websocket connection to this server's random port.
        TestUrls.set(EnvApiManager::class.java, "chatBaseUrl", "ws://127.0.0.1:${server.port}")
        // Default replies: Auth names world room w1, which the connect listener reports as
        // "connected w1", and Login returns an empty OLogin. Tests override either entry before
        // login.
        chat.answers["wsgate/Auth"] = { ok(OAuth.newBuilder().setWorldRoomID("w1").build()) }
        chat.answers["chat/Login"] = { ok(OLogin.getDefaultInstance()) }

        client = ChatClient()
        // The three-character key comes back padded with zeros to sixteen characters, as
        // initKeepsTheConfigAndOpensTheChatDatabase checks; requests time out after 3000 ms.
        client.init(app, ChatConfig.Builder().setDatabaseAESKey("abc").setApiRequestTimeoutMills(3000).build())
        client.setOnConnectStateChangedListener(object : OnConnectStateChangedListener {
            override fun onConnectFailed(code: Int, msg: String) { heard.add("failed $code $msg") }
            override fun onConnected(data: ConnectedData) { heard.add("connected ${data.worldRoomID}") }
            override fun onDisconnected(code: Int) { heard.add("disconnected $code") }
        })
        client.setOnContactListChangedListener(object : OnContactListChangedListener {
            override fun onChanged(list: List<ContactItem>) {
                // One entry per changed contact in the form action, dialogue, peer, unread count,
                // for example "contact 1 MsgP2P-a-b b 0".
                list.forEach { heard.add("contact ${it.changeActionType} ${it.dialogueID} ${it.msgTo} ${it.unreadNum}") }
            }
        })
        client.setOnMessageReceiveListener(object : OnMessageReceiveListener {
            override fun onMessageReceive(message: Message) { received.add(message) }
        })
    }

    @After
    fun stopChat() {
        // Only a client that still holds a websocket is logged out. Waiting for the disconnect
        // report keeps the closing socket from outliving the server and the test.
        if (client.socket.connection.webSocket != null) {
            client.logoutChat()
            await { heard.any { it.startsWith("disconnected") } }
        }
        server.shutdown()
        game.pause().stop().destroy() // the game goes away and the process is in the background again
        // A full second of looper time lets the process lifecycle dispatch its delayed pause and
        // stop before the next test resets it.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
    }

    /**
     * Polls for up to 15 s. Each round first runs the main looper so that callbacks posted there
     * can change the condition. On timeout the check fails with everything heard so far.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out; heard $heard" }
            Thread.sleep(20)
        }
    }

    private fun login(userId: String = "a") {
        // Each connect attempt consumes one enqueued response. In
        // failedConnectIsReportedAndRetriedUntilItOpens, the 403 queued earlier answers the first
        // attempt and this upgrade answers the retry.
        server.enqueue(MockResponse().withWebSocketUpgrade(chat))
        client.loginChat(LoginParam().apply { gameId = "g"; this.userId = userId; noSdkToken = "t" })
    }

    private fun loginAndWait() {
        login()
        // Waiting for the Login request as well as the connected report ensures that pushes and
        // requests sent afterwards arrive after login has started.
        await { heard.contains("connected w1") && chat.got.any { it.api == "chat/Login" } }
    }

    /** Runs a call that answers through an OnEventCallback and returns "ok <data>" or "fail <code>". */
    private fun <T> result(call: (OnEventCallback<T>) -> Unit): String {
        var answer: String? = null
        call(object : OnEventCallback<T> {
            // The data is rendered with its toString, so for example a joinWorldRoom answer of w7
            // becomes "ok w7".
            override fun onSuccess(data: T) { answer = "ok $data" }
            override fun onFailed(code: Int, msg: String) { answer = "fail $code" }
        })
        await { answer != null }
        return answer!!
    }

    /**
     * A stored incoming P2P row from b to a whose content is the encrypted text "m" plus the id.
     * Its time defaults to 1000, so rows without an explicit time all look old.
     */
    private fun message(id: String, dialogue: String, time: Long = 1000) = MessageTable().apply {
        msgId = id; userId = "a"; dialogueId = dialogue; msgFrom = "b"; msgTo = "a"; msgType = "MsgP2P"
        msgTime = time; content = MessageConverter.encryptText("m$id")
    }

    private fun contact(dialogue: String, type: String, unread: Int) = ContactTable().apply {
        dialogueId = dialogue; userId = "a"; msgType = type; unreadNum = unread; lastMsg = MessageConverter.encryptText("x")
    }

    /**
     * Both getters need init to have opened the database; otherwise the non-null assertion throws.
     */
    private val messages get() = ChatDatabaseHolder.instance!!.getConversationDao()
    private val contacts get() = ChatDatabaseHolder.instance!!.getContactDao()

    /** Room refuses the main thread: database reads and writes of the test run on the IO pool. */
    private fun <T> db(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @Test
    fun initKeepsTheConfigAndOpensTheChatDatabase() {
        // "abc" plus thirteen zeros is the sixteen-character key derived by init.
        assertEquals("abc0000000000000", GlobalConfig.dbAESKey)
        assertEquals(3000L, GlobalConfig.apiRequestTimeoutMills)
        assertTrue(db { contacts.getContactsByUser("a") }.isEmpty())
        assertTrue(app.getDatabasePath("omni_chat_sdk.db").exists())
    }

    @Test
    fun loginAuthenticatesAndReportsTheWorldRoom() {
        loginAndWait()
        assertEquals("w1", GlobalConfig.worldRoomID)
        // The Auth request carries the login's gameId, userId and noSdkToken as gameID, aid and
        // noToken.
        val auth = IAuth.parseFrom(chat.got.first { it.api == "wsgate/Auth" }.data)
        assertEquals(listOf("g", "a", "t"), listOf(auth.gameID, auth.aid, auth.noToken))
    }

    @Test
    fun loginFailuresReachTheConnectListener() {
        // A login without a userId fails synchronously with 50001, before any connection, which is
        // why no await is needed.
        client.loginChat(LoginParam().apply { noSdkToken = "t" })
        assertEquals("failed 50001 UserID is null or blank, need login.", heard.single())
        // A server error code of 100001 on Auth is reported as 50011 together with the server's
        // description.
        chat.answers["wsgate/Auth"] = { ServerPkg.newBuilder().setCode(100001).setDesc("bad token") }
        login()
        await { heard.size == 2 }
        assertEquals("failed 50011 bad token", heard[1])
    }

    @Test
    fun failedConnectIsReportedAndRetriedUntilItOpens() {
        server.enqueue(MockResponse().setResponseCode(403))
        login()
        await { heard.contains("connected w1") }
        // The refused handshake is reported first as 50008 "Client Error", and the retry then
        // connects.
        assertEquals("failed 50008 Client Error", heard[0])
    }

    @Test
    fun biEventsReachTheGameListener() {
        val events = CopyOnWriteArrayList<String>()
        client.setChatBILogEventListener(object : OnChatBILogEventListener {
            override fun onLogEvent(logType: String, data: Map<String, Any>) { events.add("$logType ${data["msg"] ?: ""}".trim()) }
        })
        // A null login parameter reports both BI events synchronously, the second carrying "Login
        // first." as its msg.
        client.loginChat(null)
        assertEquals(listOf("chat_connect", "chat_connect_fail Login first."), events)
    }

    @Test
    fun loginSyncsTheActiveContactsWhichTheLocalListThenHolds() {
        val active = UserActive.newBuilder().setDialogueID("MsgP2P-a-b").setUserID("a").setLastMessageID("00005")
            .setMessageType("MsgP2P").setLastMessagePreview("hi").build()
        // Login's map of active users is turned into a contact with action 1, peer b and no unread
        // messages, and its preview "hi" is stored encrypted as the contact's last message.
        chat.answers["chat/Login"] = { ok(OLogin.newBuilder().putUserActives("MsgP2P-a-b", active).build()) }
        loginAndWait()
        await { heard.contains("contact 1 MsgP2P-a-b b 0") }
        val list = result<List<ContactItem>> { client.getContactList(it) }
        assertTrue(list, list.startsWith("ok"))
        assertEquals("hi", db { MessageConverter.toContactItemFromTable(contacts.getContactsByUser("a").single()).lastMsg })
    }

    @Test
    fun sendMsgStoresTheMessageAndAnswersWithTheServerId() {
        // The reply echoes the sent text back as the message contents, with server id 00001.
        chat.answers["chat/MsgP2P"] = {
            ok(OMessage.newBuilder().setId("00001").setDialogueID("MsgP2P-a-b").setMessageFrom("a").setMessageTo("b")
                .setMessageType("MsgP2P").setContents(IMsgText(it)).setMessageTime(5).build())
        }
        loginAndWait()
        val answers = CopyOnWriteArrayList<String>()
        val callback = object : OnSendMsgCallback {
            override fun onSuccess(sendMsgResult: SendMsgResult) { answers.add("ok ${sendMsgResult.id} ${sendMsgResult.content}") }
            override fun onFailed(sendMsgResult: SendMsgResult, code: Int, msg: String?) { answers.add("fail $code ${sendMsgResult.dialogueID}") }
        }
        // The first send has no content and fails with 50014, yet its result still names the
        // dialogue MsgP2P-a-b. The second succeeds, and the stored row decrypts back to "hello".
        client.sendMsg(SendMsgParam().apply { msgType = "MsgP2P"; sendTo = "b" }, callback)
        client.sendMsg(SendMsgParam().apply { msgType = "MsgP2P"; sendTo = "b"; content = "hello" }, callback)
        await { answers.size == 2 && heard.contains("contact 1 MsgP2P-a-b b 0") }
        assertEquals(listOf("fail 50014 MsgP2P-a-b", "ok 00001 hello"), answers)
        assertEquals("hello", MessageConverter.toMessageFromTable(db { messages.getMessage("a", "00001") }!!).content)
    }

    @Suppress("FunctionName")
    private fun IMsgText(pkg: ClientPkg) = com.wellevex.nosdk.chat.protobuf.IMsg.parseFrom(pkg.data).contents

    @Test
    fun pushedMessageIsStoredShownAndAckedByTheTimer() {
        loginAndWait()
        // A pushed P2P message from b reaches the receive listener, raises the contact's unread
        // count to 1 and queues an ack. That ack row is removed from the database once the ack is
        // sent.
        chat.push("chat/Message", OMessage.newBuilder().setId("00009").setDialogueID("MsgP2P-a-b").setMessageFrom("b")
            .setMessageTo("a").setMessageType("MsgP2P").setContents("yo").setMessageTime(7).build())
        await { received.isNotEmpty() }
        assertEquals(listOf("00009", "yo"), listOf(received[0].id, received[0].content))
        assertTrue(heard.contains("contact 1 MsgP2P-a-b b 1"))
        // the ack timer sends the acks stored for the login user every 10 s
        await { chat.got.any { it.api == "acker/Ack" } }
        val ack = IAck.parseFrom(chat.got.first { it.api == "acker/Ack" }.data)
        assertEquals(listOf("a", "MsgP2P-a-b", "00009", "1"), listOf(ack.userID, ack.dialogueID, ack.lastMessageID, "${ack.num}"))
        assertNull(db { ChatDatabaseHolder.instance!!.getAckDao().queryAck("a", "MsgP2P-a-b") })
    }

    @Test
    fun groupChangePushRemovesTheDialogue() {
        db { contacts.insertContact(contact("MsgGroup-g1", "MsgGroup", 0).apply { msgTo = "g1" }) }
        loginAndWait()
        // A type 1 group change for the login user is reported as contact action 2 and deletes the
        // stored contact row.
        chat.push("chat/GroupChange", OGroupChange.newBuilder().setDialogueID("MsgGroup-g1").setUserID("a").setType(1).build())
        await { heard.contains("contact 2 MsgGroup-g1 g1 0") }
        assertNull(db { contacts.findContact("a", "MsgGroup-g1") })
    }

    @Test
    fun joinWorldRoomStoresTheRoomTheServerGives() {
        chat.answers["chat/WorldJoin"] = { ok(OWorldJoin.newBuilder().setWorldRoomID("w7").build()) }
        loginAndWait()
        // A null parameter still joins, and the room the server returns replaces
        // GlobalConfig.worldRoomID.
        assertEquals("ok w7", result<String> { client.joinWorldRoom(null, it) })
        assertEquals("w7", GlobalConfig.worldRoomID)
        // the game's language goes with the request
        assertEquals("ok w7", result<String> { client.joinWorldRoom(JoinWorldRoomParam().apply { lang = "fr" }, it) })
        assertEquals("fr", IWorldJoin.parseFrom(chat.got.last { it.api == "chat/WorldJoin" }.data).lang)
    }

    @Test
    fun changeWorldRoomMapsTheServerCode() {
        // A server code of 300002 is reported as 50017, and the world room stays w1 from Auth.
        chat.answers["chat/WorldChange"] = { ServerPkg.newBuilder().setCode(300002).setDesc("full") }
        loginAndWait()
        assertEquals("fail 50017", result<String> { client.changeWorldRoom(JoinWorldRoomParam().apply { worldRoomID = "w2" }, it) })
        assertEquals("w1", GlobalConfig.worldRoomID)
    }

    @Test
    fun queryWorldRoomListReadsTheServerPage() {
        // One page with a total of 1 and a single room w1 holding 3 users; the query asks for page
        // 1 of size 10.
        chat.answers["chat/WorldList"] = {
            ok(OWorldList.newBuilder().setSum(1).addList(WorldRoom.newBuilder().setWorldRoomID("w1").setNum(3)).build())
        }
        loginAndWait()
        var rooms: QueryWorldRoomListResult? = null
        client.queryWorldRoomList(1, 10, object : OnEventCallback<QueryWorldRoomListResult> {
            override fun onSuccess(data: QueryWorldRoomListResult) { rooms = data }
            override fun onFailed(code: Int, msg: String) {}
        })
        await { rooms != null }
        assertEquals(listOf(1, 1, "w1"), listOf(rooms!!.sum, rooms!!.worldRoomListCount, rooms!!.worldRoomList!![0].worldRoomID))
    }

    @Test
    fun markContactHaveReadZeroesTheUnreadCountAndKeepsTheDialogue() {
        // Runs without logging in: only the login user id is needed to find the local contact,
        // whose unread count drops from 3 to 0, reported as action 0.
        GlobalConfig.loginParam.userId = "a"
        db { contacts.insertContact(contact("MsgP2P-a-b", "MsgP2P", 3).apply { msgTo = "b" }) }
        client.markContactHaveRead("MsgP2P-a-b")
        await { heard.contains("contact 0 MsgP2P-a-b b 0") }
        assertEquals(0, db { contacts.findContact("a", "MsgP2P-a-b") }!!.unreadNum)
    }

    @Test
    fun historyPagesLocalRowsAndFetchesMissingOnesFromTheServer() {
        // Five P2P rows 00001 to 00005 for dialogue MsgP2P-a-b and three rows 00011 to 00013 for
        // dialogue MsgSystem.
        db { messages.insertList(ArrayList((1..5).map { message("0000$it", "MsgP2P-a-b") } + (1..3).map { message("0001$it", "MsgSystem") })) }
        chat.answers["chat/Sync"] = {
            ok(OSync.newBuilder().addMessages(OMessage.newBuilder().setId("00007").setDialogueID("MsgP2P-a-c")
                .setMessageFrom("c").setMessageTo("a").setMessageType("MsgP2P").setContents("old")).build())
        }
        loginAndWait()
        val local = CopyOnWriteArrayList<String>()
        // Asking for 3 rows with anchor 00005 returns 00003, 00004 and 00005: the anchor is
        // included and the order is ascending.
        client.queryMessageHistory("MsgP2P-a-b", "00005", true, 3, collect(local))
        await { local.isNotEmpty() }
        assertEquals("00003 00004 00005", local.single())
        // MsgP2P-a-c has no local rows, so the page comes from chat/Sync, and the row it returns
        // is also stored.
        client.queryMessageHistory("MsgP2P-a-c", "00008", true, 3, collect(local))
        await { local.size == 2 }
        assertEquals("00007", local[1])
        assertEquals("old", MessageConverter.toMessageFromTable(db { messages.getMessage("a", "00007") }!!).content)
        // system messages are read from the local database only
        client.queryMessageHistory("MsgSystem", "00013", true, 2, collect(local))
        client.queryMessageHistory("MsgBroadcast", "00003", true, 2, collect(local))
        await { local.size == 4 }
        // The last two queries answer in either order, hence the set comparison. MsgBroadcast
        // fails with 50003.
        assertEquals(setOf("00012 00013", "fail 50003"), local.drop(2).toSet())
    }

    @Test
    fun historyWithoutTheLocalAnchorKeepsTheNearestRowsWhenTheServerFails() {
        db { messages.insertList(ArrayList((1..5).map { message("0000$it", "MsgP2P-a-b") })) }
        chat.answers["chat/Sync"] = { ServerPkg.newBuilder().setCode(1).setDesc("busy") }
        loginAndWait()
        val local = CopyOnWriteArrayList<String>()
        // Anchor 00006 is not stored and Sync fails with "busy", so the three stored rows nearest
        // to it, 00003 to 00005, are still returned.
        client.queryMessageHistory("MsgP2P-a-b", "00006", false, 3, collect(local))
        await { local.isNotEmpty() }
        assertEquals("00003 00004 00005", local.single())
    }

    @Test
    fun historyFromTheServerMarksTheLastRowOfAFullPageAsAGap() {
        chat.answers["chat/Sync"] = {
            ok(OSync.newBuilder().addMessages(OMessage.newBuilder().setId("00007").setDialogueID("MsgP2P-a-c")
                .setMessageFrom("c").setMessageTo("a").setMessageType("MsgP2P").setContents("old")).build())
        }
        loginAndWait()
        val local = CopyOnWriteArrayList<String>()
        // A page size of 1 is filled by the single server row, so row 00007 is stored with
        // continuousFlag 1.
        client.queryMessageHistory("MsgP2P-a-c", "00008", false, 1, collect(local))
        await { local.isNotEmpty() }
        assertEquals(1, db { messages.getMessage("a", "00007") }!!.continuousFlag)
    }

    private fun collect(into: MutableList<String>) = object : OnEventCallback<List<Message>> {
        // Joins the returned ids with spaces, or records the failure code.
        override fun onSuccess(data: List<Message>) { into.add(data.joinToString(" ") { it.id }) }
        override fun onFailed(code: Int, msg: String) { into.add("fail $code") }
    }

    @Test
    fun deleteLocalMessageDropsOldRowsAndMarksTheOldestLeftAsAGap() {
        val now = System.currentTimeMillis()
        // One row is ten days old and one is a day old. Deleting messages older than seven days
        // removes 00001 and flags 00002, now the oldest row, with continuousFlag 1.
        db { messages.insertList(arrayListOf(message("00001", "MsgP2P-a-b", now - TimeUnit.DAYS.toMillis(10)),
            message("00002", "MsgP2P-a-b", now - TimeUnit.DAYS.toMillis(1)))) }
        client.deleteLocalMessage(7)
        await { db { messages.getMessage("a", "00001") == null && messages.getMessage("a", "00002")?.continuousFlag == 1 } }
    }

    @Test
    fun logoutDisconnectsAndForgetsTheWorldRoom() {
        loginAndWait()
        // Logging out reports disconnect code 50012 and clears the world room to an empty string.
        client.logoutChat()
        await { heard.contains("disconnected 50012") }
        assertEquals("", GlobalConfig.worldRoomID)
    }
}
