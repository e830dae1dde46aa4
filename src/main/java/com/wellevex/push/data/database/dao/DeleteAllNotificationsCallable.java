/*
 * Clears the notification table with the DAO's shared delete-all statement. It acquires the
 * statement, runs it inside a database transaction, and in the finally block ends the transaction
 * and hands the statement back to the DAO for reuse.
 */
package com.wellevex.push.data.database.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes every row of local_notification_entity inside a transaction.
 */
public final class DeleteAllNotificationsCallable implements Callable<Unit> {
    public final NotificationDaoImpl dao;

    public DeleteAllNotificationsCallable(NotificationDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public final Unit call() {
        final SupportSQLiteStatement stmt = dao.deleteAllStatement.acquire();
        dao.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // endTransaction commits only when setTransactionSuccessful has run. If
            // executeUpdateDelete throws, the delete is rolled back and the statement is still
            // released.
            dao.database.endTransaction();
            dao.deleteAllStatement.release(stmt);
        }
    }
}
