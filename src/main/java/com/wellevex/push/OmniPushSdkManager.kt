/*
 * Exposes the push SDK's public API as one singleton and routes each call to shared config, HTTP,
 * alarm, database and analytics helpers. initPushSdk must run first: it fills PushConfig, builds
 * the Room database and registers analytics, but only in the app's main process. Account and tag
 * calls post signed form parameters to the push server, and their outcomes come back through
 * callback objects. Notification taps arrive through onCreate or onNewIntent and go through
 * handleIntent. Game data is either passed to the message listener or held in SharedPreferences
 * until setOnReceiveMessageListener drains it.
 */
package com.wellevex.push

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import androidx.room.Room
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.wellevex.common.bi.OmniCommonBIManager
import com.wellevex.common.debugview.DebugViewManager
import com.wellevex.common.debugview.LogType
import com.wellevex.common.debugview.ToolsType
import com.wellevex.common.provider.OmniCommonToolInitProvider
import com.wellevex.common.utils.AppUtils
import com.wellevex.common.utils.SpUtils
import com.wellevex.network.HttpUtils
import com.wellevex.push.bean.Message
import com.wellevex.push.bean.NotificationParam
import com.wellevex.push.bi.BiReporter
import com.wellevex.push.config.PushConfig
import com.wellevex.push.constant.EventType
import com.wellevex.push.constant.PushApiUrl
import com.wellevex.push.data.database.PushDatabaseHolder
import com.wellevex.push.data.database.PushSdkDatabase
import com.wellevex.push.handle.PushIntentResolver
import com.wellevex.push.listener.OnPushSdkListener
import com.wellevex.push.listener.OnReceiveMessageListener
import com.wellevex.push.listener.impl.MainThreadPushSdkListener
import com.wellevex.push.listener.impl.MainThreadReceiveMessageListener
import com.wellevex.push.manager.HttpDeviceTokenCallback
import com.wellevex.push.manager.buildSignedHeaders
import com.wellevex.push.manager.cancelAllAlarms
import com.wellevex.push.manager.cancelNotification
import com.wellevex.push.manager.handleNewToken
import com.wellevex.push.manager.handleRemoteMessage
import com.wellevex.push.manager.registerDevice
import com.wellevex.push.manager.PushAlarmHelper
import com.wellevex.push.utils.NotificationUtils
import com.wellevex.push.utils.PushLogger
import com.safedk.android.utils.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic
import java.net.URLDecoder

object OmniPushSdkManager {
    /**
     * Wrapper around the client's OnPushSdkListener, read by the failure paths below. It stays
     * null until setPushSdkListener runs, so failures reported before that are dropped by the safe
     * calls.
     */
    @JvmField
    var pushSdkListenerAdapter: MainThreadPushSdkListener? = null
    /**
     * Wrapper around the client's message listener. While it is null, handleOmniPushBundle stores
     * incoming game data in SharedPreferences instead of delivering it.
     */
    @JvmField
    var receiveMessageListenerAdapter: MainThreadReceiveMessageListener? = null

    /**
     * Sets only the game id and key. Unlike initPushSdk, it does not touch the context, the
     * database or analytics.
     */
    fun initConfig(gameId: Int, gameKey: String) {
        PushLogger.log("InitConfig, gameId = $gameId")
        PushConfig.gameId = gameId
        PushConfig.gameKey = gameKey
        DebugViewManager.logIgnoreInit(LogType.CHECK_TOOL, ToolsType.PUSH_INIT,
            """gameId:${gameId}
gameKey:${gameKey}}""")
    }

    fun onAppCreate(app: Application) {
        PushLogger.log("onAppCreate don't handle it, the omni core sdk had handle it")
    }

    /**
     * An empty or null list sends no request and is reported to the listener as an ADD_TAGS
     * failure. Otherwise the tags are joined with commas, so ["vip", "lv10"] is sent as
     * "vip,lv10". The same params map feeds both the signed headers and the body, so no key may be
     * added after buildSignedHeaders runs.
     */
    fun addTagsWithAccount(accountId: String, tags: List<String>?) {
        if (tags == null || tags.isEmpty()) {
            PushLogger.e("tags is null.")
            pushSdkListenerAdapter?.onEventFailed(EventType.ADD_TAGS, "tags is null.")
        } else {
            val tagsStr = tags.joinToString(separator = ",")
            val callback = AddTagsCallback(tags)
            val params: HashMap<String, Any> = hashMapOf()
            params["gameID"] = PushConfig.gameId
            params["aids"] = accountId
            params["tags"] = tagsStr
            params["time"] = System.currentTimeMillis()
            HttpUtils.post(
                PushApiUrl.addUserTagsUrl,
                buildSignedHeaders(params),
                params,
                HttpDeviceTokenCallback(callback)
            )
        }
    }

    /**
     * Same request shape as addTagsWithAccount ("aids", comma-joined tags, millisecond time), sent
     * to the remove endpoint. An empty list fails with REMOVE_TAGS.
     */
    fun removeTagsWithAccount(accountId: String, tags: List<String>?) {
        if (tags == null || tags.isEmpty()) {
            PushLogger.e("tags is null.")
            pushSdkListenerAdapter?.onEventFailed(EventType.REMOVE_TAGS, "tags is null.")
        } else {
            val tagsStr = tags.joinToString(separator = ",")
            val callback = RemoveTagsCallback()
            val params: HashMap<String, Any> = hashMapOf()
            params["gameID"] = PushConfig.gameId
            params["aids"] = accountId
            params["tags"] = tagsStr
            params["time"] = System.currentTimeMillis()
            HttpUtils.post(
                PushApiUrl.removeAccountTagsUrl,
                buildSignedHeaders(params),
                params,
                HttpDeviceTokenCallback(callback)
            )
        }
    }

    /**
     * Has no tag list to check, and unlike the add and remove calls it sends the account under
     * "aid" with no timestamp.
     */
    fun resetTagsWithAccount(accountId: String) {
        val callback = ResetTagsCallback()
        val params: HashMap<String, Any> = hashMapOf()
        params["gameID"] = PushConfig.gameId
        params["aid"] = accountId
        HttpUtils.post(
            PushApiUrl.resetAccountTagsUrl,
            buildSignedHeaders(params),
            params,
            HttpDeviceTokenCallback(callback)
        )
    }

    // Listener management methods
    fun setPushSdkListener(listener: OnPushSdkListener?) {
        // A null listener is still wrapped, so the adapter field becomes non-null after any call
        // here.
        pushSdkListenerAdapter = MainThreadPushSdkListener(listener)
    }

    fun setOnReceiveMessageListener(listener: OnReceiveMessageListener?) {
        // Assigning the adapter first means a message cached below is delivered through the new
        // wrapper.
        receiveMessageListenerAdapter = MainThreadReceiveMessageListener(listener)

        // Drains game data that handleOmniPushBundle stored while no message listener was set. The
        // entry is cleared only after delivery, so it is delivered once.
        val savedData = SpUtils.getString(OmniCommonToolInitProvider.getAppContext(), "gameData")
        val cacheMessage = Message.format(savedData)
        if (cacheMessage != null) {
            receiveMessageListenerAdapter?.onReceiveMessage(cacheMessage)
            SpUtils.putString(
                OmniCommonToolInitProvider.getAppContext(),
                "gameData",
                null
            )
        }
    }

    /**
     * Returns the main-thread wrapper, not the listener object the client passed in.
     */
    val pushSdkListener: OnPushSdkListener?
        get() = pushSdkListenerAdapter

    val onReceiveMessageListener: OnReceiveMessageListener?
        get() = receiveMessageListenerAdapter

    // Local notification methods
    fun setLocalNotification(
        context: Context,
        notificationParam: NotificationParam,
        delayMillis: Long
    ) {
        // Records a "push_add" analytics event before scheduling, so the event fires even if
        // scheduling then fails.
        val map: HashMap<String, Any> = hashMapOf()
        map["push_id"] = notificationParam.notificationId.toString()
        map["event_type"] = "local"
        BiReporter.report("push_add", map, false)
        PushAlarmHelper.decodeNotificationContent(notificationParam)
        // Repeat interval 0 and flag false mark a one-shot alarm. setLocalRepeatNotification
        // passes its interval with true.
        PushAlarmHelper.scheduleNotification(context, notificationParam, delayMillis, 0, false)
    }

    fun setLocalRepeatNotification(
        context: Context,
        notificationParam: NotificationParam,
        delayMillis: Long,
        repeatMillis: Long
    ) {
        val map: HashMap<String, Any> = hashMapOf()
        map["push_id"] = notificationParam.notificationId.toString()
        map["event_type"] = "local"
        BiReporter.report("push_add", map, false)
        PushAlarmHelper.decodeNotificationContent(notificationParam)
        PushAlarmHelper.scheduleNotification(context, notificationParam, delayMillis, repeatMillis, true)
    }

    fun cancelLocalNotification(context: Context, notificationId: Int) {
        // Runs on GlobalScope's default dispatcher, so this returns before the cancel finishes and
        // any error stays inside the coroutine.
        GlobalScope.launch {
            cancelNotification(context, notificationId)
        }
    }

    fun cancelAllLocalNotification(context: Context) {
        GlobalScope.launch {
            cancelAllAlarms(context)
        }
    }

    fun removeNotification(context: Context, notificationId: Int) {
        // Only removes a notification already posted with this id. A missing NotificationManager
        // makes the call a no-op.
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.cancel(notificationId)
    }

    fun removeAllNotification(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.cancelAll()
    }

    fun areNotificationsEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    fun goNotificationSettingPage(context: Context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start the
        // settings screen.
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Android O and later open the per-app notification screen. Older versions fall back to
        // the general app details page, addressed by a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", context.packageName, null)
        }
        startActivity(context, intent)
    }

    fun addNotificationChannels(context: Context, channelJsonArray: String) {
        NotificationUtils.createNotificationChannels(context, channelJsonArray)
    }

    @JvmStatic
    fun initPushSdk(app: Application, gameId: Int, gameKey: String, debug: Boolean) {
        // Default version tag for analytics. The reflection block below replaces it when the core
        // SDK class is found.
        var sdkVersion = "push_1.6.0"
        PushLogger.log("Call init push sdk.")
        PushConfig.context = app.applicationContext
        PushConfig.gameId = gameId
        PushConfig.gameKey = gameKey
        PushConfig.debug = debug
        // Reads the manifest meta-data flag and defaults to false when the key is absent.
        PushConfig.sentryEnabled = app.packageManager.getApplicationInfo(
            app.packageName, PackageManager.GET_META_DATA
        ).metaData.getBoolean("com.wellevex.nosdk.config.EnableSentry", false)
        // The database, logging switch and analytics setup run only when the current process name
        // equals the package name. Secondary processes get only the PushConfig fields set above.
        if (TextUtils.equals(AppUtils.getCurrentProcessName(app), app.packageName)) {
            PushLogger.logEnabled = PushConfig.debug

            // init Room
            if (PushDatabaseHolder.getDatabase() != null) {
                PushLogger.log("db had init")
            } else {
                PushLogger.log("init push db")
                // Built only once per process. The four migrations let an existing
                // "push-sdk-database" file be upgraded in place instead of failing to open.
                val database = Room.databaseBuilder(
                    app, PushSdkDatabase::class.java, "push-sdk-database"
                ).addMigrations(
                    PushDatabaseHolder.getMigration1(),
                    PushDatabaseHolder.getMigration2(),
                    PushDatabaseHolder.getMigration3(),
                    PushDatabaseHolder.getMigration4()
                ).build()
                PushDatabaseHolder.setDatabase(database)
            }

            // init bi
            val sdkAction = app.packageManager.getApplicationInfo(
                app.packageName, PackageManager.GET_META_DATA
            ).metaData.getString("com.wellevex.push.bi.sdkAction")
            // Analytics records tagged "push_sdk" use the manifest's sdkAction, or "sdk.push" when
            // that value is missing or blank.
            OmniCommonBIManager.addTagUploadAction(
                "push_sdk", if (sdkAction.isNullOrBlank()) {
                    "sdk.push"
                } else {
                    sdkAction
                }
            )
            // Prefer the core sdk version when the core sdk is present
            try {
                // Static getInstance, then instance getSdkVersion. Any reflection failure,
                // including a missing class, leaves the default version unchanged.
                val clazz = Class.forName("com.wellevex.nosdk.OmniSdkApiManager")
                val intance = clazz.getMethod("getInstance")
                    .invoke(null)
                val coreSdkVersion = clazz.getMethod("getSdkVersion").invoke(intance)?.toString()
                if (coreSdkVersion != null) {
                    sdkVersion = coreSdkVersion
                }
            } catch (_: Exception) {
            }
            BiReporter.commonParams["sdk_version"] = sdkVersion
            // The rest of setup runs asynchronously, so initPushSdk returns before SdkInitAction
            // completes.
            GlobalScope.launch {
                SdkInitAction(app)()
            }
        }
    }

    // Lifecycle callback methods
    fun onCreate(activity: Activity) {
        PushLogger.e("onCreate")
        // false marks a cold start ("awake" in the click event). onNewIntent passes true
        // ("alive").
        handleIntent(activity, activity.intent, false)
    }

    fun onNewIntent(activity: Activity, intent: Intent) {
        PushLogger.e("onNewIntent")
        handleIntent(activity, intent, true)
    }

    // Account management methods
    fun registerPushAccountId(accountId: String) {
        // Stored before the token request so that later analytics and callbacks use this account.
        PushConfig.accountId = accountId
        BiReporter.commonParams["sdk_account_id"] = accountId
        // A SharedPreferences flag makes "push_register" report once per install, no matter how
        // many accounts register.
        val hadBILog = SpUtils.getBoolean(OmniCommonToolInitProvider.getAppContext(), "hadBILogPushRegister")
        if (!hadBILog) {
            SpUtils.putBoolean(OmniCommonToolInitProvider.getAppContext(), "hadBILogPushRegister", true)
            BiReporter.report("push_register", null, false)
        }
        try {
            // getInstance throws IllegalStateException when no default FirebaseApp exists. The
            // catch initializes one from the saved context and retries once.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                handleDeviceTokenResult(accountId, task)
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            val firebaseApp = PushConfig.context?.let {
                // initializeApp returns null when no default Firebase options can be loaded, which
                // leads to the failure branch below.
                FirebaseApp.initializeApp(it)
            }
            if (firebaseApp != null) {
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    handleDeviceTokenResult(accountId, task)
                }
            } else {
                PushLogger.e("Get firebase deviceToken failure.")
                pushSdkListenerAdapter?.onEventFailed(EventType.REGISTER_PUSH, "Get firebase deviceToken failure.")
            }
        }
    }

    /**
     * Sends the device udid and account with a fixed platform value and a millisecond timestamp,
     * signed the same way as the tag calls.
     */
    fun unregisterPushAccountId(accountId: String) {
        val callback = UnregisterPushCallback(accountId)
        val params: HashMap<String, Any> = hashMapOf()
        params["gameID"] = PushConfig.gameId
        params["udid"] = PushConfig.udid
        params["aid"] = accountId
        params["platform"] = 2
        params["time"] = System.currentTimeMillis()
        HttpUtils.post(
            PushApiUrl.clearDeviceTokenUrl,
            buildSignedHeaders(params),
            params,
            HttpDeviceTokenCallback(callback)
        )
    }

    // Method to handle device token registration result
    private fun handleDeviceTokenResult(accountId: String, task: Task<String?>) {
        // A failed Firebase task is reported as a REGISTER_PUSH failure and stops here.
        if (!task.isSuccessful) {
            PushLogger.e("Get firebase deviceToken failure.")
            pushSdkListenerAdapter?.onEventFailed(EventType.REGISTER_PUSH, "Get firebase deviceToken failure.")
            return
        }

        val deviceToken = task.result
        // A successful task with a null token ends silently, with no registration and no listener
        // callback.
        if (deviceToken != null) {
            registerDevice(deviceToken, accountId, RegisterPushCallback(accountId))
        }
    }

    fun enableLog(enable: Boolean) {
        // Logged before the flag changes, so disabling logging still records this line.
        PushLogger.e("EnableLog $enable")
        PushLogger.logEnabled = enable
    }

    fun handleOnMessageReceived(context: Context, remoteMessage: RemoteMessage) {
        handleRemoteMessage(context, remoteMessage)
    }

    fun handleOnNewToken(context: Context, token: String) {
        handleNewToken(context, token)
    }

    // Handles an intent opened from a push notification
    private fun handleIntent(
        activity: Activity, intent: Intent?, isForeground: Boolean
    ) {
        // Intents without extras are ignored.
        intent?.extras?.let { bundle ->

            val isOmniIntent = bundle.getString("scheme") == "omni-push-sdk"
            // If intent doesn't contain google.message_id and isn't omni push intent
            if (!bundle.containsKey("google.message_id") && !isOmniIntent) {
                if (PushLogger.logEnabled || PushLogger.debug) {
                    PushLogger.i("Don't need to handleIntent, because it is not a fcm or omniPush intent.")
                }
                return
            }

            val isElvaIntent = bundle.containsKey("elva")
            val isRemotePush: Boolean

            if (isOmniIntent) {
                // A missing push_type counts as remote. Any value other than "push_remote", such
                // as "push_local", counts as local.
                isRemotePush = !bundle.containsKey("push_type") || bundle.getString("push_type") == "push_remote"
                handleOmniPushBundle(activity, bundle, isRemotePush)
            } else {
                // FCM intents without the SDK scheme are not treated as remote. They are reported
                // below only when they carry "elva".
                isRemotePush = false
            }

            // An FCM intent with neither "elva" nor the SDK scheme passes the filter above but
            // produces no click event.
            if (isElvaIntent || isOmniIntent) {
                val map: HashMap<String, Any> = hashMapOf()
                map["type"] = if (isForeground) "alive" else "awake"
                // Example: a scheme intent with no push_type, opened from a running app, gives
                // type "alive" and event_type "remote". An FCM intent with "elva" gives "AiHelp".
                map["event_type"] = if (isOmniIntent && isRemotePush) {
                    "remote"
                } else if (isOmniIntent && !isRemotePush) {
                    "local"
                } else {
                    "AiHelp"
                }
                // Missing keys become empty strings, so the event map never holds nulls.
                map["push_id"] = bundle.getString("push_id", "")
                map["taskid"] = bundle.getString("taskID", "")
                map["taskname"] = bundle.getString("taskName", "")
                map["aid"] = bundle.getString("aid", "")
                map["extra"] = bundle.getString("extra", "")
                BiReporter.report("push_click", map, false)
            }
        }
    }

    // Handles the extras of an omni push intent
    private fun handleOmniPushBundle(
        activity: Activity,
        bundle: Bundle,
        isRemote: Boolean
    ) {
        PushLogger.log("Handle omni push intent, isRemote = $isRemote, extras = $bundle")

        // Process message data
        if (bundle.containsKey("gameData") || bundle.containsKey("extra_info")) {
            // A blank or missing gameData falls back to extra_info. If both are absent, the
            // message carries an empty string.
            var gameData = bundle.getString("gameData")
            if (gameData.isNullOrBlank()){
                gameData = bundle.getString("extra_info")
            }
            val message = Message().apply {
                this.gameData = gameData ?: ""
                // 0 marks a remote push and 1 a local one.
                this.type = if (isRemote) 0 else 1
                this.receiveType = 1
            }

            // Notify listener or cache message
            receiveMessageListenerAdapter?.onReceiveMessage(message) ?: run {
                PushLogger.log("Save the game data in cache, wait for set the push sdk listener.")
                SpUtils.putString(
                    OmniCommonToolInitProvider.getAppContext(),
                    "gameData",
                    message.toJson()
                )
            }
        }

        // Process scheme intent
        if (bundle.containsKey("type") && bundle.containsKey("url")) {
            // The URL is percent-decoded as UTF-8 before the resolver sees it. A null result means
            // nothing is launched.
            val intent = PushIntentResolver.resolve(
                bundle.getString("type"), URLDecoder.decode(bundle.getString("url"), "UTF-8")
            )

            intent?.let {
                try {
                    // Launch failures are printed and swallowed, so a bad deep link cannot break
                    // the host activity's onCreate or onNewIntent.
                    startActivity(activity, it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    // Logs the call through SafeDK, then starts the activity
    private fun startActivity(activity: Activity, intent: Intent?) {
        // The log line is written even when the intent turns out to be null.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            return
        }
        activity.startActivity(intent)
    }

    // Logs the call through SafeDK, then starts the activity
    private fun startActivity(context: Context, intent: Intent?) {
        // Used by goNotificationSettingPage, which adds FLAG_ACTIVITY_NEW_TASK so a non-Activity
        // context can start the activity.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            return
        }
        context.startActivity(intent)
    }
}
