/*
 * Runs the DAO's prepared clearAdapter statement with the long bound as its only parameter, inside
 * a database transaction, and returns Unit once committed.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteByLongCallable implements Callable {
    public final MessageDaoImpl database;
    public final long longArg;

    public DeleteByLongCallable(MessageDaoImpl database, long longArg) {
        this.database = database;
        this.longArg = longArg;
    }

    @Override
    public final Object call() {
        // The statement is borrowed from the adapter and must be released after use, which the
        // finally block does.
        SupportSQLiteStatement statement = database.clearAdapter.acquire();
        statement.bindLong(1, this.longArg);
        this.database.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Without setTransactionSuccessful, endTransaction rolls back, and the statement is
            // released even on failure.
            this.database.database.endTransaction();
            this.database.clearAdapter.release(statement);
        }
    }
}
