/*
 * Maps the rows of the recommendations table between SQLite, entity objects and JSON for a
 * greenDAO session. Each row holds a string id, an expiry time, a restaurant id and a list of item
 * ids. The list is kept as one string in the database and written as a JSON array. bindValues and
 * both readEntity methods must keep the same four-column order. storeJson gives every incoming
 * JSON object a new random id before passing it to the base class, and the restaurant helpers load
 * or delete rows by restaurant id.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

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
 * DAO for table "recommendations".
*/
public class RecommendationsDao extends AbstractDao<Recommendations, String> {

    public static final String TABLENAME = "recommendations";

    /**
     * Properties of entity Recommendations.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties{
        /**
         * The primary key, at ordinal 0. Its jsonName is the entry that storeJson overwrites with
         * a fresh UUID and that readKeyFromJson reads.
         */
        public final static Property id = new Property(0, String.class, "id", true, "_id", "id", true, true);
        /**
         * Its JSON name differs from its column name, and both are kept in this Property.
         */
        public final static Property timeExpiry = new Property(1, Long.class, "timeExpiry", false, "time_expiry", "ritems_valid_until", true, true);
        public final static Property restaurantId = new Property(2, String.class, "restaurantId", false, "restaurant_id", "restaurant_id", true, true);
        /**
         * Declared as List, but the column holds the string made by ConversionUtils.listToString.
         */
        public final static Property itemIds = new Property(3, List.class, "itemIds", false, "item_ids", "item_ids", true, true);
    };

    /**
     * Handed to each entity in attachEntity.
     */
    private DaoSession daoSession;


    public RecommendationsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    protected void bindValues(SQLiteStatement stmt, Recommendations entity) {
        // A missing id is filled before binding, so key slot 1 is set and updateKeyAfterInsert can
        // return the same value.
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }

        entity.beforeBind();

        // Stops values from a previous use of the statement from filling the slots of null fields.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        Long timeExpiry = entity.getTimeExpiry();
        if (timeExpiry != null) {
            stmt.bindLong(2, timeExpiry);
        }
 
        String restaurantId = entity.getRestaurantId();
        if (restaurantId != null) {
            stmt.bindString(3, restaurantId);
        }
 
        List<String> itemIds = entity.getItemIds();
        if (itemIds != null) {
            // The item ids are stored as a single string, and readEntity passes that string back
            // through ConversionUtils.stringToList. The two calls must stay in step.
            stmt.bindString(4, ConversionUtils.listToString(itemIds));
        }
    }

    /**
     * Unlike its database form, itemIds goes out as a JSON array. Null fields are left out, and a
     * JSONException leaves the object partly filled but still returned. An entity that is not a
     * Recommendations throws an Error.
     */
    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean forRest) {
        if (!(entity instanceof Recommendations)) {
            throw new Error("RecommendationsDao.toJSONObject() called with " + String.valueOf(entity.getClass()));
        }
        Recommendations recommendations = (Recommendations) entity;
        JSONObject object = new JSONObject();

        recommendations.beforeToJson(object);
        try {
            String  id = recommendations.getId();
            if (id != null) object.put(Properties.id.jsonName, id);
            Long timeExpiry = recommendations.getTimeExpiry();
            if (timeExpiry != null) object.put(Properties.timeExpiry.jsonName, timeExpiry);
            String restaurantId = recommendations.getRestaurantId();
            if (restaurantId != null) object.put(Properties.restaurantId.jsonName, restaurantId);
            List<String> itemids = recommendations.getItemIds();
            if (itemids != null) object.put(Properties.itemIds.jsonName, ConversionUtils.listToJsonArray(itemids));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        recommendations.afterToJson(object);

        return object;
    }

    /* @inheritdoc */
    @Override
    protected void attachEntity(Recommendations entity) {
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
    public Recommendations readEntity(Cursor cursor, int offset) {
        // The column order id, timeExpiry, restaurantId, itemIds matches bindValues, and the item
        // string is split back into a list with stringToList.
        Recommendations entity = new Recommendations( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // timeExpiry
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // restaurantId
            cursor.isNull(offset + 3) ? null : ConversionUtils.stringToList(cursor.getString(offset + 3)) // itemIds
        );
        return entity;
    }

    @Override
    public String readKeyFromJson(JSONObject jsonObject) {
        // Reads the "id" entry without throwing if it is absent.
        return jsonObject.optString("id");
    }

    @Override
    public void readEntity(Cursor cursor, Recommendations entity, int offset) {
        // Uses the same order as the constructor form but applies it to an existing entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTimeExpiry(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRestaurantId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItemIds(cursor.isNull(offset + 3) ? null : ConversionUtils.stringToList(cursor.getString(offset + 3)));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Recommendations entity, long rowId) {
        // Returns the id from bindValues instead of rowId.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Recommendations entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override public String getJsonKey() {
        return "recommendations";
    }

    @Override
    public void deleteCascade(Recommendations entity){
        // Deletes only this row.
        delete(entity);
    }

    public void deleteByRestaurantId(String restaurantId){
        // A null restaurant id deletes nothing; otherwise every row with that restaurant id is
        // removed, with the id bound as a parameter.
        if(restaurantId!=null)
            deleteWhere(Properties.restaurantId.columnName +" = ?", restaurantId);
    }

    public List<Recommendations> loadByRestaurantId(String restaurantId){
        // Returns every row for the restaurant, in whatever order the database returns them.
        return queryRaw(Properties.restaurantId.columnName +" = ?", new String[]{restaurantId});
    }

    @Override
    public void storeJson(JSONObject object) {
        try {
            // Every call puts a fresh random UUID into the object, replacing any value already
            // under that key. Passing the same payload in twice therefore gives two different ids.
            // If put throws, super.storeJson is never reached and the error is only printed.
            String uuid = UUID.randomUUID().toString();
            object.put(Properties.id.jsonName, uuid);
            super.storeJson(object);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
