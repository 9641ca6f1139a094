// Stand-in for the modified greenDAO's AbstractDao (served by no registry): the base of every DAO.
// Each DAO binds and reads its columns (bindValues, readKey, readEntity), names its JSON key
// (getJsonKey) and writes its JSON (toJSONObject); this class does the SQLite work on
// android.database.sqlite: load, loadAll, insert, delete, update, refresh, updateOrInsert,
// queryBuilder, queryRaw(where, args), deleteWhere(where, args), storeJson (import), detachAll.
package de.greenrobot.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbstractDao<T, K> {
    protected final DaoConfig config;
    protected final AbstractDaoSession session;

    public AbstractDao(DaoConfig config, AbstractDaoSession session) {
        this.config = config;
        this.session = session;
    }

    // ---- written by each DAO ----

    /** Binds every column of the entity at ordinal + 1. */
    protected abstract void bindValues(SQLiteStatement stmt, T entity);

    /** The entity as JSON. */
    public abstract JSONObject toJSONObject(AbstractEntity entity, boolean withRelations);

    /** Reads the key from the cursor row. */
    public abstract K readKey(Cursor cursor, int offset);

    /** Reads a new entity from the cursor row. */
    public abstract T readEntity(Cursor cursor, int offset);

    /** Reads the cursor row into an existing entity. */
    public abstract void readEntity(Cursor cursor, T entity, int offset);

    /** The key of an entity just inserted. */
    protected abstract K updateKeyAfterInsert(T entity, long rowId);

    /** The key of an entity, or null. */
    public abstract K getKey(T entity);

    /** The key under which a JSON response or a parent's JSON lists entities of this DAO, or null. */
    public abstract String getJsonKey();

    /** The key the JSON names: the value under the key column's JSON name. */
    @SuppressWarnings("unchecked")
    public K readKeyFromJson(JSONObject json) {
        Property pk = config.pkProperty;
        return pk == null || pk.jsonName == null || json.isNull(pk.jsonName) ? null : (K) json.opt(pk.jsonName);
    }

    /** Attaches an entity loaded or stored through this DAO: one object per key in the session. */
    protected void attachEntity(T entity) {
        config.putScoped(getKey(entity), entity);
    }

    /** Deletes the entity; DAOs delete its children here too. */
    public void deleteCascade(T entity) {
        delete(entity);
    }

    // ---- the operations ----

    public SQLiteDatabase getDatabase() {
        return config.db;
    }

    /** Loads the entity with the key, or null when there is none. */
    @SuppressWarnings("unchecked")
    public T load(K key) {
        if (key == null) {
            return null;
        }
        T scoped = (T) config.getScoped(key);
        if (scoped != null) {
            return scoped;
        }
        Cursor cursor = config.db.rawQuery(getSelectAll() + " WHERE \"" + config.pkProperty.columnName + "\"=?",
                new String[]{key.toString()});
        return loadUniqueAndCloseCursor(cursor);
    }

    public List<T> loadAll() {
        return loadAllAndCloseCursor(config.db.rawQuery(getSelectAll(), null));
    }

    /** The entities matching the where clause (without "WHERE"); it may end in ORDER BY. */
    public List<T> queryRaw(String where, String... args) {
        return loadAllAndCloseCursor(config.db.rawQuery(getSelectAll() + " WHERE " + where, args));
    }

    public QueryBuilder<T> queryBuilder() {
        return new QueryBuilder<>(this);
    }

    /** Inserts the entity; a row with the same key makes it fail. */
    public long insert(T entity) {
        return executeInsert(entity, "INSERT INTO ");
    }

    /**
     * Stores the entity in place of its row. An entity the session stored under another key before
     * (the app gives a new address the server's id after inserting it) moves to its new key: the row
     * under the old key goes, so one entity stays one row.
     */
    @SuppressWarnings("unchecked")
    public long insertOrReplace(T entity) {
        K key = getKey(entity);
        Object oldKey = config.scopedKeyOf(entity);
        if (oldKey != null && key != null && !oldKey.equals(key)) {
            deleteByKey((K) oldKey);
        }
        return executeInsert(entity, "INSERT OR REPLACE INTO ");
    }

    private long executeInsert(T entity, String verb) {
        SQLiteStatement stmt = config.db.compileStatement(verb + "\"" + config.tablename + "\" (" + columnList() + ") VALUES ("
                + placeholders(config.properties.length) + ")");
        long rowId;
        try {
            bindValues(stmt, entity);
            rowId = stmt.executeInsert();
        } finally {
            stmt.close();
        }
        updateKeyAfterInsert(entity, rowId);
        attachEntity(entity);
        return rowId;
    }

    /** Writes every column of the stored entity. */
    public void update(T entity) {
        K key = keyOf(entity);
        StringBuilder sql = new StringBuilder("UPDATE \"").append(config.tablename).append("\" SET ");
        for (int i = 0; i < config.properties.length; i++) {
            sql.append(i == 0 ? "\"" : ", \"").append(config.properties[i].columnName).append("\"=?");
        }
        sql.append(" WHERE \"").append(config.pkProperty.columnName).append("\"=?");
        SQLiteStatement stmt = config.db.compileStatement(sql.toString());
        try {
            bindValues(stmt, entity);
            bindKey(stmt, config.properties.length + 1, key);
            stmt.executeUpdateDelete();
        } finally {
            stmt.close();
        }
        attachEntity(entity);
    }

    /** Updates the entity when its row exists, else inserts it. */
    public void updateOrInsert(T entity) {
        K key = getKey(entity);
        if (key != null && exists(key)) {
            update(entity);
        } else {
            insert(entity);
        }
    }

    /** Deletes the entity's row. */
    public void delete(T entity) {
        deleteByKey(keyOf(entity));
    }

    public void deleteByKey(K key) {
        if (key == null) return; // no row has a null key, so there is nothing to delete
        config.db.delete("\"" + config.tablename + "\"", "\"" + config.pkProperty.columnName + "\"=?", new String[]{key.toString()});
        config.removeScoped(key);
    }

    public void deleteAll() {
        config.db.delete("\"" + config.tablename + "\"", null, null);
        config.clearScope();
    }

    /** Deletes the rows matching the where clause (without "WHERE"). */
    public void deleteWhere(String where, String... args) {
        config.db.delete("\"" + config.tablename + "\"", where, args);
        config.clearScope();
    }

    /** Reads the entity's row again into the entity. */
    public void refresh(T entity) {
        K key = keyOf(entity);
        Cursor cursor = config.db.rawQuery(getSelectAll() + " WHERE \"" + config.pkProperty.columnName + "\"=?",
                new String[]{key.toString()});
        try {
            if (!cursor.moveToFirst()) {
                throw new DaoException("Entity does not exist in the database anymore: " + entity.getClass() + " with key " + key);
            }
            readEntity(cursor, entity, 0);
        } finally {
            cursor.close();
        }
        attachEntity(entity);
    }

    /** Forgets the entities handed out so far; the next loads read the database again. */
    public void detachAll() {
        config.clearScope();
    }

    /**
     * Stores the JSON of one entity: the columns read from JSON are written, the device-only
     * columns of an existing row are kept. The key comes from the key column's JSON name.
     */
    public void storeJson(JSONObject json) {
        List<Property> columns = jsonColumns();
        Property pk = config.pkProperty;
        Object key = pk.jsonName == null || json.isNull(pk.jsonName) ? null : json.opt(pk.jsonName);
        boolean update = key != null && exists(key);
        StringBuilder sql = new StringBuilder();
        if (update) {
            sql.append("UPDATE \"").append(config.tablename).append("\" SET ");
            for (int i = 0; i < columns.size(); i++) {
                sql.append(i == 0 ? "\"" : ", \"").append(columns.get(i).columnName).append("\"=?");
            }
            sql.append(" WHERE \"").append(pk.columnName).append("\"=?");
        } else {
            sql.append("INSERT INTO \"").append(config.tablename).append("\" (");
            for (int i = 0; i < columns.size(); i++) {
                sql.append(i == 0 ? "\"" : ", \"").append(columns.get(i).columnName).append('"');
            }
            sql.append(") VALUES (").append(placeholders(columns.size())).append(')');
        }
        SQLiteStatement stmt = config.db.compileStatement(sql.toString());
        try {
            bindJsonValues(stmt, json);
            if (update) {
                bindKey(stmt, columns.size() + 1, key);
                stmt.executeUpdateDelete();
            } else {
                stmt.executeInsert();
            }
        } finally {
            stmt.close();
        }
        config.removeScoped(key);
    }

    /** Binds the JSON value of each column read from JSON, in ordinal order, from index 1. */
    protected void bindJsonValues(SQLiteStatement stmt, JSONObject json) {
        stmt.clearBindings();
        List<Property> columns = jsonColumns();
        for (int i = 0; i < columns.size(); i++) {
            Property property = columns.get(i);
            bindJsonValue(stmt, i + 1, property.type, json.isNull(property.jsonName) ? null : json.opt(property.jsonName));
        }
    }

    // ---- helpers for this class and the query classes ----

    public String getSelectAll() {
        return "SELECT " + columnList() + " FROM \"" + config.tablename + "\"";
    }

    public List<T> loadAllAndCloseCursor(Cursor cursor) {
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(loadCurrent(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public T loadUniqueAndCloseCursor(Cursor cursor) {
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            if (cursor.getCount() > 1) {
                throw new DaoException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrent(cursor);
        } finally {
            cursor.close();
        }
    }

    @SuppressWarnings("unchecked")
    private T loadCurrent(Cursor cursor) {
        K key = readKey(cursor, 0);
        T scoped = (T) config.getScoped(key);
        if (scoped != null) {
            return scoped;
        }
        T entity = readEntity(cursor, 0);
        config.startLoad(key);
        try {
            attachEntity(entity);
            if (entity instanceof AbstractEntity) {
                ((AbstractEntity) entity).afterLoad();
            }
        } finally {
            config.finishLoad(key);
        }
        return entity;
    }

    private boolean exists(Object key) {
        Cursor cursor = config.db.rawQuery("SELECT 1 FROM \"" + config.tablename + "\" WHERE \"" + config.pkProperty.columnName + "\"=?",
                new String[]{key.toString()});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private K keyOf(T entity) {
        K key = getKey(entity);
        if (key == null) {
            throw new DaoException("Entity has no key: " + entity);
        }
        return key;
    }

    private List<Property> jsonColumns() {
        List<Property> columns = new ArrayList<>();
        for (Property property : config.properties) {
            if (property.fromJson && property.jsonName != null) {
                columns.add(property);
            }
        }
        return columns;
    }

    private String columnList() {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < config.properties.length; i++) {
            list.append(i == 0 ? "\"" : ", \"").append(config.properties[i].columnName).append('"');
        }
        return list.toString();
    }

    private static String placeholders(int count) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < count; i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        return marks.toString();
    }

    private static void bindKey(SQLiteStatement stmt, int index, Object key) {
        if (key instanceof Number) {
            stmt.bindLong(index, ((Number) key).longValue());
        } else {
            stmt.bindString(index, key.toString());
        }
    }

    private static void bindJsonValue(SQLiteStatement stmt, int index, Class<?> type, Object value) {
        if (value == null) {
            stmt.bindNull(index);
        } else if (type == Boolean.class || type == boolean.class) {
            stmt.bindLong(index, toBoolean(value) ? 1 : 0);
        } else if (type == Integer.class || type == int.class || type == Long.class || type == long.class
                || type == Short.class || type == short.class || type == Byte.class || type == byte.class) {
            if (value instanceof Number) {
                stmt.bindLong(index, ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                stmt.bindLong(index, (Boolean) value ? 1 : 0);
            } else {
                try {
                    stmt.bindLong(index, (long) Double.parseDouble(value.toString()));
                } catch (NumberFormatException e) {
                    stmt.bindString(index, value.toString());
                }
            }
        } else if (type == Float.class || type == float.class || type == Double.class || type == double.class) {
            if (value instanceof Number) {
                stmt.bindDouble(index, ((Number) value).doubleValue());
            } else {
                try {
                    stmt.bindDouble(index, Double.parseDouble(value.toString()));
                } catch (NumberFormatException e) {
                    stmt.bindString(index, value.toString());
                }
            }
        } else if (Collection.class.isAssignableFrom(type) && value instanceof JSONArray) {
            stmt.bindString(index, ConversionUtils.listToString(ConversionUtils.jsonArrayToList((JSONArray) value)));
        } else {
            stmt.bindString(index, value.toString());
        }
    }

    private static boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        String text = value.toString();
        return text.equalsIgnoreCase("true") || text.equals("1");
    }
}
