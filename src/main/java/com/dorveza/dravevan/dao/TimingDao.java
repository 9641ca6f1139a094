/*
 * Maps Timing entities for greenDAO, both to the timings table and to JSON. bindValues writes the
 * seven columns into a statement, the two readEntity methods read them back from a cursor, and
 * toJSONObject builds the JSON form. The primary key is a string id: bindValues assigns a random
 * UUID when it is missing, and updateKeyAfterInsert keeps that id instead of the SQLite row id.
 * The days list is stored as one text column through ConversionUtils and written as a JSON array
 * in toJSONObject. attachEntity hands the session to each entity, and the finder and delete
 * helpers work on the same table through that session.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for table "timings".
*/
public class TimingDao extends AbstractDao<Timing, String> {

    public static final String TABLENAME = "timings";

    /**
     * Properties of entity Timing.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0..6 fix the column order. The statement bind index is ordinal + 1 and the
         * cursor column is offset + ordinal, so adding or reordering a property means updating
         * bindValues(stmt), readEntity(cursor) and readEntity(cursor, entity) together.
         */
        public final static Property idProperty = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property nameProperty = new Property(1, String.class, "name", false, "name", "name", true, true);
        public final static Property startProperty = new Property(2, Long.class, "start", false, "start", "start", true, true);
        public final static Property endProperty = new Property(3, Long.class, "end", false, "end", "end", true, true);
        public final static Property typeProperty = new Property(4, String.class, "timing_type", false, "timing_type", "timing_type", true, true);
        public final static Property daysProperty = new Property(5, List.class, "days", false, "days", "days", true, true);
        public final static Property restaurantIdProperty = new Property(6, String.class, "restaurantId", false, "restaurant_id", "restaurant_id", true, true);
    }

    /**
     * Kept so attachEntity can pass it to entities and the helper methods can reach the session's
     * TimingDao.
     */
    private DaoSession session;


    public TimingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Timing entity) {
        // Runs before any binding, so the key column is never NULL; the generated id is written
        // back into the entity, and that is what updateKeyAfterInsert later returns.
        if (entity.getTimingId() == null) {
            entity.setTimingId(UUID.randomUUID().toString());
        }
        // The entity's hook runs after the id is ensured and before any value is read from it.
        entity.beforeBind();

        // Each column below is bound only when non-null, and an unbound parameter is NULL in
        // SQLite, so clearing first stops a value from the previous entity leaking into this row.
        stmt.clearBindings();
 
        String idProperty = entity.getTimingId();
        if (idProperty != null) {
            stmt.bindString(1, idProperty);
        }
 
        String nameProperty = entity.getTimingName();
        if (nameProperty != null) {
            stmt.bindString(2, nameProperty);
        }
 
        // getStartTime and getEndTime box primitives, so start and end are always bound.
        Long startProperty = entity.getStartTime();
        if (startProperty != null) {
            stmt.bindLong(3, startProperty);
        }
 
        Long endProperty = entity.getEndTime();
        if (endProperty != null) {
            stmt.bindLong(4, endProperty);
        }
 
        String typeProperty = entity.getTimingType();
        if (typeProperty != null) {
            stmt.bindString(5, typeProperty);
        }
 
        List<String> daysProperty = entity.getDays();
        // A null list leaves the column NULL, which readEntity turns back into a null list rather
        // than an empty one.
        if (daysProperty != null) {
            // Convert List<String> to String
            stmt.bindString(6, ConversionUtils.listToString(daysProperty));
        }
 
        String restaurantIdProperty = entity.getRestaurantId();
        if (restaurantIdProperty != null) {
            stmt.bindString(7, restaurantIdProperty);
        }
    }

    /** @inheritdoc */
    @Override
    public String getKey(Timing entity) {
        if (entity != null) {
            return entity.getTimingId();
        } else {
            return null;
        }
    }
    

    @Override
    public JSONObject toJSONObject(AbstractEntity abstractEntity, boolean recur) {
        // The parameter is typed AbstractEntity, so a wrong entity type is only caught here, and
        // it is thrown as an Error rather than an exception.
        if (!(abstractEntity instanceof Timing)) {
            throw new Error("TimingDao.toJSONObject() called with " + abstractEntity.getClass());
        }
        Timing entity = (Timing)abstractEntity;

        JSONObject object = new JSONObject();
        // The entity's beforeToJson and afterToJson hooks see the object before and after the
        // column writes.
        entity.beforeToJson(object);

        try {

            String idProperty = entity.getTimingId();
            if (idProperty != null) {
                // Keys come from each property's jsonName; null values are left out instead of
                // being written as JSON null.
                object.put(Properties.idProperty.jsonName, idProperty);
            }

            String nameProperty = entity.getTimingName();
            if (nameProperty != null) {
                object.put(Properties.nameProperty.jsonName, nameProperty);
            }

            Long startProperty = entity.getStartTime();
            if (startProperty != null) {
                object.put(Properties.startProperty.jsonName, startProperty.longValue());
            }

            Long endProperty = entity.getEndTime();
            if (endProperty != null) {
                object.put(Properties.endProperty.jsonName, endProperty.longValue());
            }

            String typeProperty = entity.getTimingType();
            if (typeProperty != null) {
                object.put(Properties.typeProperty.jsonName, typeProperty);
            }

            List<String> daysProperty = entity.getDays();
            if (daysProperty != null) {
                object.put(Properties.daysProperty.jsonName, ConversionUtils.listToJsonArray(daysProperty));
            }

            String restaurantIdProperty = entity.getRestaurantId();
            if (restaurantIdProperty != null) {
                object.put(Properties.restaurantIdProperty.jsonName, restaurantIdProperty);
            }

        } catch (JSONException e) {
            // On a JSONException the remaining fields are skipped, but afterToJson still runs and
            // the partial object is returned.
            e.printStackTrace();
        }

        entity.afterToJson(object);

        return object;
    }

    @Override
    public String readKeyFromJson(JSONObject object) {
        // Reads the key from the literal "id" field rather than through idProperty.jsonName.
        return object.optString("id");
    }
    
    /** @inheritdoc */
    @Override
    public String readKey(final Cursor cursor, final int offset) {
        // The id sits at offset + 0, matching idProperty's ordinal.
        return (cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    /** @inheritdoc */
    @Override
    public Timing readEntity(Cursor cursor, int offset) {
        // Each column becomes null when it is SQL NULL; the days text is parsed back into a list
        // by ConversionUtils.stringToList.
        return new Timing(
            (cursor.isNull(offset + 0)) ? null : cursor.getString(offset + 0), // id
            (cursor.isNull(offset + 1)) ? null : cursor.getString(offset + 1), // name
            (cursor.isNull(offset + 2)) ? null : cursor.getLong(offset + 2), // start
            (cursor.isNull(offset + 3)) ? null : cursor.getLong(offset + 3), // end
            (cursor.isNull(offset + 4)) ? null : cursor.getString(offset + 4), // timing_type
            (cursor.isNull(offset + 5)) ? null : ConversionUtils.stringToList(cursor.getString(offset + 5)), // days
            (cursor.isNull(offset + 6)) ? null : cursor.getString(offset + 6) // restaurantId
        );
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Timing entity, int offset) {
        // Refreshes an existing instance in place, using the same column order as the constructor
        // path above.
        entity.setTimingId((cursor.isNull(offset + 0)) ? null : cursor.getString(offset + 0));
        entity.setTimingName((cursor.isNull(offset + 1)) ? null : cursor.getString(offset + 1));
        entity.setStartTime((cursor.isNull(offset + 2)) ? null : cursor.getLong(offset + 2));
        entity.setEndTime((cursor.isNull(offset + 3)) ? null : cursor.getLong(offset + 3));
        entity.setTimingType((cursor.isNull(offset + 4)) ? null : cursor.getString(offset + 4));
        entity.setDays((cursor.isNull(offset + 5)) ? null : ConversionUtils.stringToList(cursor.getString(offset + 5)));
        entity.setRestaurantId((cursor.isNull(offset + 6)) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Timing entity, long rowId) {
        // The key is the string id set in bindValues, so rowId is ignored.
        return entity.getTimingId();
    }

    @Override
    protected void attachEntity(Timing entity) {
        super.attachEntity(entity);
        // After the base attachment, gives the entity the session so that getRestaurant and toJson
        // work on it.
        entity.attachSession(session);
    }

    @Override
    public String getJsonKey() {
        // The table name also serves as the JSON key for this entity type.
        return TABLENAME;
    }

    /** Timings whose restaurantId matches the given id. */
    public List<Timing> findByRestaurantId(String restaurantId) {
        synchronized (this) {
            // Built once under the lock with a placeholder for parameter 0, then reused by every
            // later call.
            if (timingsByRestaurantQuery == null) {
                QueryBuilder<Timing> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.restaurantIdProperty.eq(null));
                timingsByRestaurantQuery = queryBuilder.build();
            }
        }
        // Parameter 0 is set on the instance returned by forCurrentThread(), not on the cached query itself.
        Query<Timing> query = timingsByRestaurantQuery.forCurrentThread();
        query.setParameter(0, restaurantId);
        // No ordering is added to the query, so rows come back in whatever order the database
        // yields.
        return query.list();
    }

    @Override
    public void deleteCascade(Timing timing) {
        // Removes only the timing row itself; no other table is touched.
        delete(timing);
    }

    public void deleteForRestaurant(String restaurantId) {
        // Deletes this restaurant's timings except those of type RESTAURANT; under SQL rules a row
        // whose timing_type is NULL also survives, because NULL != 'RESTAURANT' is not true.
        session.getTimingDao().deleteWhere(Properties.restaurantIdProperty.columnName + " =? AND " + Properties.typeProperty.columnName + " != ? ", restaurantId, "RESTAURANT");
    }

    public List<Timing> findByIds(List<String> timingIds) {
        // Null or empty input returns a fresh empty list without touching the database, so no IN
        // clause with no values is ever built.
        if (timingIds == null || timingIds.size() == 0) {
            return new ArrayList<>();
        }

        // The ids are copied into a new list before being handed to the in() condition.
        List<String> ids = new ArrayList<>(timingIds);
        return session.getTimingDao().queryBuilder()
                .where(Properties.idProperty.in(ids))
                .list();
    }

    /**
     * Created lazily by findByRestaurantId while holding this DAO's monitor.
     */
    private Query<Timing> timingsByRestaurantQuery;

}
