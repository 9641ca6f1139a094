// Stand-in for the modified greenDAO's Property (served by no registry): one column of an entity
// table. The DAOs read the column name as e and the JSON key as f; a, b build WHERE conditions.
package de.greenrobot.dao;

import de.greenrobot.dao.query.WhereCondition;

import java.util.Collection;

public class Property {
    public final int ordinal;
    public final Class<?> type;
    public final String name;
    public final boolean primaryKey;
    /** Column name. */
    public final String e;
    /** JSON key, null for a column that lives only on the device. */
    public final String f;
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
        this.e = columnName;
        this.f = jsonName;
        this.toJson = toJson;
        this.fromJson = fromJson;
    }

    /** column = value; a null value leaves the placeholder to be set on the built query. */
    public WhereCondition a(Object value) {
        return new WhereCondition(e + "=?", value);
    }

    /** column IN (values). */
    public WhereCondition a(Object... values) {
        StringBuilder sql = new StringBuilder(e).append(" IN (");
        for (int i = 0; i < values.length; i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        return new WhereCondition(sql.append(')').toString(), values);
    }

    /** column IN (values). */
    public WhereCondition a(Collection<?> values) {
        return a(values.toArray());
    }

    /** column <> value. */
    public WhereCondition b(Object value) {
        return new WhereCondition(e + "<>?", value);
    }
}
