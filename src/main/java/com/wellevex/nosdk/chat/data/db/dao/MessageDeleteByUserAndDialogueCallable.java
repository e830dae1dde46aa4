/*
 * Binds a user id and a dialogue id to the statement held in the DAO's contactDeleteAdapter field.
 * It runs the statement once in a transaction and returns the affected-row count.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class MessageDeleteByUserAndDialogueCallable implements Callable<Integer> {
  public final ContactDaoImpl dao;

  public final String userId;

  public final String dialogueId;

  public MessageDeleteByUserAndDialogueCallable(ContactDaoImpl dao, String userId,
      String dialogueId) {
    this.dao = dao;
    this.userId = userId;
    this.dialogueId = dialogueId;
  }

  @Override
  public Integer call() {
    // userId fills position 1 and dialogueId position 2; a null binds SQL NULL, which an =
    // comparison never matches.
    final SupportSQLiteStatement _stmt = dao.contactDeleteAdapter.acquire();
    if (userId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, userId);
    }
    if (dialogueId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, dialogueId);
    }
    dao.database.beginTransaction();
    try {
      // The count is boxed to Integer; 0 means nothing matched.
      final Integer _result = _stmt.executeUpdateDelete();
      dao.database.setTransactionSuccessful();
      return _result;
    } finally {
      dao.database.endTransaction();
      // Release runs even after a failure, so the shared compiled statement can be handed out
      // again.
      dao.contactDeleteAdapter.release(_stmt);
    }
  }
}
