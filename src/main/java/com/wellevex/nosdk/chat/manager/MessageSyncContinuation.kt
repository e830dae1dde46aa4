/*
 * Loads one page of messages for a conversation around an anchor message id, reading the local
 * database first and asking the server through the loader when local rows are missing or cut off.
 * A message with continuousFlag 1 marks the edge of a gap: messages beyond it in the query's
 * direction may not be stored locally. Server pages are written back to the database, and gap
 * flags are set or cleared so that later calls know where local data can be trusted. Every path
 * hands its result to loader.convertToMessages, with null on a non-cancellation exception.
 */
package com.wellevex.nosdk.chat.manager

import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.chat.ReversingEventCallback
import com.wellevex.nosdk.chat.bean.GlobalConfig
import com.wellevex.nosdk.chat.bean.Message
import com.wellevex.nosdk.chat.bean.QueryCondition
import com.wellevex.nosdk.chat.data.db.ChatDatabaseHolder
import com.wellevex.nosdk.chat.data.db.dao.MessageDaoImpl
import com.wellevex.nosdk.chat.data.db.table.MessageTable
import com.wellevex.nosdk.chat.protobuf.Condition
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun syncMessages(
    flagMsgId: String?,
    queryCondition: QueryCondition,
    conversationId: String,
    limit: Int,
    loader: MessageManager,
    listener: ReversingEventCallback<Message>
) {
    try {
        val userId = GlobalConfig.loginParam.userId
        // The dao may be null, and every call on it is null-safe, so local reads then yield null
        // and writes are skipped.
        val dao = ChatDatabaseHolder.getInstance()?.getConversationDao() as MessageDaoImpl?

        if (flagMsgId.isNullOrBlank()) {
            // 没有flagMsgId，直接从数据库加载
            val dbList = when (queryCondition) {
                // With no anchor, the direction picks the end: greater-than queries start from the
                // earliest stored messages, less-than queries from the latest.
                QueryCondition.GTE, QueryCondition.GT -> dao?.getEarliestMessages(
                    userId,
                    conversationId,
                    limit
                )

                QueryCondition.LTE, QueryCondition.LT -> dao?.getLatestMessages(
                    userId,
                    conversationId,
                    limit
                )
            }
            loader.convertToMessages(dbList, listener)
        } else {
            // The local range queries return the anchor row itself at index 0, so strict
            // conditions read one extra row that is dropped before returning. For example, LT with
            // limit 20 reads 21 rows, and removing the anchor leaves 20.
            var limit1 = limit
            if (queryCondition == QueryCondition.GT || queryCondition == QueryCondition.LT) {
                limit1++
            }
            LogUtils.d("limit1 = $limit1")
            // 1 本地查询
            val dbList = when (queryCondition) {
                QueryCondition.GTE, QueryCondition.GT -> dao?.getMessagesAfter(
                    userId,
                    conversationId,
                    flagMsgId,
                    limit1
                )

                QueryCondition.LTE, QueryCondition.LT -> dao?.getMessagesBefore(
                    userId,
                    conversationId,
                    flagMsgId,
                    limit1
                )
            }
            if (dbList.isNullOrEmpty()) {
                // dbList为空，则从服务器同步消息
                LogUtils.d("本地dbList为空，从服务器获取数据")
                // The server request uses the caller's limit, not limit1.
                val serverListDefault = loader.queryServerMessagesDefault(
                    conversationId,
                    flagMsgId,
                    QueryCondition.transServerQueryCondition(queryCondition),
                    limit
                )
                if (!serverListDefault.isNullOrEmpty()) {
                    LogUtils.d("ServerList 获取成功，判断数据条数和limit1是否相等")
                    // A full page means the server may hold more messages past the last one, so
                    // that message becomes a gap edge.
                    if (serverListDefault.size == limit) {
                        LogUtils.d("ServerList size == limit1，标记最后一个数据为断代")
                        serverListDefault.last().continuousFlag = 1
                    } else {
                        LogUtils.d("ServerList size < limit1，说明服务器已经没数据了，则不需要把最后的数据标记为断代")
                    }
                    LogUtils.d("将serverList存到本地DB")
                    dao?.insertList(serverListDefault)
                }
                // Called even when the server list is null or empty, so the listener always gets a
                // result.
                loader.convertToMessages(serverListDefault, listener)
                return
            }

            // dbList不为空
            if (dbList[0].msgId != flagMsgId) {
                // 本地查询到的第一条数据msgId 不是 flagMsgID， 说明数据丢失，需要同步
                LogUtils.d("本地查询到的第一条数据不是flagMsgID，说明数据丢失，需要同步")
                // The anchor is not stored locally, so the local rows cannot be assumed to be
                // contiguous with it, and the server page is preferred.
                val serverList1 = loader.queryServerMessagesDefault(
                    conversationId,
                    flagMsgId,
                    QueryCondition.transServerQueryCondition(queryCondition),
                    limit
                )
                val res = if (serverList1.isNullOrEmpty()) {
                    // serverList1 获取失败，则使用dbList
                    LogUtils.d("ServerList1 获取失败，使用dbList进行回调")
                    // The rows here lack the anchor, so a strict query can return limit + 1 real
                    // messages. Dropping the last one keeps the page at limit, for example 21 rows
                    // with limit 20 become 20.
                    if (dbList.size > limit) {
                        val tmp = dbList.removeAt(dbList.lastIndex)
                        LogUtils.d("flagMsg不在dbList中，移除多读的 $tmp")
                    }
                    dbList
                } else {
                    // serverList1获取成功，则需要返回serverList1 并存入本地DB
                    LogUtils.d("ServerList1 获取成功，判断数据条数和limit是否相等")
                    if (serverList1.size == limit) {
                        LogUtils.d("ServerList1 size == limit")
                        // The last server message is a gap edge only if the local copy is missing
                        // or is itself marked as an edge. A local copy that is not an edge means
                        // the following messages are already stored.
                        val dbItem = dao?.getMessageById(userId, serverList1.last().msgId)
                        if (dbItem == null || dbItem.continuousFlag == 1) {
                            // ServerList1[size-1] 在数据库中不存在或者状态是断代，那么就需要标记为断代
                            LogUtils.d("ServerList1[size-1] 在本地数据库中不存在或者状态为断代")
                            serverList1.last().continuousFlag = 1
                        } else {
                            LogUtils.d("$dbItem 不断代")
                        }
                    } else {
                        LogUtils.d("ServerList1 size < limit, 说明服务器已经没有数据了，则不需要把最后的数据标记断代")
                    }
                    LogUtils.d("将ServerList1 存到本地DB")
                    dao?.insertList(serverList1)

                    serverList1
                }
                loader.convertToMessages(res, listener)
            } else {
                // 本地查询到的第一条数据msgId == flagMsgID
                // 1 判断是否有断代，如果没有断代，那么完全数据库缓存
                var index = -1
                // Finds the first gap edge. Rows after it may skip messages, so only rows up to
                // and including it are trusted.
                for ((tmpIndex, item) in dbList.withIndex()) {
                    if (item.continuousFlag == 1) {
                        LogUtils.d("index = $tmpIndex, $item 断代")
                        index = tmpIndex
                        break
                    }
                }
                // dbList中没有断代(index为-1，或者为最后一个元素)， 直接返回数据库缓存即可
                if (index == -1 || index == limit1 - 1) {
                    LogUtils.d("index = $index 没有出现断代，处理本地数据并返回")
                    // 返回之前，去除msgId==flagMsgId那条数据
                    if (queryCondition == QueryCondition.LT || queryCondition == QueryCondition.GT) {
                        val tmp = dbList.removeAt(0)
                        LogUtils.d("返回的数据不需要包含flagMsg，移除 $tmp")
                    }
                    loader.convertToMessages(dbList, listener)
                    return
                }
                // 出现断代了
                LogUtils.d("出现断代，index = $index")
                // limit2 is the number of rows still needed after the edge row. For example,
                // limit1 = 21 and index = 5 keep rows 0..5 (six rows) and ask the server for 15,
                // so the page still totals 21 before the anchor is removed.
                val limit2 = limit1 - index - 1
                LogUtils.d("limit1-index => limit2 = $limit2")
                val dbItem = dbList[index]
                // The server is queried strictly past the edge row, so that row is not fetched
                // twice.
                val serverList2: ArrayList<MessageTable>? = when (queryCondition) {
                    QueryCondition.GTE, QueryCondition.GT -> loader.queryServerMessagesDefault(
                        conversationId,
                        dbItem.msgId,
                        Condition.GT,
                        limit2
                    )

                    QueryCondition.LTE, QueryCondition.LT -> loader.queryServerMessagesDefault(
                        conversationId,
                        dbItem.msgId,
                        Condition.LT,
                        limit2
                    )

                }
                // A null list means the request failed. It is kept apart from an empty list, which
                // means the server has nothing further.
                if (serverList2 == null) {
                    // serverList2 查询失败，不管断代问题，直接返回dbList
                    LogUtils.d("ServerList2 查询失败，不管断代问题，直接返回dbList")
                    if (queryCondition == QueryCondition.LT || queryCondition == QueryCondition.GT) {
                        val tmp = dbList.removeAt(0)
                        LogUtils.d("返回的数据不需要包含flagMsg，移除 $tmp")
                    }
                    loader.convertToMessages(dbList, listener)
                    return
                }
                if (serverList2.isEmpty()) {
                    // serverList2查询成功，但是没有数据了，则不管数据库中的dbItem是否断代，都标记为非断代
                    LogUtils.d("ServerList2 查询成功，但是没有数据了，更新 continuousFlagItem为非断代")
                    // Nothing lies beyond the edge row on the server, so it is no longer a gap.
                    dbItem.continuousFlag = 0
                    dao?.updateMessage(dbItem)
                    // 返回dbList
                    if (queryCondition == QueryCondition.LT || queryCondition == QueryCondition.GT) {
                        val tmp = dbList.removeAt(0)
                        LogUtils.d("返回的数据不需要包含flagMsg，移除 $tmp")
                    }
                    loader.convertToMessages(dbList, listener)
                    return
                } else {
                    // serverList2 获取成功且有数据，则标记最新化dbItem为非断代
                    LogUtils.d("ServerList2 获取成功且有数据，判断数据条数和limit是否相等")
                    // As with the first server page, a full page ends in a gap edge unless its
                    // last message is already stored locally without a flag.
                    if (serverList2.size == limit2) {
                        // serverList2.size == limit2，则需要查询serverList2[size-1]对应消息是否为断代
                        LogUtils.d("ServerList2 size == limit2，查询ServerList2[size-1]对应消息在本地数据库中是否为断代，如果非断代，则不需要标记为断代")
                        val dbItem2 = dao?.getMessageById(userId, serverList2.last().msgId)
                        // serverList2[size-1] 在本地数据库中不存在或者状态为断代，则需要标记断代
                        if (dbItem2 == null || dbItem2.continuousFlag == 1) {
                            LogUtils.d("ServerList2[size-1] 在本地数据库中不存在或者状态为断代")
                            serverList2.last().continuousFlag = 1
                        }
                    } else {
                        LogUtils.d("ServerList2 size < limit2, 说明服务器已经没有数据了，则不需要把最后的数据标记断代")
                    }
                    LogUtils.d("将ServerList2 存到本地DB")
                    dao?.insertList(serverList2)
                    // 标记非断代
                    dbItem.continuousFlag = 0
                    LogUtils.d("update \$$dbItem")
                    dao?.updateMessage(dbItem)
                }
                // 返回
                val res = dbList.subList(0, index + 1)
                res.addAll(serverList2)
                // 返回之前，去除msgId==flagMsgId那条数据
                if (queryCondition == QueryCondition.LT || queryCondition == QueryCondition.GT) {
                    // Index 0 is still the anchor, because the edge index is at least 0 and the
                    // view always starts at row 0.
                    val tmp = res.removeAt(0)
                    LogUtils.d("返回的数据不需要包含flagMsg，移除 $tmp")
                }
                loader.convertToMessages(res, listener)
            }
        }
    } catch (exception: CancellationException) {
        // Cancellation is rethrown so the calling coroutine stops instead of reporting an empty
        // result.
        throw exception
    } catch (exception: Exception) {
        // Exceptions are printed and reported to the listener as a failure.
        exception.printStackTrace()
        // A null list signals failure, the same value a failed server query passes on.
        loader.convertToMessages(null, listener)
    }
}
