/*
 * Maps the rows of the order_timings table between SQLite, entity objects and JSON for a greenDAO
 * session. bindValues writes the seven fields into statement slots 1 to 7, and both readEntity
 * methods read them back at offset plus the property ordinal, so those three orders must match.
 * The key is a String id that bindValues fills with a random UUID when it is missing, and
 * updateKeyAfterInsert returns it in place of the SQLite row id. The JSON output carries only the
 * delivery times and the timing id.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * DAO for table "order_timings".
*/
public class OrderTimingDao extends AbstractDao<OrderTiming, String> {

    public static final String TABLENAME = "order_timings";

    /**
     * Properties of entity OrderTiming.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties{
        /**
         * The primary key, at ordinal 0, is bound at index 1 and read at offset + 0.
         */
        public final static Property id = new Property(0, String.class, "id", true, "_id", "id", false, true);

        /**
         * Long values are bound with bindLong and read back with getLong. A null value leaves its
         * slot unbound after clearBindings, so it is stored as NULL.
         */
        public final static Property deliveryTimeStart = new Property(1, Long.class, "deliveryTimeStart", false, "delivery_time_start", "delivery_time_start", true, true);
        public final static Property deliveryTimeEnd = new Property(2, Long.class, "deliveryTimeEnd", false, "delivery_time_end", "delivery_time_end", true, true);
        public final static Property slotStart = new Property(3, Long.class, "slotStart", false, "slot_start", "slot_start", false, true);
        public final static Property slotEnd = new Property(4, Long.class, "slotEnd", false, "slot_end", "slot_end", false, true);
        public final static Property slotName = new Property(5, String.class, "slotName", false, "slot_name", "slot_name", false, true);
        public final static Property timingId = new Property(6, String.class, "timingId", false, "timing_id", "timing_id", true, true);
    };

    /**
     * Handed to each entity in attachEntity.
     */
    private DaoSession daoSession;


    public OrderTimingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    protected void bindValues(SQLiteStatement stmt, OrderTiming entity) {
        // Filling the id before binding keeps key slot 1 non-null and lets updateKeyAfterInsert
        // return the same string.
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }

        // beforeBind runs before the getters are read, so any changes it makes are what get
        // stored.
        entity.beforeBind();

        // Clears values left over from the previous use of the statement, so skipped null fields
        // become NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long deliveryTimeStart = entity.getDeliveryTimeStart();
        if (deliveryTimeStart != null) {
            stmt.bindLong(2, deliveryTimeStart);
        }
 
        Long deliveryTimeEnd = entity.getDeliveryTimeEnd();
        if (deliveryTimeEnd != null) {
            stmt.bindLong(3, deliveryTimeEnd);
        }
 
        Long slotStart = entity.getSlotStart();
        if (slotStart != null) {
            stmt.bindLong(4, slotStart);
        }
 
        Long slotEnd = entity.getSlotEnd();
        if (slotEnd != null) {
            stmt.bindLong(5, slotEnd);
        }
 
        String slotName = entity.getSlotName();
        if (slotName != null) {
            stmt.bindString(6, slotName);
        }
 
        String timingId = entity.getTimingId();
        if (timingId != null) {
            stmt.bindString(7, timingId);
        }
    }

    /**
     * Writes only deliveryTimeStart, deliveryTimeEnd and timingId, each under its jsonName and
     * only when non-null; id, slotStart, slotEnd and slotName never appear in the output. An
     * entity of any other type throws an Error.
     */
    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean forRest){
        if(!(entity instanceof OrderTiming)){
            throw new Error("OrderTimingDao.toJSONObject() called with " + String.valueOf(entity.getClass()));
        }
        OrderTiming orderTiming = (OrderTiming) entity;

        JSONObject object = new JSONObject();

        orderTiming.beforeToJson(object);
        try {
            Long deliveryTimeStart = orderTiming.getDeliveryTimeStart();
            if(deliveryTimeStart!= null) object.put(Properties.deliveryTimeStart.jsonName, deliveryTimeStart);
            Long deliveryTimeEnd = orderTiming.getDeliveryTimeEnd();
            if(deliveryTimeEnd!= null) object.put(Properties.deliveryTimeEnd.jsonName, deliveryTimeEnd);
            String timingId = orderTiming.getTimingId();
            if(timingId!= null) object.put(Properties.timingId.jsonName, timingId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        orderTiming.afterToJson(object);
        return object;
    }

    /* @inheritdoc */
    @Override
    protected void attachEntity(OrderTiming entity) {
        super.attachEntity(entity);
        // The entity receives the session after the base class has attached it.
        entity.attach(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public OrderTiming readEntity(Cursor cursor, int offset) {
        // Arguments follow column ordinals 0 to 6, and a NULL column becomes a null field.
        OrderTiming entity = new OrderTiming( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // deliveryTimeStart
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // deliveryTimeEnd
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // slotStart
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // slotEnd
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // slotName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // timingId
        );
        return entity;
    }

    @Override
    public String readKeyFromJson(JSONObject jsonObject) {
        // Reads the "id" entry without throwing if it is absent.
        return jsonObject.optString("id");
    }

    @Override
    public void readEntity(Cursor cursor, OrderTiming entity, int offset) {
        // Uses the same column order as the constructor form but applies it to an existing entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeliveryTimeStart(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeliveryTimeEnd(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSlotStart(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSlotEnd(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSlotName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimingId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(OrderTiming entity, long rowId) {
        // Returns the UUID string from bindValues instead of rowId.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(OrderTiming entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override public String getJsonKey() {
        return "order_timings";
    }

    @Override
    public void deleteCascade(OrderTiming entity){
        // Deletes only this row.
        delete(entity);
    }
}
