/*
 * Binds an AckEntity to an update that rewrites all four columns of the row keyed by dialogue_id
 * and user_id.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.wellevex.nosdk.chat.data.db.ChatDatabase_Impl;
import com.wellevex.nosdk.chat.data.db.table.AckEntity;

public final class AckUpdateAdapter extends EntityDeletionOrUpdateAdapter<AckEntity> {
    public AckUpdateAdapter(ChatDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // OR REPLACE: if the new values clash with another row's unique key, that other row is
        // deleted instead of the update failing.
        return "UPDATE OR REPLACE `ack_table` SET `user_id` = ?,`dialogue_id` = ?,`last_msg_id` = ?,`num` = ? WHERE `dialogue_id` = ? AND `user_id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, AckEntity value) {
        // The key fields are bound twice: as new values at 1 and 2, then for the WHERE clause with
        // dialogue_id at 5 and user_id at 6, the reverse of the SET order. For userId u1,
        // dialogueId d1, lastMsgId m9 and num 3, the bound values are u1, d1, m9, 3, d1, u1.
        if (value.userId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.userId);
        }
        if (value.dialogueId == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.dialogueId);
        }
        if (value.lastMsgId == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.lastMsgId);
        }
        stmt.bindLong(4, value.num);
        // A null key binds NULL here, and dialogue_id = NULL is never true in SQL, so such an
        // entity updates no row.
        if (value.dialogueId == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.dialogueId);
        }
        if (value.userId == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.userId);
        }
    }
}
