/*
 * Declares the ack table's suspending operations: fetch one row by user and dialogue, insert or
 * update a row, and list or delete all of a user's rows.
 */
package com.wellevex.nosdk.chat.data.db.dao

import com.wellevex.nosdk.chat.data.db.table.AckEntity

/**
 * The ack table's operations; AckDaoImpl holds them.
 */
interface AckDao {
    suspend fun queryAck(userId: String, dialogueId: String): AckEntity?
    suspend fun insertAck(entity: AckEntity)
    suspend fun updateAck(entity: AckEntity)
    suspend fun queryByUserId(userId: String): List<AckEntity>
    suspend fun deleteByUserId(userId: String)
}
