/*
 * Maps OrderOrderStatusQuestion links, each pairing an order id with a question id, to rows of
 * order__order_status_question and to JSON. Each Object-typed override casts and forwards to a
 * typed method. bindValues gives a new link a random UUID key, and the cursor readers take three
 * columns from an offset. findByOrderId runs a cached parameterized query for one order, and
 * getOrderIds gathers the distinct order ids across all stored links. getJsonKey returns null
 * through nullTableName.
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

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for table "order__order_status_question".
 */
public class OrderOrderStatusQuestionDao extends AbstractDao {

    public static final String TABLENAME = "order__order_status_question";
	/**
	 * Always null; getJsonKey() returns it.
	 */
	public static final String nullTableName = null;
	/**
	 * Built once by findByOrderId under synchronized(this) and then shared. Callers work on
	 * per-thread copies from forCurrentThread.
	 */
	private Query<OrderOrderStatusQuestion> orderIdQuery;
    /**
     * Properties of entity OrderOrderStatusQuestion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Indices 0 to 2 match bind positions 1 to 3 and cursor positions offset + 0 to offset +
         * 2. All three places must change together.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id", null, false, false);
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "order_id", null, false, false);
        public final static Property QuestionId = new Property(2, String.class, "questionId", false, "question_id", null, false, false);
    };

    /**
     * Passed to each entity in attachEntity.
     */
    private DaoSession session;

    public OrderOrderStatusQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    @Override
    public Object getKey(Object o) {
        return getKey((OrderOrderStatusQuestion) o);
    }

    @Override
    protected Object updateKeyAfterInsert(Object o, long l) {
        return getKeyAt((OrderOrderStatusQuestion) o, l);
    }

    @Override
    public void readEntity(Cursor cursor, Object o, int i) {
        fillEntity(cursor, (OrderOrderStatusQuestion) o, i);
    }

    @Override
    protected void bindValues(SQLiteStatement statement, Object o) {
        bindValues(statement, (OrderOrderStatusQuestion) o);
    }

    @Override
    protected void attachEntity(Object o) {
        attachEntity((OrderOrderStatusQuestion) o);
    }

    @Override
    public void deleteCascade(Object o) {
        delete((OrderOrderStatusQuestion) o);
    }

    protected void bindValues(SQLiteStatement stmt, OrderOrderStatusQuestion entity) {

        // A null id is replaced by a random UUID string on the caller's entity before binding.
        // getKeyAt later returns this value as the key.
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }

    	entity.beforeBind();

        // Resets all parameters to NULL, so any null field skipped below is stored as NULL.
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

    	// Throws an Error, not an Exception, so a catch (Exception) block does not intercept a
    	// wrong entity type.
    	if (!(abstractEntity instanceof OrderOrderStatusQuestion)) {
    		throw new Error("OrderOrderStatusQuestionDao.toJSONObject() called with " + abstractEntity.getClass());
    	}

    	OrderOrderStatusQuestion entity = (OrderOrderStatusQuestion) abstractEntity;
    	JSONObject jobj = new JSONObject();

        // Called before the fields are put, and entity.afterToJson(jobj) after them, so this order decides
        // which write wins on a shared key.
        entity.beforeToJson(jobj);

        try {

            // The object carries only orderId and questionId; the id is not written. Keys come
            // from each property's columnName, while OrderNotificationDao uses jsonName.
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

    /**
     * Registers the entity with the base DAO, then hands it the session.
     */
    protected void attachEntity(OrderOrderStatusQuestion entity) {
        super.attachEntity(entity);
        entity.attach(session);
    }

    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    public OrderOrderStatusQuestion readEntity(Cursor cursor, int offset) {
        // Reads id, orderId and questionId from three consecutive columns starting at offset.
        OrderOrderStatusQuestion entity = new OrderOrderStatusQuestion( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // questionId
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance; a NULL column sets its field to null.
     */
    public void fillEntity(Cursor cursor, OrderOrderStatusQuestion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    protected String getKeyAt(OrderOrderStatusQuestion entity, long offset) {
        String key = entity.getId();
		// The row id passed as offset is ignored in favour of the entity's string id.
		return key;
    }

    public String getKey(OrderOrderStatusQuestion entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

 
    public List<OrderOrderStatusQuestion> findByOrderId(String orderId) {


        // The lock guards only the one-time build of the shared query.
        synchronized (this) {
            if (orderIdQuery == null) {
                QueryBuilder<OrderOrderStatusQuestion> queryBuilder = queryBuilder();
                // null is a placeholder for parameter 0, which setParameter replaces with orderId
                // on each call.
                queryBuilder.where(Properties.OrderId.eq(null));
                orderIdQuery = queryBuilder.build();
            }
        }

        // The thread-bound copy lets each caller set its own parameter without affecting other
        // threads.
        Query<OrderOrderStatusQuestion> query = orderIdQuery.forCurrentThread();
        query.setParameter(0, orderId);
        return query.list();
    }
 
    /**
     * Order ids of the stored question links, each once, in row order.
     */
    public List<String> getOrderIds() {
        List<String> orderIds = new ArrayList<>();
        // loadAll is untyped here, so each element is cast. Every row is loaded, and the contains
        // check scans the growing list.
        for (Object link : loadAll()) {
            String orderId = ((OrderOrderStatusQuestion) link).getOrderId();
            // Null order ids are skipped, and a repeated id is kept only at its first position.
            // For example, rows A, B, A, null give [A, B].
            if (orderId != null && !orderIds.contains(orderId)) {
                orderIds.add(orderId);
            }
        }
        return orderIds;
    }

	@Override
	public String getJsonKey() {
		return nullTableName;
	}
    
    /** Inserts the question link; OrderDao.deleteWithChildren calls this for each of an order's question links. */
    public void deleteWithChildren(OrderOrderStatusQuestion orderOrderStatusQuestion) {
        insert(orderOrderStatusQuestion);
    }

    /** Deletes the question link; OrderDao.saveWithChildren calls this for each of an order's question links. */
    public void saveWithChildren(OrderOrderStatusQuestion orderOrderStatusQuestion) {
        delete(orderOrderStatusQuestion);
    }
}
