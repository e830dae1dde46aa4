/*
 * Loads one page of chat history for a dialogue around an anchor message. It reads the local Room
 * database first and fills gaps by fetching from the server through the session. Each stored
 * message carries a discontinuous flag, which marks the point where locally stored history stops
 * being contiguous. Server pages that come back full get their last item flagged, so a later load
 * knows to fetch past it. load picks a single path based on the local result, and every path ends
 * in exactly one deliver call to the listener, or a call with null on failure. The private helpers
 * cast the DAO to MessageDaoImpl and run hand-built Room queries through CoroutinesRoom.
 */
package com.wellevex.nosdk.chat.manager

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.chat.ReversedEventCallback
import com.wellevex.nosdk.chat.bean.GlobalConfig
import com.wellevex.nosdk.chat.bean.QueryCondition
import com.wellevex.nosdk.chat.data.db.ChatDatabaseHolder
import com.wellevex.nosdk.chat.data.db.dao.AscMessageQuery
import com.wellevex.nosdk.chat.data.db.dao.DescMessageQuery
import com.wellevex.nosdk.chat.data.db.dao.MessageByIdQuery
import com.wellevex.nosdk.chat.data.db.dao.MessageDao
import com.wellevex.nosdk.chat.data.db.dao.MessageDaoImpl
import com.wellevex.nosdk.chat.data.db.dao.MessageFlagUpdate
import com.wellevex.nosdk.chat.data.db.dao.MessageListUpsert
import com.wellevex.nosdk.chat.data.db.table.MessageEntity
import com.wellevex.nosdk.chat.protobuf.Condition
import kotlin.coroutines.cancellation.CancellationException

/**
 * 消息历史加载器，负责本地数据库查询、断代检测和服务端补齐。
 */
internal class MessageHistoryLoader(
    private val flagMsgId: String?,
    private val condition: QueryCondition,
    private val dialogueId: String?,
    private val limit: Int,
    private val serverFetcher: ChatSession,
    private val listener: ReversedEventCallback
) {

    /**
     * 加载流程入口：
     * 1. 先从本地查询
     * 2. 若出现断代则补服务端
     * 3. 必要时更新 discontinuous 标记
     */
    suspend fun load() {
        try {
            val loginParam = GlobalConfig.loginParam
            val userId = loginParam.userId
            // The database holder may be null, and every DAO use below is guarded with ?.let, so
            // with no database the local list is null and the server paths handle the request.
            val messageDao = ChatDatabaseHolder.database?.messageDao()

            // With no anchor, only the local page is delivered. There is no gap check or server
            // fetch, and the list may be null or empty.
            if (flagMsgId.isNullOrBlank()) {
                val dbList = messageDao?.let { getDbListByNoFlagMsgId(it, userId) }
                serverFetcher.deliver(dbList, listener)
                return
            }

            // The code treats the anchor row itself as the first row of the local result, so
            // strict conditions read one extra row and drop the anchor later. For example, limit
            // 20 with LT gives left 21, which leaves 20 rows after the anchor is removed.
            val left = if (condition == QueryCondition.GT || condition == QueryCondition.LT) {
                limit + 1
            } else {
                limit
            }
            LogUtils.d("limit1 = $left")

            // GT and GTE run the same query, as do LT and LTE. The strict or inclusive difference
            // is handled only by the extra row and by removing the anchor before delivery.
            val dbList = when (condition) {
                QueryCondition.GT,
                QueryCondition.GTE -> {
                    messageDao?.queryNewerThanFlag(userId, dialogueId, flagMsgId, left)
                }

                QueryCondition.LT,
                QueryCondition.LTE -> {
                    messageDao?.queryOlderThanFlag(userId, dialogueId, flagMsgId, left)
                }
            }?.toMutableList()

            if (dbList.isNullOrEmpty()) {
                LogUtils.d("本地dbList为空，从服务器获取数据")
                val serverList = serverFetcher.fetch(
                    dialogueId,
                    flagMsgId,
                    QueryCondition.transServerQueryCondition(condition),
                    limit,
                    false
                )
                if (!serverList.isNullOrEmpty()) {
                    LogUtils.d("ServerList 获取成功，判断数据条数和limit1是否相等")
                    // A full server page means more messages may exist beyond it that are not
                    // stored locally, so its last item is flagged as a gap. Note that this
                    // compares against limit, not left.
                    if (serverList.size == limit) {
                        LogUtils.d("ServerList size == limit1，标记最后一个数据为断代")
                        serverList.last().discontinuous = 1
                    } else {
                        LogUtils.d("ServerList size < limit1，说明服务器已经没数据了，则不需要把最后的数据标记为断代")
                    }
                    LogUtils.d("将serverList存到本地DB")
                    messageDao?.let { saveMessages(it, serverList) }
                }
                serverFetcher.deliver(serverList, listener)
                return
            }

            // The local result does not start with the anchor, so the local copy is treated as
            // incomplete and the whole page is fetched again from the server.
            if (dbList.first().msgId != flagMsgId) {
                LogUtils.d("本地查询到的第一条数据不是flagMsgID，说明数据丢失，需要同步")
                val serverList1 = serverFetcher.fetch(
                    dialogueId,
                    flagMsgId,
                    QueryCondition.transServerQueryCondition(condition),
                    limit,
                    false
                )
                if (serverList1.isNullOrEmpty()) {
                    LogUtils.d("ServerList1 获取失败，使用dbList进行回调")
                    // If the fetch returned null or empty, the local rows are delivered instead.
                    // For strict conditions, only the surplus last row is trimmed here, because
                    // the first row is not the anchor.
                    if ((condition == QueryCondition.LT || condition == QueryCondition.GT) && dbList.size > limit) {
                        LogUtils.d("返回的数据超出limit，移除 ${dbList.removeAt(dbList.lastIndex)}")
                    }
                    serverFetcher.deliver(dbList, listener)
                    return
                }

                LogUtils.d("ServerList1 获取成功，判断数据条数和limit是否相等")
                if (serverList1.size != limit) {
                    LogUtils.d("ServerList1 size < limit, 说明服务器已经没有数据了，则不需要把最后的数据标记断代")
                } else {
                    LogUtils.d("ServerList1 size == limit")
                    // A full server page is joined onto stored history only when its last message
                    // already exists locally and is not flagged. Otherwise that last item becomes
                    // the new gap marker.
                    val lastOne = messageDao?.let { queryLocalMessageById(it, userId, serverList1.last().msgId) }
                    if (lastOne == null || lastOne.discontinuous == 1) {
                        LogUtils.d("ServerList1[size-1] 在本地数据库中不存在或者状态为断代")
                        serverList1.last().discontinuous = 1
                    } else {
                        LogUtils.d("$lastOne 不断代")
                    }
                }
                LogUtils.d("将ServerList1 存到本地DB")
                messageDao?.let { saveMessages(it, serverList1) }
                serverFetcher.deliver(serverList1, listener)
                return
            }

            // This finds the first flagged row in query order; rows before it are known to be
            // contiguous with the anchor.
            var dbIndex = -1
            for (index in dbList.indices) {
                val dbItem = dbList[index]
                if (dbItem.discontinuous == 1) {
                    dbIndex = index
                    LogUtils.d("index = $index, $dbItem 断代")
                    break
                }
            }

            // When no row is flagged, or the flag sits on the last of the left rows (for example
            // index 20 when left is 21), the page is already full, so the gap lies beyond what
            // this request needs.
            if (dbIndex == -1 || dbIndex == left - 1) {
                LogUtils.d("index = $dbIndex 没有出现断代，处理本地数据并返回")
                if (condition == QueryCondition.LT || condition == QueryCondition.GT) {
                    LogUtils.d("返回的数据不需要包含flagMsg，移除 ${dbList.removeAt(0)}")
                }
                serverFetcher.deliver(dbList, listener)
                return
            }

            LogUtils.d("出现断代，index = $dbIndex")
            // limit2 is the number of rows still missing after the gap row. For example, left 21
            // and dbIndex 5 keep rows 0 through 5 (six rows) and fetch 15 more, giving 21 in
            // total.
            val limit2 = left - dbIndex - 1
            LogUtils.d("limit1-index => limit2 = $limit2")
            val continuousFlagItem = dbList[dbIndex]
            val serverList2 = when (condition) {
                QueryCondition.GT,
                QueryCondition.GTE -> {
                    // The server query is always strict from the gap row, because that row is
                    // already in the list.
                    serverFetcher.fetch(dialogueId, continuousFlagItem.msgId, Condition.GT, limit2, false)
                }

                QueryCondition.LT,
                QueryCondition.LTE -> {
                    serverFetcher.fetch(dialogueId, continuousFlagItem.msgId, Condition.LT, limit2, false)
                }
            }

            // A null result counts as a failed fetch and leaves the flag in place. An empty list
            // means the server has nothing past the gap row, so its flag is cleared and saved.
            if (serverList2.isNullOrEmpty()) {
                if (serverList2 == null) {
                    LogUtils.d("ServerList2 查询失败，不管断代问题，直接返回dbList")
                } else {
                    LogUtils.d("ServerList2 查询成功，但是没有数据了，更新 continuousFlagItem为非断代")
                    continuousFlagItem.discontinuous = 0
                    messageDao?.let { updateMessage(it, continuousFlagItem) }
                }
                if (condition == QueryCondition.LT || condition == QueryCondition.GT) {
                    LogUtils.d("返回的数据不需要包含flagMsg，移除 ${dbList.removeAt(0)}")
                }
                serverFetcher.deliver(dbList, listener)
                return
            }

            LogUtils.d("ServerList2 获取成功且有数据，判断数据条数和limit是否相等")
            // This applies the same rule as the refetch path. A full continuation is linked to
            // stored history only if its last message is stored locally and not flagged.
            if (serverList2.size != limit2) {
                LogUtils.d("ServerList2 size < limit2, 说明服务器已经没有数据了，则不需要把最后的数据标记断代")
            } else {
                LogUtils.d("ServerList2 size == limit2，查询ServerList2[size-1]对应消息在本地数据库中是否为断代，如果非断代，则不需要标记为断代")
                val suspectedItem = messageDao?.let { queryLocalMessageById(it, userId, serverList2.last().msgId) }
                if (suspectedItem == null || suspectedItem.discontinuous == 1) {
                    LogUtils.d("ServerList2[size-1] 在本地数据库中不存在或者状态为断代")
                    serverList2.last().discontinuous = 1
                }
            }

            LogUtils.d("将ServerList2 存到本地DB")
            messageDao?.let { saveMessages(it, serverList2) }
            // The gap row is cleared only after the continuation has been saved, since the
            // messages that follow it are now stored locally.
            continuousFlagItem.discontinuous = 0
            LogUtils.d("update $$continuousFlagItem")
            messageDao?.let { updateMessage(it, continuousFlagItem) }
            // toMutableList gives an ArrayList, whose subList is a view. addAll therefore inserts
            // the server rows into dbList right after the gap row, and local rows past dbIndex
            // drop out of the returned view.
            val returnList = dbList.subList(0, dbIndex + 1).apply {
                addAll(serverList2)
            }

            // For strict conditions, the anchor row at index 0 is removed, which shrinks the page
            // back to at most limit rows.
            if (condition == QueryCondition.LT || condition == QueryCondition.GT) {
                LogUtils.d("返回的数据不需要包含flagMsg，移除 ${returnList.removeAt(0)}")
            }
            serverFetcher.deliver(returnList, listener)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            // Any other exception is reported to the listener as a null result, so a caller
            // waiting for the callback still gets exactly one call.
            serverFetcher.deliver(null, listener)
        }
    }

    /**
     * 没有 flagMsgId 时，按 condition 升序或降序查询本地最近的 limit 条消息。
     */
    private suspend fun getDbListByNoFlagMsgId(messageDao: MessageDao, userId: String?): MutableList<MessageEntity>? {
        // The helpers reach the Room database and the query callables through the concrete
        // MessageDaoImpl, not the interface.
        val dao = messageDao as MessageDaoImpl
        return when (condition) {
            QueryCondition.GT,
            QueryCondition.GTE -> {
                // Arguments are bound by 1-based index. A null userId or dialogueId is bound as
                // SQL NULL, and since NULL never satisfies an equality test, such a query returns
                // no rows.
                val query = RoomSQLiteQuery.acquire(
                    "select * from message_table where user_id=? and dialogue_id=? order by msg_id asc limit ? ",
                    3
                )
                if (userId == null) {
                    query.bindNull(1)
                } else {
                    query.bindString(1, userId)
                }
                if (dialogueId == null) {
                    query.bindNull(2)
                } else {
                    query.bindString(2, dialogueId)
                }
                // The row limit is bound as the third parameter, so the local page holds at most
                // limit rows, with no extra anchor row on this path.
                query.bindLong(3, limit.toLong())
                val signal = DBUtil.createCancellationSignal()
                // Passing false for the transaction flag runs a plain read. The cancellation
                // signal lets the query stop if the calling coroutine is cancelled.
                CoroutinesRoom.execute(dao.db, false, signal, AscMessageQuery(dao, query))
            }

            QueryCondition.LT,
            QueryCondition.LTE -> {
                val query = RoomSQLiteQuery.acquire(
                    "select * from message_table where user_id=? and dialogue_id=? order by msg_id desc limit ? ",
                    3
                )
                if (userId == null) {
                    query.bindNull(1)
                } else {
                    query.bindString(1, userId)
                }
                if (dialogueId == null) {
                    query.bindNull(2)
                } else {
                    query.bindString(2, dialogueId)
                }
                query.bindLong(3, limit.toLong())
                val signal = DBUtil.createCancellationSignal()
                CoroutinesRoom.execute(dao.db, false, signal, DescMessageQuery(dao, query))
            }
        }?.toMutableList()
    }

    /**
     * 按 userId 和 msgId 查询本地消息，不存在时返回 null。
     */
    private suspend fun queryLocalMessageById(messageDao: MessageDao, userId: String?, msgId: String?): MessageEntity? {
        val dao = messageDao as MessageDaoImpl
        // This looks up a single message by user and message id. It is used to decide whether the
        // last item of a full server page already joins onto stored history.
        val query = RoomSQLiteQuery.acquire("select * from message_table where user_id=? and msg_id=?", 2)
        if (userId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, userId)
        }
        if (msgId == null) {
            query.bindNull(2)
        } else {
            query.bindString(2, msgId)
        }
        val signal = DBUtil.createCancellationSignal()
        return CoroutinesRoom.execute(dao.db, false, signal, MessageByIdQuery(dao, query))
    }

    /**
     * 在事务中把消息列表写入本地数据库。
     */
    private suspend fun saveMessages(messageDao: MessageDao, messages: List<MessageEntity>) {
        val dao = messageDao as MessageDaoImpl
        // Passing true runs the whole list write inside one transaction, so a page is stored
        // either entirely or not at all.
        CoroutinesRoom.execute(dao.db, true, MessageListUpsert(dao, messages))
    }

    /**
     * 在事务中更新单条本地消息。
     */
    private suspend fun updateMessage(messageDao: MessageDao, message: MessageEntity) {
        val dao = messageDao as MessageDaoImpl
        // This writes back a single entity, after load has changed its discontinuous flag, inside
        // its own transaction.
        CoroutinesRoom.execute(dao.db, true, MessageFlagUpdate(dao, message))
    }
}
