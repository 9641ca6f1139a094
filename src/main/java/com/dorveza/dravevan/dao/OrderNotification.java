/*
 * Holds one order notification's fields, including a read flag, two Long timestamps and an order
 * id. Once attached to a DaoSession, it saves itself or renders itself to JSON through the
 * session's OrderNotificationDao. attach must be called first, because save and toJson throw
 * DaoException while no DAO is set.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

public class OrderNotification extends AbstractEntity {

    private String id;
    private String title;
    private String message;
    private Long createdAt;
    private Long readAt;
    private String type;
    private Boolean read;
    private String orderId;

    /**
     * Both links are transient, so Java serialization leaves them out, and a deserialized instance
     * is detached until attach is called again.
     */
    private transient DaoSession session;

    private transient OrderNotificationDao dao;

    public OrderNotification() {
    }

    public OrderNotification(String id, String title, String message, Long createdAt, Long readAt, String type, Boolean read, String orderId) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.createdAt = createdAt;
        this.readAt = readAt;
        this.type = type;
        this.read = read;
        this.orderId = orderId;
    }

    public void attach(DaoSession daoSession) {
        session = daoSession;
        // A null session also clears dao, which detaches the entity.
        dao = session != null ? session.getOrderNotificationDao() : null;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Long getReadAt() {
        return readAt;
    }

    public void setReadAt(Long readAt) {
        this.readAt = readAt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the boxed value, so an unset flag comes back as null rather than false.
     */
    public Boolean isRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void save() {
        if (dao == null)
            throw new DaoException("Entity is detached from DAO context");
        // Uses update, not insert, so a row with this entity's key must already exist for the
        // change to be stored.
        dao.update(this);
    }

    public JSONObject toJson() {
        if (dao == null)
            throw new DaoException("Entity is detached from DAO context");
        // Always passes attachLinks as true.
        return dao.toJSONObject(this, true);
    }

}
