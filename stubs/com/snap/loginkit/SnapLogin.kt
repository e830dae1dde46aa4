// Stand-in for Snap Login Kit (a sign-in service): no Snapchat here, so a token grant fails unless a test signs an account in; results come on the main thread.
package com.snap.loginkit

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.snap.loginkit.exceptions.LoginException
import com.snap.loginkit.exceptions.UserDataException
import com.snap.loginkit.models.BitmojiData
import com.snap.loginkit.models.MeData
import com.snap.loginkit.models.UserData
import com.snap.loginkit.models.UserDataResult
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

interface LoginResultCallback {
    fun onStart()
    fun onSuccess(readableToken: String)
    fun onFailure(exception: LoginException)
}

interface LoginStateCallback {
    fun onStart()
    fun onSuccess(accessToken: String)
    fun onFailure(exception: LoginException)
    fun onLogout()
}

interface UserDataResultCallback {
    fun onSuccess(userDataResult: UserDataResult)
    fun onFailure(exception: UserDataException)
}

class BitmojiQuery private constructor(val avatarId: Boolean, val twoDAvatarUrl: Boolean) {
    class Builder internal constructor() {
        private var avatarId = false
        private var twoDAvatarUrl = false

        fun withAvatarId(): Builder = apply { avatarId = true }
        fun withTwoDAvatarUrl(): Builder = apply { twoDAvatarUrl = true }
        fun build(): BitmojiQuery = BitmojiQuery(avatarId, twoDAvatarUrl)
    }

    companion object {
        fun newBuilder(): Builder = Builder()
    }
}

class UserDataQuery private constructor(
    val displayName: Boolean,
    val externalId: Boolean,
    val idToken: Boolean,
    val bitmoji: BitmojiQuery?
) {
    class Builder internal constructor() {
        private var displayName = false
        private var externalId = false
        private var idToken = false
        private var bitmoji: BitmojiQuery? = null

        fun withDisplayName(): Builder = apply { displayName = true }
        fun withExternalId(): Builder = apply { externalId = true }
        fun withIdToken(): Builder = apply { idToken = true }
        fun withBitmoji(query: BitmojiQuery): Builder = apply { bitmoji = query }
        fun build(): UserDataQuery = UserDataQuery(displayName, externalId, idToken, bitmoji)
    }

    companion object {
        fun newBuilder(): Builder = Builder()
    }
}

class SnapLogin internal constructor() {
    private val main = Handler(Looper.getMainLooper())
    private val stateCallbacks = CopyOnWriteArrayList<LoginStateCallback>()
    private var token: String? = null

    val isUserLoggedIn: Boolean
        get() = token != null

    fun addLoginStateCallback(callback: LoginStateCallback) {
        stateCallbacks.addIfAbsent(callback)
    }

    fun removeLoginStateCallback(callback: LoginStateCallback) {
        stateCallbacks.remove(callback)
    }

    /**
     * Grants a token for the account signed in to Snapchat; with none, the grant fails.
     */
    fun startTokenGrant(callback: LoginResultCallback) {
        callback.onStart()
        stateCallbacks.forEach { it.onStart() }
        main.post {
            if (signedInAccount == null) {
                val exception = LoginException(1, "Snapchat is not available on this device")
                callback.onFailure(exception)
                stateCallbacks.forEach { it.onFailure(exception) }
            } else {
                // The token is a random UUID here, whereas Login Kit returns an access token
                // issued by Snap's servers.
                val granted = UUID.randomUUID().toString()
                token = granted
                callback.onSuccess(granted)
                stateCallbacks.forEach { it.onSuccess(granted) }
            }
        }
    }

    fun clearToken() {
        token = null
        main.post { stateCallbacks.forEach { it.onLogout() } }
    }

    /**
     * The fields the query asks for, of the account the token was granted for.
     */
    fun fetchUserData(query: UserDataQuery, callback: UserDataResultCallback) {
        main.post {
            // Read from signedInAccount as it is when the post runs, not fetched from a server as
            // Login Kit does.
            val account = signedInAccount
            if (token == null || account == null) {
                callback.onFailure(UserDataException(UserDataException.Status.UNAUTHORIZED_ACCESS_ERROR))
                return@post
            }
            val bitmoji = query.bitmoji?.let {
                BitmojiData(
                    account.bitmojiData?.avatarId?.takeIf { _ -> it.avatarId },
                    account.bitmojiData?.twoDAvatarUrl?.takeIf { _ -> it.twoDAvatarUrl }
                )
            }
            val me = MeData(
                account.externalId.takeIf { query.externalId },
                account.displayName.takeIf { query.displayName },
                account.idToken.takeIf { query.idToken },
                bitmoji
            )
            callback.onSuccess(UserDataResult(UserData(me)))
        }
    }

    companion object {
        /**
         * Test hook: the account signed in to Snapchat on this device; none by default.
         */
        @JvmField
        var signedInAccount: MeData? = null
    }
}

object SnapLoginProvider {
    private val login = SnapLogin()

    fun get(context: Context): SnapLogin = login
}
