/*
 * Maps Address to the "addresses" SQLite table and to JSON through greenDAO's AbstractDao. Each
 * entity's local key is a random UUID string, created in bindValues when missing, while the
 * separate address_id column holds the value a JSON object carries under "id". readKeyFromJson and
 * storeJson join the two by looking up address_id, so incoming JSON reuses an existing local key.
 * Property ordinals, bind indices, cursor offsets and the Address constructor all follow the same
 * 0 to 11 sequence, so a new column must be added to every one of them. attachEntity hands the
 * session to each entity so its own refresh and toJson work, and save replaces a row by deleting
 * and reinserting it.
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
 * DAO for table "addresses".
*/
public class AddressDao extends AbstractDao<Address, String> {

    /**
     * Kept so attachEntity can hand the same session to every entity it attaches.
     */
    private DaoSession daoSession;

    public static final String TABLENAME = "addresses";

    /**
     * SQL fragment "locality_id IS NULL OR locality_id=0" built from the column name; it has no
     * parentheses, so a caller joining it with AND must wrap it itself.
     */
    public static final String NULL_LOCALITY_CONDITION = Properties.LocalityId.columnName + " IS NULL OR " + Properties.LocalityId.columnName + "=0";
    /**
     * SQL fragment selecting rows whose address_id column is set.
     */
    public static final String ADDRESS_ID_NOT_NULL_CONDITION = Properties.AddressId.columnName + " IS NOT NULL";

    /**
     * Properties of entity Address.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal: the cursor offset equals it and the bind index is
         * ordinal + 1, in the same order as the Address constructor. Id is the primary key in _id;
         * the other entries' json names are what toJSONObject writes, so AddressId goes out as
         * "id".
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id", "_id", false, true);
        public final static Property AddressId = new Property(1, Integer.class, "addressId", false, "address_id", "id", true, true);
        public final static Property AddressDetails = new Property(2, String.class, "addressDetails", false, "address_details", "address_details", true, true);
        public final static Property Landmark = new Property(3, String.class, "landmark", false, "landmark", "landmark", true, true);
        public final static Property Latitude = new Property(4, Double.class, "latitude", false, "latitude", "latitude", true, true);
        public final static Property Longitude = new Property(5, Double.class, "longitude", false, "longitude", "longitude", true, true);
        public final static Property OldLatitude = new Property(6, Double.class, "oldLatitude", false, "old_latitude", "old_latitude", true, true);
        public final static Property OldLongitude = new Property(7, Double.class, "oldLongitude", false, "old_longitude", "old_longitude", true, true);
        public final static Property FormattedLocalityAddress = new Property(8, String.class, "formattedLocalityAddress", false, "locality_name", "locality_name", true, true);
        public final static Property LocalityId = new Property(9, String.class, "localityId", false, "locality_id", "locality_id", true, true);
        /**
         * Declared as int.class, matching the primitive field that is always bound and always
         * serialized.
         */
        public final static Property LastUsedTimestamp = new Property(10, int.class, "lastUsedTimestamp", false, "last_used_timestamp", "last_used_timestamp", true, true);
        public final static Property Label = new Property(11, String.class, "label", false, "label", "label", true, true);
    };


    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    // binds the entity's columns to the statement, creating an id first when missing
    @Override
    protected void bindValues(SQLiteStatement stmt, Address entity) {
        // The key is a String, so SQLite cannot assign it; a fresh UUID is set on the entity
        // itself before binding, which is why updateKeyAfterInsert can simply return getId().
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        // Entity hook that runs before any getter is read, so anything it changes is what gets
        // bound.
        entity.beforeBind();

        // The statement is reused across rows; clearing first makes every column skipped below for
        // a null value bind as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        Integer addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }

        String addressDetails = entity.getAddressDetails();
        if (addressDetails != null) {
            stmt.bindString(3, addressDetails);
        }

        String landmark = entity.getLandmark();
        if (landmark != null) {
            stmt.bindString(4, landmark);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(5, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }

        Double oldLatitude = entity.getOldLatitude();
        if (oldLatitude != null) {
            stmt.bindDouble(7, oldLatitude);
        }

        Double oldLongitude = entity.getOldLongitude();
        if (oldLongitude != null) {
            stmt.bindDouble(8, oldLongitude);
        }

        String formattedLocalityAddress = entity.getFormattedLocalityAddress();
        if (formattedLocalityAddress != null) {
            stmt.bindString(9, formattedLocalityAddress);
        }

        String localityId = entity.getCityName();
        if (localityId != null) {
            stmt.bindString(10, localityId);
        }
        // No null check: the primitive timestamp is always written, 0 when never set.
        stmt.bindLong(11, entity.getLastUsedTimestamp());

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(12, label);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean writeId) {
        // Refuses any entity other than Address by throwing Error, which a catch (Exception) block
        // does not catch.
        if (!(entity instanceof Address)) {
            throw new Error("AddressDao.toJSONObject() called with " + entity.getClass());
        }
        Address localEntity = (Address) entity;
        JSONObject json = new JSONObject();

        // Output is built in three steps: this hook, then each non-null mapped field under its
        // json name, then afterToJson, which adds the reference name and phone.
        localEntity.beforeToJson(json);

        try {
            Integer addressId = localEntity.getAddressId();
            if (addressId != null) {
                json.put(Properties.AddressId.jsonName, addressId);
            }

            String addressDetails = localEntity.getAddressDetails();
            if (addressDetails != null) {
                json.put(Properties.AddressDetails.jsonName, addressDetails);
            }

            String landmark = localEntity.getLandmark();
            if (landmark != null) {
                json.put(Properties.Landmark.jsonName, landmark);
            }

            Double latitude = localEntity.getLatitude();
            if (latitude != null) {
                json.put(Properties.Latitude.jsonName, latitude);
            }

            Double longitude = localEntity.getLongitude();
            if (longitude != null) {
                json.put(Properties.Longitude.jsonName, longitude);
            }

            Double oldLatitude = localEntity.getOldLatitude();
            if (oldLatitude != null) {
                json.put(Properties.OldLatitude.jsonName, oldLatitude);
            }

            Double oldLongitude = localEntity.getOldLongitude();
            if (oldLongitude != null) {
                json.put(Properties.OldLongitude.jsonName, oldLongitude);
            }

            String formattedLocalityAddress = localEntity.getFormattedLocalityAddress();
            if (formattedLocalityAddress != null) {
                json.put(Properties.FormattedLocalityAddress.jsonName, formattedLocalityAddress);
            }

            String localityId = localEntity.getCityName();
            if (localityId != null) {
                json.put(Properties.LocalityId.jsonName, localityId);
            }
            json.put(Properties.LastUsedTimestamp.jsonName, localEntity.getLastUsedTimestamp());

            String label = localEntity.getLabel();
            if (label != null) {
                json.put(Properties.Label.jsonName, label);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        localEntity.afterToJson(json);

        return json;
    }

    // reads the key column
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    // reads a new entity from the cursor
    @Override
    public Address readEntity(Cursor cursor, int offset) {
        // Offsets follow the constructor's parameter order; lastUsedTimestamp is read without an
        // isNull check because it is a primitive int.
        Address entity = new Address( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // addressId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // addressDetails
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // landmark
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // latitude
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // longitude
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // oldLatitude
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // oldLongitude
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // formattedLocalityAddress
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // localityId
            cursor.getInt(offset + 10), // lastUsedTimestamp
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // label
        );
        return entity;
    }

    // reads the cursor's columns into an existing entity
    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        // Overwrites only the twelve mapped fields; referenceName, delivery options, instructions
        // and primary keep whatever the object already held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setAddressDetails(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLandmark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setOldLatitude(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setOldLongitude(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setFormattedLocalityAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocalityId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastUsedTimestamp(cursor.getInt(offset + 10));
        entity.setLabel(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected String updateKeyAfterInsert(Address entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(Address entity) {
        // Null-safe: a null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    // table name
    @Override
    public String getJsonKey() {
        return "addresses";
    }

    @Override
    public void deleteCascade(Address address) {
        // Removes just this address's own row; no related rows are deleted with it.
        delete(address);
    }

    /**
     * Replaces the stored row by deleting it and inserting the current fields; holding the
     * address's monitor keeps two threads saving the same object from interleaving the two steps.
     */
    public void save(Address address) {
        synchronized(address) {
            deleteCascade(address);
            insert(address);
        }
    }

    // looks up the local id of the address whose server id is in the json
    @Override
    public String readKeyFromJson(JSONObject jsonObject) {
        // optString gives an empty string when "id" is absent; otherwise {"id": 42} is passed as
        // the argument "42". Returns the local id of the first matching row, or null when none
        // matches.
        String id = jsonObject.optString("id");
        List<Address> result =
                queryRaw(Properties.AddressId.columnName + "=?", new String[]{id});
        if (result != null && result.size() > 0) {
            Address existingAddress = result.get(0);
            return existingAddress.getId();
        }
        return null;
    }

    @Override
    public void storeJson(JSONObject json) {
        // Puts the local key of a row that already has this address_id into the json, so storing
        // the same "id" twice targets one key; with no match a new random UUID is used instead.
        String id = json.optString("id");
        try {
            List<Address> result =
                    queryRaw(Properties.AddressId.columnName + "=?", new String[]{id});

            if (result != null && result.size() > 0) {
                Address existingAddress = result.get(0);
                json.put(Properties.Id.jsonName, existingAddress.getId());
            } else {
                // generate a dummy id;
                String dummyId = UUID.randomUUID().toString();
                json.put(Properties.Id.jsonName, dummyId);
            }

            // Reached only when the lookup and put succeed; after a JSONException the stack trace
            // is printed and this json is not stored.
            super.storeJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // attaches the entity to this DAO's session
    @Override
    public void attachEntity(Address entity) {
        // Attaching after super.attachEntity lets the returned entity use save, delete, refresh and toJson
        // directly.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }


    /**
     * Returns the address in the given locality with the highest lastUsedTimestamp, or null when
     * there is none; rows stamped 100 and 250 return the one stamped 250.
     */
    public Address findByLocalityId(String localityId) {
        List<Address> addresses = queryBuilder().where(Properties.LocalityId.eq(localityId)).orderDesc(Properties.LastUsedTimestamp).list();
        if (addresses == null || addresses.size() == 0) {
            return null;
        }
        return addresses.get(0);
    }

}
