/*
 * Runs the DAO's update adapter on one notification entity inside a transaction, and returns the
 * count that handle reports as an Integer.
 */
package com.wellevex.push.data.database.dao;

import com.wellevex.push.data.database.entity.LocalNotificationEntity;

import java.util.concurrent.Callable;

public final class NotificationUpdateCallable implements Callable<Integer> {
    public final LocalNotificationEntity entity;
    public final NotificationDao dao;

    public NotificationUpdateCallable(NotificationDao dao, LocalNotificationEntity localNotificationEntity) {
        this.dao = dao;
        this.entity = localNotificationEntity;
    }

    @Override
    public final Integer call() {
        // If handle throws, setTransactionSuccessful is skipped, so endTransaction in finally
        // rolls back and the exception propagates.
        this.dao.database.beginTransaction();
        try {
            int handle = this.dao.updateAdapter.handle(this.entity);
            this.dao.database.setTransactionSuccessful();
            return Integer.valueOf(handle);
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
