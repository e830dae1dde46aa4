/*
 * Binds a user id and a dialogue id to the statement held in the DAO's contactUpdateAdapter field.
 * It runs the statement once in a transaction and returns how many rows changed.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class ContactDeleteCallable implements Callable<Integer> {
  public final ContactDaoImpl dao;

  public final String userId;

  public final String dialogueId;

  public ContactDeleteCallable(ContactDaoImpl dao, String userId, String dialogueId) {
    this.dao = dao;
    this.userId = userId;
    this.dialogueId = dialogueId;
  }

  @Override
  public Integer call() {
    // userId goes to position 1 and dialogueId to 2; a null binds SQL NULL, which an = comparison
    // never matches.
    final SupportSQLiteStatement _stmt = dao.contactUpdateAdapter.acquire();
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
      // executeUpdateDelete returns the affected-row count, boxed into the Integer result; 0 means
      // no row matched.
      final Integer _result = _stmt.executeUpdateDelete();
      dao.database.setTransactionSuccessful();
      return _result;
    } finally {
      dao.database.endTransaction();
      // Release comes after endTransaction and runs even when the statement threw, so the compiled
      // statement is free for the next caller.
      dao.contactUpdateAdapter.release(_stmt);
    }
  }
}
