// Stand-in for Snap Login Kit's errors (a sign-in service): a failed sign-in and a failed user-data fetch.
package com.snap.loginkit.exceptions

class LoginException(val statusCode: Int, message: String, cause: Throwable? = null) : Exception(message, cause)

class UserDataException(status: Status) : Exception(status.name) {
    enum class Status { UNAUTHORIZED_ACCESS_ERROR }

    val statusCode: Int = status.ordinal
}
