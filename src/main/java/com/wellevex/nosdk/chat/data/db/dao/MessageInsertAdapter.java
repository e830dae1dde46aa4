/*
 * Writes a MessageTable into message_table, mapping its ten fields onto the ten placeholders of an
 * insert-or-replace.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.wellevex.nosdk.chat.data.db.ChatDatabase_Impl;
import com.wellevex.nosdk.chat.data.db.table.MessageTable;

public final class MessageInsertAdapter extends EntityInsertionAdapter<MessageTable> {
  public MessageInsertAdapter(ChatDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // OR REPLACE: a message clashing on a unique or primary key replaces the stored row, so
    // receiving the same message again overwrites it instead of failing.
    return "INSERT OR REPLACE INTO `message_table` (`msg_id`,`user_id`,`dialogue_id`,`msg_from`,`msg_to`,`msg_type`,`msg_time`,`content`,`continuous_flag`,`msg_extra`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, MessageTable value) {
    // Positions follow the column list, from msg_id at 1 to msg_extra at 10; each null string
    // becomes SQL NULL.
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
    // msg_time sits at 7, between string columns, and is bound as a long with no null branch.
    stmt.bindLong(7, value.msgTime);
    if (value.content == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.content);
    }
    // continuous_flag at 9 is also bound directly as a long.
    stmt.bindLong(9, value.continuousFlag);
    if (value.msgExtra == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.msgExtra);
    }
  }
}
