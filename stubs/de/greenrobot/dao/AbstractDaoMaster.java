// Stand-in for the modified greenDAO's AbstractDaoMaster (served by no registry): registers the
// DAO classes of a schema (registerDaoClass) and creates each DAO's table, or adds the columns an older table
// lacks, so the database opened through the app's open helper has every table the DAOs use.
package de.greenrobot.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.internal.DaoConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class AbstractDaoMaster {
    /** The database. */
    protected final SQLiteDatabase db;
    /** The schema version. */
    protected final int schemaVersion;
    /** The configuration of each registered DAO class. */
    protected final Map<Class<? extends AbstractDao>, DaoConfig> daoConfigMap;

    public AbstractDaoMaster(SQLiteDatabase db, int schemaVersion) {
        this.db = db;
        this.schemaVersion = schemaVersion;
        this.daoConfigMap = new HashMap<>();
    }

    protected void registerDaoClass(Class<? extends AbstractDao> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        createOrUpgradeTable(config);
        daoConfigMap.put(daoClass, config);
    }

    private void createOrUpgradeTable(DaoConfig config) {
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + config.tablename + "\")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        } finally {
            cursor.close();
        }
        if (existing.isEmpty()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(config.tablename).append("\" (");
            for (int i = 0; i < config.properties.length; i++) {
                Property property = config.properties[i];
                sql.append(i == 0 ? "" : ", ").append('"').append(property.columnName).append("\" ").append(sqlType(property.type));
                if (property.primaryKey) {
                    sql.append(" PRIMARY KEY");
                }
            }
            db.execSQL(sql.append(')').toString());
            return;
        }
        for (Property property : config.properties) {
            if (!existing.contains(property.columnName)) {
                db.execSQL("ALTER TABLE \"" + config.tablename + "\" ADD COLUMN \"" + property.columnName + "\" " + sqlType(property.type));
            }
        }
    }

    static String sqlType(Class<?> type) {
        if (type == Integer.class || type == int.class || type == Long.class || type == long.class
                || type == Short.class || type == short.class || type == Byte.class || type == byte.class
                || type == Boolean.class || type == boolean.class || type == java.util.Date.class) {
            return "INTEGER";
        }
        if (type == Float.class || type == float.class || type == Double.class || type == double.class) {
            return "REAL";
        }
        return "TEXT";
    }
}
