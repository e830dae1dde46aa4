/*
 * Binds a MessageTable to an update that rewrites all ten columns of the message_table row keyed
 * by msg_id and user_id.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.wellevex.nosdk.chat.data.db.ChatDatabase_Impl;
import com.wellevex.nosdk.chat.data.db.table.MessageTable;

public final class MessageUpdateAdapter extends EntityDeletionOrUpdateAdapter<MessageTable> {
  public MessageUpdateAdapter(ChatDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // OR ABORT: a constraint clash stops this statement and undoes only its own changes.
    return "UPDATE OR ABORT `message_table` SET `msg_id` = ?,`user_id` = ?,`dialogue_id` = ?,`msg_from` = ?,`msg_to` = ?,`msg_type` = ?,`msg_time` = ?,`content` = ?,`continuous_flag` = ?,`msg_extra` = ? WHERE `msg_id` = ? AND `user_id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, MessageTable value) {
    // Positions 1 to 10 follow the SET list; 11 and 12 repeat msg_id and user_id for the WHERE
    // clause.
    if (value.msgId == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.msgId);
    }
    if (value.userId == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.userId);
    }
    if (value.dialogueId == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.dialogueId);
    }
    if (value.msgFrom == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.msgFrom);
    }
    if (value.msgTo == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.msgTo);
    }
    if (value.msgType == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.msgType);
    }
    // msg_time at 7 and continuous_flag at 9 are bound as longs; all the rest are strings with a
    // NULL branch.
    stmt.bindLong(7, value.msgTime);
    if (value.content == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.content);
    }
    stmt.bindLong(9, value.continuousFlag);
    if (value.msgExtra == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.msgExtra);
    }
    // The keys come from the same entity, so for msgId m1 and userId u1, positions 1, 2, 11 and 12
    // hold m1, u1, m1, u1. A null key matches no row.
    if (value.msgId == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindString(11, value.msgId);
    }
    if (value.userId == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, value.userId);
    }
  }
}
