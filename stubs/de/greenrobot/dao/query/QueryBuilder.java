// Stand-in for the modified greenDAO's QueryBuilder (served by no registry): a WHERE clause built
// from conditions, with ordering: where(cond...), or(c1, c2), and(c1, c2), orderDesc(Property...),
// build(), list(), unique().
package de.greenrobot.dao.query;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QueryBuilder<T> {
    private final AbstractDao<T, ?> dao;
    private final List<WhereCondition> conditions = new ArrayList<>();
    private final List<String> orderings = new ArrayList<>();

    public QueryBuilder(AbstractDao<T, ?> dao) {
        this.dao = dao;
    }

    /** Adds conditions that must all hold. */
    public QueryBuilder<T> where(WhereCondition condition, WhereCondition... more) {
        conditions.add(condition);
        Collections.addAll(conditions, more);
        return this;
    }

    /** first OR second. */
    public WhereCondition or(WhereCondition first, WhereCondition second) {
        return WhereCondition.combine("OR", first, second);
    }

    /** first AND second. */
    public WhereCondition and(WhereCondition first, WhereCondition second) {
        return WhereCondition.combine("AND", first, second);
    }

    /** Orders by the properties, each descending. */
    public QueryBuilder<T> orderDesc(Property... properties) {
        for (Property property : properties) {
            orderings.add("\"" + property.columnName + "\" DESC");
        }
        return this;
    }

    public Query<T> build() {
        StringBuilder sql = new StringBuilder(dao.getSelectAll());
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < conditions.size(); i++) {
            WhereCondition condition = conditions.get(i);
            sql.append(i == 0 ? " WHERE " : " AND ").append(condition.sql);
            values.addAll(condition.values);
        }
        for (int i = 0; i < orderings.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ", ").append(orderings.get(i));
        }
        return new Query<>(dao, sql.toString(), values.toArray());
    }

    public List<T> list() {
        return build().list();
    }

    /** The only match, or null; more than one match is an error. */
    public T unique() {
        return build().unique();
    }
}
