/*
 * Provides the concrete Room database for the chat tables. It builds the SQLite open helper around
 * ChatDatabaseOpenHelperDelegate and registers the three tables with the invalidation tracker.
 * Each DAO is created lazily, and the same instance is then reused. Static accessors let the
 * delegate reach RoomDatabase's protected callback list, database handle and tracker setup while
 * the database opens. clearAllTables empties every table inside a single transaction and then
 * compacts the file.
 */
package com.wellevex.nosdk.chat.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.wellevex.nosdk.chat.data.db.dao.AckDao;
import com.wellevex.nosdk.chat.data.db.dao.AckDaoImpl;
import com.wellevex.nosdk.chat.data.db.dao.ContactDao;
import com.wellevex.nosdk.chat.data.db.dao.ContactDaoImpl;
import com.wellevex.nosdk.chat.data.db.dao.MessageDao;
import com.wellevex.nosdk.chat.data.db.dao.MessageDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChatDatabase_Impl extends ChatDatabase {

    /**
     * These fields are volatile so the unlocked first read in each getter sees a DAO that another
     * thread has fully constructed.
     */
    public volatile MessageDaoImpl messageDao;
    public volatile ContactDaoImpl contactDao;
    public volatile AckDaoImpl ackDao;

    // Accessors for the open helper delegate, which cannot reach RoomDatabase's protected members.
    public static List<RoomDatabase.Callback> getCallbacks(ChatDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public final void clearAllTables() {
        // Fails on the main thread, because the deletes, checkpoint and VACUUM below do blocking
        // disk work.
        assertNotMainThread();
        SupportSQLiteDatabase $database = getOpenHelper().getWritableDatabase();
        try {
            // All three deletes commit together or, if one throws, not at all, since
            // endTransaction without setTransactionSuccessful rolls back.
            beginTransaction();
            $database.execSQL("DELETE FROM `message_table`");
            $database.execSQL("DELETE FROM `contact_table`");
            $database.execSQL("DELETE FROM `ack_table`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The WAL checkpoint writes the deletions into the main file before compaction; the
            // cursor is closed at once because only the side effect is needed.
            $database.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped when an outer
            // transaction on this connection is still open.
            if (!$database.inTransaction()) {
                $database.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // With no shadow tables and no views, the tracker watches only the three table names
        // listed.
        final HashMap<String, String> $shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> $viewTables = new HashMap<>(0);
        return new InvalidationTracker(ChatDatabase_Impl.this, $shadowTablesMap, $viewTables,
                "message_table","contact_table","ack_table");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first hash must equal the one that createAllTables writes into room_master_table;
        // the second is the legacy hash that Room also accepts when it checks an existing file.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration,
                new ChatDatabaseOpenHelperDelegate(ChatDatabase_Impl.this),
                "de3b841d699c149a3426b8533d854450", "4dbcdc585c5145dcb06f190e8d537fb2");

        final SupportSQLiteOpenHelper.Configuration $sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The file name and factory come from the Room builder's configuration, so the same code
        // serves whatever storage backend that configuration selects.
        return configuration.sqliteOpenHelperFactory.create($sqliteConfig);
    }

    @Override
    public final List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specsMap) {
        // No auto-migrations are declared, so any schema version change relies on manual Migration
        // objects.
        return Arrays.asList();
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Each DAO is listed with an empty list, meaning none of them requires a type converter.
        _typeConvertersMap.put(MessageDao.class, Collections.emptyList());
        _typeConvertersMap.put(ContactDao.class, Collections.emptyList());
        _typeConvertersMap.put(AckDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    /**
     * Called from the delegate's onOpen, so mDatabase is set only once the file has been opened
     * and validated.
     */
    public static void setDatabase(ChatDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.mDatabase = database;
    }

    public static void initInvalidationTracker(ChatDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.internalInitInvalidationTracker(database);
    }

    @Override
    public final MessageDao getConversationDao() {
        // Double-checked locking: the common path returns without locking, and the second check
        // under the lock keeps two racing threads from building two DAOs.
        if (messageDao != null) {
            return messageDao;
        } else {
            synchronized (this) {
                if(messageDao == null) {
                    messageDao = new MessageDaoImpl(this);
                }
                return messageDao;
            }
        }
    }

    @Override
    public final AckDao getAckDao() {
        if (ackDao != null) {
            return ackDao;
        } else {
            synchronized (this) {
                if(ackDao == null) {
                    ackDao = new AckDaoImpl(this);
                }
                return ackDao;
            }
        }
    }

    @Override
    public final ContactDao getContactDao() {
        if (contactDao != null) {
            return contactDao;
        } else {
            synchronized (this) {
                if(contactDao == null) {
                    contactDao = new ContactDaoImpl(this);
                }
                return contactDao;
            }
        }
    }
}
