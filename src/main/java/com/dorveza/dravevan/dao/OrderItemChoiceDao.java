/*
 * Maps OrderItemChoice entities to rows of the order_item_choices table and to JSON. bindValues
 * writes an entity's fields into a statement by column position, and the two readEntity methods
 * read the same positions back from a cursor. toJSONObject writes the non-key fields under each
 * property's JSON name. Keys are string UUIDs assigned in bindValues on the first bind, which is
 * why updateKeyAfterInsert ignores the SQLite row id. findByOrderItemId lists the choices that
 * belong to one order item through a lazily built, cached query.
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
 * DAO for table "order_item_choices".
*/
public class OrderItemChoiceDao extends AbstractDao<OrderItemChoice, String> {

    /**
     * Must match the string returned by getJsonKey() at the end of this class.
     */
    public static final String TABLENAME = "order_item_choices";

    /**
     * Properties of entity OrderItemChoice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in column "_id" and exposed in JSON as "id".
         * Ordinal n is the cursor offset used by readEntity and, plus one, the bind index used in
         * bindValues, so reordering these lines means changing both methods.
         */
        public final static Property id = new Property(0, String.class, "id", true, "_id", "id", false, true);
        public final static Property choiceId = new Property(1, String.class, "choiceId", false, "choice_id", "choice_id", true, true);
        public final static Property choiceName = new Property(2, String.class, "choiceName", false, "choice_name", "choice_name", true, true);
        public final static Property choiceOptionId = new Property(3, String.class, "choiceOptionId", false, "option_id", "option_id", true, true);
        public final static Property choiceOptionName = new Property(4, String.class, "choiceOptionName", false, "choice_option_name", "choice_option_name", true, true);
        /**
         * Column "number" holds the entity's getQuantity()/setQuantity() value, while the
         * "quantity" column below holds getGroup()/setGroup(). bindValues, readEntity and
         * toJSONObject all use this pairing.
         */
        public final static Property number = new Property(5, Integer.class, "number", false, "number", "number", true, true);
        public final static Property quantity = new Property(6, String.class, "quantity", false, "quantity", "quantity", true, true);
        public final static Property price = new Property(7, Float.class, "price", false, "price", "price", true, true);
        public final static Property orderItemId = new Property(8, String.class, "orderItemId", false, "order_item_id", "order_item_id", true, true);
    }

    /**
     * Kept so attachEntity can hand the session to each entity it registers.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by findByOrderItemId and reused after that; it is only created while
     * holding this DAO's lock.
     */
    private Query<OrderItemChoice> orderItemQuery;

    public OrderItemChoiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OrderItemChoice entity) {
        // Generate an id for entities that don't have one yet
        if (entity.getUuid() == null) {
        	// Giving a new entity its UUID before binding means the row has its key before the
        	// insert runs, and updateKeyAfterInsert relies on this.
        	entity.setUuid(UUID.randomUUID().toString());
        }
        // The hook runs after the UUID is set, so it sees the final key.
        entity.beforeBind();
        // After clearing, every slot is NULL, so a field skipped by its null check below is stored
        // as NULL rather than keeping a value from an earlier bind.
        stmt.clearBindings();
        
        String id = entity.getUuid();
        if (id != null) {
            // Bind indexes are 1-based: index n carries property ordinal n-1.
            stmt.bindString(1, id);
        }
 
        String choiceId = entity.getChoiceId();
        if (choiceId != null) {
            stmt.bindString(2, choiceId);
        }
 
        String choiceName = entity.getChoiceName();
        if (choiceName != null) {
            stmt.bindString(3, choiceName);
        }
 
        String choiceOptionId = entity.getOptionId();
        if (choiceOptionId != null) {
            stmt.bindString(4, choiceOptionId);
        }
 
        String choiceOptionName = entity.getOptionName();
        if (choiceOptionName != null) {
            stmt.bindString(5, choiceOptionName);
        }
 
        Integer number = entity.getQuantity();
        if (number != null) {
            stmt.bindLong(6, number);
        }
 
        String quantity = entity.getGroup();
        if (quantity != null) {
            stmt.bindString(7, quantity);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            // The Float is widened to double for SQLite, and readEntity reads it back with
            // getFloat.
            stmt.bindDouble(8, price);
        }
 
        String orderItemId = entity.getOrderItemId();
        if (orderItemId != null) {
            stmt.bindString(9, orderItemId);
        }
    }

    /**
     * Converts the entity object into a {@link org.json.JSONObject} instance.
     *
     * @param obj the entity object to be converted.
     * @param attachLinks whether related entities should be included; this entity has none.
     * @return the corresponding JSONObject instance of the given entity.
     */
    @Override
    public JSONObject toJSONObject(AbstractEntity obj, boolean attachLinks) {
        // Only OrderItemChoice instances are accepted; any other type fails with an Error rather
        // than a JSON exception.
        if (!(obj instanceof OrderItemChoice)) {
            throw new Error("OrderItemChoiceDao.toJSONObject() called with " + obj.getClass());
        }
        OrderItemChoice entity = (OrderItemChoice) obj;
        JSONObject json = new JSONObject();
        // None of the puts below writes the key. Only the eight other properties are written, each
        // only when non-null, so a null field leaves its name out of the JSON instead of writing a
        // JSON null.
        entity.beforeToJson(json);
        try {
            String choiceId_ = entity.getChoiceId();
            if (choiceId_ != null) {
                json.put(Properties.choiceId.jsonName, choiceId_);
            }
            String choiceName_ = entity.getChoiceName();
            if (choiceName_ != null) {
                json.put(Properties.choiceName.jsonName, choiceName_);
            }
            String choiceOptionId_ = entity.getOptionId();
            if (choiceOptionId_ != null) {
                json.put(Properties.choiceOptionId.jsonName, choiceOptionId_);
            }
            String choiceOptionName_ = entity.getOptionName();
            if (choiceOptionName_ != null) {
                json.put(Properties.choiceOptionName.jsonName, choiceOptionName_);
            }
            Integer number_ = entity.getQuantity();
            if (number_ != null) {
                json.put(Properties.number.jsonName, number_);
            }
            String quantity_ = entity.getGroup();
            if (quantity_ != null) {
                json.put(Properties.quantity.jsonName, quantity_);
            }
            Float price_ = entity.getPrice();
            if (price_ != null) {
                json.put(Properties.price.jsonName, price_);
            }
            String orderItemId_ = entity.getOrderItemId();
            if (orderItemId_ != null) {
                json.put(Properties.orderItemId.jsonName, orderItemId_);
            }
        } catch (JSONException e) {
            // A JSONException is only printed, so the fields put so far still go through
            // afterToJson and are returned.
            e.printStackTrace();
        }
        entity.afterToJson(json);
        return json;
    }    

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 counted from offset, so the row can be read from a cursor whose
        // columns for this table start after other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrderItemChoice readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first because getInt and getFloat would not return null for
        // a SQL NULL; the check keeps the boxed field null. The argument order must follow the
        // column order.
        OrderItemChoice entity = new OrderItemChoice( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // choiceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // choiceName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // choiceOptionId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // choiceOptionName
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // number
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // quantity
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // price
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // orderItemId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderItemChoice entity, int offset) {
        // This uses the same column-to-setter mapping as the constructor call above, e.g. column
        // offset+5 goes to setQuantity and column offset+6 goes to setGroup.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChoiceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChoiceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOptionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOptionName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuantity(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setGroup(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPrice(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setOrderItemId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    /** @inheritdoc */
    @Override
    public String readKeyFromJson(JSONObject json) {
        // optString gives an empty string, not null, when "id" is absent.
        return json.optString("id");
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(OrderItemChoice entity, long rowId) {
        // The SQLite row id is ignored. For example, inserting an entity with no id makes
        // bindValues assign a random UUID, and that UUID is returned here as the key.
        return entity.getUuid();
    }

    /** @inheritdoc */
    @Override
    public String getKey(OrderItemChoice entity) {
    	// A null entity gives a null key instead of throwing.
    	return entity != null ? entity.getUuid() : null;
    }

    /** Saves the given entity. */
    public void saveEntity(OrderItemChoice entity) {
    	// This is a plain insert, not insert-or-replace, so it does not overwrite a row that
    	// already has this entity's UUID.
    	insert(entity);
    }

    /** Updates the given entity, or inserts it if it doesn't exist yet. */
    @Override
    public void deleteCascade(OrderItemChoice entity) {
    	// Removes only this choice's row; this DAO has no child rows to cascade to.
    	delete(entity);
    }

    @Override
    protected void attachEntity(OrderItemChoice entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, the entity receives the session so its own
        // methods can reach the DAOs.
        entity.attachDao(daoSession);
    }

    /** Query for Order Item Choices for given orderItemId */
    public List<OrderItemChoice> findByOrderItemId(String orderItemId) {
        synchronized (this) {
            // The query is built once under the lock. eq(null) only reserves parameter slot 0,
            // which each call fills below.
            if (orderItemQuery == null) {
                QueryBuilder<OrderItemChoice> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.orderItemId.eq(null));
                orderItemQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter cannot change
        // a query another thread is running. For example, findByOrderItemId("abc") lists the rows
        // whose order_item_id is 'abc'.
        Query<OrderItemChoice> query = orderItemQuery.forCurrentThread();
        query.setParameter(0, orderItemId);
        return query.list();
    }

    @Override
    public String getJsonKey() {
        return "order_item_choices";
    }
}
