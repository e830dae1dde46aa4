/*
 * Runs MessageDaoImpl's prepared reset statement as one database transaction and returns Unit.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ResetContinuousFlagCallable implements Callable {
    public final MessageDaoImpl database;

    public ResetContinuousFlagCallable(MessageDaoImpl database) {
        this.database = database;
    }

    @Override
    public final Object call() {
        // This statement binds no parameters and is run as acquired.
        SupportSQLiteStatement statement = database.resetContinuousFlagStatement.acquire();
        this.database.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // The transaction ends before the statement goes back to its holder, and both steps
            // run even if the update throws. If setTransactionSuccessful was not reached, ending
            // the transaction rolls the update back.
            this.database.database.endTransaction();
            this.database.resetContinuousFlagStatement.release(statement);
        }
    }
}
