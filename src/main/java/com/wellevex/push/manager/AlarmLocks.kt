/*
 * Holds one coroutine Mutex that the cancel actions keep while they change alarms and stored
 * notifications.
 */
package com.wellevex.push.manager

import kotlinx.coroutines.sync.Mutex

object AlarmLocks {

    val lock = Mutex()
}
