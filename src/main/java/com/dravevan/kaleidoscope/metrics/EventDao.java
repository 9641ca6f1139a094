/*
 * Reads stored events oldest first and returns at most twenty of them as Event objects, each built
 * from its row's id, JSON text and timestamp.
 */
package com.dravevan.kaleidoscope.metrics;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class EventDao extends BaseDao<Event> {
    public EventDao(Context context) {
        super(context);
    }

    @Override
    protected DatabaseManager.RowType getRowType() {
        return DatabaseManager.RowType.EVENTS;
    }

    private static final int EVENT_LIMIT = 20;

    @Override
    public List<Event> loadEntities() {
        List<Event> events = new ArrayList<>();

        String query = buildSelectQuery();
        Cursor cursor = databaseManager.query(query);

        if (cursor.moveToFirst()) {
            // The size check runs after each add, so collection stops at 20: 25 rows give 20, 3
            // rows give 3, and no rows skip the block and give an empty list. Columns 0, 1 and 2
            // are _id, json and created_at.
            do {
                String id = cursor.getString(0);
                String jsonText = cursor.getString(1);
                long createdAt = cursor.getLong(2);
                Event event = new Event(id, createdAt, jsonText);
                events.add(event);
            } while ((events.size() < EVENT_LIMIT) && cursor.moveToNext());
        }
        cursor.close();

        return events;
    }

}
