/*
 * A data holder for one order status event: id, owning order id, description, creation time, event
 * kind, type, status and reason. It keeps a transient session and DAO that attachDaoSession sets.
 * toJsonObject works only through that DAO, so attachDaoSession must run first. The nested
 * OrderEvents enum lists the event kinds and turns text into one of them, ignoring case.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

public class OrderStatusEvents extends AbstractEntity {

    private String id;
    private String orderId;
    private String description;
    private Long createdAt;
    private OrderEvents event;
    private String type;
    private String status;
    private String reason;

    /**
     * transient excludes this field and dao from Java serialization. A deserialized instance is
     * therefore detached until attachDaoSession is called again.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient OrderStatusEventsDao dao;
    public OrderStatusEvents() {
    }

    /**
     * The parameter order differs from the field order: type comes second and orderId sixth.
     * Callers must follow the parameter list, not the field list.
     */
    public OrderStatusEvents(String id, String type, String description, Long createdAt, OrderEvents event, String orderId, String status, String reason) {
        this.id = id;
        this.orderId = orderId;
        this.description = description;
        this.createdAt = createdAt;
        this.event = event;
        this.type = type;
        this.status = status;
        this.reason = reason;
    }

    /** Attaches the session and takes this entity's DAO from it. */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears dao as well, after which toJsonObject throws.
        dao = daoSession != null ? daoSession.getOrderStatusEventsDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public OrderEvents getEvent() {
        return event;
    }

    public void setEvent(OrderEvents event) {
        this.event = event;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
    
    /**
     * Converts this entity to JSON through its DAO.
     * Entity must be attached to an entity context.
     */
    public JSONObject toJsonObject() {
        // A detached entity fails here with DaoException rather than reaching a null dao.
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return dao.toJSONObject(this, (true));
    }    
    
    public enum OrderEvents {
    	ADDED,
    	PLACED,
    	CANCELLED,
    	DISPATCHED,
    	DELIVERED,
		USER_DELIVERED,
		ORDER_CONFIRMATION_TAKING_TIME,
		ORDER_DELIVERY_FEEDBACK,
		ORDER_DELIVERY_FEEDBACK_FOLLOW_UP,
		NOT_DELIVERED,
		SCHEDULED,
		MARKED_DELIVERED_BY_3PL;
		
	    /**
	     * Finds the event whose name matches the given text, ignoring case.
	     * Returns null if there is none.
	     */
		public static OrderEvents parse(String orderEvent) {
			if (orderEvent != null) {
				for (OrderEvents item : OrderEvents.values()) {
					// Compares against each constant's enum name. For example, "placed" or
					// "PLACED" returns PLACED, while a null input or a text with no match returns
					// null.
					if (orderEvent.equalsIgnoreCase(item.toString())) {
						return item;
					}
				}
			}
			return null;
		}
    };

}
