/*
 * Inserts one AckEntity through the DAO's insert adapter inside a transaction that commits only if
 * the insert returns normally.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import java.util.concurrent.Callable;

import com.wellevex.nosdk.chat.data.db.table.AckEntity;

import kotlin.Unit;

public final class AckInsertCallable implements Callable<Unit> {
    public final AckDaoImpl dao;

    public final AckEntity entity;

    public AckInsertCallable(AckDaoImpl dao, AckEntity entity) {
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            dao.insertAdapter.insert(entity);
            // Reached only when insert did not throw; otherwise endTransaction in the finally
            // block rolls the insert back.
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
