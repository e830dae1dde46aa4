/*
 * Supplies SQL that clears the unread count of one contact row, keyed by user_id at 1 and
 * dialogue_id at 2, and leaves the other columns as they are.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import androidx.room.SharedSQLiteStatement;

import com.wellevex.nosdk.chat.data.db.ChatDatabase_Impl;

public final class ContactSetUnreadZeroStatement extends SharedSQLiteStatement {
  public ContactSetUnreadZeroStatement(ChatDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "update contact_table set unread_num = 0 where user_id=? and dialogue_id=?";
    return _query;
  }
}
