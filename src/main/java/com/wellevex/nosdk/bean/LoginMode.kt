/*
 * Names two login modes: the normal login and guest auto-login.
 */
package com.wellevex.nosdk.bean

enum class LoginMode {
    NORMAL_LOGIN_MODE,
    GUEST_AUTO_LOGIN_MODE
}
