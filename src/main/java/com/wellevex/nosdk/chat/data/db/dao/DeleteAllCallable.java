package com.wellevex.nosdk.chat.data.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteAllCallable implements Callable {
    public final MessageDaoImpl database;

    public DeleteAllCallable(MessageDaoImpl database) {
        this.database = database;
    }

    @Override
    public final Object call() {
        // This statement binds no parameters and is run as acquired.
        SupportSQLiteStatement statement = database.readStatusAdapter.acquire();
        this.database.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.database.database.endTransaction();
            this.database.readStatusAdapter.release(statement);
        }
    }
}
