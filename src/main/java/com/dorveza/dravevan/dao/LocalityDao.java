/*
 * Maps Locality objects to rows of the "localities" table and to JSON, on top of greenDAO's
 * AbstractDao. The column order in Properties, 0 to 6, is the order bindLocality binds (shifted by
 * one for SQLite's 1-based parameters) and the order readLocality and readIntoLocality read from a
 * cursor offset, so these must change together. The key is the string localityId, which is filled
 * with a random UUID at bind time when it is missing. upsertLocality replaces a stored row whose
 * id matches ignoring case, or else inserts a new one.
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

/**
 * DAO for table "localities".
*/
public class LocalityDao extends AbstractDao {

    /**
     * Also returned by getJsonKey as the JSON key for this table.
     */
    public static final String TABLENAME = "localities";

    /**
     * Properties of entity Locality.
     */
    public static class Properties {
        /**
         * idProperty is the primary key; only these seven fields are persisted, so Locality extras
         * such as searchKey, imageUrl and placeType stay in memory.
         */
        public final static Property idProperty = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property nameProperty = new Property(1, String.class, "name", false, "name", "name", true, true);
        public final static Property placeIdProperty = new Property(2, String.class, "placeId", false, "place_id", "place_id", true, true);
        public final static Property latitudeProperty = new Property(3, Double.class, "latitude", false, "latitude", "latitude", true, true);
        public final static Property longitudeProperty = new Property(4, Double.class, "longitude", false, "longitude", "longitude", true, true);
        public final static Property isBigLocalityProperty = new Property(5, Boolean.class, "isBigLocality", false, "is_big_locality", "is_big_locality", true, true);
        public final static Property lastUsedTimestampProperty = new Property(6, int.class, "lastUsedTimestamp", false, "last_used_timestamp", "last_used_timestamp", true, true);
    }

    /**
     * Kept so that attachToDao can hand the session to each entity.
     */
    private DaoSession session;

    /**
     * The key is the localityId string, or null for a null entity.
     */
    @Override
    public Object getKey(Object entity) {
        return getLocalityKey((Locality) entity);
    }

    /**
     * The SQLite rowId is ignored because the key is the string id, which bindLocality has already
     * filled in before the insert.
     */
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return getLocalityKeyAt((Locality) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readIntoLocality(cursor, (Locality) entity, offset);
    }

    /**
     * Binds the statement parameters to the given values.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindLocality(stmt, (Locality) entity);
    }

    /**
     * Reassigns the DAO session to this entity
     */
    @Override
    protected void attachEntity(Object entity) {
        attachToDao((Locality) entity);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);        
    }

    @Override
    public Object readKeyFromJson(JSONObject json) {
        return readIdFromJson(json);        
    }

    @Override
    public void deleteCascade(Object entity) {
        insertLocality((Locality)entity);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return readLocality(cursor, offset);        
    }
    
    public LocalityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /**
     * Ensures the entity has an id before anything is bound: a missing localityId is replaced on
     * the entity itself with a random UUID, so callers see the generated id after an insert.
     * clearBindings resets every parameter to NULL, so a null field is simply not bound and is
     * stored as NULL.
     */
    protected void bindLocality(SQLiteStatement stmt, Locality entity) {
        if (entity.getLocalityId() == null) {
            entity.setLocalityId(UUID.randomUUID().toString());
        }
        // Runs after the id is set, so it sees the final key.
        entity.beforeBind();
        stmt.clearBindings();
 
        String localityId = entity.getLocalityId();
        if (localityId != null) {
            stmt.bindString(1, localityId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String placeId = entity.getPlaceId();
        if (placeId != null) {
            stmt.bindString(3, placeId);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(4, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(5, longitude);
        }
 
        Boolean isBigLocality = entity.getIsBigLocality();
        if (isBigLocality != null) {
            // The Boolean is stored as 1 or 0; readLocality reads any nonzero value back as true.
            stmt.bindLong(6, isBigLocality ? 1L: 0L);
        }
        // Always bound, since the primitive int cannot be null.
        stmt.bindLong(7, entity.getLastUsedTimestamp());
    }

    /**
     * Only Locality is accepted; anything else raises an Error rather than an exception. Null
     * fields are left out of the JSON, and lastUsedTimestamp is always written. A JSONException is
     * printed, and the partly filled object still goes through afterToJson and is returned.
     */
    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean refreshReferences) {
        if (!(entity instanceof Locality)) {
            throw new Error("LocalityDao.toJSONObject() called with " + entity.getClass());
        }
        Locality locality = (Locality)entity;
        JSONObject json = new JSONObject();

        locality.beforeToJson(json);

        try {
            String localityId = locality.getLocalityId();
            if (localityId != null) {
                json.put(Properties.idProperty.jsonName, localityId);
            }

            String name = locality.getName();
            if (name != null) {
                json.put(Properties.nameProperty.jsonName, name);
            }

            String placeId = locality.getPlaceId();
            if (placeId != null) {
                json.put(Properties.placeIdProperty.jsonName, placeId);
            }

            Double latitude = locality.getLatitude();
            if (latitude != null) {
                json.put(Properties.latitudeProperty.jsonName, latitude);
            }

            Double longitude = locality.getLongitude();
            if (longitude != null) {
                json.put(Properties.longitudeProperty.jsonName, longitude);
            }

            Boolean isBigLocality = locality.getIsBigLocality();
            if (isBigLocality != null) {
                json.put(Properties.isBigLocalityProperty.jsonName, isBigLocality);
            }
            
            json.put(Properties.lastUsedTimestampProperty.jsonName, locality.getLastUsedTimestamp());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        locality.afterToJson(json);
        return json;
    }

    /**
     * Calls the base attach first, then links the entity to the session so its update() has a DAO.
     */
    protected void attachToDao(Locality entity) {
        super.attachEntity(entity);
        entity.attachToSession(session);
    }

    public String readId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds a new Locality from the seven columns starting at offset; NULL columns become null
     * fields, and isBigLocality is read as a short, where any nonzero value means true.
     */
    public Locality readLocality(Cursor cursor, int offset) {
        Locality entity = new Locality( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // localityId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // placeId
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // latitude
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // longitude
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isBigLocality
            cursor.getInt(offset + 6) // lastUsedTimestamp
        );
        return entity;
    }

    /**
     * Uses the same mapping as readLocality, but overwrites the fields of an existing entity
     * instead of creating one.
     */
    public void readIntoLocality(Cursor cursor, Locality entity, int offset) {
        entity.setLocalityId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlaceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setIsBigLocality(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setLastUsedTimestamp(cursor.getInt(offset + 6));
     }

    /**
     * optString does not throw when the key is missing, unlike the getters used in
     * readLocalityFromJson.
     */
    public String readIdFromJson(JSONObject json) {
        String id = json.optString("id");
        return id;
    }

    /**
     * Each field is set only when its key exists and its string form is not "null", which
     * JSONObject returns for a JSON null; a literal text "null" is therefore treated as missing
     * too. Otherwise the field is set to null, except lastUsedTimestamp, which keeps its default
     * 0. A JSONException, such as a non-numeric latitude, skips the remaining fields, but the
     * entity still goes through afterFromJson and is returned.
     */
    public Locality readLocalityFromJson(JSONObject json) {
        Locality entity = new Locality();

        try {
            if (json.has(Properties.idProperty.jsonName) && !json.getString(Properties.idProperty.jsonName).equals("null")) {
                entity.setLocalityId(json.getString(Properties.idProperty.jsonName));
            } else {
                entity.setLocalityId(null);
            }

            if (json.has(Properties.nameProperty.jsonName) && !json.getString(Properties.nameProperty.jsonName).equals("null")) {
                entity.setName(json.getString(Properties.nameProperty.jsonName));
            } else {
                entity.setName(null);
            }

            if (json.has(Properties.placeIdProperty.jsonName) && !json.getString(Properties.placeIdProperty.jsonName).equals("null")) {
                entity.setPlaceId(json.getString(Properties.placeIdProperty.jsonName));
            } else {
                entity.setPlaceId(null);
            }

            if (json.has(Properties.latitudeProperty.jsonName) && !json.getString(Properties.latitudeProperty.jsonName).equals("null")) {
                entity.setLatitude(json.getDouble(Properties.latitudeProperty.jsonName));
            } else {
                entity.setLatitude(null);
            }

            if (json.has(Properties.longitudeProperty.jsonName) && !json.getString(Properties.longitudeProperty.jsonName).equals("null")) {
                entity.setLongitude(json.getDouble(Properties.longitudeProperty.jsonName));
            } else {
                entity.setLongitude(null);
            }

            if (json.has(Properties.isBigLocalityProperty.jsonName) && !json.getString(Properties.isBigLocalityProperty.jsonName).equals("null")) {
                entity.setIsBigLocality(json.getBoolean(Properties.isBigLocalityProperty.jsonName));
            } else {
                entity.setIsBigLocality(null);
            }
            if (json.has(Properties.lastUsedTimestampProperty.jsonName) && !json.getString(Properties.lastUsedTimestampProperty.jsonName).equals("null")) {
                entity.setLastUsedTimestamp(json.getInt(Properties.lastUsedTimestampProperty.jsonName));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        entity.afterFromJson(json);
        return entity;
    }

    protected String getLocalityKeyAt(Locality entity, long rowId) {
        return entity.getLocalityId();
    }

    public String getLocalityKey(Locality entity) {
        return (entity != null) ? entity.getLocalityId() : null;
    }

    @Override
    public String getJsonKey() {
        return TABLENAME;
    }

    public void insertLocality(Locality entity) {
        delete(entity);
    }

    /**
     * Returns true when no stored locality had the same id.
     */
    public boolean upsertLocality(final Locality entity) {
        // Loads every stored locality and compares ids ignoring case. On the first match, that
        // locality is deleted and the new entity inserted in its place, which ends the scan. A
        // null id on the new entity never matches, so it goes to a plain insert where bindLocality
        // assigns a UUID. For example, a stored "ab-1" and a new "AB-1" replace the row and return
        // false.
        List<Locality> list = loadAll();
        for (Locality localityObj : list) {
            String existingLocalityId = localityObj.getLocalityId();
            if (existingLocalityId != null && existingLocalityId.equalsIgnoreCase(entity.getLocalityId())) {
                // The lock is on the matched object, so only callers that synchronize on that same
                // instance are held off between the delete and the insert.
                synchronized (localityObj) {
                    delete(localityObj);
                    insert(entity);
                }
                return false;
            }
        }
        synchronized (entity) {
            insert(entity);
        }
        return true;
    }
}
