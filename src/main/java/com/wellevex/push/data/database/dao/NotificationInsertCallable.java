/*
 * Inserts one notification entity through the DAO's insert adapter inside a transaction on the
 * DAO's database, and returns the new row id boxed as a Long.
 */
package com.wellevex.push.data.database.dao;

import com.wellevex.push.data.database.entity.LocalNotificationEntity;

import java.util.concurrent.Callable;

public final class NotificationInsertCallable implements Callable<Long> {
    public final LocalNotificationEntity entity;
    public final NotificationDao dao;

    public NotificationInsertCallable(NotificationDao dao, LocalNotificationEntity localNotificationEntity) {
        this.dao = dao;
        this.entity = localNotificationEntity;
    }

    @Override
    public final Long call() {
        // endTransaction in the finally block commits only if setTransactionSuccessful was
        // reached. If the insert throws, the insert is rolled back and the exception propagates
        // out of call.
        this.dao.database.beginTransaction();
        try {
            long rowId = this.dao.insertAdapter.insertAndReturnId(this.entity);
            this.dao.database.setTransactionSuccessful();
            return Long.valueOf(rowId);
        }
        finally {
            this.dao.database.endTransaction();
        }
    }
}
