/*
 * Computes a cutoff timestamp a given number of days before now and passes it to the message DAO,
 * logging before and after.
 */
package com.wellevex.nosdk.chat

import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.chat.data.db.dao.MessageDao2
import java.util.concurrent.TimeUnit

class DeleteExpiredMessagesTask(
    private val days: Int,
    private val messageDao: MessageDao2?
) {
    suspend fun execute() {
        // For days = 7 the cutoff is now minus 604,800,000 ms; when messageDao is null both DAO
        // calls below are skipped.
        val expiredTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days.toLong())
        LogUtils.d("The expiredTimeMills's $expiredTime; remove the local db expired msgs")
        messageDao?.deleteOlderMessages(expiredTime)
        messageDao?.deleteAllMessages()
        LogUtils.d("deleteLocalMessage from $days days ago.Completed.")
    }
}
