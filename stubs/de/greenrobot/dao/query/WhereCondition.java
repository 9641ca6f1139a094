// Stand-in for greenDAO's WhereCondition (modified greenDAO, served by no registry): a piece of SQL
// for a WHERE clause with the values for its '?' placeholders, in order.
package de.greenrobot.dao.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WhereCondition {
    final String sql;
    final List<Object> values;

    public WhereCondition(String sql, Object... values) {
        this.sql = sql;
        this.values = new ArrayList<>();
        Collections.addAll(this.values, values);
    }

    static WhereCondition combine(String operator, WhereCondition first, WhereCondition second) {
        WhereCondition combined = new WhereCondition("(" + first.sql + " " + operator + " " + second.sql + ")");
        combined.values.addAll(first.values);
        combined.values.addAll(second.values);
        return combined;
    }
}
