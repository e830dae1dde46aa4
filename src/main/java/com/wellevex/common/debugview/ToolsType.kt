package com.wellevex.common.debugview

/**
 * One entry of the check-tools page each; ToolsView maps every type to its own field.
 */
enum class ToolsType {
    INIT,
    INIT_CONFIG,
    ENV,
    ENV_URL,
    NORMAL_CONFIG,
    LOGIN_INIT,
    LOGIN_CONFIG,
    GOOGLE_CONFIG,
    FB_CONFIG,
    FB_LOGIN,
    FB_AUTO_LOG_APP_EVENT,
    FB_COLLECT_AD_ID,
    AF_CONFIG,
    AF_INIT,
    AF_GET_UID,
    AF_SET_CUSTOM_ID,
    FIREBASE_CONFIG,
    FIREBASE_GET_APP_INSTANCE_ID,
    FIREBASE_SET_USERID,
    AI_HELP_CONFIG,
    AI_HELP_PUSH_INIT,
    PUSH_INIT,
    PUSH_ACCOUNT_ID,
    PUSH_TAGS,
    LINE_CONFIG,
    SNAPCHAT_CONFIG
}
