package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * The delivery window and slot chosen for a scheduled order (table "order_timings"). Times are
 * epoch seconds.
 */
public class OrderTiming extends AbstractEntity {

    private String id;
    private Long deliveryTimeStart;
    private Long deliveryTimeEnd;
    private Long slotStart;
    private Long slotEnd;
    private String slotName;
    private String timingId;

    private transient OrderTimingDao dao;

    public OrderTiming() {
    }

    public OrderTiming(String id, Long deliveryTimeStart, Long deliveryTimeEnd, Long slotStart, Long slotEnd, String slotName, String timingId) {
        this.id = id;
        this.deliveryTimeStart = deliveryTimeStart;
        this.deliveryTimeEnd = deliveryTimeEnd;
        this.slotStart = slotStart;
        this.slotEnd = slotEnd;
        this.slotName = slotName;
        this.timingId = timingId;
    }

    /** Takes the DAO from the given session, or detaches when it is null. */
    public void attach(DaoSession daoSession) {
        dao = daoSession != null ? daoSession.getOrderTimingDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getDeliveryTimeStart() {
        return deliveryTimeStart;
    }

    public void setDeliveryTimeStart(Long deliveryTimeStart) {
        this.deliveryTimeStart = deliveryTimeStart;
    }

    public Long getDeliveryTimeEnd() {
        return deliveryTimeEnd;
    }

    public void setDeliveryTimeEnd(Long deliveryTimeEnd) {
        this.deliveryTimeEnd = deliveryTimeEnd;
    }

    public Long getSlotStart() {
        return slotStart;
    }

    public void setSlotStart(Long slotStart) {
        this.slotStart = slotStart;
    }

    public Long getSlotEnd() {
        return slotEnd;
    }

    public void setSlotEnd(Long slotEnd) {
        this.slotEnd = slotEnd;
    }

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public String getTimingId() {
        return timingId;
    }

    public void setTimingId(String timingId) {
        this.timingId = timingId;
    }

    /** Entity must be attached to a DAO context. */
    public JSONObject toJson() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return dao.toJSONObject(this, true);
    }
}
