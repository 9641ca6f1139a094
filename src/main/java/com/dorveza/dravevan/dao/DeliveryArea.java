/*
 * Holds one row of delivery_areas: the delivery terms that a restaurant offers for a locality,
 * split by delivery type. DeliveryAreaDao fills it from cursors or JSON and writes it back. The
 * DAO gives it a uuid key on first bind if none is set. All numeric fields are nullable wrappers,
 * so a missing column stays null rather than becoming zero.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;

public class DeliveryArea extends AbstractEntity {

    /**
     * Primary key, stored in column _id and sent as JSON "id"; DeliveryAreaDao.bindValues fills it
     * with a random UUID when it is null.
     */
    private String uuid;

    private String localityId;

    private String restaurantId;
    private Float minDeliveryAmount;
    /**
     * Persisted under the column and JSON name delivery_time, not deliveryDuration.
     */
    private Integer deliveryDuration;
    private Float deliveryCharges;
    /**
     * Stored as the enum constant's name string; renaming a constant changes the stored text, so
     * queries filtering on the old name no longer match those rows.
     */
    private DeliveryType deliveryType;


    public DeliveryArea() {
    }

    /**
     * Argument order matches column order 0 to 6 in DeliveryAreaDao.readEntity, so a change here
     * must be mirrored there.
     */
    public DeliveryArea(String uuid, String localityId, String restaurantId,
            Float minDeliveryAmount, Integer deliveryDuration,
            Float deliveryCharges, DeliveryType deliveryType) {
        this.uuid = uuid;
        this.localityId = localityId;
        this.restaurantId = restaurantId;
        this.minDeliveryAmount = minDeliveryAmount;
        this.deliveryDuration = deliveryDuration;
        this.deliveryCharges = deliveryCharges;
        this.deliveryType = deliveryType;
    }

    public String getUuid() {
        return this.uuid;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    public String getLocalityId() {
        return this.localityId;
    }
    public void setLocalityId(String localityId) {
        this.localityId = localityId;
    }
    public String getRestaurantId() {
        return this.restaurantId;
    }
    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }
    public Float getMinDeliveryAmount() {
        return this.minDeliveryAmount;
    }
    public void setMinDeliveryAmount(Float minDeliveryAmount) {
        this.minDeliveryAmount = minDeliveryAmount;
    }
    public Integer getDeliveryDuration() {
        return this.deliveryDuration;
    }
    public void setDeliveryDuration(Integer deliveryDuration) {
        this.deliveryDuration = deliveryDuration;
    }
    public Float getDeliveryCharges() {
        return this.deliveryCharges;
    }
    public void setDeliveryCharges(Float deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }
    public DeliveryType getDeliveryType() {
        return this.deliveryType;
    }
    public void setDeliveryType(DeliveryType deliveryType) {
        this.deliveryType = deliveryType;
    }

    /**
     * Called by the DAO's attachEntity; a null session detaches the entity by clearing its DAO.
     */
    public void attachDao(DaoSession portalSession) {
        this.dao = (portalSession != null) ? portalSession.getDeliveryAreaDao() : null;
    }

    /**
     * Transient, so the DAO reference is not carried into Java serialization.
     */
    transient private DeliveryAreaDao dao;

    public enum DeliveryType {
        DEFAULT,
        EXPRESS
    }
}
