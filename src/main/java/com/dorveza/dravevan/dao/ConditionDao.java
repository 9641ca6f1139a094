/*
 * Maps Condition entities to rows of the conditions table and to JSON objects, keyed by a string
 * id. bindValues fills a missing id with a random UUID, and updateKeyAfterInsert returns that id
 * instead of the row id. attachEntity gives each condition the session it needs to load its offer
 * and constraints. toJSONObject can nest those constraints, and deleteCascade removes a condition
 * together with its constraints. findByOfferId lists the conditions of one offer through a query
 * built once and reused on each thread.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorveza.dravevan.offers.OfferEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConditionDao extends AbstractDao<Condition, String> {

    public static final String TABLENAME = "conditions";

    /** Properties of entity Condition.<br/>
     * Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties {
        /**
         * Ordinals 0 to 5 match bind indexes 1 to 6 and cursor offsets offset + 0 to offset + 5,
         * so the three must stay in step.
         */
        public final static Property id = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property quantity = new Property(1, Integer.class, "quantity", false, "quantity", "quantity", true, true);
        public final static Property entityName = new Property(2, OfferEntity.OfferEntityName.class, "entityName", false, "entity_name", "table", true, true);
        public final static Property message = new Property(3, String.class, "message", false, "message", "message", true, true);
        public final static Property description = new Property(4, String.class, "description", false, "description", "description", true, true);
        public final static Property offerId = new Property(5, String.class, "offerId", false, "offer_id", "offer_id", true, true);
    };

    private DaoSession daoSession;

    /**
     * findByOfferId builds this query on first use and shares it. Creating it is guarded by
     * synchronizing on this DAO.
     */
    private Query<Condition> offerIdQuery;

    public ConditionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Condition entity) {
        if (entity.getId() == null) {
            // The database does not generate this string key, so a missing id gets a random UUID
            // written onto the caller's entity. updateKeyAfterInsert reports the same value.
            entity.setId(UUID.randomUUID().toString());
        }
        entity.beforeBind();
        // Clearing old bindings makes each field skipped below for being null bind as SQL NULL
        // instead of a stale value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            // The Integer is bound as a long, and readEntity reads it back with getInt.
            stmt.bindLong(2, quantity);
        }

        OfferEntity.OfferEntityName entityName = entity.getEntityName();
        if (entityName != null) {
            // The enum is stored as its toString text and parsed back with
            // ConversionUtils.stringToEnum, so both sides must agree on the spelling.
            stmt.bindString(3, entityName.toString());
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        String offerId = entity.getOfferId();
        if (offerId != null) {
            stmt.bindString(6, offerId);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean isRecursive) {
        if (!(entity instanceof Condition)) {
            // The AbstractEntity parameter admits other types, so they are rejected with an Error.
            throw new Error("ConditionDao.toJSONObject() called with " + entity.getClass());
        }

        Condition castedEntity = (Condition) entity;
        JSONObject json = new JSONObject();
        castedEntity.beforeToJson(json);

        try {
            String id = castedEntity.getId();
            if (id != null) {
                json.put(Properties.id.jsonName, id);
            }
            Integer quantity = castedEntity.getQuantity();
            if (quantity != null) {
                json.put(Properties.quantity.jsonName, quantity);
            }
            OfferEntity.OfferEntityName entityName = castedEntity.getEntityName();
            if (entityName != null) {
                json.put(Properties.entityName.jsonName, entityName.toString());
            }
            String message = castedEntity.getMessage();
            if (message != null) {
                json.put(Properties.message.jsonName, message);
            }
            String description = castedEntity.getDescription();
            if (description != null) {
                json.put(Properties.description.jsonName, description);
            }
            String offerId = castedEntity.getOfferId();
            if (offerId != null) {
                json.put(Properties.offerId.jsonName, offerId);
            }

            // Only a recursive call touches constraints. getConstraints loads them if needed and
            // throws DaoException for a detached condition with nothing cached. The JSONException
            // handler below does not catch that exception.
            if (isRecursive) {
                List<Constraint> constraints = castedEntity.getConstraints();
                if (constraints != null) {
                    JSONArray array = new JSONArray();
                    for (Constraint c : constraints) {
                        array.put(c.toJSONObject());
                    }
                    // Each constraint's own JSON goes into an array under the fixed key
                    // "constraints"; an empty list still yields an empty array.
                    json.put("constraints", array);
                }
            }

        } catch (JSONException e) {
            // A failing put is only printed, so the returned object may be partial.
            e.printStackTrace();
        }

        castedEntity.afterToJson(json);
        return json;
    }

    @Override
    protected void attachEntity(Condition entity) {
        super.attachEntity(entity);
        // Without this step the condition has no session, and its getOffer, getConstraints and
        // toJson would throw DaoException on first use.
        entity.attach(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Condition readEntity(Cursor cursor, int offset) {
        Condition entity = new Condition( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // quantity
            cursor.isNull(offset + 2) ? null : de.greenrobot.dao.ConversionUtils.stringToEnum(com.dorveza.dravevan.offers.OfferEntity.OfferEntityName.class, cursor.getString(offset + 2)), // entityName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // message
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // offerId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Condition entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setQuantity(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setEntityName(cursor.isNull(offset + 2) ? null : de.greenrobot.dao.ConversionUtils.stringToEnum(com.dorveza.dravevan.offers.OfferEntity.OfferEntityName.class, cursor.getString(offset + 2)));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOfferId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }
    
    /** @inheritdoc */
    @Override
    public String readKeyFromJson(JSONObject json) {
        // optString gives an empty string rather than null when "id" is absent.
        return json.optString("id");
    }
    
    @Override
    protected String updateKeyAfterInsert(Condition entity, long rowId) {
        // The row id is ignored because the key is the string id bound in bindValues.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Condition entity) {
        return entity != null ? entity.getId() : null;
    }

    /** Internal query for the conditions that belong to one offer. */
    public List<Condition> findByOfferId(String offerId) {
        synchronized (this) {
            // The check and build happen under the DAO lock, so only the first caller builds the
            // query.
            if (offerIdQuery == null) {
                de.greenrobot.dao.query.QueryBuilder<Condition> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which each call fills with its
                // offerId.
                queryBuilder.where(Properties.offerId.eq(null));
                offerIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for each thread, so concurrent callers can set different
        // offer ids without overwriting each other's parameter.
        de.greenrobot.dao.query.Query<Condition> query = offerIdQuery.forCurrentThread();
        query.setParameter(0, offerId);
        return query.list();
    }
    
    @Override
    public void deleteCascade(Condition entity) {
        // The condition is handled first, then each constraint through constraintDao.deleteCascade. If the
        // constraints are unloaded and the condition is detached, getConstraints throws after the
        // condition's own step has already run.
        delete(entity);
        List<Constraint> constraints = entity.getConstraints();
        if (constraints != null) {
            ConstraintDao constraintDao = daoSession.getConstraintDao();
            for (Constraint constraint : constraints) {
                // Going through deleteCascade rather than delete lets each constraint remove its
                // own dependents as ConstraintDao defines.
                constraintDao.deleteCascade(constraint);
            }
        }
    }

    @Override
    public String getJsonKey() {
        return TABLENAME;
    }

}
