/*
 * Supplies SQL that removes every message of one dialogue for one user, with user_id at 1 and
 * dialogue_id at 2. It is compiled once and shared through acquire and release.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import androidx.room.SharedSQLiteStatement;

import com.wellevex.nosdk.chat.data.db.ChatDatabase_Impl;

public final class MessageDeleteByUserAndDialogueStatement extends SharedSQLiteStatement {
  public MessageDeleteByUserAndDialogueStatement(ChatDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "delete from message_table where user_id=? and dialogue_id=?";
    return _query;
  }
}
