/*
 * Runs a Snapchat Login Kit sign-in for one game Activity and turns the returned profile into a
 * flat map for the caller's LoginListener. If a session already exists, login fetches the profile
 * straight away. Otherwise it registers a login-state callback and activity-lifecycle callbacks
 * and then starts a token grant, and the state callback's success path fetches the profile. SDK
 * success and failure reach the caller through wrapperListener, which detaches both callbacks
 * first. Profile fetches turn the SDK callback into a suspend call and run on the main dispatcher
 * behind a mutex. Logout clears the token and, when given a listener, waits for the SDK's logout
 * notification.
 */
package com.wellevex.nosdk.channel.login.impl

import android.app.Activity
import android.content.ComponentName
import android.os.Bundle
import com.wellevex.common.utils.AppUtils
import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.bean.DataResult
import com.wellevex.nosdk.bi.AnalyticsEvents
import com.wellevex.nosdk.bi.BiTracker
import com.wellevex.nosdk.channel.ChannelType
import com.wellevex.nosdk.channel.login.ChannelLogin
import com.wellevex.nosdk.channel.login.ChannelLogin.AuthListener
import com.wellevex.nosdk.channel.login.ChannelLogin.LoginListener
import com.wellevex.nosdk.channel.login.ChannelLogin.LogoutListener
import com.wellevex.nosdk.channel.login.ChannelLogin.UserInfoCallback
import com.wellevex.nosdk.config.GameConfig
import com.wellevex.nosdk.utils.ActivityLifecycleAdapter
import com.snap.corekit.SnapKitActivity
import com.snap.loginkit.BitmojiQuery
import com.snap.loginkit.LoginResultCallback
import com.snap.loginkit.LoginStateCallback
import com.snap.loginkit.SnapLogin
import com.snap.loginkit.SnapLoginProvider
import com.snap.loginkit.UserDataQuery
import com.snap.loginkit.UserDataResultCallback
import com.snap.loginkit.exceptions.LoginException
import com.snap.loginkit.exceptions.UserDataException
import com.snap.loginkit.models.UserData
import com.snap.loginkit.models.UserDataResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Bound to a single Activity. Its componentName identifies the game screen in lifecycleCallbacks,
 * and its application hosts the lifecycle registration.
 */
class SnapChatLoginChannel(private val activity: Activity) : ChannelLogin {

    /**
     * Replaced on every login call, so only the latest caller hears the outcome.
     */
    private var loginListener: LoginListener? = null
    private var logoutListener: LogoutListener? = null
    private var authListener: AuthListener? = null
    /**
     * Stays null unless Snapchat login was enabled at construction. It is added to SnapLogin only
     * for the span of an interactive login.
     */
    private var loginStateCallback: LoginStateCallback? = null
    /**
     * Created on the first logout that has a listener, then reused by later logouts.
     */
    private var logoutStateCallback: LoginStateCallback? = null
    /**
     * Set right after startTokenGrant. Analytics durations are the current time minus this, e.g. a
     * result 1500 ms after the grant started reports 1500.
     */
    private var loginStartTime: Long = 0
    /**
     * Set when SnapKitActivity is created and consumed by the next resume of the game Activity.
     */
    private var returnedFromSnapChat = false
    private val lifecycleCallbacks = object : ActivityLifecycleAdapter() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            snapChatComponent?.let {
                // The callbacks are application-wide, so the Activity is matched by component.
                // snapChatComponent is null when login is disabled, so nothing matches then.
                if (activity.componentName == it) {
                    returnedFromSnapChat = true
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {
            if (this@SnapChatLoginChannel.activity.componentName == activity.componentName) {
                //当在集成了snapChat登录的游戏内唯一一个Activity中OnResume时，就认为是从snapChat返回
                LogUtils.d("Game Activity onResume")
                // Normal trace: SnapKitActivity is created and the flag becomes true, then the
                // game resumes, the flag is cleared and the state callback delivers the result. A
                // resume with no SnapKitActivity created in between is treated as a cancelled
                // login.
                if (returnedFromSnapChat) {
                    // Cleared so that a later resume is judged afresh.
                    returnedFromSnapChat = false
                } else {
                    LogUtils.d("Abnormal snapChat login flow.")
                    loginStateCallback?.let {
                        snapLogin.removeLoginStateCallback(it)
                    }
                    // Unregisters itself, matching the cleanup wrapperListener does, so a later
                    // resume cannot report a second failure.
                    this@SnapChatLoginChannel.activity.application.unregisterActivityLifecycleCallbacks(this)
                    // Calls loginListener directly, because the detaching that wrapperListener
                    // would do has already been done above.
                    loginListener?.onLoginFailure(
                        ChannelType.LOGIN_SNAP_CHAT,
                        10004,
                        "SnapChat abnormal login flow.Login cancel."
                    )
                    // Same event shape as the SDK failure path, with a distinct reason string.
                    val expandParams = AnalyticsEvents.EventFactory.create(
                        ChannelType.LOGIN_SNAP_CHAT.channelId,
                        System.currentTimeMillis() - loginStartTime,
                        AppUtils.checkAppInstalled(
                            this@SnapChatLoginChannel.activity,
                            "com.snapchat.android"
                        ),
                        "abnormal failed."
                    )
                    BiTracker.track("platform_login_fail", expandParams)
                }
            }
        }
    }
    /**
     * Serialises profile fetches, so overlapping login and fetchUserInfo calls query the SDK one
     * at a time.
     */
    private val fetchLock = Mutex()
    private var snapChatComponent: ComponentName? = null
    /**
     * Every SDK-driven login result passes through here. It removes the state callback and
     * lifecycle callbacks before forwarding, so neither outlives the login attempt.
     */
    private val wrapperListener = object : LoginListener {
        override fun onLoginSuccess(channelType: ChannelType, data: Map<String, Any>) {
            loginStateCallback?.let {
                snapLogin.removeLoginStateCallback(it)
            }
            activity.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
            loginListener?.onLoginSuccess(channelType, data)
        }

        override fun onLoginFailure(channelType: ChannelType, code: Int, msg: String) {
            loginStateCallback?.let {
                snapLogin.removeLoginStateCallback(it)
            }
            activity.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
            loginListener?.onLoginFailure(channelType, code, msg)
        }
    }

    init {
        // When disabled, both loginStateCallback and snapChatComponent stay null, and login
        // refuses before touching them.
        if (GameConfig.isEnableSnapChatLogin) {
            loginStateCallback = object : LoginStateCallback {
                override fun onStart() {

                }

                // The access token is not used; the profile fetch supplies the id token instead.
                // The success event is tracked as soon as the fetch is launched, before its result
                // is known.
                override fun onSuccess(accessToken: String) {
                    LogUtils.d("SnapChat login success callback.")
                    launchUserDataFetch(
                        {
                            wrapperListener.onLoginSuccess(ChannelType.LOGIN_SNAP_CHAT, it)
                        },
                        {
                            wrapperListener.onLoginFailure(
                                ChannelType.LOGIN_SNAP_CHAT,
                                10005,
                                "Fetch user data fail."
                            )
                        })
                    val expandParams = AnalyticsEvents.EventFactory.create(
                        ChannelType.LOGIN_SNAP_CHAT.channelId,
                        System.currentTimeMillis() - loginStartTime,
                        AppUtils.checkAppInstalled(
                            activity,
                            "com.snapchat.android"
                        )
                    )
                    BiTracker.track("platform_login_success", expandParams)
                }

                override fun onFailure(exception: LoginException) {
                    LogUtils.d("SnapChat login failed callback")
                    // Reported with code 10005, like the fetch failure, so callers cannot tell the
                    // two apart by code.
                    wrapperListener.onLoginFailure(
                        ChannelType.LOGIN_SNAP_CHAT,
                        10005,
                        "Login failed."
                    )
                    val expandParams = AnalyticsEvents.EventFactory.create(
                        ChannelType.LOGIN_SNAP_CHAT.channelId,
                        System.currentTimeMillis() - loginStartTime,
                        AppUtils.checkAppInstalled(
                            activity,
                            "com.snapchat.android"
                        ),
                        "login failed."
                    )
                    BiTracker.track("platform_login_fail", expandParams)
                }

                override fun onLogout() {
                }
            }
            // Used by lifecycleCallbacks to recognise the SDK's own Activity being created.
            snapChatComponent = ComponentName(activity, SnapKitActivity::class.java)
        }
    }

    /**
     * Looked up through SnapLoginProvider on every access rather than cached in a field.
     */
    private val snapLogin: SnapLogin
        get() {
            val login = SnapLoginProvider.get(activity)
            return login
        }

    override fun setAuthListener(listener: AuthListener) {
        this.authListener = listener
    }

    override fun login(onChannelLoginListener: LoginListener?) {
        // Fails immediately with code 10005 and does not store the listener.
        if (!GameConfig.isEnableSnapChatLogin) {
            onChannelLoginListener?.onLoginFailure(
                ChannelType.LOGIN_SNAP_CHAT,
                10005,
                "Disable the SnapChat login."
            )
            return
        }
        loginListener = onChannelLoginListener
        // With an existing session, no token grant or lifecycle tracking is needed; the profile
        // fetch alone decides the outcome.
        if (snapLogin.isUserLoggedIn) {
            launchUserDataFetch(
                {
                    wrapperListener.onLoginSuccess(ChannelType.LOGIN_SNAP_CHAT, it)
                },
                {
                    wrapperListener.onLoginFailure(
                        ChannelType.LOGIN_SNAP_CHAT,
                        10005,
                        "Fetch user data fail."
                    )
                })
        } else {
            // Clears any stale flag before lifecycle tracking starts.
            returnedFromSnapChat = false
            // Both callbacks are attached before startTokenGrant so the redirect and the state
            // change can be observed.
            activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
            loginStateCallback?.let {
                snapLogin.addLoginStateCallback(it)
            }
            // LoginResultLogger only logs; the outcome arrives through loginStateCallback.
            snapLogin.startTokenGrant(LoginResultLogger())
            loginStartTime = System.currentTimeMillis()
            val expandParams = AnalyticsEvents.EventFactory.create(
                ChannelType.LOGIN_SNAP_CHAT.channelId,
                AppUtils.checkAppInstalled(activity, "com.snapchat.android")
            )
            BiTracker.track("platform_login", expandParams)
        }
    }

    override fun logout(onChannelLogoutListener: LogoutListener?) {
        logoutListener = onChannelLogoutListener
        // With no session, the listener is told at once and no token is cleared.
        if (!snapLogin.isUserLoggedIn) {
            logoutListener?.onLogout()
            return
        }
        // Without a listener the token is simply cleared, with no callback registered.
        if (logoutListener != null) {
            if (logoutStateCallback == null) {
                logoutStateCallback = object : LoginStateCallback {
                    override fun onStart() {

                    }

                    override fun onSuccess(accessToken: String) {

                    }

                    override fun onFailure(exception: LoginException) {

                    }

                    override fun onLogout() {
                        LogUtils.d("SnapChat logout callback")
                        // Reads the field at notification time, so it reaches the listener passed
                        // to the most recent logout call.
                        logoutListener?.onLogout()
                        // Removes itself after firing so a later logout must add it again.
                        snapLogin.removeLoginStateCallback(this)
                    }
                }
            }
            logoutStateCallback?.let {
                snapLogin.addLoginStateCallback(it)
            }
        }
        // Once added, logoutStateCallback hears the resulting onLogout.
        snapLogin.clearToken()
    }

    override fun isLoggedOut(): Boolean {
        return !snapLogin.isUserLoggedIn
    }

    override fun fetchUserInfo(callback: UserInfoCallback) {
        // A logged-out state yields null without any SDK query.
        if (isLoggedOut()) {
            callback.onUserInfo(null)
            return
        }

        launchUserDataFetch(
            {
                callback.onUserInfo(it)
            },
            {
                callback.onUserInfo(null)
                // The failure code is compared with the ordinal of UNAUTHORIZED_ACCESS_ERROR. On a
                // match, authListener also gets onAuthCancel after the callback has already
                // received null.
                if (it == UserDataException.Status.UNAUTHORIZED_ACCESS_ERROR.ordinal) {
                    authListener?.onAuthCancel(ChannelType.LOGIN_SNAP_CHAT, it, "fetch user data fail.")
                }
            })

    }

    /**
     * Suspends until FetchUserDataCallback resumes the continuation. The query asks for display
     * name, external id, id token, and the Bitmoji avatar id and 2D avatar URL.
     */
    private suspend fun fetchUserData2(): DataResult<Map<String, Any>> = suspendCoroutine { cont ->
        LogUtils.d("Start to fetch snap chat user data.")
        val bitmojiQuery = BitmojiQuery.newBuilder()
            .withAvatarId()
            .withTwoDAvatarUrl()
            .build()
        val userDataQuery = UserDataQuery.newBuilder()
            .withDisplayName()
            .withExternalId()
            .withIdToken()
            .withBitmoji(bitmojiQuery)
            .build()
        // A fresh result object per fetch, filled in by the callback. isSuccess becomes true only
        // on a full profile.
        val loginResult = DataResult<Map<String, Any>>()
        snapLogin.fetchUserData(userDataQuery, FetchUserDataCallback(loginResult, cont))
    }

    private fun launchUserDataFetch(
        onSuccess: (Map<String, Any>) -> Unit,
        onFailure: (Int) -> Unit
    ) {
        // Runs in GlobalScope, so it is not cancelled with the Activity. Both lambdas run on the
        // main thread.
        GlobalScope.launch(Dispatchers.Main) {
            fetchLock.withLock {
                val result = fetchUserData2()
                LogUtils.d("finish fetch snap chat user data, success = ${result.isSuccess}")
                val userData = result.data
                // Success needs both the flag and a non-empty map. Otherwise result.code is passed
                // on, which is either the SDK status code or 10005.
                if (result.isSuccess && !userData.isNullOrEmpty()) {
                    onSuccess(userData)
                } else {
                    onFailure(result.code)
                }
            }
        }
    }

    /**
     * Adapts the SDK's user-data callback to a coroutine continuation by resuming it once from
     * whichever method fires.
     */
    class FetchUserDataCallback(
        private val result: DataResult<Map<String, Any>>,
        private val continuation: Continuation<DataResult<Map<String, Any>>>
    ) :
        UserDataResultCallback {
        override fun onFailure(exception: UserDataException) {
            LogUtils.e("FetchUserData fail, statusCode = ${exception.statusCode}")
            // The SDK status code becomes the failure code handed to onFailure in
            // launchUserDataFetch.
            result.code = exception.statusCode
            result.message = "FetchUserData fail, statusCode = ${exception.statusCode}"
            continuation.resume(result)
        }

        override fun onSuccess(userDataResult: UserDataResult) {
            // A reply with no data or no meData is treated as failure with code 10005.
            if (userDataResult.data == null || (userDataResult.data as UserData?)?.meData == null) {
                result.code = 10005
                result.message = "Fetch user data fail."
                continuation.resume(result)
                return
            }
            val map = HashMap<String, Any>()
            // Missing fields fall back to empty strings through orEmpty, so a successful map
            // always carries all seven keys.
            map["user_id"] = (userDataResult.data as UserData?)?.meData?.externalId.orEmpty()
            map["user_icon_url"] =
                (userDataResult.data as UserData?)?.meData?.bitmojiData?.twoDAvatarUrl.orEmpty()
            map["user_name"] = (userDataResult.data as UserData?)?.meData?.displayName.orEmpty()
            map["token"] = (userDataResult.data as UserData?)?.meData?.idToken.orEmpty()
            // These three keys are always present but always empty for this channel.
            map["user_first_name"] = ""
            map["user_last_name"] = ""
            map["user_account"] = ""
            // The token is filtered out before logging; the other fields are logged.
            LogUtils.e("Login Data = ${map.filterKeys { it != "token" }}")
            result.isSuccess = true
            result.data = map
            continuation.resume(result)
        }
    }

    /**
     * 手动获取accessToken的logger。
     */
    class LoginResultLogger : LoginResultCallback {
        /**
         * Only logs. The readable token is neither stored nor forwarded, since results come
         * through loginStateCallback.
         */
        override fun onSuccess(readableToken: String) {
            LogUtils.e("login success!")
        }

        override fun onFailure(exception: LoginException) {
            LogUtils.e("login error!, code=${exception.statusCode} cause=${exception.cause}")
        }

        override fun onStart() {
            LogUtils.e("login start!")
        }
    }
}
