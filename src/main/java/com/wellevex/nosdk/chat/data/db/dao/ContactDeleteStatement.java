/*
 * Provides SQL that removes the contact row for one user and dialogue, with user_id at placeholder
 * 1 and dialogue_id at 2. Room compiles it once for reuse.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import androidx.room.SharedSQLiteStatement;

import com.wellevex.nosdk.chat.data.db.ChatDatabase_Impl;

public final class ContactDeleteStatement extends SharedSQLiteStatement {
  public ContactDeleteStatement(ChatDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "delete from contact_table where user_id=? and dialogue_id=?";
    return _query;
  }
}
