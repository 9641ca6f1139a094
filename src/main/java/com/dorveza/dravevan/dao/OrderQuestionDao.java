/*
 * Maps OrderQuestion entities, each holding an id, an order id and a question id, to rows under
 * the same table name that OrderOrderStatusQuestionDao uses, and to JSON. bindValues assigns a
 * UUID key and binds three columns, the cursor readers rebuild or refill an entity from an offset,
 * and toJSONObject writes orderId and questionId under their column names. Unlike the other DAOs
 * here it keeps no session, does not override the typed attachEntity, and has no query methods.
 * Its one constructor is protected and passes null config and session.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.Property;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for table "order__order_status_question".
 */
public class OrderQuestionDao extends AbstractDao {

    /**
     * The same table name string as OrderOrderStatusQuestionDao.TABLENAME.
     */
    public static final String TABLENAME = "order__order_status_question";
	/**
	 * Holds null, which getJsonKey returns.
	 */
	public static final String nullTableName = null;

    /**
     * Properties of entity OrderQuestion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Indices 0 to 2 line up with bind positions 1 to 3 and cursor positions offset + 0 to
         * offset + 2.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id", null, false, false);
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "order_id", null, false, false);
        public final static Property QuestionId = new Property(2, String.class, "questionId", false, "question_id", null, false, false);
    };

    protected OrderQuestionDao() {
        // Hands null config and null session to the base DAO. Only subclasses or classes in this
        // package can call the constructor.
        super(null, null);
    }

    @Override
    public Object getKey(Object o) {
        return getKey((OrderQuestion) o);
    }

    @Override
    protected Object updateKeyAfterInsert(Object o, long l) {
        return getKeyAt((OrderQuestion) o, l);
    }

    @Override
    public void readEntity(Cursor cursor, Object o, int i) {
        fillEntity(cursor, (OrderQuestion) o, i);
    }

    @Override
    protected void bindValues(SQLiteStatement statement, Object o) {
        bindValues(statement, (OrderQuestion) o);
    }

    @Override
    public void deleteCascade(Object o) {
        delete((OrderQuestion) o);
    }

    protected void bindValues(SQLiteStatement stmt, OrderQuestion entity) {

        // Mutates the caller's entity by filling a null id with a random UUID string before
        // binding. getKeyAt returns that value.
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }

    	entity.beforeBind();

        // Resets every parameter to NULL, so skipped null fields are stored as NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }

        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(3, questionId);
        }
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public JSONObject toJSONObject(AbstractEntity abstractEntity, boolean z) {

    	// Throws an Error, which catch (Exception) blocks do not catch.
    	if (!(abstractEntity instanceof OrderQuestion)) {
    		throw new Error("OrderQuestionDao.toJSONObject() called with " + abstractEntity.getClass());
    	}

    	OrderQuestion entity = (OrderQuestion) abstractEntity;
    	JSONObject jobj = new JSONObject();

        // Called before the fields are put, and entity.afterToJson(jobj) after them, so this order decides
        // which write wins on a shared key.
        entity.beforeToJson(jobj);

        try {

            // Only orderId and questionId are written, using each property's columnName as the key;
            // the id is not included.
            String orderId = entity.getOrderId();
            if (orderId != null) {
        		jobj.put(Properties.OrderId.columnName, orderId);
            }

            String questionId = entity.getQuestionId();
            if (questionId != null) {
        		jobj.put(Properties.QuestionId.columnName, questionId);
            }

        } catch (JSONException e) {
        	e.printStackTrace();
        };
        
        entity.afterToJson(jobj);

        return jobj;
    }    

    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    public OrderQuestion readEntity(Cursor cursor, int offset) {
        // Reads three consecutive columns starting at offset, in Properties order.
        OrderQuestion entity = new OrderQuestion( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // questionId
        );
        return entity;
    }
     
    /**
     * Overwrites all three fields of an existing instance; a NULL column sets its field to null.
     */
    public void fillEntity(Cursor cursor, OrderQuestion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    protected String getKeyAt(OrderQuestion entity, long offset) {
        String key = entity.getId();
		// The row id passed as offset is ignored; the key is the string id.
		return key;
    }

    public String getKey(OrderQuestion entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

 
	@Override
	public String getJsonKey() {
		return nullTableName;
	}
    
    
}
