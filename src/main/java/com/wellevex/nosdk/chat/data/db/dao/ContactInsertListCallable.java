/*
 * Inserts a whole list of contacts in one transaction, so either every row is written or, if one
 * insert throws, none are.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ContactInsertListCallable implements Callable<Unit> {
  public final ContactDaoImpl dao;

  public final ArrayList entities;

  public ContactInsertListCallable(ContactDaoImpl dao, ArrayList entities) {
    this.dao = dao;
    this.entities = entities;
  }

  @Override
  public Unit call() {
    dao.database.beginTransaction();
    try {
      // The adapter binds and runs its statement once per element; an empty list writes nothing
      // but still commits.
      dao.contactInsertionAdapter.insert(entities);
      dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.database.endTransaction();
    }
  }
}
