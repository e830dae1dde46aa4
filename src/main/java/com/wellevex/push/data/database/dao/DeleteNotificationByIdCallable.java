/*
 * NotificationDaoImpl.deleteNotificationById runs this Callable on Room's write path. It binds the
 * push id to the shared DELETE … WHERE id = ? statement and runs the statement in a transaction.
 * The finally block ends that transaction and releases the statement.
 */
package com.wellevex.push.data.database.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes the row of one push id inside a transaction.
 */
public final class DeleteNotificationByIdCallable implements Callable<Unit> {
    public final NotificationDaoImpl dao;
    public final int pushId;

    public DeleteNotificationByIdCallable(NotificationDaoImpl dao, int pushId) {
        this.dao = dao;
        this.pushId = pushId;
    }

    @Override
    public final Unit call() {
        final SupportSQLiteStatement stmt = dao.deleteByIdStatement.acquire();
        // Index 1 is the only placeholder, and it is bound before the transaction opens. An id
        // with no matching row deletes nothing and raises no error.
        stmt.bindLong(1, pushId);
        dao.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
            dao.deleteByIdStatement.release(stmt);
        }
    }
}
