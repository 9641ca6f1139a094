// Stand-in for the modified greenDAO's Query (served by no registry): a built query whose
// parameters can be set (setParameter) on the copy forCurrentThread() hands out, and run (list).
package de.greenrobot.dao.query;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

public class Query<T> {
    private final AbstractDao<T, ?> dao;
    private final String sql;
    private final String[] parameters;

    Query(AbstractDao<T, ?> dao, String sql, Object[] values) {
        this.dao = dao;
        this.sql = sql;
        this.parameters = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            setParameter(i, values[i]);
        }
    }

    /** A copy with the same parameters, for the calling thread to set and run. */
    public Query<T> forCurrentThread() {
        return new Query<>(dao, sql, parameters.clone());
    }

    /** Sets the value of the index-th placeholder. */
    public void setParameter(int index, Object value) {
        if (value == null) {
            parameters[index] = null;
        } else if (value instanceof Boolean) {
            parameters[index] = (Boolean) value ? "1" : "0";
        } else {
            parameters[index] = value.toString();
        }
    }

    public List<T> list() {
        return dao.loadAllAndCloseCursor(dao.getDatabase().rawQuery(sql, parameters));
    }

    T unique() {
        return dao.loadUniqueAndCloseCursor(dao.getDatabase().rawQuery(sql, parameters));
    }
}
