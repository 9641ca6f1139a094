// Stand-in for the modified greenDAO's Property (served by no registry): one column of an entity
// table: its columnName and jsonName (JSON key); eq, in and notEq build WHERE conditions.
package de.greenrobot.dao;

import de.greenrobot.dao.query.WhereCondition;

import java.util.Collection;

public class Property {
    public final int ordinal;
    public final Class<?> type;
    public final String name;
    public final boolean primaryKey;
    /** Column name. */
    public final String columnName;
    /** JSON key, null for a column that lives only on the device. */
    public final String jsonName;
    /** Written by the DAO's JSON export. */
    public final boolean toJson;
    /** Read by the JSON import (AbstractDao.storeJson(JSONObject)). */
    public final boolean fromJson;

    public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName,
                    String jsonName, boolean toJson, boolean fromJson) {
        this.ordinal = ordinal;
        this.type = type;
        this.name = name;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
        this.jsonName = jsonName;
        this.toJson = toJson;
        this.fromJson = fromJson;
    }

    /** column = value; a null value leaves the placeholder to be set on the built query. */
    public WhereCondition eq(Object value) {
        return new WhereCondition(columnName + "=?", value);
    }

    /** column IN (values). */
    public WhereCondition in(Object... values) {
        StringBuilder sql = new StringBuilder(columnName).append(" IN (");
        for (int i = 0; i < values.length; i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        return new WhereCondition(sql.append(')').toString(), values);
    }

    /** column IN (values). */
    public WhereCondition in(Collection<?> values) {
        return in(values.toArray());
    }

    /** column <> value. */
    public WhereCondition notEq(Object value) {
        return new WhereCondition(columnName + "<>?", value);
    }
}
