/*
 * Maps ChoiceOption entities to rows of the choice_options table and to JSON objects, keyed by a
 * string id. Writes go through bindValues, which fills a missing id with a random UUID before
 * binding. updateKeyAfterInsert then returns that id instead of the SQLite row id. Reads rebuild
 * entities from a cursor in the same column order, and attachEntity gives each managed entity the
 * shared DaoSession. findByChoiceId lists the options of one choice through a query built once and
 * reused on each thread.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceOptionDao extends AbstractDao<ChoiceOption, String> {

    public static final String TABLENAME = "choice_options";

    /**
     * Properties of entity ChoiceOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 set the column order. bindValues binds the columns at indexes 1 to 7,
         * and both readEntity methods read them at offset + 0 to offset + 6, so adding or
         * reordering a property means updating all three together.
         */
        public final static Property id = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property name = new Property(1, String.class, "name", false, "name", "name", true, true);
        public final static Property price = new Property(2, Float.class, "price", false, "price", "price", true, true);
        public final static Property quantity = new Property(3, String.class, "quantity", false, "quantity", "quantity", true, true);
        public final static Property status = new Property(4, String.class, "status", false, "status", "status", true, true);
        public final static Property vegType = new Property(5, ChoiceOption.VegType.class, "vegType", false, "veg_type", "veg_type", true, true);
        public final static Property choiceId = new Property(6, String.class, "choiceId", false, "choice_id", "choice_id", true, true);
    }

    private DaoSession daoSession;

    /**
     * findByChoiceId builds this query on first use and shares it across threads. Creating it is
     * guarded by synchronizing on this DAO, so only one thread builds it.
     */
    private Query<ChoiceOption> choiceIdQuery;

    public ChoiceOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChoiceOption entity) {
        // The database does not generate this string key, so an entity without one gets a random
        // UUID here. The assignment changes the caller's entity, and updateKeyAfterInsert later
        // returns this same value.
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        entity.beforeBind();
        // Clearing first means that any field skipped below because it is null binds as SQL NULL,
        // rather than keeping a value from the statement's previous use.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Float price = entity.getPrice();
        if (price != null) {
            // The Float is widened to double for the binding, and readEntity narrows it back with
            // getFloat.
            stmt.bindDouble(3, price);
        }

        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(4, quantity);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }

        ChoiceOption.VegType vegType = entity.getVegType();
        if (vegType != null) {
            // The enum is stored as its toString text and parsed back by
            // ConversionUtils.stringToEnum in readEntity, so the two must agree on the spelling.
            stmt.bindString(6, vegType.toString());
        }

        String choiceId = entity.getChoiceId();
        if (choiceId != null) {
            stmt.bindString(7, choiceId);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean isRecursive) {
        if (!(entity instanceof ChoiceOption)) {
            throw new Error("ChoiceOptionDao.toJSONObject() called with " + entity.getClass());
        }
        ChoiceOption castedEntity = (ChoiceOption) entity;
        JSONObject json = new JSONObject();
        // The entity's hooks wrap the field copying: beforeToJson sees an empty object, and
        // afterToJson below sees every field written here.
        castedEntity.beforeToJson(json);

        try {
            String id = castedEntity.getId();
            if (id != null) {
                json.put(Properties.id.jsonName, id);
            }
            String name = castedEntity.getName();
            if (name != null) {
                json.put(Properties.name.jsonName, name);
            }
            Float price = castedEntity.getPrice();
            if (price != null) {
                json.put(Properties.price.jsonName, price);
            }
            String quantity = castedEntity.getQuantity();
            if (quantity != null) {
                json.put(Properties.quantity.jsonName, quantity);
            }
            String status = castedEntity.getStatus();
            if (status != null) {
                json.put(Properties.status.jsonName, status);
            }
            ChoiceOption.VegType vegType = castedEntity.getVegType();
            if (vegType != null) {
                json.put(Properties.vegType.jsonName, vegType.toString());
            }
            String choiceId = castedEntity.getChoiceId();
            if (choiceId != null) {
                json.put(Properties.choiceId.jsonName, choiceId);
            }
        } catch (JSONException e) {
            // A failing put is only printed, so the returned object may hold only the fields
            // written before the failure.
            e.printStackTrace();
        }

        castedEntity.afterToJson(json);
        return json;
    }

    @Override
    protected void attachEntity(ChoiceOption entity) {
        super.attachEntity(entity);
        entity.attachDao(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ChoiceOption readEntity(Cursor cursor, int offset) {
        ChoiceOption entity = new ChoiceOption( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // price
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // quantity
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
                cursor.isNull(offset + 5) ? null : de.greenrobot.dao.ConversionUtils.stringToEnum(ChoiceOption.VegType.class, cursor.getString(offset + 5)), // vegType
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // choiceId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChoiceOption entity, int offset) {
        // Every field of the existing instance is overwritten, and a NULL column sets null, so
        // nothing from its earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrice(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setQuantity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVegType(cursor.isNull(offset + 5) ? null : de.greenrobot.dao.ConversionUtils.stringToEnum(ChoiceOption.VegType.class, cursor.getString(offset + 5)));
        entity.setChoiceId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    public String readKeyFromJson(JSONObject json) {
        // optString returns an empty string, not null, when the object has no "id" entry.
        return json.optString("id");
    }

    @Override
    protected String updateKeyAfterInsert(ChoiceOption entity, long rowId) {
        // The row id is ignored because the key is the string id assigned in bindValues before the
        // insert.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(ChoiceOption entity) {
        return entity != null ? entity.getId() : null;
    }

    /** Internal query for the options that belong to one choice. */
    public List<ChoiceOption> findByChoiceId(String choiceId) {
        synchronized (this) {
            if (choiceIdQuery == null) {
                de.greenrobot.dao.query.QueryBuilder<ChoiceOption> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which each call replaces with its own
                // choiceId.
                queryBuilder.where(Properties.choiceId.eq(null));
                choiceIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here does not
        // disturb another thread running the same query.
        de.greenrobot.dao.query.Query<ChoiceOption> query = choiceIdQuery.forCurrentThread();
        query.setParameter(0, choiceId);
        return query.list();
    }

    @Override
    public void deleteCascade(ChoiceOption entity) {
        // Options have no child rows handled here, so a cascading delete removes only this option.
        delete(entity);
    }

    @Override
    public String getJsonKey() {
        return TABLENAME;
    }

}
