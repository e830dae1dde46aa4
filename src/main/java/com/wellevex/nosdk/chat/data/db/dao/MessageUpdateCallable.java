/*
 * Applies MessageUpdateAdapter to one message inside a transaction that commits only if handle
 * returns normally.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import java.util.concurrent.Callable;

import com.wellevex.nosdk.chat.data.db.table.MessageTable;

import kotlin.Unit;

public final class MessageUpdateCallable implements Callable<Unit> {
  public final MessageDaoImpl dao;

  public final MessageTable entity;

  public MessageUpdateCallable(MessageDaoImpl dao, MessageTable entity) {
    this.dao = dao;
    this.entity = entity;
  }

  @Override
  public Unit call() {
    dao.database.beginTransaction();
    try {
      // handle returns the changed-row count, which is discarded, so an update that matched no row
      // still completes normally.
      dao.updateAdapter.handle(entity);
      dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.database.endTransaction();
    }
  }
}
