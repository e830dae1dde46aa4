package com.wellevex.common.env

/**
 * Server environments. The debug labels are keyed on the ordinal (0 正式, 1 预发, 2 测试, 3 QA1),
 * so the order is fixed.
 */
enum class Environment {
    RELEASE,
    PREVIEW,
    TEST,
    QA1
}
