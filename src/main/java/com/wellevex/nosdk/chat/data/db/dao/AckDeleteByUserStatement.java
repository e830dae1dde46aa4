/*
 * Supplies the SQL that deletes every ack row of one user; Room compiles it once and hands the
 * same statement out through acquire and release.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import androidx.room.SharedSQLiteStatement;

import com.wellevex.nosdk.chat.data.db.ChatDatabase_Impl;

public final class AckDeleteByUserStatement extends SharedSQLiteStatement {
    public AckDeleteByUserStatement(ChatDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        final String _query = "delete from ack_table where user_id=?";
        return _query;
    }
}
