/*
 * Supplies SQL that deletes every message of every user whose msg_time is at or before the bound
 * value. With 1000 bound, rows at 999 and 1000 go and a row at 1001 stays.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import androidx.room.SharedSQLiteStatement;

import com.wellevex.nosdk.chat.data.db.ChatDatabase_Impl;

public final class MessageDeleteBeforeTimeStatement extends SharedSQLiteStatement {
  public MessageDeleteBeforeTimeStatement(ChatDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "delete from message_table where msg_time <= ?";
    return _query;
  }
}
