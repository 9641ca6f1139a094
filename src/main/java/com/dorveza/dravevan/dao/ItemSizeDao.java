/*
 * Maps ItemSize entities between the item_sizes table, SQLite statements, cursors and JSON for
 * greenDAO, and keeps the item_size__choices link rows in step with them. Properties fixes the
 * column order: bind positions are one higher than each property index, and cursor reads use
 * offset plus the index. Serialization writes the columns, then optionally the nested choices,
 * then lets ItemSize.afterToJson add choice_ids. storeJson reads choice_ids back, replaces the
 * link rows for that size, and then hands the JSON to the base store. Loaded entities are attached
 * to the session so their relations can resolve.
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
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for table "item_sizes".
*/
public class ItemSizeDao extends AbstractDao {

    public static final String TABLENAME = "item_sizes";

    /**
     * Properties of entity ItemSize.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each property carries both a column name and a JSON name, and the JSON methods below key
         * fields by the JSON name; the timing id list occupies a single text column.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property Status = new Property(1, ItemSize.ActiveStatus.class, "status", false, "status", "status", true, true);
        public final static Property Size = new Property(2, String.class, "size", false, "size", "size", true, true);
        public final static Property Serves = new Property(3, Long.class, "serves", false, "serves", "serves", true, true);
        public final static Property Components = new Property(4, String.class, "components", false, "components", "components", true, true);
        public final static Property Price = new Property(5, Float.class, "price", false, "price", "price", true, true);
        public final static Property TimingIds = new Property(6, List.class, "timingIds", false, "timing_ids", "timing_ids", true, true);
        public final static Property HasLimitedInventory = new Property(7, Boolean.class, "hasLimitedInventory", false, "has_limited_inventory", "has_limited_inventory", true, true);
        public final static Property ItemId = new Property(8, String.class, "itemId", false, "item_id", "item_id", true, true);
    }


    private DaoSession daoSession;

    /**
     * Built on the first findByItemId call and then shared, with a per-thread copy for each call.
     */
    private Query<ItemSize> findByItemIdQuery;

    // Untyped overrides of the base DAO, delegating to the typed implementations below.
    @Override
    public Object getKey(Object entity) {
        return getKey((ItemSize) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((ItemSize) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntityInto(cursor, (ItemSize) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (ItemSize) entity);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((ItemSize) entity);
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
        insertWithChoices((ItemSize) entity);
    }

    public ItemSizeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    protected void bindValues(SQLiteStatement stmt, ItemSize entity) {

        // A missing id is filled with a random UUID on the entity itself before any value is
        // bound.
        if (entity.getId() == null)
            entity.setId(UUID.randomUUID().toString());
        entity.beforeBind();
        // Cleared because the statement is reused; null fields are then left unbound and stored as
        // NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        ItemSize.ActiveStatus status = entity.getStatus();
        if (status != null) {
            stmt.bindString(2, status.toString());
        }
 
        // The title-cased size is stored, so reading a row and writing it back stores the
        // formatted text.
        String size = entity.getFormattedSize();
        if (size != null) {
            stmt.bindString(3, size);
        }
 
        // getServes never returns null, so a missing value is stored as 0 and this check always
        // passes.
        Long serves = entity.getServes();
        if (serves != null) {
            stmt.bindLong(4, serves);
        }
 
        String components = entity.getComponents();
        if (components != null) {
            stmt.bindString(5, components);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(6, price);
        }
 
        // The whole id list is flattened into one string by ConversionUtils, and stringToList
        // splits it again on read.
        List<String> timingIds = entity.getTimingIds();
        if (timingIds != null) {
            stmt.bindString(7, ConversionUtils.listToString( timingIds ));
        }
 
        // getHasLimitedInventory maps null to false, so this column is always bound, as 0 or 1.
        Boolean hasLimitedInventory = entity.getHasLimitedInventory();
        if (hasLimitedInventory != null) {
            stmt.bindLong(8, hasLimitedInventory ? 1L: 0L);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(9, itemId);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean withRelations) {
        if (!(entity instanceof ItemSize))
            throw new Error("ItemSizeDao.toJSONObject() called with " + entity.getClass());

        ItemSize entityImpl = (ItemSize) entity;

        JSONObject json = new JSONObject();

        entityImpl.beforeToJson(json);
        try {

            // Fields are keyed by their JSON names and skipped when null; serves and
            // hasLimitedInventory always appear because their getters supply defaults.
            String id = entityImpl.getId();
            if (id != null) {
                json.put(Properties.Id.jsonName, id);
            }
 
            ItemSize.ActiveStatus status = entityImpl.getStatus();
            if (status != null) {
                json.put(Properties.Status.jsonName, status.toString());
            }
 
            String size = entityImpl.getFormattedSize();
            if (size != null) {
                json.put(Properties.Size.jsonName, size);
            }
 
            Long serves = entityImpl.getServes();
            if (serves != null) {
                json.put(Properties.Serves.jsonName, serves);
            }
 
            String components = entityImpl.getComponents();
            if (components != null) {
                json.put(Properties.Components.jsonName, components);
            }
 
            Float price = entityImpl.getPrice();
            if (price != null) {
                json.put(Properties.Price.jsonName, price);
            }
 
            List<String> timingIds = entityImpl.getTimingIds();
            if (timingIds != null) {
                json.put(Properties.TimingIds.jsonName, ConversionUtils.listToJsonArray( timingIds ));
            }
 
            Boolean hasLimitedInventory = entityImpl.getHasLimitedInventory();
            if (hasLimitedInventory != null) {
                json.put(Properties.HasLimitedInventory.jsonName, hasLimitedInventory);
            }
 
            String itemId = entityImpl.getItemId();
            if (itemId != null) {
                json.put(Properties.ItemId.jsonName, itemId);
            }
            // With relations, the size choices are loaded and nested as an array under
            // ItemSizeChoiceDao.choicesJsonKey.
            if (withRelations) {
                List<ItemSizeChoice> sizeChoices = entityImpl.getSizeChoices();
                if (sizeChoices != null) {
                    JSONArray sizeChoicesJSON = new JSONArray();
                    for (ItemSizeChoice choice : sizeChoices) {
                        sizeChoicesJSON.put(choice.toJSONObject());
                    }
                    json.put(ItemSizeChoiceDao.choicesJsonKey, sizeChoicesJSON);
                }
            }
        } catch (JSONException e) {
            // A failed put is only printed; the fields added before it stay in the result.
            e.printStackTrace();
        }
        // ItemSize.afterToJson adds "choice_ids" after the fields, loading the size choices, so the entity
        // must be attached.
        entityImpl.afterToJson(json);

        return json;
    }

    protected void attachEntity(ItemSize entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    public String readId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new ItemSize from nine columns starting at offset; the enum and the timing list are
     * parsed from text, and the flag is true for any non-zero value.
     */
    public ItemSize readEntity(Cursor cursor, int offset) {
        ItemSize entity = new ItemSize( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : ConversionUtils.stringToEnum( ItemSize.ActiveStatus.class , cursor.getString(offset + 1)), // status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // size
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // serves
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // components
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // price
            cursor.isNull(offset + 6) ? null : ConversionUtils.stringToList( cursor.getString(offset + 6)), // timingIds
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // hasLimitedInventory
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // itemId
        );
        return entity;
    }
     
    /**
     * Goes through setTimingIds, so the entity's cached timings are cleared along with the new
     * ids.
     */
    public void readEntityInto(Cursor cursor, ItemSize entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : ConversionUtils.stringToEnum(ItemSize.ActiveStatus.class , cursor.getString(offset + 1)));
        entity.setSize(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setServes(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setComponents(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrice(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setTimingIds(cursor.isNull(offset + 6) ? null : ConversionUtils.stringToList( cursor.getString(offset + 6)));
        entity.setHasLimitedInventory(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setItemId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    public String readIdFromJson(JSONObject json) {
        // optString returns an empty string rather than null when "id" is absent.
        return json.optString("id");
    }
    
    /**
     * Builds a detached entity. A field is set only when its key exists and its string form is not
     * "null", so a missing key and a JSON null both give a null field. Example: {"price": 2.5}
     * gives price 2.5f and every other field null. A type error stops parsing at that field and
     * leaves the later fields unset, and afterFromJson still runs.
     */
    public ItemSize fromJSONObject(JSONObject json) {
        ItemSize entity = new ItemSize();
        try {

            String id = Properties.Id.jsonName;
            if (json.has(id) && !json.getString(id).equals("null")) {
                entity.setId(json.getString(id));
            } else {
                entity.setId(null);
            }
            String status = Properties.Status.jsonName;
            if (json.has(status) && !json.getString(status).equals("null")) {
                entity.setStatus(ConversionUtils.stringToEnum(ItemSize.ActiveStatus.class, json.getString(status)));
            } else {
                entity.setStatus((ItemSize.ActiveStatus) null);
            }
            String size = Properties.Size.jsonName;
            if (json.has(size) && !json.getString(size).equals("null")) {
                entity.setSize(json.getString(size));
            } else {
                entity.setSize(null);
            }
            String serves = Properties.Serves.jsonName;
            if (json.has(serves) && !json.getString(serves).equals("null")) {
                entity.setServes(json.getLong(serves));
            } else {
                entity.setServes(null);
            }
            String components = Properties.Components.jsonName;
            if (json.has(components) && !json.getString(components).equals("null")) {
                entity.setComponents(json.getString(components));
            } else {
                entity.setComponents(null);
            }
            String price = Properties.Price.jsonName;
            if (json.has(price) && !json.getString(price).equals("null")) {
                // The JSON number is read as a double and narrowed to float.
                entity.setPrice((float) json.getDouble(price));
            } else {
                entity.setPrice(null);
            }
            String timingIds = Properties.TimingIds.jsonName;
            if (json.has(timingIds) && !json.getString(timingIds).equals("null")) {
                // The value must be a JSON array, or getJSONArray throws and the remaining fields
                // stay unset.
                entity.setTimingIds(ConversionUtils.jsonArrayToList(json.getJSONArray(timingIds)));
            } else {
                entity.setTimingIds(null);
            }
            String hasLimitedInventory = Properties.HasLimitedInventory.jsonName;
            if (json.has(hasLimitedInventory) && !json.getString(hasLimitedInventory).equals("null")) {
                entity.setHasLimitedInventory(json.getBoolean(hasLimitedInventory));
            } else {
                entity.setHasLimitedInventory(null);
            }
            String itemId = Properties.ItemId.jsonName;
            if (json.has(itemId) && !json.getString(itemId).equals("null")) {
                entity.setItemId(json.getString(itemId));
            } else {
                entity.setItemId(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        entity.afterFromJson(json);
        return entity;
    }
    
    /** Replaces the stored size choices with the ones listed under "choice_ids". */
    @Override
    public void storeJson(JSONObject json) {
        if (json.has("choice_ids")) {
            try {

                // getString throws when "id" is missing, which skips the whole link replacement
                // but not super.storeJson.
                String itemSizeId = json.getString(Properties.Id.jsonName);

                // Deleting before inserting makes the listed ids a full replacement: an empty
                // array leaves no links, and duplicate ids give duplicate rows.
                daoSession.getItemSizeChoiceDao().deleteWhere(ItemSizeChoiceDao.Properties.ItemSizeId.columnName + "=?", itemSizeId);
                JSONArray choiceIdsJSON = json.getJSONArray("choice_ids");
                for (int i = 0; i < choiceIdsJSON.length(); i++) {
                    String choiceId = choiceIdsJSON.getString(i);
                    // Each link row gets a fresh random id; only the size id and choice id come
                    // from the JSON.
                    ItemSizeChoice entity = new ItemSizeChoice(UUID.randomUUID().toString(), itemSizeId, choiceId);
                    daoSession.getItemSizeChoiceDao().insert(entity);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.storeJson(json);
    }

    /**
     * Uses an IN clause holding a single value; unique returns null when no row matches.
     */
    public ItemSize findById(String itemSizeId) {
        QueryBuilder<ItemSize> queryBuilder = queryBuilder();
        queryBuilder.where(Properties.Id.in(new Object[]{itemSizeId}));
        return queryBuilder.unique();
    }

    /**
     * Keys are string ids, so the SQLite row id is ignored.
     */
    protected String updateKeyAfterInsert(ItemSize entity, long rowId) {
        return entity.getId();
    }
    
    public String getKey(ItemSize entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * The lock only guards building the shared query; each call sets its own itemId on a
     * per-thread copy.
     */
    public List<ItemSize> findByItemId(String itemId) {
        synchronized (this) {
            if (findByItemIdQuery == null) {
                QueryBuilder<ItemSize> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ItemId.eq(null));
                findByItemIdQuery = queryBuilder.build();
            }
        }
        Query<ItemSize> query = findByItemIdQuery.forCurrentThread();
        query.setParameter(0, itemId);
        return query.list();
    }

    @Override
    public String getJsonKey() {
        // Entities of this DAO are keyed in JSON by the table name.
        return TABLENAME;
    }

    public void insertWithChoices(ItemSize object) {
        delete(object);

        List<ItemSizeChoice> sizeChoices = object.getSizeChoices();
        if (sizeChoices != null) {
            ItemSizeChoiceDao sizeChoiceDao = daoSession.getItemSizeChoiceDao();
            for (ItemSizeChoice choice : sizeChoices) {
                sizeChoiceDao.insertEntity(choice);
            }
        }
    }
    
}
