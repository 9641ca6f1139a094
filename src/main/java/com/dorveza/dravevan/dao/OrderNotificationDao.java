/*
 * Maps OrderNotification entities to rows of the order_notification table and to JSON objects for
 * greenDAO. Each Object-typed override casts its argument and forwards to a typed method.
 * bindValues fills a statement by column position, while readEntity and fillEntity rebuild or
 * refill an entity from a cursor starting at an offset. toJSONObject writes the non-null fields
 * under each property's jsonName. Keys are random UUID strings that bindValues assigns before
 * binding, and getKeyAt returns that string instead of the SQLite row id. Notifications for one
 * order can be fetched through a cached parameterized query, or through a raw query whose result
 * is sorted by creation time.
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

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for table "order_notification".
 */
public class OrderNotificationDao extends AbstractDao {

    public static final String TABLENAME = "order_notification";
    /**
     * Built on the first call to findByOrderId inside synchronized(this), then shared by every
     * caller. Each caller works on its own copy obtained through forCurrentThread.
     */
    private Query<OrderNotification> orderIdQuery;
    /**
     * Properties of entity OrderNotification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each property is its column index, 0 to 7. bindValues binds at
         * index + 1 and the cursor readers read at offset + index. Adding or reordering a property
         * means changing all three places together.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property Title = new Property(1, String.class, "title", false, "title", "title", true, true);
        public final static Property Description = new Property(2, String.class, "description", false, "description", "alert", true, true);
        public final static Property CreatedAt = new Property(3, Long.class, "createdAt", false, "created_at", "created_at", true, true);
        public final static Property TimeExpiry = new Property(4, Long.class, "timeExpiry", false, "time_expiry", "time_expiry", true, true);
        public final static Property Type = new Property(5, String.class, "type", false, "type", "type", true, true);
        public final static Property IsRead = new Property(6, Boolean.class, "isRead", false, "is_read", "is_read", false, true);
        public final static Property OrderId = new Property(7, String.class, "orderId", false, "order_id", "order_id", true, true);
    }
    /**
     * Handed to each entity in attachEntity so the entity can reach this session.
     */
    private DaoSession session;


    public OrderNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    @Override
    public Object getKey(Object o) {
        return getKey((OrderNotification) o);
    }

    @Override
    protected Object updateKeyAfterInsert(Object o, long l) {
        return getKeyAt((OrderNotification) o, l);
    }

    @Override
    public void readEntity(Cursor cursor, Object o, int i) {
        fillEntity(cursor, (OrderNotification) o, i);
    }

    @Override
    protected void bindValues(SQLiteStatement statement, Object o) {
        bindValues(statement, (OrderNotification) o);
    }

    @Override
    protected void attachEntity(Object o) {
        attachEntity((OrderNotification) o);
    }

    @Override
    public void deleteCascade(Object o) {
        delete((OrderNotification) o);
    }

    protected void bindValues(SQLiteStatement stmt, OrderNotification entity) {

        // This mutates the caller's entity: a null id becomes a random UUID string before anything
        // is bound. The entity therefore carries its key after insert, which is the value getKeyAt
        // reads back.
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }

    	entity.beforeBind();

        // clearBindings resets every parameter to NULL on this reused statement. A null field
        // skipped below is stored as SQL NULL, not as a value left over from the previous row.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        // Column 3 (description) is filled from getMessage and column 5 (time_expiry) from
        // getReadAt. fillEntity writes those columns back through setMessage and setReadAt, so the
        // pairs must stay matched.
        String description = entity.getMessage();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        Long createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(4, createdAt);
        }

        Long timeExpiry = entity.getReadAt();
        if (timeExpiry != null) {
            stmt.bindLong(5, timeExpiry);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        // The flag is stored as 1 or 0, and the readers turn any non-zero short back into true. So
        // true becomes 1 and reads back as true, while null leaves the column NULL and reads back
        // as null.
        Boolean isRead = entity.isRead();
        if (isRead != null) {
            stmt.bindLong(7, isRead ? 1l: 0l);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(8, orderId);
        }
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public JSONObject toJSONObject(AbstractEntity abstractEntity, boolean z) {

    	// The check throws an Error rather than an Exception, so a catch (Exception) block in the
    	// caller does not intercept a wrong entity type.
    	if (!(abstractEntity instanceof OrderNotification)) {
    		throw new Error("OrderNotificationDao.toJSONObject() called with " + abstractEntity.getClass());
    	}

    	OrderNotification entity = (OrderNotification) abstractEntity;
    	JSONObject jobj = new JSONObject();

        // Called before any column value is put, and entity.afterToJson(jobj) is called after them. This
        // order decides which write wins when both touch the same key.
        entity.beforeToJson(jobj);

        try {

            // Only seven fields are written; isRead never appears in the JSON. Each key is present
            // only when its field is non-null.
            String id = entity.getId();
            if (id != null) {
                jobj.put(Properties.Id.jsonName, id);
            }

            String title = entity.getTitle();
            if (title != null) {
                jobj.put(Properties.Title.jsonName, title);
            }
            String description = entity.getMessage();
            if (description != null) {
                jobj.put(Properties.Description.jsonName, description);
            }
            
            Long createdAt = entity.getCreatedAt();
            if (createdAt != null) {
        		jobj.put(Properties.CreatedAt.jsonName, createdAt);
            }

            Long timeExpiry = entity.getReadAt();
            if (timeExpiry != null) {
                jobj.put(Properties.TimeExpiry.jsonName, timeExpiry);
            }

            String type = entity.getType();
            if (type != null) {
                jobj.put(Properties.Type.jsonName, type);
            }

            String orderId = entity.getOrderId();
            if (orderId != null) {
                jobj.put(Properties.OrderId.jsonName, orderId);
            }

        } catch (JSONException e) {
        	// After a JSONException the object holds only the keys put so far. It is still passed
        	// to entity.afterToJson and returned.
        	e.printStackTrace();
        };
        
        entity.afterToJson(jobj);

        return jobj;
    }    

    /**
     * Registers the entity with the base DAO first, then gives it the session.
     */
    protected void attachEntity(OrderNotification entity) {
        super.attachEntity(entity);
        entity.attach(session);
    }

    public String readKey(Cursor cursor, int offset) {
        // The key is the string in the first of this entity's columns, or null when that column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Reads eight consecutive columns beginning at offset, in the same order as the Properties
     * indices. This lets the method read an entity whose columns do not start at cursor index 0.
     */
    public OrderNotification readEntity(Cursor cursor, int offset) {
        OrderNotification entity = new OrderNotification( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // createdAt
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // timeExpiry
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isRead
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // orderId
        );
        return entity;
    }
     
    /**
     * Uses the same column mapping as readEntity but overwrites an existing instance. A NULL
     * column sets the matching field to null rather than leaving its old value.
     */
    public void fillEntity(Cursor cursor, OrderNotification entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedAt(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setReadAt(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRead(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setOrderId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    public String readKeyFromJson(JSONObject jsonObject) {
        // Reads the literal key "id" with optString, which does not throw when the key is absent.
        return jsonObject.optString("id");
    }
    
    protected String getKeyAt(OrderNotification entity, long offset) {
        String key = entity.getId();
		// The row id passed as offset is ignored, because the key is the UUID string that
		// bindValues already set.
		return key;
    }

    public String getKey(OrderNotification entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

 
    public List<OrderNotification> findByOrderId(String orderId) {


        // The lock only guards the one-time build, so two threads cannot both create the query.
        synchronized (this) {
            if (orderIdQuery == null) {
                QueryBuilder<OrderNotification> queryBuilder = queryBuilder();
                // The null in eq is only a placeholder for parameter 0, which setParameter
                // replaces with orderId on every call.
                queryBuilder.where(Properties.OrderId.eq(null));
                orderIdQuery = queryBuilder.build();
            }
        }

        // forCurrentThread returns an instance bound to the calling thread. Setting its parameter
        // therefore does not disturb another thread's query.
        Query<OrderNotification> query = orderIdQuery.forCurrentThread();
        query.setParameter(0, orderId);
        return query.list();
    }
 
	@Override
	public String getJsonKey() {
		return "order_notifications";
	}
    
    public List<OrderNotification> findByOrderIdSorted(String orderId) {

    	// The where fragment has one ? bound to orderId. The returned list is then sorted in
    	// place.
    	List<OrderNotification> list = queryRaw("order_id=?", new String[]{orderId});

		Collections.sort(list, new Comparator<OrderNotification>() {
			
			@Override
			public int compare(OrderNotification a, OrderNotification b) {
				return compareByCreatedAt(a, b);
			}
			
			public int compareByCreatedAt(OrderNotification a, OrderNotification b) {
				// Sorts ascending. For example, createdAt 100 against 300 gives a negative result,
				// so the 100 entry comes first. If either side has a null createdAt, the pair
				// counts as equal.
				return (a.getCreatedAt() == null || b.getCreatedAt() == null) ? 0 : a.getCreatedAt().compareTo(b.getCreatedAt());
			}

		});
		
		return list;
    }

    /** Inserts the notification; OrderDao.deleteWithChildren calls this for each of an order's notifications. */
    public void deleteWithChildren(OrderNotification orderNotification) {
        insert(orderNotification);
    }

    /** Deletes the notification; OrderDao.saveWithChildren calls this for each of an order's notifications. */
    public void saveWithChildren(OrderNotification orderNotification) {
        delete(orderNotification);
    }
}
