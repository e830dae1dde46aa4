/*
 * Runs the DAO's prepared deleteAdapter statement with two string parameters inside a database
 * transaction, then returns Unit. Binding happens before the transaction opens, and the borrowed
 * statement goes back to the adapter in the finally block.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteByStringPairCallable implements Callable {
    public final MessageDaoImpl database;
    public final String firstArg;
    public final String secondArg;

    public DeleteByStringPairCallable(MessageDaoImpl database, String firstArg, String secondArg) {
        this.database = database;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final Object call() {
        SupportSQLiteStatement statement = database.deleteAdapter.acquire();
        String first = this.firstArg;
        // A null argument is bound as SQL NULL rather than passed to bindString.
        if (first == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, first);
        }
        String second = this.secondArg;
        // The second argument follows the same null rule.
        if (second == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, second);
        }
        // If executeUpdateDelete throws, the success flag is never set, so endTransaction rolls
        // the delete back before the statement is released.
        this.database.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.database.database.endTransaction();
            this.database.deleteAdapter.release(statement);
        }
    }
}
