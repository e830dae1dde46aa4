/*
 * Opens or creates an SQLite database file in the app's data directory and maps query rows onto
 * plain Java objects by reflection. The constructor fixes the schema version at 2 and compares it
 * with the version stored in the file. Inside one transaction, it hands the database to the
 * supplied DbMigration steps: onCreate for a fresh file and onUpgrade for an older one. After
 * that, callers share the public db handle through execute for writes and through query or
 * queryFirst for reads, where each result column fills the declared field of the same name. Most
 * exceptions are printed and turned into false, empty or null results rather than thrown.
 */
package com.netease.leihuo.tracker.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.netease.leihuo.tracker.core.json.JsonSerializer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class SqliteDataSource {
    private static final String DATA_DIR_PREFIX = "/data/data";
    private static final int INITIAL_VERSION = 0;
    private static final String TAG = "DataSource";
    /**
     * The open, execute, query and close paths all use this handle, so the constructor or open
     * must have set it first; being public, other code can also use or replace it.
     */
    public SQLiteDatabase db;

    /**
     * Passes an empty selection-argument array, so sql must contain no ? placeholders.
     */
    private <T> List<T> queryAll(String sql, Class<T> clazz) {
        return query(sql, new String[0], clazz);
    }

    /**
     * After this, db can no longer serve execute or query until open assigns a new handle.
     */
    private void close() {
        this.db.close();
        this.db.releaseReference();
    }

    /**
     * Follows the same open-and-migrate sequence as the constructor but takes the target version
     * from the caller; an empty dataDir falls back to a path built from the package name.
     */
    private void open(Context context, String name, int version, DbMigration[] dbMigrations) {
        Context applicationContext = context.getApplicationContext();
        String dataDirString = context.getApplicationInfo().dataDir;
        if (TextUtils.isEmpty(dataDirString)) {
            dataDirString = "/data/data/" + applicationContext.getPackageName();
        }
        File f = new File(dataDirString, name);
        // A null CursorFactory gives default cursors; the file is created when it does not yet
        // exist.
        this.db = SQLiteDatabase.openOrCreateDatabase(f.getAbsolutePath(), (SQLiteDatabase.CursorFactory) null);
        // SQLite's stored user_version is 0 for a brand-new file, which is what selects the create
        // case below.
        int oldVersion = this.db.getVersion();
        this.db.beginTransaction();
        try {
            // Fresh database: create; older schema: upgrade; newer schema: only query the migrations.
            if (oldVersion != version) {
                if (oldVersion == 0) {
                    runStepsOn(dbMigrations, this.db);
                } else if (version > oldVersion) {
                    runStepsOnVersion(dbMigrations, this.db, oldVersion);
                } else {
                    runSteps(dbMigrations);
                }
            } else if (oldVersion == 0) {
                runStepsOn(dbMigrations, this.db);
            }
            // The version is written inside the same transaction, so if a migration throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back both the schema
            // changes and the version bump; the next open then retries.
            this.db.setVersion(version);
            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Copies one column into one field, dispatching on the field type: String, Long, Integer,
     * Short, Double and Float (boxed or primitive) use the matching cursor getter, List is
     * skipped, and any other type is parsed from the column text as JSON. Because the test is
     * isAssignableFrom, a field declared as Object or CharSequence also takes the String branch. A
     * failure is printed and leaves that field unchanged.
     */
    private static <T> void fillField(Cursor cursor, Field field, T entity) {
        // getColumnIndex returns -1 for a missing column, so such a field keeps its default value.
        int index = cursor.getColumnIndex(field.getName());
        if (index < 0) {
            return;
        }
        try {
            // Needed so private fields can be written.
            field.setAccessible(true);
            if (field.getType().isAssignableFrom(String.class)) {
                field.set(entity, cursor.getString(index));
            } else if (field.getType().isAssignableFrom(Long.class) || field.getType().isAssignableFrom(Long.TYPE)) {
                field.set(entity, Long.valueOf(cursor.getLong(index)));
            } else if (field.getType().isAssignableFrom(Integer.class) || field.getType().isAssignableFrom(Integer.TYPE)) {
                field.set(entity, Integer.valueOf(cursor.getInt(index)));
            } else if (field.getType().isAssignableFrom(Short.class) || field.getType().isAssignableFrom(Short.TYPE)) {
                field.set(entity, Short.valueOf(cursor.getShort(index)));
            } else if (field.getType().isAssignableFrom(Double.class) || field.getType().isAssignableFrom(Double.TYPE)) {
                field.set(entity, Double.valueOf(cursor.getDouble(index)));
            } else if (field.getType().isAssignableFrom(Float.class) || field.getType().isAssignableFrom(Float.TYPE)) {
                field.set(entity, Float.valueOf(cursor.getFloat(index)));
            } else if (field.getType().isAssignableFrom(List.class)) {
                // List fields are read but left unset
                cursor.getString(index);
            } else {
                field.set(entity, JsonSerializer.fromJson(cursor.getString(index), field.getType()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the file is newer than the requested version; it calls only getVersion on each
     * step, so no schema change is made before the stored version is set to the lower value.
     */
    private static void runSteps(DbMigration[] dbMigrations) {
        if (dbMigrations == null) {
            return;
        }
        for (DbMigration migration : dbMigrations) {
            migration.getVersion();
        }
    }

    /**
     * Calls onCreate on each step in array order; a null array does nothing, but the caller still
     * stamps the version.
     */
    private static void runStepsOn(DbMigration[] dbMigrations, SQLiteDatabase db) {
        if (dbMigrations == null) {
            return;
        }
        for (DbMigration migration : dbMigrations) {
            migration.getVersion();
            migration.onCreate(db);
        }
    }

    /**
     * Calls onUpgrade on every step in array order with the stored version, and each step must
     * decide what applies because the target version is not passed. For example, a file at version
     * 1 opened by the constructor gives each step onUpgrade(db, 1).
     */
    private static void runStepsOnVersion(DbMigration[] dbMigrations, SQLiteDatabase db, int oldVersion) {
        if (dbMigrations == null) {
            return;
        }
        for (DbMigration migration : dbMigrations) {
            migration.getVersion();
            migration.onUpgrade(db, oldVersion);
        }
    }

    /**
     * Runs a non-query statement with bound arguments and reports SQLite errors as false instead
     * of throwing.
     */
    public final boolean execute(String sql, Object[] bindArgs) {
        try {
            this.db.execSQL(sql, bindArgs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds one instance per row with the class's no-argument constructor and fills each declared
     * field whose name matches a column, using the same type rules as fillField. Only fields the
     * class itself declares are used, not inherited ones. A class with no fields returns an empty
     * list without touching the database.
     */
    public final <T> List<T> query(String sql, String[] selectionArgs, Class<T> clazz) {
        Cursor cursor = null;
        List<T> entityList = new ArrayList<>();
        Field[] fields = clazz.getDeclaredFields();
        if (fields.length == 0) {
            return entityList;
        }
        try {
            try {
                cursor = this.db.rawQuery(sql, selectionArgs);
                while (cursor.moveToNext()) {
                    // If newInstance fails, the outer catch ends the loop, and the rows already
                    // built are still returned.
                    T entity = clazz.newInstance();
                    for (Field field : fields) {
                        int index = cursor.getColumnIndex(field.getName());
                        if (index >= 0) {
                            try {
                                field.setAccessible(true);
                                if (field.getType().isAssignableFrom(String.class)) {
                                    field.set(entity, cursor.getString(index));
                                } else if (field.getType().isAssignableFrom(Long.class) || field.getType().isAssignableFrom(Long.TYPE)) {
                                    field.set(entity, Long.valueOf(cursor.getLong(index)));
                                } else if (field.getType().isAssignableFrom(Integer.class) || field.getType().isAssignableFrom(Integer.TYPE)) {
                                    field.set(entity, Integer.valueOf(cursor.getInt(index)));
                                } else if (field.getType().isAssignableFrom(Short.class) || field.getType().isAssignableFrom(Short.TYPE)) {
                                    field.set(entity, Short.valueOf(cursor.getShort(index)));
                                } else if (field.getType().isAssignableFrom(Double.class) || field.getType().isAssignableFrom(Double.TYPE)) {
                                    field.set(entity, Double.valueOf(cursor.getDouble(index)));
                                } else if (field.getType().isAssignableFrom(Float.class) || field.getType().isAssignableFrom(Float.TYPE)) {
                                    field.set(entity, Float.valueOf(cursor.getFloat(index)));
                                } else if (field.getType().isAssignableFrom(List.class)) {
                                    // List fields are read but left unset
                                    cursor.getString(index);
                                    continue;
                                } else {
                                    field.set(entity, JsonSerializer.fromJson(cursor.getString(index), field.getType()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // A row is added even when some of its fields failed to fill.
                    entityList.add(entity);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // The cursor is closed here on the normal path and again below on the rethrow path, so
            // it never stays open.
            if (cursor != null) {
                cursor.close();
            }
            return entityList;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Returns the first mapped row, or null when there are none or when mapping throws; the full
     * list is built first, so every matching row is read.
     */
    public final <T> T queryFirst(String sql, String[] selectionArgs, Class<T> cls) {
        try {
            List<T> list = query(sql, selectionArgs, cls);
            if (!list.isEmpty()) {
                return list.get(0);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Targets version 2: a fresh file runs onCreate, a file at 1 runs onUpgrade(db, 1), a file
     * above 2 runs only getVersion, and a file already at 2 runs nothing before the version is
     * stamped.
     */
    public SqliteDataSource(Context context, String name, DbMigration[] dbMigrations) {
        int version = 2;
        Context applicationContext = context.getApplicationContext();
        // dataDir from ApplicationInfo is preferred; the /data/data/<package> path is only the
        // fallback for an empty value.
        String dataDirString = context.getApplicationInfo().dataDir;
        if (TextUtils.isEmpty(dataDirString)) {
            dataDirString = "/data/data/" + applicationContext.getPackageName();
        }
        File f = new File(dataDirString, name);
        this.db = SQLiteDatabase.openOrCreateDatabase(f.getAbsolutePath(), (SQLiteDatabase.CursorFactory) null);
        int oldVersion = this.db.getVersion();
        this.db.beginTransaction();
        try {
            // Fresh database: create; older schema: upgrade; newer schema: only query the migrations.
            if (version != oldVersion) {
                if (oldVersion == 0) {
                    runStepsOn(dbMigrations, this.db);
                } else if (version > oldVersion) {
                    runStepsOnVersion(dbMigrations, this.db, oldVersion);
                } else {
                    runSteps(dbMigrations);
                }
            } else if (oldVersion == 0) {
                runStepsOn(dbMigrations, this.db);
            }
            this.db.setVersion(version);
            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.db.endTransaction();
        }
    }
}
