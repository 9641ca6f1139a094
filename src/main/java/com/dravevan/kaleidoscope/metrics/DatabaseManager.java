/*
 * Wraps one SQLite database whose single table stores every record as JSON text tagged with a
 * row_type and a creation time. A process-wide singleton, created under a static lock, owns a
 * SQLiteOpenHelper singleton. insert, update and delete take that same lock, so these writes never
 * overlap one another. query reads without the lock and hands back an open cursor that the caller
 * must close. Entities are stored as their toJson output, indented by two spaces.
 */
package com.dravevan.kaleidoscope.metrics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravevan.kaleidoscope.helpers.LogHelper;

import java.io.File;

import org.json.JSONException;

public class DatabaseManager {

    private static final String TAG = "DatabaseManager";

    /**
     * Guards both singleton creation and the write methods.
     */
    private static final Object lock = new Object();

    private SqlHelper sqlHelper;
    private static DatabaseManager instance;

    private final static String DATABASE_NAME = "kaleidoscope";
    public final static String DATABASE_TABLE_NAME = "master_table";

    public final static String COLUMN_ID = "_id";
    public final static String COLUMN_JSON = "json";
    public final static String COLUMN_CREATED_AT = "created_at";
    public final static String COLUMN_ROW_TYPE = "row_type";

    /**
     * AUTOINCREMENT keeps SQLite from reusing the id of a deleted row. Readers index columns by
     * the order declared here.
     */
    private final static String createTableSql = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s STRING NOT NULL, %s INTEGER NOT NULL, %s STRING NOT NULL);", DATABASE_TABLE_NAME, COLUMN_ID, COLUMN_JSON, COLUMN_CREATED_AT, COLUMN_ROW_TYPE);

    public enum RowType {
        EVENTS("events"),
        SUPER_PROPERTY("super_property");

        /**
         * The text written to row_type and compared in queries. toString returns it, so formatting
         * gives events or super_property rather than the constant name.
         */
        String value;

        RowType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * The first caller's Context builds the instance; later calls ignore their argument.
     */
    public static DatabaseManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new DatabaseManager(context);
            }
            return instance;
        }
    }

    private DatabaseManager(Context context) {
        sqlHelper = SqlHelper.getInstance(context, DATABASE_NAME);
    }


    public void insert(RowType type, TableEntity entity) {
        synchronized (lock) {
            SQLiteDatabase writableDatabase = sqlHelper.getWritableDatabase();

            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            // The current wall-clock time becomes the sort key for oldest-first reads.
            values.put(COLUMN_CREATED_AT, System.currentTimeMillis());
            try {
                values.put(COLUMN_JSON, entity.toJson().toString(2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            values.put(COLUMN_ROW_TYPE, type.toString());

            // Insert the new row (the value for the primary key column is set to null, thus telling the system to insert a new row)
            writableDatabase.insert(DATABASE_TABLE_NAME, null, values);
        }
    }

    /**
     * Rewrites json, row_type and created_at on the row whose _id matches. Because created_at is
     * reset to now, an updated row moves to the end of the oldest-first order. An entity without
     * an id is rejected, and a JSON failure returns before the database is touched.
     */
    public void update(RowType type, TableEntity entity) {
        synchronized (lock) {
            if (entity.getId() == null) {
                throw new IllegalArgumentException("Entity must have a valid id for update");
            }

            SQLiteDatabase writableDatabase = sqlHelper.getWritableDatabase();

            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put(COLUMN_CREATED_AT, System.currentTimeMillis());
            try {
                values.put(COLUMN_JSON, entity.toJson().toString(2));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            values.put(COLUMN_ROW_TYPE, type.toString());

            // Update row that matches id
            writableDatabase.update(DATABASE_TABLE_NAME, values, DatabaseManager.COLUMN_ID + "=?", new String[]{String.valueOf(entity.getId())});
        }
    }

    /**
     * A text id with no matching row deletes nothing.
     */
    public void delete(String id) {
        synchronized (lock) {
            SQLiteDatabase writableDatabase = sqlHelper.getWritableDatabase();

            writableDatabase.delete(DATABASE_TABLE_NAME, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Runs raw SQL on the readable database with no bound arguments.
     */
    public Cursor query(String sqlQuery) {
        return sqlHelper.getReadableDatabase().rawQuery(sqlQuery, null);
    }

    private static class SqlHelper extends SQLiteOpenHelper {

        File databasePath;
        private static SqlHelper instance;

        /**
         * Synchronized on the class and built with the application context, so one helper serves
         * the whole process.
         */
        public synchronized static SqlHelper getInstance(Context context, String databaseName) {
            if (instance == null) {
                instance = new SqlHelper(context.getApplicationContext(), databaseName);
            }

            return instance;
        }

        private SqlHelper(Context context, String databaseName) {
            // Schema version 1. Raising it runs onUpgrade, which drops the table and recreates it
            // empty, losing every stored event and super property.
            super(context, databaseName, null, 1);
            databasePath = context.getDatabasePath(databaseName);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            LogHelper.logInfo(TAG, "creating database");
            createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogHelper.logInfo(TAG, "upgrading database");
            dropTable(db);
            createTable(db);
        }

        private void dropTable(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_NAME);
        }

        private void createTable(SQLiteDatabase db) {
            db.execSQL(createTableSql);
        }
    }
}
