/*
 * Maps OrderItem entities to rows of the order_items table and to JSON, and saves, deletes and
 * serializes an item together with its OrderItemChoice children. bindValues and the two readEntity
 * methods share one column order, fixed by the Properties ordinals, and keys are UUIDs assigned on
 * the first bind. saveWithChoices and deleteCascade handle the item first, then pass each choice
 * in its list to the OrderItemChoiceDao taken from the shared DaoSession. toJSONObject can nest
 * the choices' JSON under "order_item_choices". findByCartId lists the items stored for one cart
 * through a cached query.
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
 * DAO for table "order_items".
*/
public class OrderItemDao extends AbstractDao<OrderItem, String> {

    /**
     * Must match the string returned by getJsonKey() at the end of this class.
     */
    public static final String TABLENAME = "order_items";

    /**
     * Properties of entity OrderItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the string key, stored in column "_id" with JSON field "id". Every ordinal
         * n is cursor offset n and bind index n+1.
         */
        public final static Property uuid = new Property(0, String.class, "id", true, "_id", "id", false, true);
        public final static Property itemSizeId = new Property(1, String.class, "itemSizeId", false, "item_size_id", "item_size_id", true, true);
        public final static Property itemId = new Property(2, String.class, "itemId", false, "item_id", "item_id", true, true);
        /**
         * Column "name" is filled from getSizeName() and read back through setSizeName().
         */
        public final static Property name = new Property(3, String.class, "name", false, "name", "name", true, true);
        public final static Property basePrice = new Property(4, Float.class, "basePrice", false, "base_price", "base_price", true, true);
        public final static Property totalPrice = new Property(5, Float.class, "totalPrice", false, "total_price", "total_price", true, true);
        public final static Property quantity = new Property(6, Integer.class, "quantity", false, "quantity", "quantity", true, true);
        public final static Property size = new Property(7, String.class, "size", false, "size", "size", true, true);
        /**
         * From here on, the column names and the entity accessors differ. "discount" holds
         * getAppPrice(), "offers_by_restaurant" holds getDiscount(), "offers_by_dravevan" holds
         * getTax(), and "rewarded_dravevan_money" holds getFee(). bindValues, both readEntity
         * methods and toJSONObject all use this pairing, so a change must be made in every one of
         * them.
         */
        public final static Property discount = new Property(8, Float.class, "discount", false, "discount", "discount", true, true);
        public final static Property offersByRestaurant = new Property(9, Float.class, "offersByRestaurant", false, "offers_by_restaurant", "offers_by_restaurant", true, true);
        public final static Property offersByDravevan = new Property(10, Float.class, "offersByDravevan", false, "offers_by_dravevan", "offers_by_dravevan", true, true);
        public final static Property rewardedDravevanMoney = new Property(11, Float.class, "rewardedDravevanMoney", false, "rewarded_dravevan_money", "rewarded_dravevan_money", true, true);
        /**
         * Stored as text: bindValues writes the enum's toString(), and readEntity converts it back
         * with ConversionUtils.stringToEnum.
         */
        public final static Property vegType = new Property(12, Item.VegType.class, "vegType", false, "veg_type", "veg_type", true, true);
        /**
         * Links an item to its cart; findByCartId filters on this column.
         */
        public final static Property cartId = new Property(13, String.class, "cartId", false, "cart_id", "cart_id", true, true);
    }

    /**
     * Used by attachEntity, and by saveWithChoices and deleteCascade to reach the
     * OrderItemChoiceDao.
     */
    private DaoSession daoSession;
    /**
     * Built on first use by findByCartId and reused after that; it is only created while holding
     * this DAO's lock.
     */
    private Query<OrderItem> cartQuery;

    public OrderItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OrderItem entity) {
        // Generate an id for entities that don't have one yet
        if (entity.getUuid() == null) { 
        	// The key exists before the insert runs, which updateKeyAfterInsert relies on.
        	entity.setUuid(UUID.randomUUID().toString()); 
        } 
        entity.beforeBind();
        // Slots left unbound after clearing are NULL, so a skipped field is stored as NULL rather
        // than keeping an earlier value.
        stmt.clearBindings();
        
        String id = entity.getUuid();
        if (id != null) {
            // Bind index is ordinal plus one; for example, cartId has ordinal 13 and is bound at
            // index 14.
            stmt.bindString(1, id);
        }
 
        String itemSizeId = entity.getItemSizeId();
        if (itemSizeId != null) {
            stmt.bindString(2, itemSizeId);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(3, itemId);
        }
 
        String name = entity.getSizeName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Float basePrice = entity.getBasePrice();
        if (basePrice != null) {
            stmt.bindDouble(5, basePrice);
        }
 
        Float totalPrice = entity.getTotalPrice();
        if (totalPrice != null) {
            stmt.bindDouble(6, totalPrice);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(7, quantity);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(8, size);
        }
 
        Float discount = entity.getAppPrice();
        if (discount != null) {
            stmt.bindDouble(9, discount);
        }
 
        Float offersByRestaurant = entity.getDiscount();
        if (offersByRestaurant != null) {
            stmt.bindDouble(10, offersByRestaurant);
        }
 
        Float offersByDravevan = entity.getTax();
        if (offersByDravevan != null) {
            stmt.bindDouble(11, offersByDravevan);
        }
 
        Float rewardedDravevanMoney = entity.getFee();
        if (rewardedDravevanMoney != null) {
            stmt.bindDouble(12, rewardedDravevanMoney);
        }
 
        Item.VegType vegType = entity.getVegType();
        if (vegType != null) {
            // The stored text is whatever toString() returns, and readEntity must be able to map
            // that text back to a constant through stringToEnum.
            stmt.bindString(13, vegType.toString());
        }
 
        String cartId = entity.getCartId();
        if (cartId != null) {
            stmt.bindString(14, cartId);
        }
    }

    /**
     * Converts the entity object into a {@link org.json.JSONObject} instance.
     *
     * @param obj the entity object to be converted.
     * @param attachLinks if <code>true</code> the order item choices are included as well.
     * @return the corresponding JSONObject instance of the given entity.
     */
    @Override
    public JSONObject toJSONObject(AbstractEntity obj, boolean attachLinks) {
        // Only OrderItem instances are accepted; any other type fails with an Error.
        if (!(obj instanceof OrderItem)) {
            throw new Error("OrderItemDao.toJSONObject() called with " + obj.getClass());
        }
        OrderItem entity = (OrderItem) obj;
        JSONObject json = new JSONObject();
        // The key is not among the fields written below. Each field is put only when non-null, so
        // a null field leaves its name out of the JSON.
        entity.beforeToJson(json);
        try {
            String itemSizeId_ = entity.getItemSizeId();
            if (itemSizeId_ != null) {
                json.put(Properties.itemSizeId.jsonName, itemSizeId_);
            }
            String itemId_ = entity.getItemId();
            if (itemId_ != null) {
                json.put(Properties.itemId.jsonName, itemId_);
            }
            String name_ = entity.getSizeName();
            if (name_ != null) {
                json.put(Properties.name.jsonName, name_);
            }
            Float basePrice_ = entity.getBasePrice();
            if (basePrice_ != null) {
                json.put(Properties.basePrice.jsonName, basePrice_);
            }
            Float totalPrice_ = entity.getTotalPrice();
            if (totalPrice_ != null) {
                json.put(Properties.totalPrice.jsonName, totalPrice_);
            }
            Integer quantity_ = entity.getQuantity();
            if (quantity_ != null) {
                json.put(Properties.quantity.jsonName, quantity_);
            }
            String size_ = entity.getSize();
            if (size_ != null) {
                json.put(Properties.size.jsonName, size_);
            }
            Float discount_ = entity.getAppPrice();
            if (discount_ != null) {
                json.put(Properties.discount.jsonName, discount_);
            }
            Float offersByRestaurant_ = entity.getDiscount();
            if (offersByRestaurant_ != null) {
                json.put(Properties.offersByRestaurant.jsonName, offersByRestaurant_);
            }
            Float offersByDravevan_ = entity.getTax();
            if (offersByDravevan_ != null) {
                json.put(Properties.offersByDravevan.jsonName, offersByDravevan_);
            }
            Float rewardedDravevanMoney_ = entity.getFee();
            if (rewardedDravevanMoney_ != null) {
                json.put(Properties.rewardedDravevanMoney.jsonName, rewardedDravevanMoney_);
            }
            Item.VegType vegType_ = entity.getVegType();
            if (vegType_ != null) {
                // Written as its toString() text, the same form bindValues stores.
                json.put(Properties.vegType.jsonName, vegType_.toString());
            }
            String cartId_ = entity.getCartId();
            if (cartId_ != null) {
                json.put(Properties.cartId.jsonName, cartId_);
            }
            // Choices are nested only when attachLinks is true. A null list writes no
            // "order_item_choices" key at all, while an empty list writes an empty array.
            if (attachLinks) {
                List<OrderItemChoice> choices_ = entity.getChoices();
                if (choices_ != null) {
                    JSONArray choicesArray_ = new JSONArray();
                    for (OrderItemChoice orderItemChoice_ : choices_) {
                        // Each element comes from the choice's own toJson() method.
                        choicesArray_.put(orderItemChoice_.toJson());
                    }
                    // The array is named with the same string as the choice table and
                    // OrderItemChoiceDao.getJsonKey().
                    json.put("order_item_choices", choicesArray_);
                }
            }
        } catch (JSONException e) {
            // A JSONException is only printed, so the partly built object still goes through
            // afterToJson and is returned, possibly without the choices array.
            e.printStackTrace();
        }
        entity.afterToJson(json);
        return json;
    }    

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 counted from offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrderItem readEntity(Cursor cursor, int offset) {
        // Null checks keep SQL NULLs as null in the boxed fields. The argument order must follow
        // the column order, including the vegType text converted back by stringToEnum.
        OrderItem entity = new OrderItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemSizeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // basePrice
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // totalPrice
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // quantity
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // size
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // discount
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // offersByRestaurant
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // offersByDravevan
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // rewardedDravevanMoney
            cursor.isNull(offset + 12) ? null : ConversionUtils.stringToEnum(Item.VegType.class, cursor.getString(offset + 12)), // vegType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // cartId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderItem entity, int offset) {
        // This uses the same mapping as the constructor call above, e.g. column offset+8 goes to
        // setAppPrice and column offset+11 goes to setFee.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setItemSizeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItemId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSizeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBasePrice(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setTotalPrice(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setQuantity(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSize(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAppPrice(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setDiscount(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setTax(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setFee(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setVegType(cursor.isNull(offset + 12) ? null : ConversionUtils.stringToEnum(Item.VegType.class, cursor.getString(offset + 12)));
        entity.setCartId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }

    /** @inheritdoc */
    @Override
    public String readKeyFromJson(JSONObject json) {
        // optString gives an empty string, not null, when "id" is absent.
        return json.optString("id");
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(OrderItem entity, long rowId) {
        // The SQLite row id is ignored; the key is the UUID that bindValues set during the insert.
        return entity.getUuid();
    }

    /** @inheritdoc */
    @Override
    public String getKey(OrderItem entity) {
    	// A null entity gives a null key instead of throwing.
    	return entity != null ? entity.getUuid() : null;
    }

    /** Saves the order item and each of its choices. */
    public void saveWithChoices(OrderItem entity) {
    	// The item is inserted first, so it has its UUID from bindValues before any choice is
    	// written.
    	insert(entity);
    	// The choices are stored as they are, because nothing here sets their orderItemId.
    	// findByOrderItemId finds a choice only if its orderItemId already holds this item's UUID.
    	List<OrderItemChoice> choices = entity.getChoices();
    	if (choices != null) {
    		// A null list skips this lookup entirely; an empty list inserts nothing.
    		OrderItemChoiceDao orderItemChoiceDao = daoSession.getOrderItemChoiceDao();
    		for (OrderItemChoice orderItemChoice : choices) {
    			// saveEntity is a plain insert, so it does not overwrite a choice whose UUID
    			// already has a row.
    			orderItemChoiceDao.saveEntity(orderItemChoice);
			}
    	}
    }

    /** Updates or inserts the order item and each of its choices. */
    @Override
    public void deleteCascade(OrderItem entity) {
    	// Same order as saveWithChoices: the item first, then each choice through the choice DAO's
    	// own deleteCascade(). A null choice list touches only the item.
    	delete(entity);
    	List<OrderItemChoice> choices = entity.getChoices();
    	if (choices != null) {
    		OrderItemChoiceDao orderItemChoiceDao = daoSession.getOrderItemChoiceDao();
    		for (OrderItemChoice orderItemChoice : choices) {
    			// Only the choices in the entity's list are deleted. Stored choice rows for this
    			// item that are not in the list stay in the table.
    			orderItemChoiceDao.deleteCascade(orderItemChoice);
			}
    	}
    }

    @Override
    protected void attachEntity(OrderItem entity) {
        super.attachEntity(entity);
        // The entity receives the session so its own methods can reach the DAOs.
        entity.attachDao(daoSession);
    }

    /** Query for OrderItem for given cartId */
    public List<OrderItem> findByCartId(String key) {
        synchronized (this) {
            // The query is built once under the lock. eq(null) only reserves parameter slot 0,
            // which each call fills below.
            if (cartQuery == null) {
                QueryBuilder<OrderItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.cartId.eq(null));
                cartQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so the parameter set here does not
        // affect other threads. For example, findByCartId("c1") lists the items whose cart_id is
        // 'c1'.
        Query<OrderItem> query = cartQuery.forCurrentThread();
        query.setParameter(0, key);
        return query.list();
    }

    @Override
    public String getJsonKey() {
        return "order_items";
    }
}
