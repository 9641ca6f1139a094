/*
 * Maps DeliveryArea to the delivery_areas table and to JSON. Properties fixes the column ordinal,
 * column name and JSON name of each field. bindValues writes statement parameters 1 to 7 in that
 * order, and both readEntity methods read the same order from a cursor offset. The key is the uuid
 * string rather than a SQLite row id, so inserts keep the uuid. The finders query through the
 * session's DeliveryAreaDao by restaurant, locality and delivery type, and compare the type as its
 * name string.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorveza.dravevan.helpers.LogHelper;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for table "delivery_areas".
 */
public class DeliveryAreaDao extends AbstractDao<DeliveryArea, String> {

    public static final String TABLENAME = "delivery_areas";

    /**
 * Properties of entity DeliveryArea.<br/>
 * Used for referencing column and JSON names.
 */
    public static class Properties {
        /**
         * Ordinal 0 is the key: field uuid, column _id, JSON name "id".
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property LocalityId = new Property(1, String.class, "localityId", false, "locality_id", "locality_id", true, true);
        public final static Property RestaurantId = new Property(2, String.class, "restaurantId", false, "restaurant_id", "restaurant_id", true, true);
        public final static Property MinDeliveryAmount = new Property(3, Float.class, "minDeliveryAmount", false, "min_delivery_amount", "min_delivery_amount", true, true);
        /**
         * Column and JSON name delivery_time differ from the field name deliveryDuration; queries
         * must use the column name.
         */
        public final static Property DeliveryDuration = new Property(4, Integer.class, "deliveryDuration", false, "delivery_time", "delivery_time", true, true);
        public final static Property DeliveryCharges = new Property(5, Float.class, "deliveryCharges", false, "delivery_charges", "delivery_charges", true, true);
        public final static Property DeliveryType = new Property(6, DeliveryArea.DeliveryType.class, "deliveryType", false, "delivery_type", "delivery_type", true, true);
    }

    /**
     * Used to attach loaded entities to this session and to reach the session's DAO in the finder
     * methods.
     */
    private DaoSession session;


    public DeliveryAreaDao(DaoConfig config, DaoSession session) {
        super(config, session);
        this.session = session;
    }

    // jsonize method override
    @Override
    public JSONObject toJSONObject(AbstractEntity abstractEntity, boolean forClient) {
        // Any other entity type raises an Error rather than an Exception, so callers that only
        // catch Exception will not stop it.
        DeliveryArea deliveryArea;
        if (abstractEntity instanceof DeliveryArea) {
            deliveryArea = (DeliveryArea) abstractEntity;
        } else {
            throw new Error("DeliveryAreaDao.toJSONObject() called with " + abstractEntity.getClass());
        }
        JSONObject json = new JSONObject();
        // The entity's hooks run before any field is written and after all are written, so they
        // can add or overwrite keys.
        deliveryArea.beforeToJson(json);
        try {
            String newUuid = deliveryArea.getUuid();
            // Null fields are left out rather than written as JSON null, so a missing key means
            // the value was null.
            if (newUuid!=null) {
                json.put(Properties.Id.jsonName, newUuid);
            }
            String newLocalityId = deliveryArea.getLocalityId();
            if (newLocalityId!=null) {
                json.put(Properties.LocalityId.jsonName, newLocalityId);
            }
            String newRestaurantId = deliveryArea.getRestaurantId();
            if (newRestaurantId!=null) {
                json.put(Properties.RestaurantId.jsonName, newRestaurantId);
            }
            Float newMinDeliveryAmount = deliveryArea.getMinDeliveryAmount();
            if (newMinDeliveryAmount!=null) {
                // JSONObject.put rejects NaN and infinite numbers with JSONException; then the
                // later fields are skipped and the partly filled object is still returned.
                json.put(Properties.MinDeliveryAmount.jsonName, newMinDeliveryAmount);
            }
            Integer newDeliveryDuration = deliveryArea.getDeliveryDuration();
            if (newDeliveryDuration!=null) {
                json.put(Properties.DeliveryDuration.jsonName, newDeliveryDuration);
            }
            Float newDeliveryCharges = deliveryArea.getDeliveryCharges();
            if (newDeliveryCharges!=null) {
                json.put(Properties.DeliveryCharges.jsonName, newDeliveryCharges);
            }
            DeliveryArea.DeliveryType newDeliveryType = deliveryArea.getDeliveryType();
            if (newDeliveryType!=null) {
                // Written as the constant's name, for example EXPRESS becomes "EXPRESS".
                json.put(Properties.DeliveryType.jsonName, newDeliveryType.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        deliveryArea.afterToJson(json);
        return json;
    }
    
    @Override
    protected void bindValues(SQLiteStatement stmt, DeliveryArea entity) {
        // The key is generated before binding, so every inserted row has a uuid and the entity
        // already holds it when updateKeyAfterInsert reads it.
        if (entity.getUuid() == null) {
            entity.setUuid(UUID.randomUUID().toString());
        }
        entity.beforeBind();
        // Clearing first matters because null fields are not bound; without it, a reused statement
        // would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            // Parameter indexes are the Properties ordinals plus one, for example
            // MinDeliveryAmount at ordinal 3 binds to index 4.
            stmt.bindString(1, uuid);
        }
 
        String localityId = entity.getLocalityId();
        if (localityId != null) {
            stmt.bindString(2, localityId);
        }
 
        String restaurantId = entity.getRestaurantId();
        if (restaurantId != null) {
            stmt.bindString(3, restaurantId);
        }
 
        Float minDeliveryAmount = entity.getMinDeliveryAmount();
        if (minDeliveryAmount != null) {
            // The Float is widened to double for binding; the cursor reads it back as a float.
            stmt.bindDouble(4, minDeliveryAmount);
        }
 
        Integer deliveryDuration = entity.getDeliveryDuration();
        if (deliveryDuration != null) {
            stmt.bindLong(5, deliveryDuration);
        }
 
        Float deliveryCharges = entity.getDeliveryCharges();
        if (deliveryCharges != null) {
            stmt.bindDouble(6, deliveryCharges);
        }
 
        DeliveryArea.DeliveryType deliveryType = entity.getDeliveryType();
        if (deliveryType != null) {
            stmt.bindString(7, deliveryType.toString());
        }
    }

    @Override
    protected void attachEntity(DeliveryArea entity) {
        // After the base attach, the entity gets this session's DAO so it is linked to the session
        // that loaded it.
        super.attachEntity(entity);
        entity.attachDao(session);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DeliveryArea readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward, which lets this entity sit inside a wider joined
        // row; a null column yields a null field rather than 0.
        DeliveryArea entity = new DeliveryArea( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // localityId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // restaurantId
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // minDeliveryAmount
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // deliveryDuration
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // deliveryCharges
            cursor.isNull(offset + 6) ? null : ConversionUtils.stringToEnum(DeliveryArea.DeliveryType.class, cursor.getString(offset + 6)) // deliveryType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeliveryArea entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLocalityId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRestaurantId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMinDeliveryAmount(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setDeliveryDuration(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDeliveryCharges(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setDeliveryType(cursor.isNull(offset + 6) ? null : ConversionUtils.stringToEnum(DeliveryArea.DeliveryType.class, cursor.getString(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    public String readKeyFromJson(JSONObject json) {
        // optString gives an empty string, not null, when the JSON has no "id".
        return json.optString("id");
    }


    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DeliveryArea entity, long rowId) {
        // The row id is ignored because the key is the uuid already set in bindValues.
        return entity.getUuid();
    }

    /** @inheritdoc */
    @Override
    public String getKey(DeliveryArea entity) {
        return entity != null ? entity.getUuid() : null;
    }

    /** @inheritdoc */
    @Override
    public String getJsonKey() {
        // JSON payloads are keyed by the table name.
        return TABLENAME;
    }

    // defaults the delivery type before binding JSON values
    @Override
    protected void bindJsonValues(SQLiteStatement stmt, JSONObject json) {
        try {
            // Incoming rows without delivery_type get DEFAULT before the generic bind. The
            // JSONObject is changed in place, so the caller's object also gains the key. A failed
            // put is ignored and binding continues without the default.
            if (!json.has("delivery_type")) {
                json.put("delivery_type", DeliveryArea.DeliveryType.DEFAULT);
            }
        } catch (Exception e) {
        }
        super.bindJsonValues(stmt, json);
    }

    @Override
    public void deleteCascade(DeliveryArea area) {
        // No dependent rows exist for a delivery area, so cascading is just a delete of this row.
        delete(area);
    }

    /**
     * Returns null when either id is null. type must be non-null because its toString is called
     * unconditionally. For restaurant "r1", locality "l1" and DEFAULT, the query filters
     * locality_id='l1' AND restaurant_id='r1' AND delivery_type='DEFAULT'. With no ORDER BY, the
     * first row SQLite returns wins when several match; no match logs a warning and returns null.
     */
    public DeliveryArea findArea(String restaurantId, String localityId, DeliveryArea.DeliveryType type) {
        if (restaurantId==null || localityId==null) {
            return null;
        }

        List<DeliveryArea> deliveryAreas = session.getDeliveryAreaDao().queryRaw(
                Properties.LocalityId.columnName + "=? AND " + Properties.RestaurantId.columnName + "=? AND " + Properties.DeliveryType.columnName + "=? ",
                localityId,
                restaurantId,
                type.toString());
        if (deliveryAreas!=null && deliveryAreas.size()>0) {
            return deliveryAreas.get(0);
        } else {
            LogHelper.logWarning("DeliveryArea", "No delivery area for locality id->"+localityId+" and restaurant id->"+restaurantId);
        }
        return null;
    }

    public List<DeliveryArea> findByRestaurantAndType(String restaurantId, DeliveryArea.DeliveryType type) {
        // Unlike findArea there is no null check; a null type throws when its name is taken, and
        // an empty result is returned as a list, not null.
        return session.getDeliveryAreaDao().queryRaw(
                Properties.RestaurantId.columnName + "=? AND " + Properties.DeliveryType.columnName + "=?",
                restaurantId, type.toString()
        );
    }

    public void deleteByRestaurant(String restaurantId) {
        // Removes every area of the restaurant, whatever its delivery type.
        session.getDeliveryAreaDao().deleteWhere(
                Properties.RestaurantId.columnName + "=?",
                restaurantId
        );
    }

    public void deleteExpress() {
        // Removes EXPRESS rows for all restaurants and leaves DEFAULT rows.
        session.getDeliveryAreaDao().deleteWhere(
                Properties.DeliveryType.columnName + "=?",
                DeliveryArea.DeliveryType.EXPRESS.toString()
        );
    }
}
