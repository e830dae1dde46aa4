/*
 * Room's database object for PushSdkDatabase. It builds the SQLite open helper around
 * PushSdkDatabaseOpenHelperDelegate, builds an invalidation tracker over the single table, and
 * creates the DAO on first use. While the database opens, the delegate calls the static accessors
 * here to reach RoomDatabase's protected callback list, connection field and tracker setup. The
 * open helper must exist before those calls can happen.
 */
package com.wellevex.push.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.wellevex.push.data.database.dao.NotificationDao;
import com.wellevex.push.data.database.dao.NotificationDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PushSdkDatabase_Impl extends PushSdkDatabase {

    /**
     * Volatile so that the DAO built in baseDao is seen fully built by threads that skip the lock.
     */
    public volatile NotificationDaoImpl notificationDao;

    // Accessors for the open helper delegate, which cannot reach RoomDatabase's protected members.
    public static List<RoomDatabase.Callback> getCallbacks(PushSdkDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static void setDatabase(PushSdkDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.mDatabase = database;
    }

    /**
     * This starts change tracking on the newly opened connection. The delegate calls it in onOpen,
     * after setDatabase.
     */
    public static void initInvalidationTracker(PushSdkDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.internalInitInvalidationTracker(database);
    }

    @Override
    public final void clearAllTables() {
        // Room throws here when this is called on the main thread, unless main-thread queries were
        // allowed.
        assertNotMainThread();
        SupportSQLiteDatabase $database = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            // The rows are deleted inside a transaction, so either all of them go or none do.
            $database.execSQL("DELETE FROM `local_notification_entity`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the deletion into the main
            // file. VACUUM then runs only when no outer transaction is open, because SQLite
            // refuses VACUUM inside one.
            $database.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!$database.inTransaction()) {
                $database.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> $shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> $viewTables = new HashMap<>(0);
        // Only local_notification_entity is tracked; there are no shadow or view tables to map.
        return new InvalidationTracker(PushSdkDatabase_Impl.this, $shadowTablesMap, $viewTables,
                "local_notification_entity");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first hash must equal the identity hash that createAllTables writes into
        // room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration,
                new PushSdkDatabaseOpenHelperDelegate(PushSdkDatabase_Impl.this),
                "36af76555f574aa51986fb317e40a4fb", "9a2783a23a02c25d9e42a1e22dbad60f");
        // The file name comes from the Room configuration, so the builder's database name decides
        // which file opens.
        final SupportSQLiteOpenHelper.Configuration $sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The configured factory builds the helper. The file opens lazily, on the first readable
        // or writable access.
        return configuration.sqliteOpenHelperFactory.create($sqliteConfig);
    }

    @Override
    public final List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specsMap) {
        // The empty list means Room gets no automatic migrations from here.
        return Arrays.asList();
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // NotificationDao needs no type converters.
        _typeConvertersMap.put(NotificationDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final NotificationDao baseDao() {
        // Double-checked locking: the first caller creates the one NotificationDaoImpl under the
        // lock, and later calls return it without locking.
        if (notificationDao != null) {
            return notificationDao;
        } else {
            synchronized (this) {
                if (notificationDao == null) {
                    notificationDao = new NotificationDaoImpl(this);
                }
                return notificationDao;
            }
        }
    }
}
