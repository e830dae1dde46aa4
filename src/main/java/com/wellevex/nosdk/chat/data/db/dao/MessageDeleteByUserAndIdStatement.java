/*
 * Supplies SQL that removes one user's message by id, with user_id at 1 and msg_id at 2. A row
 * holding the same msg_id under another user is left untouched.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import androidx.room.SharedSQLiteStatement;

import com.wellevex.nosdk.chat.data.db.ChatDatabase_Impl;

public final class MessageDeleteByUserAndIdStatement extends SharedSQLiteStatement {
  public MessageDeleteByUserAndIdStatement(ChatDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "delete from message_table where user_id=? and msg_id=?";
    return _query;
  }
}
