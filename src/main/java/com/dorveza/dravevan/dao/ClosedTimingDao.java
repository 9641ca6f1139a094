/*
 * Maps ClosedTiming entities to rows of the closed_timings table and to JSON objects, keyed by a
 * string id. bindValues gives a random UUID to an entity that has no id before binding, and
 * updateKeyAfterInsert returns that id. The type enum and the values list are turned into text for
 * their columns and parsed back when a row is read. toJSONObject writes the list as a JSON array
 * instead.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ClosedTimingDao extends AbstractDao<ClosedTiming, String> {

    public static final String TABLENAME = "closed_timings";

    /**
     * Properties of entity ClosedTiming.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 match bind indexes 1 to 5 and cursor offsets offset + 0 to offset + 4,
         * so the three must change together.
         */
        public final static Property id = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property start = new Property(1, Long.class, "start", false, "start", "start", true, true);
        public final static Property end = new Property(2, Long.class, "end", false, "end", "end", true, true);
        public final static Property type = new Property(3, ClosedTiming.ClosedTimingType.class, "type", false, "type", "data_type", true, true);
        public final static Property values = new Property(4, List.class, "values", false, "values", "data_values", true, true);
    }

    private DaoSession daoSession;

    public ClosedTimingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ClosedTiming entity) {
        // The database does not generate this string key. A missing id gets a UUID written back
        // onto the entity, and updateKeyAfterInsert reports that same key.
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        entity.beforeBind();
        // Clearing old bindings makes each field skipped below for being null bind as SQL NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        Long start = entity.getStart();
        if (start != null) {
            // start and end are stored as raw Long numbers; no unit, and no order between the two,
            // is enforced here.
            stmt.bindLong(2, start);
        }

        Long end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(3, end);
        }

        ClosedTiming.ClosedTimingType type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type.toString());
        }

        List<String> values = entity.getValues();
        if (values != null) {
            // ConversionUtils.listToString flattens the list into one text column, and readEntity
            // rebuilds it with ConversionUtils.stringToList, so both must use the same format. A
            // null list leaves the column NULL, while an empty list is still written.
            stmt.bindString(5, de.greenrobot.dao.ConversionUtils.listToString(values));
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean isRecursive) {
        if (!(entity instanceof ClosedTiming)) {
            // The AbstractEntity parameter lets other entity types in, so they are rejected with
            // an Error.
            throw new Error("ClosedTimingDao.toJSONObject() called with " + entity.getClass());
        }
        ClosedTiming castedEntity = (ClosedTiming) entity;
        JSONObject json = new JSONObject();
        castedEntity.beforeToJson(json);

        try {
            String id = castedEntity.getId();
            if (id != null) {
                json.put(Properties.id.jsonName, id);
            }
            Long start = castedEntity.getStart();
            if (start != null) {
                json.put(Properties.start.jsonName, start);
            }
            Long end = castedEntity.getEnd();
            if (end != null) {
                json.put(Properties.end.jsonName, end);
            }
            ClosedTiming.ClosedTimingType type = castedEntity.getType();
            if (type != null) {
                json.put(Properties.type.jsonName, type.toString());
            }
            List<String> values = castedEntity.getValues();
            if (values != null) {
                // The JSON form of values uses ConversionUtils.listToJsonArray, not the ConversionUtils.listToString used
                // for the column.
                json.put(Properties.values.jsonName, de.greenrobot.dao.ConversionUtils.listToJsonArray(values));
            }
        } catch (JSONException e) {
            // Only the stack trace is printed, so a failing put yields a partial object.
            e.printStackTrace();
        }

        castedEntity.afterToJson(json);
        return json;
    }

    @Override
    protected void attachEntity(ClosedTiming entity) {
        super.attachEntity(entity);
        entity.attachDao(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ClosedTiming readEntity(Cursor cursor, int offset) {
        ClosedTiming entity = new ClosedTiming( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // start
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // end
                cursor.isNull(offset + 3) ? null : de.greenrobot.dao.ConversionUtils.stringToEnum(ClosedTiming.ClosedTimingType.class, cursor.getString(offset + 3)), // type
                cursor.isNull(offset + 4) ? null : de.greenrobot.dao.ConversionUtils.stringToList(cursor.getString(offset + 4)) // values
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ClosedTiming entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStart(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEnd(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : de.greenrobot.dao.ConversionUtils.stringToEnum(ClosedTiming.ClosedTimingType.class, cursor.getString(offset + 3)));
        entity.setValues(cursor.isNull(offset + 4) ? null : de.greenrobot.dao.ConversionUtils.stringToList(cursor.getString(offset + 4)));
    }

    @Override
    public String readKeyFromJson(JSONObject json) {
        // optString gives an empty string when "id" is absent.
        return json.optString("id");
    }

    @Override
    protected String updateKeyAfterInsert(ClosedTiming entity, long rowId) {
        // The row id is ignored; the key is the UUID or caller-set id bound in bindValues.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(ClosedTiming entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public void deleteCascade(ClosedTiming entity) {
        // Only this row is removed, since no dependent rows are handled here.
        delete(entity);
    }

    @Override
    public String getJsonKey() {
        return TABLENAME;
    }

}
