package com.wellevex.nosdk.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.wellevex.nosdk.data.database.dao.ChannelProductDao;
import com.wellevex.nosdk.data.database.dao.ChannelProductDaoImpl;
import com.wellevex.nosdk.data.database.dao.OrderDao;
import com.wellevex.nosdk.data.database.dao.OrderDaoImpl;
import com.wellevex.nosdk.data.database.dao.PopBoxHistoryDao;
import com.wellevex.nosdk.data.database.dao.PopBoxHistoryDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of SdkDatabase, written by hand because the annotation processor does not
 * run; Room.databaseBuilder finds it by name.
 */
public final class SdkDatabase_Impl extends SdkDatabase {
    static final String IDENTITY_HASH = "1cf5ffcc266014ebd74699a4978e094c";

    private volatile OrderDaoImpl orderDao;
    private volatile ChannelProductDaoImpl channelProductDao;
    private volatile PopBoxHistoryDaoImpl popBoxHistoryDao;

    // Accessors for the open helper delegate, which cannot reach RoomDatabase's protected members.
    static List<RoomDatabase.Callback> getCallbacks(SdkDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    static void setDatabase(SdkDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.mDatabase = database;
    }

    static void initInvalidationTracker(SdkDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.internalInitInvalidationTracker(database);
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase database = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            database.execSQL("DELETE FROM `order_table`");
            database.execSQL("DELETE FROM `channel_product_info_table`");
            database.execSQL("DELETE FROM `pop_box_history_table`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            database.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!database.inTransaction()) {
                database.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0),
                "order_table", "channel_product_info_table", "pop_box_history_table");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration,
                new SdkDatabaseOpenHelperDelegate(this), IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specsMap) {
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> typeConverters = new HashMap<>();
        typeConverters.put(OrderDao.class, Collections.<Class<?>>emptyList());
        typeConverters.put(ChannelProductDao.class, Collections.<Class<?>>emptyList());
        typeConverters.put(PopBoxHistoryDao.class, Collections.<Class<?>>emptyList());
        return typeConverters;
    }

    @Override
    public OrderDao orderDao() {
        if (orderDao == null) {
            synchronized (this) {
                if (orderDao == null) {
                    orderDao = new OrderDaoImpl(this);
                }
            }
        }
        return orderDao;
    }

    @Override
    public ChannelProductDao channelProductDao() {
        if (channelProductDao == null) {
            synchronized (this) {
                if (channelProductDao == null) {
                    channelProductDao = new ChannelProductDaoImpl(this);
                }
            }
        }
        return channelProductDao;
    }

    @Override
    public PopBoxHistoryDao popBoxHistoryDao() {
        if (popBoxHistoryDao == null) {
            synchronized (this) {
                if (popBoxHistoryDao == null) {
                    popBoxHistoryDao = new PopBoxHistoryDaoImpl(this);
                }
            }
        }
        return popBoxHistoryDao;
    }
}
