/*
 * Stores super properties as rows of type super_property and loads them back as a single
 * SuperProperty.
 */
package com.dravevan.kaleidoscope.metrics;

import android.content.Context;
import android.database.Cursor;

import com.dravevan.kaleidoscope.helpers.LogHelper;

public class SuperPropertyDao extends BaseDao<SuperProperty> {
    public SuperPropertyDao(Context context) {
        super(context);
    }

    @Override
    protected DatabaseManager.RowType getRowType() {
        return DatabaseManager.RowType.SUPER_PROPERTY;
    }

    /**
     * Returns an empty SuperProperty when no row exists. Otherwise it builds one from the oldest
     * row in created_at order and ignores any later rows.
     */
    public SuperProperty loadSuperProperty() {
        SuperProperty superProperty = new SuperProperty();

        String query = buildSelectQuery();
        Cursor cursor = databaseManager.query(query);

        if (cursor.moveToFirst()) {
            String id = cursor.getString(0);
            String jsonText = cursor.getString(1);
            long createdAt = cursor.getLong(2);
            superProperty = new SuperProperty(id, createdAt, jsonText);
        }
        cursor.close();
        LogHelper.logDebug("SuperPropertyDao", "Super property not found in database");
        return superProperty;
    }

    @Override
    public void save(SuperProperty entity) {
        super.save(entity);
        // DatabaseManager.insert assigns no id back to the entity, so a null id here means this
        // save inserted a new row, and only then is the SuperProperty instance reset.
        if (entity.getId() == null) {
            SuperProperty.resetInstance();
        }
    }
}
