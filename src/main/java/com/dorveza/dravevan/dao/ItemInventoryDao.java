/*
 * Maps item-size inventory records between SQLite rows, ItemInventory objects and JSON in a
 * greenDAO session. Writes go through bindValues, which fills in a random UUID id first so the
 * string key exists before insert. Reads go through readEntity, which either builds a new entity
 * or refills an existing one, and both paths set the count through setInventoryCount so the
 * entity's count stream is updated. readEntityFromJson and toJSONObject convert the five fields to
 * and from JSON, and findByItemSizeId looks up the single inventory that belongs to an item size.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorveza.dravevan.helpers.LogHelper;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * DAO for table "inventories".
*/
public class ItemInventoryDao extends AbstractDao {

    /**
     * Table name, also returned by getJsonKey.
     */
    public static final String TABLENAME = "inventories";

    /**
     * Properties of entity ItemInventory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. Each ordinal is the cursor offset read in readEntity, and
         * each ordinal plus one is the bind index in bindValues.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property InventoryCount = new Property(1, Long.class, "inventoryCount", false, "inventory_count", "count", true, true);
        public final static Property StartTime = new Property(2, Long.class, "startTime", false, "start_time", "start_time", true, true);
        public final static Property EndTime = new Property(3, Long.class, "endTime", false, "end_time", "end_time", true, true);
        public final static Property ItemSizeId = new Property(4, String.class, "itemSizeId", false, "item_size_id", "item_size_id", true, true);
    };

    /**
     * Session handed to each attached inventory through setDaoSession.
     */
    private DaoSession daoSession;

    public ItemInventoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Assigns a random id when missing, then binds all columns. */
    protected void bindValues(SQLiteStatement stmt, ItemInventory entity) {
        // An existing id is kept, so binding for an update leaves the key unchanged.
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        entity.beforeBind();
        // Cleared bindings make every null field skipped below go in as SQL NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long inventoryCount = entity.getInventoryCount();
        if (inventoryCount != null) {
            stmt.bindLong(2, inventoryCount);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(3, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(4, endTime);
        }
 
        String itemSizeId = entity.getItemSizeId();
        if (itemSizeId != null) {
            stmt.bindString(5, itemSizeId);
        }
    }

    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row window that starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * isNull checks keep SQL NULLs as Java nulls, since getLong would return 0 for them. The
     * constructor then emits the count, or Integer.MAX_VALUE for null.
     */
    public ItemInventory readEntity(Cursor cursor, int offset) {
        ItemInventory entity = new ItemInventory( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // inventoryCount
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // startTime
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // endTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // itemSizeId
        );
        return entity;
    }
     
    public void readEntity(Cursor cursor, ItemInventory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Going through the setter rather than writing the field makes the entity emit the freshly
        // read count to its subscribers.
        entity.setInventoryCount(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStartTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEndTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setItemSizeId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /**
     * Only non-null fields are put, between the entity's beforeToJson and afterToJson hooks. A
     * non-ItemInventory argument throws an Error, and a JSONException is only printed, which
     * leaves the returned object partial.
     */
    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean isAllData) {
        if (!(entity instanceof ItemInventory)) {
            throw new Error("ItemInventoryDao.toJSONObject() called with " + entity.getClass());
        }

        ItemInventory itemInventory = (ItemInventory) entity;
        JSONObject json = new JSONObject();

        itemInventory.beforeToJson(json);

        try {
            String id = itemInventory.getId();
            if (id != null) {
                json.put(Properties.Id.jsonName, id);
            }
            Long inventoryCount = itemInventory.getInventoryCount();
            if (inventoryCount != null) {
                json.put(Properties.InventoryCount.jsonName, inventoryCount);
            }
            Long startTime = itemInventory.getStartTime();
            if (startTime != null) {
                json.put(Properties.StartTime.jsonName, startTime);
            }
            Long endTime = itemInventory.getEndTime();
            if (endTime != null) {
                json.put(Properties.EndTime.jsonName, endTime);
            }
            String itemSizeId = itemInventory.getItemSizeId();
            if (itemSizeId != null) {
                json.put(Properties.ItemSizeId.jsonName, itemSizeId);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        itemInventory.afterToJson(json);
        return json;
    }

    /** Builds an inventory from JSON; missing keys and the text "null" become null values. */
    public ItemInventory readEntityFromJson(JSONObject json) {
        ItemInventory entity = new ItemInventory();
        try {
            String idPropName = Properties.Id.jsonName;
            // getString yields the text form of any value, so a JSON null and the literal string
            // "null" are both treated like a missing key.
            if (json.has(idPropName) && !json.getString(idPropName).equals("null")) {
                entity.setId(json.getString(idPropName));
            } else {
                entity.setId(null);
            }
            String inventoryCountPropName = Properties.InventoryCount.jsonName;
            // getLong also accepts a numeric string. A value that cannot become a long throws,
            // which skips every field after it.
            if (json.has(inventoryCountPropName) && !json.getString(inventoryCountPropName).equals("null")) {
                entity.setInventoryCount(json.getLong(inventoryCountPropName));
            } else {
                entity.setInventoryCount(null);
            }
            String startTimePropName = Properties.StartTime.jsonName;
            if (json.has(startTimePropName) && !json.getString(startTimePropName).equals("null")) {
                entity.setStartTime(json.getLong(startTimePropName));
            } else {
                entity.setStartTime(null);
            }
            String endTimePropName = Properties.EndTime.jsonName;
            if (json.has(endTimePropName) && !json.getString(endTimePropName).equals("null")) {
                entity.setEndTime(json.getLong(endTimePropName));
            } else {
                entity.setEndTime(null);
            }
            String itemSizeIdPropName = Properties.ItemSizeId.jsonName;
            if (json.has(itemSizeIdPropName) && !json.getString(itemSizeIdPropName).equals("null")) {
                entity.setItemSizeId(json.getString(itemSizeIdPropName));
            } else {
                entity.setItemSizeId(null);
            }

        } catch (JSONException e) {
            // The exception is only printed: fields not yet reached stay null, and the half-filled
            // entity is still returned.
            e.printStackTrace();
        }

        // The entity's afterFromJson hook runs even after a parse failure.
        entity.afterFromJson(json);
        return entity;
    }
    
    /** @inheritdoc */
    @Override    
    public Object getKey(Object entity) {
        return itemInventoryKey((ItemInventory)entity);
    }

    
    /** @inheritdoc */
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        // rowId is ignored because the key is the string id assigned in bindValues.
        return readItemInventoryKey((ItemInventory) entity, rowId);
    }


    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (ItemInventory) entity);
    }    

    /** @inheritdoc */
    @Override
    protected void attachEntity(Object entity) {
        attachEntity((ItemInventory) entity);
    }



    protected void attachEntity(ItemInventory entity) {
        super.attachEntity(entity);
        // After the base class records the entity, the inventory gets the session, which also sets
        // its myDao.
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override    
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (ItemInventory) entity, offset);
    }

    /** @inheritdoc */
    @Override
    public void deleteCascade(Object entity) {
        insertEntity((ItemInventory) entity);
    }

    
    public String readKeyFromJson(JSONObject json) {
        return json.optString("id");
    }

    protected String readItemInventoryKey(ItemInventory entity, long rowId) {
        return entity.getId();
    }
        
    /**
     * A null entity gives a null key instead of an exception.
     */
    public String itemInventoryKey(ItemInventory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    


    @Override
    public String getJsonKey() {
        return TABLENAME;
    }


    public void insertEntity(ItemInventory entity) {
        delete(entity);
    }

    /** Inventory of the given item size; null when there is none or more than one.  */
    public ItemInventory findByItemSizeId(String itemSizeId) {
        QueryBuilder<ItemInventory> qb = queryBuilder();
        qb.where(Properties.ItemSizeId.eq(itemSizeId));
        ItemInventory result = null;
        try {
            // unique() returns null when nothing matches and throws DaoException when several rows
            // share the item size id.
            result = qb.unique();
        } catch (DaoException dex) {
            dex.printStackTrace();
            // That case is logged and returned to the caller as null, the same result as having no
            // inventory.
            LogHelper.logError("ITEM_INVENTORY_DAO", "Multiple inventories with itemSizeId: " + itemSizeId);
        }
        return result;
    }
}
