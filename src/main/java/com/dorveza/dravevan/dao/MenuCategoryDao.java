/*
 * Maps MenuCategory entities to rows of the menu_categories table and to JSON objects within a
 * greenDAO session. Writes go through bindValues, which gives the entity a random UUID key if it
 * has none, and reads go through readEntity; both rely on the column order fixed by the Properties
 * ordinals. The JSON side names each value by its property's jsonName and can nest child
 * categories and items, while storeJson drops the restaurant id whenever a real parent id is
 * present before handing off to the superclass. Lookups by restaurant and by parent are built once
 * and reused per thread, and deleteCascade removes a category, then recurses into its children and
 * items.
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

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * DAO for table "menu_categories".
*/
public class MenuCategoryDao extends AbstractDao<MenuCategory, String> {

    /**
     * Also returned by getJsonKey, and used as the array key under which toJSONObject nests child
     * categories.
     */
    public static final String TABLENAME = "menu_categories";

    /**
     * Properties of entity MenuCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, so readEntity reads this value at cursor offset + 0
         * and bindValues binds it at index 1; the column is "_id", but the JSON name is "id",
         * which readKeyFromJson reads.
         */
        public final static Property id = new Property(0, String.class, "id",  true , "_id",  "id",  true, true);
        public final static Property name = new Property(1, String.class, "name",  false , "name",  "name",  true, true);
        public final static Property description = new Property(2, String.class, "description",  false , "description",  "description",  true, true);
        public final static Property serialNumber = new Property(3, Integer.class, "serialNumber",  false , "serial_number",  "serial_number",  true, true);
        /**
         * Enum properties are stored as the text of toString and turned back into constants by
         * ConversionUtils in both readEntity overloads.
         */
        public final static Property status = new Property(4, MenuCategory.ActiveStatus.class, "status",  false , "status",  "status",  true, true);
        public final static Property displayMode = new Property(5, MenuCategory.DisplayMode.class, "displayMode",  false , "display_mode",  "display_mode",  true, true);
        public final static Property restaurantId = new Property(6, String.class, "restaurantId",  false , "restaurant_id",  "restaurant_id",  true, true);
        public final static Property parentId = new Property(7, String.class, "parentId",  false , "parent_id",  "parent_id",  true, true);
    }

    /**
     * Built on the first call to findByRestaurantId and reused afterwards; guarded by
     * synchronizing on this DAO.
     */
    private Query<MenuCategory> restaurantQuery;
    private Query<MenuCategory> parentQuery;
    /**
     * Kept so that attachEntity can attach loaded entities to the session, and so that
     * deleteCascade and deleteByRestaurantId can reach sibling DAOs.
     */
    private DaoSession daoSession;

    public MenuCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, MenuCategory entity) {
        // The key is a client-side UUID rather than a row id, so by the time an insert finishes,
        // getKey and updateKeyAfterInsert can return it.
        if (entity.getCategoryId() == null) entity.setCategoryId(java.util.UUID.randomUUID().toString());
        entity.beforeBind();
        // Clearing first means any null field below is left unbound and is written as SQL NULL,
        // instead of keeping a value from the previous entity bound to this reused statement.
        stmt.clearBindings();
 
        // Bind index is the property ordinal plus one, so 1 to 8 here must keep matching
        // Properties and the offsets in readEntity.
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(1, categoryId);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(2, displayName);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        // Integer is unboxed to a long for bindLong; readEntity narrows it back with getInt.
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(4, sortOrder);
        }
 
        MenuCategory.ActiveStatus status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status.toString());
        }
 
        MenuCategory.DisplayMode displayMode = entity.getDisplayMode();
        if (displayMode != null) {
            stmt.bindString(6, displayMode.toString());
        }
 
        // The relation key values are bound directly, so the restaurant_id and parent_id columns
        // hold whatever the entity stores, without a lookup.
        String restaurantId = entity.getRestaurantKeyValue();
        if (restaurantId != null) {
            stmt.bindString(7, restaurantId);
        }
 
        String parentId = entity.getParentKeyValue();
        if (parentId != null) {
            stmt.bindString(8, parentId);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean loadRelated) {
        // Only MenuCategory is accepted; any other entity fails at once with an Error rather than
        // a JSONException.
        if(!(entity instanceof MenuCategory)) {
            throw new Error("MenuCategoryDao.toJSONObject() called with " + entity.getClass());
        }
        MenuCategory menuCategory = (MenuCategory)entity;

        JSONObject obj = new JSONObject();

        // Runs before any field is written, so values put by the entity here are overwritten by
        // same-named fields below, whereas afterToJson runs last and can change the finished
        // object.
        menuCategory.beforeToJson(obj);

        try {
            String categoryId = menuCategory.getCategoryId();
            if (categoryId != null) {
                obj.put(Properties.id.jsonName, categoryId);
            }

            String displayName = menuCategory.getDisplayName();
            if (displayName != null) {
                obj.put(Properties.name.jsonName, displayName);
            }

            String description = menuCategory.getDescription();
            if (description != null) {
                obj.put(Properties.description.jsonName, description);
            }

            Integer sortOrder = menuCategory.getSortOrder();
            if (sortOrder != null) {
                obj.put(Properties.serialNumber.jsonName, sortOrder);
            }

            MenuCategory.ActiveStatus status = menuCategory.getStatus();
            if (status != null) {
                obj.put(Properties.status.jsonName, status.toString());
            }

            MenuCategory.DisplayMode displayMode = menuCategory.getDisplayMode();
            if (displayMode != null) {
                obj.put(Properties.displayMode.jsonName, displayMode.toString());
            }

            String restaurantId = menuCategory.getRestaurantKeyValue();
            if (restaurantId != null) {
                obj.put(Properties.restaurantId.jsonName, restaurantId);
            }

            String parentId = menuCategory.getParentKeyValue();
            if (parentId != null) {
                obj.put(Properties.parentId.jsonName, parentId);
            }

            // Nests related records: children through their own toJsonObject and items through
            // toJson, under "menu_categories" and "items"; a null list leaves its key absent,
            // while an empty list gives an empty array.
            if (loadRelated) {
                // load categories
                List<MenuCategory> children = menuCategory.getChildren();
                if (children != null) {
                    JSONArray categoryArray = new JSONArray();
                    for (MenuCategory child : children) {
                        categoryArray.put(child.toJsonObject());
                    }
                    obj.put("menu_categories", categoryArray);
                }

                // load items
                List<Item> items = menuCategory.getItems();
                if (items != null) {
                    JSONArray itemArray = new JSONArray();
                    for (Item item : items) {
                        itemArray.put(item.toJson());
                    }
                    obj.put("items", itemArray);
                }

            }
        } catch (JSONException e) {
            // A failed put is only printed; the object is still returned with whatever fields were
            // written before the failure.
            e.printStackTrace();
        }

        menuCategory.afterToJson(obj);

        return obj;
    }

    /** @inheritdoc */
    @Override
    public String getKey(MenuCategory entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getCategoryId();
        } else {
            return null;
        }
    }
    
    /** @inheritdoc */
    @Override
    protected void attachEntity(MenuCategory entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs for its relation getters, such as getChildren and
        // getItems used in toJSONObject and deleteCascade.
        entity.attachToSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public MenuCategory readEntity(Cursor cursor, int offset) {
        // Column offsets 0 to 7 follow the Properties ordinals; each null column becomes a null
        // field instead of a default value.
        MenuCategory entity = new MenuCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // categoryId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // displayName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sortOrder
            cursor.isNull(offset + 4) ? null : ConversionUtils.stringToEnum(MenuCategory.ActiveStatus.class, cursor.getString(offset + 4)), // status
            cursor.isNull(offset + 5) ? null : ConversionUtils.stringToEnum(MenuCategory.DisplayMode.class, cursor.getString(offset + 5)), // displayMode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // restaurantKeyValue ("restaurantId")
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // parentKeyValue ("parentId")
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MenuCategory entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the constructor form
        // above.
        entity.setCategoryId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSortOrder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : ConversionUtils.stringToEnum(MenuCategory.ActiveStatus.class, cursor.getString(offset + 4)));
        entity.setDisplayMode(cursor.isNull(offset + 5) ? null : ConversionUtils.stringToEnum(MenuCategory.DisplayMode.class, cursor.getString(offset + 5)));
        entity.setRestaurantKeyValue(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setParentKeyValue(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0, the "_id" text column, matching the id property.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public String readKeyFromJson(JSONObject obj) {
        // optString returns an empty string instead of throwing when "id" is missing.
        return obj.optString("id");
    }

    public List<MenuCategory> findByRestaurantId(String key) {
        synchronized (this) {
            if (restaurantQuery == null) {
                QueryBuilder<MenuCategory> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0, which is set to the real key on
                // each call.
                queryBuilder.where(Properties.restaurantId.eq(null));
                restaurantQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the shared query, so setting the
        // parameter here does not disturb concurrent callers.
        Query<MenuCategory> query = restaurantQuery.forCurrentThread();
        query.setParameter(0, key);
        return query.list();
    }

    public List<MenuCategory> findByParentId(String key) {
        synchronized (this) {
            if (parentQuery == null) {
                QueryBuilder<MenuCategory> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.parentId.eq(null));
                parentQuery = queryBuilder.build();
            }
        }
        Query<MenuCategory> query = parentQuery.forCurrentThread();
        query.setParameter(0, key);
        return query.list();
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(MenuCategory entity, long rowId) {
        // The rowId is ignored, since the key is the UUID set in bindValues and not the SQLite row
        // id.
        return entity.getCategoryId();
    }

    /** @inheritdoc */
    @Override
    public String getJsonKey() {
        return TABLENAME;
    }

    @Override
    public void deleteCascade(MenuCategory menuCategory) {
        // The category's own row is deleted before its relations are walked, and each child
        // category repeats this in turn; for example, a category with 2 children holding 3 items
        // each leads to 3 category deletions and 6 item cascades.
        delete(menuCategory);

        List<MenuCategory> children = menuCategory.getChildren();
        if (children != null) {
            MenuCategoryDao ctDao = daoSession.getMenuCategoryDao();
            for (MenuCategory child : children) {
                ctDao.deleteCascade(child);
            }
        }

        List<Item> items = menuCategory.getItems();
        if (items != null) {
            ItemDao iDao = daoSession.getItemDao();
            for (Item item : items) {
                iDao.deleteCascade(item);
            }
        }
    }

    @Override
    public void storeJson(JSONObject obj) {
        try {
            // getString throws when the key is missing, which skips the removal below and keeps
            // the restaurant id; a JSON null reads back as the text "null", which the check below
            // treats as having no parent.
            String parentId = obj.getString(Properties.parentId.jsonName);
            if ((parentId != null) && !parentId.equals("null")) {
                obj.remove(Properties.restaurantId.jsonName);
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }

        // The superclass then stores the possibly reduced object.
        super.storeJson(obj);
    }

    public void deleteByRestaurantId(String restaurantId) {
        MenuCategoryDao dao = daoSession.getMenuCategoryDao();

        // Builds a raw where clause from the column name, "restaurant_id=?", with restaurantId
        // bound to the placeholder.
        dao.deleteWhere(Properties.restaurantId.columnName + "=?", restaurantId);
    }

}
