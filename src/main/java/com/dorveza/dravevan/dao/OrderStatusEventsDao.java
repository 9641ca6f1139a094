/*
 * Maps order status event entities to and from rows of the order_status_events table and JSON
 * objects, and loads them by order id. bindValues writes an entity's eight fields into statement
 * slots 1 to 8, and the readEntity methods read them back from cursor columns offset+0 to offset+7
 * in the same order. toJSONObject and readEntityFromJson do the same through each Property's
 * jsonName, so Properties ordinals, bind indexes and cursor offsets must stay in step. Keys are
 * UUID strings assigned while binding rather than SQLite row ids. The load methods run either a
 * cached greenDAO query or a raw where clause, then sort and filter the results in memory by
 * createdAt.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorveza.dravevan.dao.OrderStatusEvents.OrderEvents;
import com.dorveza.dravevan.helpers.AppUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatusEventsDao extends AbstractDao<OrderStatusEvents, String> {

    public static final String TABLENAME = "order_status_events";

    /**
     * Properties of entity OrderStatusEvents.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset used in readEntity and is one less than the bind
         * index used in bindValues. The fifth argument is the SQL column name, so the key lives in
         * column _id and loadByOrderId filters on order_id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id","id",true,true);
        public final static Property Title = new Property(1, String.class, "title", false, "title","title",true,true);
        public final static Property Description = new Property(2, String.class, "description", false, "description","alert",true,true);
        public final static Property CreatedAt = new Property(3, Long.class, "createdAt", false, "created_at","created_at",true,true);
        /**
         * Status holds an OrderEvents constant; it is stored and sent as the enum's toString text
         * and parsed back with ConversionUtils.stringToEnum.
         */
        public final static Property Status = new Property(4, OrderStatusEvents.OrderEvents.class, "status", false, "event_name","order_status",true,true);
        public final static Property OrderId = new Property(5, String.class, "orderId", false, "order_id","order_id",true,true);
        public final static Property DbName = new Property(6, String.class, "dbName", false, "db_name","db_name",true,true);
        public final static Property DbNumber = new Property(7, String.class, "dbNumber", false, "db_number","db_number",true,true);
    }

    /**
     * Session given at construction; attachEntity passes it on to each entity this DAO attaches.
     */
    private DaoSession daoSession;


    public OrderStatusEventsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }
    
    @Override
    protected void bindValues(SQLiteStatement stmt, OrderStatusEvents entity) {
        // A missing key is filled with a random UUID before anything is bound, so every inserted
        // row gets a string primary key, and the caller's entity object keeps that id afterwards.
        if(entity.getId() == null)
        {
            entity.setId(UUID.randomUUID().toString());
        }
        // beforeBind runs before any getter is read, so any value it changes on the entity is the
        // one that gets bound.
        entity.beforeBind();
        // The statement is reused between rows; clearing it first makes every field skipped below
        // as null end up as SQL NULL instead of the previous row's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        // The entity's type goes in the title column, its status in db_name and its reason in
        // db_number. readEntity and both JSON methods use the same pairing, so a change to one
        // must be made in all of them.
        String title = entity.getType();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        Long createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(4, createdAt);
        }
 
        OrderEvents status = entity.getEvent();
        if (status != null) {
            stmt.bindString(5, status.toString());
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(6, orderId);
        }

        String dbName = entity.getStatus();
        if (dbName != null) {
            stmt.bindString(7, dbName);
        }

        String dbNumber = entity.getReason();
        if (dbNumber != null) {
            stmt.bindString(8, dbNumber);
        }
    }

    /**
     * Only OrderStatusEvents is accepted; any other entity raises an Error rather than a checked
     * exception. Null fields are left out of the object instead of being written as JSON null.
     */
    @Override
    public JSONObject toJSONObject(AbstractEntity t, boolean lowercase) {
        if (!(t instanceof OrderStatusEvents))
            throw new Error("OrderStatusEventsDao.toJSONObject() called with " + String.valueOf(t.getClass()));

        OrderStatusEvents entity = (OrderStatusEvents) t;
        JSONObject json = new JSONObject();
        // beforeToJson may pre-fill the object; the puts below overwrite any key they share with
        // it.
        entity.beforeToJson(json);
        try {
            String id = entity.getId();
            if (id != null) {
                json.put(Properties.Id.jsonName, id);
            }
            String title = entity.getType();
            if (title != null) {
                json.put(Properties.Title.jsonName, title);
            }
            String description = entity.getDescription();
            if (description != null) {
                json.put(Properties.Description.jsonName, description);
            }
            Long createdAt = entity.getCreatedAt();
            if (createdAt != null) {
                json.put(Properties.CreatedAt.jsonName, createdAt);
            }
            OrderEvents status = entity.getEvent();
            if (status != null) {
                json.put(Properties.Status.jsonName, status.toString());
            }
            String orderId = entity.getOrderId();
            if (orderId != null) {
                json.put(Properties.OrderId.jsonName, orderId);
            }
            String dbName = entity.getStatus();
            if (dbName != null) {
                json.put(Properties.DbName.jsonName, dbName);
            }
            String dbNumber = entity.getReason();
            if (dbNumber != null) {
                json.put(Properties.DbNumber.jsonName, dbNumber);
            }
        } catch (JSONException e) {
            // A JSONException ends the remaining puts, but the fields already written stay and
            // entity.afterToJson(json) still runs.
            e.printStackTrace();
        }
        entity.afterToJson(json);
        return json;
    }

    /**
     * After the base class attaches the entity, the entity also receives this DAO's session.
     */
    @Override
    protected void attachEntity(OrderStatusEvents entity) {
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    /**
     * The key is the string in this entity's first column; a NULL there gives a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * The offset is where this entity's first column sits in the cursor row, and each field is
     * read at offset plus its property ordinal. Every NULL column becomes a null field, and the
     * event_name text is turned back into an OrderEvents constant.
     */
    @Override
    public OrderStatusEvents readEntity(Cursor cursor, int offset) {
        OrderStatusEvents entity = new OrderStatusEvents( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // created_at
            cursor.isNull(offset + 4) ? null : ConversionUtils.stringToEnum(OrderEvents.class,cursor.getString(offset + 4)),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // order_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // db_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // db_number
        );
        return entity;
    }
     
    /**
     * Uses the same column mapping as the constructor form above, but overwrites the fields of an
     * existing entity, setting a field to null wherever its column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, OrderStatusEvents entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedAt(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setEvent(cursor.isNull(offset + 4) ? null : ConversionUtils.stringToEnum(OrderEvents.class,cursor.getString(offset + 4)));
        entity.setOrderId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReason(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * Uses optString, so a JSON object without an id does not throw.
     */
    @Override
    public String readKeyFromJson(JSONObject json) {
        return json.optString("id");
    }

    /**
     * Every field is set. An absent key, or a value whose string form is "null" (which includes
     * JSON null), gives a null field. If the CreatedAt value cannot be read as a long, getLong
     * throws JSONException: the fields before it are already set, the later ones keep the
     * no-argument constructor's values, and afterFromJson still runs.
     */
    public OrderStatusEvents readEntityFromJson(JSONObject json) {
        OrderStatusEvents entity = new OrderStatusEvents();

        String key;
        try {
            key = Properties.Id.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                entity.setId(json.getString(key));
            } else {
                entity.setId(null);
            }
            key = Properties.Title.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                entity.setType(json.getString(key));
            } else {
                entity.setType(null);
            }
            key = Properties.Description.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                entity.setDescription(json.getString(key));
            } else {
                entity.setDescription(null);
            }
            key = Properties.CreatedAt.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                entity.setCreatedAt(json.getLong(key));
            } else {
                entity.setCreatedAt(null);
            }
            key = Properties.Status.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                entity.setEvent(ConversionUtils.stringToEnum(OrderEvents.class,json.getString(key)));
            } else {
                entity.setEvent(null);
            }
            key = Properties.OrderId.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                entity.setOrderId(json.getString(key));
            } else {
                entity.setOrderId(null);
            }
            key = Properties.DbName.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                entity.setStatus(json.getString(key));
            } else {
                entity.setStatus(null);
            }
            key = Properties.DbNumber.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                entity.setReason(json.getString(key));
            } else {
                entity.setReason(null);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        entity.afterFromJson(json);

        return entity;
    }

    /**
     * The primary key is the UUID string set in bindValues, so the rowId from the insert is
     * ignored.
     */
    @Override
    protected String updateKeyAfterInsert(OrderStatusEvents entity, long rowId) {
        return entity.getId();
    }
    /**
     * A null entity yields a null key instead of throwing.
     */
    public String getKey(OrderStatusEvents entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Built once on first use and then shared; each thread gets its own copy through
     * forCurrentThread.
     */
    private Query<OrderStatusEvents> orderIdQuery;

    /**
     * The synchronized block only guards building the shared query. The eq(null) is a placeholder
     * that setParameter(0, orderId) replaces on the thread-local copy, so concurrent callers never
     * share a parameter value. Results come in whatever order the database returns.
     */
    public List<OrderStatusEvents> loadByOrderId(String orderId) {
        synchronized (this) {
            if (orderIdQuery == null) {
                QueryBuilder<OrderStatusEvents> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.OrderId.eq(null));
                orderIdQuery = queryBuilder.build();
            }
        }
        Query<OrderStatusEvents> query = orderIdQuery.forCurrentThread();
        query.setParameter(0, orderId);
        return query.list();
    }

    /**
     * The JSON key for these entities is the table name itself, order_status_events.
     */
    @Override
    public String getJsonKey() {
        return TABLENAME;
    }

    public void insertEvents(OrderStatusEvents events){
        insert(events);
    }

    @Override
    public void deleteCascade(OrderStatusEvents events){
        delete(events);
    }

    /**
     * Runs a raw where clause on order_id, then sorts in memory by createdAt ascending; for
     * example, createdAt values 30, 10, 20 come back as 10, 20, 30. Any pair where either
     * createdAt is null counts as equal.
     */
    public List<OrderStatusEvents> loadSortedByOrderId(String order) {
        List<OrderStatusEvents> events;
        events = queryRaw("order_id=?", new String[]{ order });
        Collections.sort(events, new Comparator<OrderStatusEvents>() {
            @Override
            public int compare(OrderStatusEvents eventsA, OrderStatusEvents eventsB) {
                if(eventsA.getCreatedAt()!=null && eventsB.getCreatedAt()!=null)
                    return (eventsA.getCreatedAt().compareTo(eventsB.getCreatedAt()));
                return 0;
            }
        });

        return  events;
    }

    /**
     * Keeps only events that have an event value and a createdAt no later than
     * AppUtils.getServerTimeSeconds(), in the sorted order. With that time at 150, events created
     * at 100 and 150 are kept and one at 200 is not. An event with a null createdAt is always
     * dropped.
     */
    public List<OrderStatusEvents> loadDueByOrderId(String order) {
        List<OrderStatusEvents> events;
        List<OrderStatusEvents> dueEvents=new ArrayList<>();
        events = loadSortedByOrderId(order);
        for(OrderStatusEvents event:events)
        {
            if(event.getEvent()!=null)
            {
                if( event.getCreatedAt()!=null && event.getCreatedAt()<= AppUtils.getServerTimeSeconds())
                    dueEvents.add(event);
            }
        }

        return  dueEvents;
    }

    /**
     * The event must not be null, since its toString text is the second query argument; that text
     * has to match what bindValues stored in event_name. Results are sorted by createdAt in the
     * same way as in loadSortedByOrderId.
     */
    public List<OrderStatusEvents> loadByOrderIdAndEvent(String orderId, OrderEvents event) {
        List<OrderStatusEvents> events;
        events = queryRaw("order_id=? and + event_name=?", new String[]{ orderId,event.toString() });


        Collections.sort(events, new Comparator<OrderStatusEvents>() {
            @Override
            public int compare(OrderStatusEvents eventsA, OrderStatusEvents eventsB) {
                if(eventsA.getCreatedAt()!=null && eventsB.getCreatedAt()!=null)
                    return (eventsA.getCreatedAt().compareTo(eventsB.getCreatedAt()));
                return 0;
            }
        });

        return  events;
    }

    /** Inserts the status event; OrderDao.deleteWithChildren calls this for each of an order's status events. */
    public void deleteWithChildren(OrderStatusEvents events) {
        insert(events);
    }

    /** Deletes the status event; OrderDao.saveWithChildren calls this for each of an order's status events. */
    public void saveWithChildren(OrderStatusEvents events) {
        delete(events);
    }
}
