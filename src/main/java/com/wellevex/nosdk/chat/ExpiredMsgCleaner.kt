/*
 * Deletes stored messages older than the given number of days, then asks the DAO to mark the
 * oldest remaining messages as gaps. When the DAO is null, it only logs.
 */
package com.wellevex.nosdk.chat

import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.chat.data.db.dao.MessageDao
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope

class ExpiredMsgCleaner(private val days: Int, private val msgDao: MessageDao?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = clean()

    suspend fun clean() {
        // With days = 7, the cutoff is 604,800,000 ms before now.
        val expiredTimeMills = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days.toLong())
        LogUtils.d("The expiredTimeMills's $expiredTimeMills; remove the local db expired msgs")
        msgDao?.clearBeforeTime(expiredTimeMills)
        msgDao?.markOldestAsGaps()
        LogUtils.d("deleteLocalMessage from $days days ago.Completed.")
    }

}
