/*
 * Applies AckUpdateAdapter to one entity inside a transaction. If handle throws, the success mark
 * is skipped and the change rolls back.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import java.util.concurrent.Callable;

import com.wellevex.nosdk.chat.data.db.table.AckEntity;

import kotlin.Unit;

public final class AckUpdateCallable implements Callable<Unit> {
    public final AckDaoImpl dao;

    public final AckEntity entity;

    public AckUpdateCallable(AckDaoImpl dao, AckEntity entity) {
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            // handle returns the changed-row count, which is dropped here, so a missing row goes
            // unreported.
            dao.updateAdapter.handle(entity);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
