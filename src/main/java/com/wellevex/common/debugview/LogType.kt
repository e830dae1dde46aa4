package com.wellevex.common.debugview

/**
 * The pages of the debug panel: three log lists and the check-tools page.
 */
enum class LogType {
    NORMAL_LOG,
    NET_LOG,
    BI_LOG,
    CHECK_TOOL
}
