/*
 * Base for data access objects that share one table, each subclass choosing the row_type its rows
 * carry. Queries are built by formatting that row type into SQL, and save routes to insert or
 * update depending on whether the entity already has an id.
 */
package com.dravevan.kaleidoscope.metrics;

import android.content.Context;
import android.database.Cursor;

import java.util.Collections;
import java.util.List;

public abstract class BaseDao<T extends TableEntity> {
    protected Context context;
    protected DatabaseManager databaseManager;


    public BaseDao(Context context) {
        this.context = context.getApplicationContext();
        this.databaseManager = DatabaseManager.getInstance(this.context);
    }


    protected abstract DatabaseManager.RowType getRowType();

    /**
     * Selects this type's rows oldest first. For EVENTS it reads SELECT * FROM master_table WHERE
     * row_type='events' ORDER BY created_at ASC, and readers take columns by position: _id, json,
     * created_at, row_type.
     */
    protected String buildSelectQuery() {
        final String QUERY_TEMPLATE = "SELECT * FROM %s WHERE row_type='%s' ORDER BY %s ASC ";
        return String.format(QUERY_TEMPLATE, DatabaseManager.DATABASE_TABLE_NAME, getRowType(), DatabaseManager.COLUMN_CREATED_AT);
    }

    /**
     * Gives 0 when the count query returns no row, and closes the cursor before returning.
     */
    public int getRowCount() {
        final String QUERY_TEMPLATE = "SELECT COUNT(*) FROM %s WHERE row_type='%s'";
        final String query = String.format(QUERY_TEMPLATE, DatabaseManager.DATABASE_TABLE_NAME, getRowType());

        Cursor cursor = databaseManager.query(query);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();

        return count;
    }

    public List<T> loadEntities() {
        return Collections.emptyList();
    }

    public void save(T entity) {
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);
        if (entity.id == null) {
            databaseManager.insert(getRowType(), entity);
        } else {
            databaseManager.update(getRowType(), entity);
        }
    }
}
