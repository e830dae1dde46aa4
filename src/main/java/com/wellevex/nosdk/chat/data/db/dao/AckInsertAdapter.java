/*
 * Maps an AckEntity onto the four placeholders of an insert-or-replace into ack_table.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.wellevex.nosdk.chat.data.db.ChatDatabase_Impl;
import com.wellevex.nosdk.chat.data.db.table.AckEntity;

public final class AckInsertAdapter extends EntityInsertionAdapter<AckEntity> {
    public AckInsertAdapter(ChatDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // OR REPLACE: a row that clashes on a unique or primary key is removed and the new one
        // written, so saving the same ack again overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `ack_table` (`user_id`,`dialogue_id`,`last_msg_id`,`num`) VALUES (?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, AckEntity value) {
        // Positions follow the column list: user_id 1, dialogue_id 2, last_msg_id 3, num 4. Each
        // null string becomes SQL NULL.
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
        // num is bound directly as a long, with no null branch.
        stmt.bindLong(4, value.num);
    }
}
