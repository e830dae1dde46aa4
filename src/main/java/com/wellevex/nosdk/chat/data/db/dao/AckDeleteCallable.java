/*
 * Runs the delete-by-user statement once inside a transaction and returns Unit, so callers learn
 * only that it finished, not how many rows went.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class AckDeleteCallable implements Callable<Unit> {
    public final AckDaoImpl dao;

    public final String userId;

    public AckDeleteCallable(AckDaoImpl dao, String userId) {
        this.dao = dao;
        this.userId = userId;
    }

    @Override
    public Unit call() {
        // The shared compiled statement must come back through release in the finally block so
        // later deletes can reuse it.
        final SupportSQLiteStatement _stmt = dao.deleteStatement.acquire();
        if (userId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, userId);
        }
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the delete back.
        dao.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
            dao.deleteStatement.release(_stmt);
        }
    }
}
