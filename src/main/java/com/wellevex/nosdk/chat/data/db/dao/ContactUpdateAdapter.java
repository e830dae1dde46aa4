/*
 * Binds a ContactTable to an update that rewrites all ten columns of the contact_table row keyed
 * by dialogue_id and user_id.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.wellevex.nosdk.chat.data.db.ChatDatabase_Impl;
import com.wellevex.nosdk.chat.data.db.table.ContactTable;

public final class ContactUpdateAdapter extends EntityDeletionOrUpdateAdapter<ContactTable> {
  public ContactUpdateAdapter(ChatDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // OR ABORT: a constraint clash stops this statement and undoes only its own changes, leaving
    // earlier work in the enclosing transaction in place.
    return "UPDATE OR ABORT `contact_table` SET `dialogue_id` = ?,`user_id` = ?,`msg_to` = ?,`msg_type` = ?,`last_msg_id` = ?,`last_msg_from` = ?,`last_msg` = ?,`last_msg_time` = ?,`unread_num` = ?,`msg_extra` = ? WHERE `dialogue_id` = ? AND `user_id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, ContactTable value) {
    // Positions 1 to 10 follow the SET list. Positions 11 and 12 repeat dialogue_id and user_id
    // for the WHERE clause in the same order, unlike the ack update, which reverses them.
    if (value.dialogueId == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.dialogueId);
    }
    if (value.userId == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.userId);
    }
    if (value.msgTo == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.msgTo);
    }
    if (value.msgType == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.msgType);
    }
    if (value.lastMsgId == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.lastMsgId);
    }
    if (value.lastMsgFrom == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.lastMsgFrom);
    }
    if (value.lastMsg == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.lastMsg);
    }
    // The time and the unread count are bound as longs; for example, unreadNum 0 writes 0 at
    // position 9.
    stmt.bindLong(8, value.lastMsgTime);
    stmt.bindLong(9, value.unreadNum);
    if (value.msgExtra == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.msgExtra);
    }
    // The WHERE keys come from the same entity as the new values, so the key columns are rewritten
    // with their own values. For dialogueId d1 and userId u1, positions 1, 2, 11 and 12 hold d1,
    // u1, d1, u1, and a null key matches no row.
    if (value.dialogueId == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindString(11, value.dialogueId);
    }
    if (value.userId == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, value.userId);
    }
  }
}
