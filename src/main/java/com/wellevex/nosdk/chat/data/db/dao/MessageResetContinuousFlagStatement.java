/*
 * Supplies SQL that, for each user and dialogue pair, takes the smallest msg_id among messages of
 * the three listed types and sets continuous_flag to 1. The outer match is on msg_id alone, so any
 * row sharing one of those ids is flagged as well.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import androidx.room.SharedSQLiteStatement;

import com.wellevex.nosdk.chat.data.db.ChatDatabase_Impl;

public final class MessageResetContinuousFlagStatement extends SharedSQLiteStatement {
  public MessageResetContinuousFlagStatement(ChatDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "update message_table set continuous_flag=1 where msg_id in (select min(msg_id) from message_table where msg_type in ('MsgP2P', 'MsgGroup', 'MsgGroupSystem') group by dialogue_id, user_id)";
    return _query;
  }
}
