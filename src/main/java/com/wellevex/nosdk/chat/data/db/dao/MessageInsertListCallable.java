/*
 * Inserts a list of messages in one transaction, so a throw on any element rolls back the elements
 * written before it.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class MessageInsertListCallable implements Callable<Unit> {
  public final MessageDaoImpl dao;

  public final ArrayList messages;

  public MessageInsertListCallable(MessageDaoImpl dao, ArrayList messages) {
    this.dao = dao;
    this.messages = messages;
  }

  @Override
  public Unit call() {
    dao.database.beginTransaction();
    try {
      // The adapter binds and executes once per element; an empty list commits with no change.
      dao.insertionAdapter.insert(messages);
      dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.database.endTransaction();
    }
  }
}
