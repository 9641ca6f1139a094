/*
 * Maps menu items between SQLite rows, Item objects and JSON for a greenDAO session. Writes go
 * through bindValues, which first gives the item a random UUID key if it has none, so the string
 * key exists before the row is stored and updateKeyAfterInsert can simply read it back. Reads go
 * through readEntity, which either builds a new Item or refills one in place, taking each column
 * from the cursor offset plus its property ordinal. The Object-typed greenDAO overrides cast and
 * hand off to the typed overloads. Two lookup queries are built once and then reused per thread,
 * and the stored session is passed to attached items and used to reach the ItemSizeDao.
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
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * DAO for table "items".
*/
public class ItemDao extends AbstractDao {

    /**
     * Table name, also returned by getJsonKey as this DAO's JSON key.
     */
    public static final String TABLENAME = "items";

    /**
     * Properties of entity Item.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key. Each ordinal is the cursor offset used in readEntity,
         * and each ordinal plus one is the bind index used in bindValues.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property Name = new Property(1, String.class, "name", false, "name", "name", true, true);
        public final static Property Status = new Property(2, Item.ActiveStatus.class, "status", false, "status", "status", true, true);
        public final static Property VegType = new Property(3, Item.VegType.class, "vegType", false, "veg_type", "veg_type", true, true);
        public final static Property SerialNumber = new Property(4, Integer.class, "serialNumber", false, "serial_number", "serial_number", true, true);
        public final static Property Description = new Property(5, String.class, "description", false, "description", "description", true, true);
        public final static Property ImageUrl = new Property(6, String.class, "imageUrl", false, "image_url", "image_url", true, true);
        public final static Property RestaurantId = new Property(7, String.class, "restaurantId", false, "restaurant_id", "restaurant_id", true, true);
        public final static Property Rating = new Property(8, Float.class, "rating", false, "rating", "rating", true, true);
        public final static Property ReviewsCount = new Property(9, Integer.class, "reviewsCount", false, "reviews_count", "reviews_count", true, true);
        public final static Property MenuCategoryId = new Property(10, String.class, "menuCategoryId", false, "menu_category_id", "menu_category_id", true, true);
        public final static Property ChefId = new Property(11, String.class, "chefId", false, "chef_id", "chef_id", true, true);
    };

    /**
     * Session from the constructor, passed to each attached Item and used to reach the
     * ItemSizeDao.
     */
    private DaoSession daoSession;

    /**
     * Built lazily, once, under the DAO lock in queryByMenuCategoryId, then reused with a new
     * parameter on each call.
     */
    private Query<Item> menuCategoryQuery;

    /**
     * Built and reused the same way as menuCategoryQuery, for queryByChefId.
     */
    private Query<Item> chefQuery;

    public ItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Assigns a random id when missing, then binds all columns. */
    protected void bindValues(SQLiteStatement stmt, Item entity) {
        // The key is assigned before binding, so the inserted row and the in-memory Item share the
        // same UUID string. An existing id is kept, so binding again for an update does not change
        // it.
        if (entity.getItemId() == null) {
            entity.setItemId(UUID.randomUUID().toString());
        }
        entity.beforeBind();
        // Clearing first makes every column skipped below for a null value go in as SQL NULL, not
        // as a value left over from the statement's previous use.
        stmt.clearBindings();
 
        String id = entity.getItemId();
        if (id != null) {
            // Bind indexes are one-based: the property with ordinal 0 binds at index 1, and so on
            // up to ordinal 11 at index 12.
            stmt.bindString(1, id);
        }
 
        String name = entity.getDisplayName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Item.ActiveStatus status = entity.getStatus();
        if (status != null) {
            // Enums are stored as their toString() text. readEntity turns the text back with
            // ConversionUtils.stringToEnum, so the stored text must keep matching a constant of
            // the enum.
            stmt.bindString(3, status.toString());
        }
 
        Item.VegType vegType = entity.getVegType();
        if (vegType != null) {
            stmt.bindString(4, vegType.toString());
        }
 
        Integer serialNumber = entity.getSortOrder();
        if (serialNumber != null) {
            // Integer and Float values widen to the long and double that SQLiteStatement binds.
            stmt.bindLong(5, serialNumber);
        }
 
        String description = entity.getDescriptionOrEmpty();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(7, imageUrl);
        }
 
        String restaurantId = entity.getRestaurantId();
        if (restaurantId != null) {
            stmt.bindString(8, restaurantId);
        }
 
        Float rating = entity.getBasePrice();
        if (rating != null) {
            stmt.bindDouble(9, rating);
        }
 
        Integer reviewsCount = entity.getMaxOrderQuantity();
        if (reviewsCount != null) {
            stmt.bindLong(10, reviewsCount);
        }
 
        String menuCategoryId = entity.getMenuCategoryId();
        if (menuCategoryId != null) {
            stmt.bindString(11, menuCategoryId);
        }
 
        String chefId = entity.getChefId();
        if (chefId != null) {
            stmt.bindString(12, chefId);
        }
    }

    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row window that starts at offset, matching the id
        // property's ordinal 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Each isNull check keeps a SQL NULL as a Java null, which getInt or getFloat would otherwise
     * return as 0. With offset 3, for example, the name is read from cursor column 4.
     */
    public Item readEntity(Cursor cursor, int offset) {
        Item entity = new Item( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : ConversionUtils.stringToEnum(Item.ActiveStatus.class, cursor.getString(offset + 2)), // status
            cursor.isNull(offset + 3) ? null : ConversionUtils.stringToEnum(Item.VegType.class, cursor.getString(offset + 3)), // vegType
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // serialNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imageUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // restaurantId
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // rating
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // reviewsCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // menuCategoryId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // chefId
        );
        return entity;
    }
     
    /**
     * Refills an existing Item in place, reading the columns in the same order as the overload
     * that builds a new Item.
     */
    public void readEntity(Cursor cursor, Item entity, int offset) {
        entity.setItemId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : ConversionUtils.stringToEnum(Item.ActiveStatus.class, cursor.getString(offset + 2)));
        entity.setVegType(cursor.isNull(offset + 3) ? null : ConversionUtils.stringToEnum(Item.VegType.class, cursor.getString(offset + 3)));
        entity.setSortOrder(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImageUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRestaurantId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBasePrice(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setMaxOrderQuantity(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setMenuCategoryId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setChefId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /**
     * Builds the JSON form of an Item with only its non-null fields present, running the entity's
     * beforeToJson hook before the fields are put and afterToJson after. Passing anything other
     * than an Item throws an Error. A JSONException stops the filling where it occurs and is only
     * printed, so the returned object may be partial.
     */
    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean isAllData) {
        if (!(entity instanceof Item)) {
            throw new Error("ItemDao.toJSONObject() called with " + entity.getClass());
        }

        Item item = (Item) entity;
        JSONObject json = new JSONObject();

        item.beforeToJson(json);

        try {
            String itemId = item.getItemId();
            if (itemId != null) {
                json.put(Properties.Id.jsonName, itemId);
            }
            String displayName = item.getDisplayName();
            if (displayName != null) {
                json.put(Properties.Name.jsonName, displayName);
            }
            Item.ActiveStatus status = item.getStatus();
            if (status != null) {
                json.put(Properties.Status.jsonName, status.toString());
            }
            Item.VegType vegType = item.getVegType();
            if (vegType != null) {
                json.put(Properties.VegType.jsonName, vegType.toString());
            }
            Integer serialNumber = item.getSortOrder();
            if (serialNumber != null) {
                json.put(Properties.SerialNumber.jsonName, serialNumber);
            }
            String description = item.getDescriptionOrEmpty();
            if (description != null) {
                json.put(Properties.Description.jsonName, description);
            }
            String imageUrl = item.getImageUrl();
            if (imageUrl != null) {
                json.put(Properties.ImageUrl.jsonName, imageUrl);
            }
            String restaurantId = item.getRestaurantId();
            if (restaurantId != null) {
                json.put(Properties.RestaurantId.jsonName, restaurantId);
            }
            Float basePrice = item.getBasePrice();
            if (basePrice != null) {
                json.put(Properties.Rating.jsonName, basePrice);
            }
            Integer maxOrderQuantity = item.getMaxOrderQuantity();
            if (maxOrderQuantity != null) {
                json.put(Properties.ReviewsCount.jsonName, maxOrderQuantity);
            }
            String menuCategoryId = item.getMenuCategoryId();
            if (menuCategoryId != null) {
                json.put(Properties.MenuCategoryId.jsonName, menuCategoryId);
            }
            String chefId = item.getChefId();
            if (chefId != null) {
                json.put(Properties.ChefId.jsonName, chefId);
            }

            // Sizes are nested under item_sizes only when isAllData is set, one object per size in
            // list order. A null list leaves the key out, while an empty list gives an empty
            // array.
            if (isAllData) {
                List<ItemSize> sizes = item.getSizes();
                if (sizes != null) {
                    JSONArray sizesArray = new JSONArray();
                    for (ItemSize size : sizes) {
                        sizesArray.put(size.toJSONObject());
                    }
                    json.put("item_sizes", sizesArray);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        item.afterToJson(json);
        return json;
    }

    /** @inheritdoc */
    @Override    
    public Object getKey(Object entity) {
        // The cast makes a non-Item argument throw ClassCastException.
        return itemKey((Item)entity);
    }

    
    /** @inheritdoc */
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        // rowId is ignored because the key is the string id that bindValues already assigned, not
        // SQLite's row id.
        return readItemKey((Item) entity, rowId);
    }


    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        // Casts and hands off to the typed overload, where a missing id is filled in before
        // binding.
        bindValues(stmt, (Item) entity);
    }    

    /** @inheritdoc */
    @Override
    protected void attachEntity(Object entity) {
        attachEntity((Item) entity);
    }



    /**
     * After the base class records the entity, this DAO's session is also handed to the item
     * through attachDao.
     */
    protected void attachEntity(Item entity) {
        super.attachEntity(entity);
        entity.attachDao(daoSession);
    }

    /** @inheritdoc */
    @Override    
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (Item) entity, offset);
    }

    
    public String readKeyFromJson(JSONObject json) {
        return json.optString("id");
    }

    /**
     * Returns the id set in bindValues; rowId plays no part for string keys.
     */
    protected String readItemKey(Item entity, long rowId) {
        return entity.getItemId();
    }
        
    /**
     * A null entity gives a null key instead of an exception.
     */
    public String itemKey(Item entity) {
        if(entity != null) {
            return entity.getItemId();
        } else {
            return null;
        }
    }
    

    /** Items of the given menu category. */
    public List<Item> queryByMenuCategoryId(String menuCategoryId) {
        // The DAO is locked only while the shared query is first created, so two threads cannot
        // both build it. The eq(null) placeholder becomes parameter 0 and is replaced on each
        // call.
        synchronized (this) {
            if (menuCategoryQuery == null) {
                QueryBuilder<Item> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.MenuCategoryId.eq(null));
                menuCategoryQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a per-thread copy, so setting the parameter here does not disturb
        // another thread running the same query.
        Query<Item> query = menuCategoryQuery.forCurrentThread();
        query.setParameter(0, menuCategoryId);
        return query.list();
    }

    public List<Item> queryByRestaurantId(String RestaurantId) {
        // Raw where clause on restaurant_id with the id passed as a bound argument. Unlike the two
        // cached queries, it builds a new query on every call.
        return queryRaw(Properties.RestaurantId.columnName+"=?",new String[]{RestaurantId});
    }

    /** Items of the given chef. */
    public List<Item> queryByChefId(String chefId) {
        // Same lock-once build as queryByMenuCategoryId. The chef id replaces the placeholder on
        // the per-thread copy below.
        synchronized (this) {
            if (chefQuery == null) {
                QueryBuilder<Item> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ChefId.eq(null));
                chefQuery = queryBuilder.build();
            }
        }
        Query<Item> query = chefQuery.forCurrentThread();
        query.setParameter(0, chefId);
        return query.list();
    }

    @Override
    public String getJsonKey() {
        return TABLENAME;
    }

    @Override
    public void deleteCascade(Object entity) {
        insertWithSizes((Item) entity);
    }

    public void insertWithSizes(Item item) {
        delete(item);
        List<ItemSize> itemSizes = item.getSizes();
        if (itemSizes != null) {
            ItemSizeDao itemSizeDao = daoSession.getItemSizeDao();
            for (ItemSize is : itemSizes) {
                itemSizeDao.insertWithChoices(is);
            }
        }
    }

    /** Loads the items with the given ids, in the order of the ids; missing ids are skipped. */
    public List<Item> loadByKeys(List<String> keys) {
        QueryBuilder<Item> qb = queryBuilder();
        // One IN query fetches every matching row, in whatever order the database returns them.
        qb.where(Properties.Id.in(keys));

        HashMap<String, Item> idToItem = new HashMap<String, Item>();
        for (Item i : qb.list()) {
            idToItem.put(i.getItemId(), i);
        }

        List<Item> result = new ArrayList<Item>();
        // Walking the key list restores its order. For example, keys [b, a, x] with rows for a and
        // b give [b, a], and a key listed twice adds the same Item twice.
        for (String k : keys) {
            if (idToItem.containsKey(k)) {
                result.add(idToItem.get(k));
            }
        }
        return result;
    }

    public Item loadByKey(String key) {
        QueryBuilder<Item> qb = queryBuilder();
        // unique() returns null when no row has this id.
        qb.where(Properties.Id.in(new Object[]{key}));
        return qb.unique();
    }
}
