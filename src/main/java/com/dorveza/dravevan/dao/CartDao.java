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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for table "carts".
 */
public class CartDao extends AbstractDao<Cart, String> {

    public static final String TABLENAME = "carts";

    /**
     * Properties of entity Cart.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "_id", "id", true, true);
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "order_id", "order_id", true, true);
    }

    private DaoSession daoSession;

    private Query<Cart> orderQuery;

    public CartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Cart entity) {
        if (entity.getUuid() == null) {
            entity.setUuid(UUID.randomUUID().toString());
        }
        entity.beforeBind();
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean withItems) {
        if (!(entity instanceof Cart)) {
            throw new Error("CartDao.toJSONObject() called with " + entity.getClass());
        }
        Cart cart = (Cart) entity;
        JSONObject json = new JSONObject();
        cart.beforeToJson(json);
        try {
            String uuid = cart.getUuid();
            if (uuid != null) {
                json.put(Properties.Uuid.jsonName, uuid);
            }
            String orderId = cart.getOrderId();
            if (orderId != null) {
                json.put(Properties.OrderId.jsonName, orderId);
            }
            if (withItems) {
                JSONArray items = new JSONArray();
                for (OrderItem orderItem : cart.getOrderItems()) {
                    items.put(orderItem.toJson());
                }
                json.put("order_items", items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cart.afterToJson(json);
        return json;
    }

    @Override
    protected void attachEntity(Cart entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Cart readEntity(Cursor cursor, int offset) {
        return new Cart( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // orderId
        );
    }

    @Override
    public void readEntity(Cursor cursor, Cart entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected String updateKeyAfterInsert(Cart entity, long rowId) {
        return entity.getUuid();
    }

    @Override
    public String getKey(Cart entity) {
        return entity != null ? entity.getUuid() : null;
    }

    @Override
    public String getJsonKey() {
        return "carts";
    }

    /**
     * A cart the server sends names its order by the order id; it is stored under that order's
     * uuid, which Order.getCarts queries, as OrderDao.storeJson keys a known order by its stored uuid.
     */
    @Override
    public void storeJson(JSONObject json) {
        Order order = daoSession.getOrderDao().findByOrderId(json.optString(Properties.OrderId.jsonName));
        if (order != null) {
            try {
                json.put(Properties.OrderId.jsonName, order.getUuid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.storeJson(json);
    }

    /** Carts of the order with the given uuid. */
    public List<Cart> queryOrderCarts(String orderId) {
        synchronized (this) {
            if (orderQuery == null) {
                QueryBuilder<Cart> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.OrderId.eq(null));
                orderQuery = queryBuilder.build();
            }
        }
        Query<Cart> query = orderQuery.forCurrentThread();
        query.setParameter(0, orderId);
        return query.list();
    }

    /** Inserts the cart and then each of its items with their choices, as OrderDao does for orders. */
    public void deleteWithChildren(Cart cart) {
        insert(cart);
        OrderItemDao orderItemDao = daoSession.getOrderItemDao();
        for (OrderItem orderItem : cart.getOrderItems()) {
            orderItemDao.saveWithChoices(orderItem);
        }
    }

    /** Deletes the cart and then each of its items with their choices, as OrderDao does for orders. */
    public void saveWithChildren(Cart cart) {
        delete(cart);
        OrderItemDao orderItemDao = daoSession.getOrderItemDao();
        for (OrderItem orderItem : cart.getOrderItems()) {
            orderItemDao.deleteCascade(orderItem);
        }
    }

    @Override
    public void deleteCascade(Cart cart) {
        saveWithChildren(cart);
    }
}
