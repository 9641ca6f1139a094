/*
 * Maps ItemSizeChoice rows, each linking one item size id to one choice id, between the
 * item_size__choices table, cursors, SQLite statements and JSON for greenDAO. The base DAO calls
 * the untyped overrides, which cast and forward to the typed methods below. attachEntity hands the
 * session to each entity so it can resolve its relations. findByItemSizeId lists the links for one
 * item size through a query that is built once and reused; ItemSize loads its choices with it, and
 * ItemSizeDao rebuilds links through this DAO's deleteWhere and insert.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for table "item_size__choices".
*/
public class ItemSizeChoiceDao extends AbstractDao {

    public static final String TABLENAME = "item_size__choices";
    /**
     * Null. Returned from getJsonKey() and used by ItemSizeDao as the key for nested choices.
     */
    public final static String choicesJsonKey = null;

    /**
     * Properties of entity ItemSizeChoice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property indices 0 to 2 match the cursor offsets used below; the statement bind
         * positions are one higher, 1 to 3.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id", null, false, false);
        public final static Property ItemSizeId = new Property(1, String.class, "itemSizeId", false, "item_size_id", null, false, false);
        public final static Property ChoiceId = new Property(2, String.class, "choiceId", false, "choice_id", null, false, false);
    }


    /**
     * Session handed to each attached entity so it can load related rows.
     */
    private DaoSession daoSession;

    /**
     * Built on the first findByItemSizeId call and then shared; each call works on a per-thread
     * copy from forCurrentThread.
     */
    private Query<ItemSizeChoice> findByItemSizeIdQuery;

    // Untyped overrides of the base DAO, delegating to the typed implementations below.
    @Override
    public Object getKey(Object entity) {
        return getKey((ItemSizeChoice) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((ItemSizeChoice) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntityInto(cursor, (ItemSizeChoice) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (ItemSizeChoice) entity);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((ItemSizeChoice) entity);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    @Override
    public void deleteCascade(Object entity) {
        insertEntity((ItemSizeChoice) entity);
    }

    public ItemSizeChoiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    protected void bindValues(SQLiteStatement stmt, ItemSizeChoice entity) {

        // Entities without an id get a random UUID before binding, so an insert never binds a null
        // key; the entity itself is changed in place.
        if (entity.getId() == null)
            entity.setId(UUID.randomUUID().toString());
        entity.beforeBind();
        // Bindings are cleared first because the statement is reused; a null field is then left
        // unbound and stored as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String itemSizeId = entity.getItemSizeId();
        if (itemSizeId != null) {
            stmt.bindString(2, itemSizeId);
        }
 
        String choiceId = entity.getChoiceId();
        if (choiceId != null) {
            stmt.bindString(3, choiceId);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean withRelations) {
        // Any other entity type raises an Error rather than a checked or runtime exception.
        if (!(entity instanceof ItemSizeChoice))
            throw new Error("ItemSizeChoiceDao.toJSONObject() called with " + entity.getClass());

        ItemSizeChoice entityImpl = (ItemSizeChoice) entity;

        JSONObject json = new JSONObject();

        entityImpl.beforeToJson(json);
        try {

            // The id is not written: only the two link columns appear, keyed by column name rather
            // than a JSON name, and null values are left out.
            String itemSizeId = entityImpl.getItemSizeId();
            if (itemSizeId != null) {
                json.put(Properties.ItemSizeId.columnName, itemSizeId);
            }
 
            String choiceId = entityImpl.getChoiceId();
            if (choiceId != null) {
                json.put(Properties.ChoiceId.columnName, choiceId);
            }
        } catch (JSONException e) {
            // A failed put is only printed; afterToJson still runs and the partly filled object is
            // returned.
            e.printStackTrace();
        }
        entityImpl.afterToJson(json);

        return json;
    }

    protected void attachEntity(ItemSizeChoice entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    public String readId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new entity from three consecutive columns starting at offset; NULL columns become
     * null fields.
     */
    public ItemSizeChoice readEntity(Cursor cursor, int offset) {
        ItemSizeChoice entity = new ItemSizeChoice( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemSizeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // choiceId
        );
        return entity;
    }
     
    /**
     * Overwrites all three fields of an existing entity, setting a field to null when its column
     * is NULL.
     */
    public void readEntityInto(Cursor cursor, ItemSizeChoice entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setItemSizeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChoiceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * Keys are string ids assigned in bindValues, so the SQLite row id is ignored.
     */
    protected String updateKeyAfterInsert(ItemSizeChoice entity, long rowId) {
        return entity.getId();
    }
    
    public String getKey(ItemSizeChoice entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * The lock only guards building the shared query. The eq(null) placeholder is replaced on each
     * call through setParameter on a thread-local copy, so concurrent callers don't share
     * parameters. A null itemSizeId is passed on unchanged as the parameter.
     */
    public List<ItemSizeChoice> findByItemSizeId(String itemSizeId) {
        synchronized (this) {
            if (findByItemSizeIdQuery == null) {
                QueryBuilder<ItemSizeChoice> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ItemSizeId.eq(null));
                findByItemSizeIdQuery = queryBuilder.build();
            }
        }
        Query<ItemSizeChoice> query = findByItemSizeIdQuery.forCurrentThread();
        query.setParameter(0, itemSizeId);
        return query.list();
    }

    @Override
    public String getJsonKey() {
        return choicesJsonKey;
    }

    public void insertEntity(ItemSizeChoice choice) { delete(choice); }
    
}
