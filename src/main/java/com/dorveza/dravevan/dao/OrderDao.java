/*
 * Maps Order entities to rows of the orders SQLite table and to JSON objects through greenDAO's
 * AbstractDao, and adds order queries on top. Writes go through bindValues, which gives an entity
 * a random UUID key when it has none and binds its fields to 1-based statement positions. Reads go
 * through readEntity, which takes the same columns back by 0-based cursor offset, so statement
 * position n, cursor offset n-1 and Properties ordinal n-1 must stay in step. toJSONObject and
 * storeJson work with the Properties JSON names, and storeJson reuses the stored uuid for an order
 * id it already holds. The query methods filter orders by status and flags, and several sort with
 * BY_DISPATCH_TIME so the newest come first.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.notification.NotificationHelper;
import com.dorveza.dravevan.order.QuestionManager;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Persists Order entities keyed by a String uuid rather than by the SQLite row id; the key is
 * column 0 (_id) and is produced on the Java side, which is why updateKeyAfterInsert ignores the
 * row id it is given.
 */
public class OrderDao extends AbstractDao<Order, String> {

    /**
     * Session passed to the constructor; the child-list methods fetch their DAOs from it, and
     * attachEntity hands it to every entity this DAO attaches.
     */
    private DaoSession daoSession;

    /**
     * Name of the SQL table, also returned as the JSON key by getJsonKey.
     */
    public static final String TABLENAME = "orders";

    /**
     * Properties of entity Order.<br>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal: it equals the cursor offset readEntity reads and is
         * one less than the statement position bindValues writes, so adding or moving a property
         * means changing all three together. The fifth argument is the SQL column name and the
         * sixth the JSON name used by toJSONObject.
         */
        public static final Property id = new Property(0, String.class, "id", true, "_id", "_id", true, true);
        /**
         * JSON name "id" belongs to the server order id, while the local uuid key uses "_id";
         * storeJson and readKeyFromJson both read "id" as the order id.
         */
        public static final Property OrderId = new Property(1, String.class, "orderId", false, "order_id", "id", true, true);
        public static final Property parentOrderId = new Property(2, String.class, "parentOrderId", false, "parent_order_id", "parent_order_id", true, true);
        public static final Property totalAmount = new Property(3, Float.class, "totalAmount", false, "total_amount", "total_amount", true, true);
        public static final Property numberOfItems = new Property(4, Integer.class, "numberOfItems", false, "number_of_items", "number_of_items", true, true);
        /**
         * Here, and for orderPlacedTimestamp and restaurantPhoneNo, the JSON name differs from the
         * column name (delivery_time against delivery_time_stamp), so raw SQL must use columnName
         * and JSON code must use jsonName.
         */
        public static final Property deliveryTimeStamp = new Property(5, Long.class, "deliveryTimeStamp", false, "delivery_time_stamp", "delivery_time", true, true);
        public static final Property AddressId = new Property(6, Integer.class, "addressId", false, "address_id", "address_id", true, true);
        public static final Property restaurantId = new Property(7, String.class, "restaurantId", false, "restaurant_id", "restaurant_id", true, true);
        public static final Property minDeliveryAmount = new Property(8, Float.class, "minDeliveryAmount", false, "min_delivery_amount", "min_delivery_amount", true, true);
        public static final Property restaurantName = new Property(9, String.class, "restaurantName", false, "restaurant_name", "restaurant_name", true, true);
        public static final Property restaurantArea = new Property(10, String.class, "restaurantArea", false, "restaurant_area", "restaurant_area", true, true);
        public static final Property deliveryDuration = new Property(11, Integer.class, "deliveryDuration", false, "delivery_duration", "delivery_duration", true, true);
        public static final Property totalDiscount = new Property(12, Float.class, "totalDiscount", false, "total_discount", "total_discount", true, true);
        public static final Property payableAmount = new Property(13, Float.class, "payableAmount", false, "payable_amount", "payable_amount", true, true);
        public static final Property deliveryCharges = new Property(14, Float.class, "deliveryCharges", false, "delivery_charges", "delivery_charges", true, true);
        public static final Property packagingCharges = new Property(15, Float.class, "packagingCharges", false, "packaging_charges", "packaging_charges", true, true);
        public static final Property serviceTax = new Property(16, Float.class, "serviceTax", false, "service_tax", "service_tax", true, true);
        public static final Property vat = new Property(17, Float.class, "vat", false, "vat", "vat", true, true);
        public static final Property offersByRestaurant = new Property(18, Float.class, "offersByRestaurant", false, "offers_by_restaurant", "offers_by_restaurant", true, true);
        public static final Property offersByDravevan = new Property(19, Float.class, "offersByDravevan", false, "offers_by_dravevan", "offers_by_dravevan", true, true);
        public static final Property offerIds = new Property(20, java.util.List.class, "offerIds", false, "offer_ids", "offer_ids", true, true);
        public static final Property promoCodes = new Property(21, java.util.List.class, "promoCodes", false, "promo_codes", "promo_codes", true, true);
        /**
         * Properties whose seventh argument is false (ordinals 22, 23, 24, 28, 29, 32, 34, 38, 49,
         * 50 and 51) are exactly the ones toJSONObject leaves out; every other property is written
         * whenever its value is non-null.
         */
        public static final Property deliveryAddressBuilding = new Property(22, String.class, "deliveryAddressBuilding", false, "delivery_address_building", "delivery_address_building", false, true);
        public static final Property deliveryAddressLocality = new Property(23, String.class, "deliveryAddressLocality", false, "delivery_address_locality", "delivery_address_locality", false, true);
        public static final Property totalAmountWithNoDiscount = new Property(24, Float.class, "totalAmountWithNoDiscount", false, "total_amount_with_no_discount", "total_amount_with_no_discount", false, true);
        public static final Property isGiftOrder = new Property(25, Boolean.class, "isGiftOrder", false, "is_gift_order", "is_gift_order", true, true);
        public static final Property promotionId = new Property(26, String.class, "promotionId", false, "promotion_id", "promotion_id", true, true);
        public static final Property orderPlacedTimestamp = new Property(27, Long.class, "orderPlacedTimestamp", false, "order_placed_timestamp", "created_at", true, true);
        public static final Property timerFreezeTimestamp = new Property(28, Long.class, "timerFreezeTimestamp", false, "timer_freeze_timestamp", "timer_freeze_timestamp", false, true);
        public static final Property trackOrderTimestamp = new Property(29, Long.class, "trackOrderTimestamp", false, "track_order_timestamp", "track_order_timestamp", false, true);
        public static final Property inAppStatusText = new Property(30, Order.InAppStatusText.class, "inAppStatusText", false, "in_app_status_text", "in_app_status_text", true, true);
        public static final Property showQuestions = new Property(31, Boolean.class, "showQuestions", false, "show_questions", "show_questions", true, true);
        /**
         * A null JSON name appears on six properties (ordinals 32, 34, 38, 49, 50 and 51); these
         * columns live only in the local table and toJSONObject writes none of them.
         */
        public static final Property isOrderFeedbackComplete = new Property(32, Boolean.class, "isOrderFeedbackComplete", false, "is_order_feedback_complete", null,false, false );
        public static final Property status = new Property(33, Order.OrderStatus.class, "status", false, "order_status", "order_status", true, true);
        public static final Property deliveryFeedbackShown = new Property(34, Boolean.class, "deliveryFeedbackShown", false, "delivery_feedback_shown", null,false, false );
        public static final Property orderDeliveryFeedback = new Property(35, Order.OrderDeliveryFeedback.class, "orderDeliveryFeedback", false, "order_delivery_feedback", "order_delivery_feedback", true, true);
        public static final Property deliveryType = new Property(36, DeliveryArea.DeliveryType.class, "deliveryType", false, "delivery_type", "delivery_type", true, true);
        /**
         * The only primitive type here: bindValues always binds it and readEntity reads it without
         * a NULL check, so a row written by this DAO never holds NULL in placed_from_device.
         */
        public static final Property placedFromDevice = new Property(37, boolean.class, "placedFromDevice", false, "placed_from_device", "placed_from_device", true, true);
        public static final Property addressPk = new Property(38, String.class, "addressPk", false, "address_pk", null,false, false);
        public static final Property totalOffersByDravevan = new Property(39, Float.class, "totalOffersByDravevan", false, "total_offers_by_dravevan", "total_offers_by_dravevan", true, true);
        public static final Property totalOffersByRestaurant = new Property(40, Float.class, "totalOffersByRestaurant", false, "total_offers_by_restaurant", "total_offers_by_restaurant", true, true);
        public static final Property rewardedDravevanMoney = new Property(41, Float.class, "rewardedDravevanMoney", false, "rewarded_dravevan_money", "rewarded_dravevan_money", true, true);
        public static final Property totalRewardedDravevanMoney = new Property(42, Float.class, "totalRewardedDravevanMoney", false, "total_rewarded_dravevan_money", "total_rewarded_dravevan_money", true, true);
        public static final Property restaurantLogoUrl = new Property(43, String.class, "restaurantLogoUrl", false, "restaurant_logo_url", "restaurant_logo_url", true, true);
        public static final Property restaurantPhoneNo = new Property(44, java.util.List.class, "restaurantPhoneNo", false, "restaurant_phone_no", "phone_no", true, true);
        public static final Property isCallFeedbackShown = new Property(45, Boolean.class, "isCallFeedbackShown", false, "is_call_feedback_shown", "is_call_feedback_shown", true, true);
        public static final Property isQuestionSubmitted = new Property(46, Boolean.class, "isQuestionSubmitted", false, "is_question_submitted", "is_question_submitted", true, true);
        public static final Property isSlottedOrder = new Property(47, Boolean.class, "isSlottedOrder", false, "is_slotted_order", "is_slotted_order", true, true);
        public static final Property OrderTimingId = new Property(48, String.class, "orderTimingId", false, "order_timing_id", "order_timing_id", true, true);
        public static final Property isStickyEnabled = new Property(49, Boolean.class, "isStickyEnabled", false, "is_sticky_enabled", null,false, false );
        public static final Property notificationSubType = new Property(50, NotificationHelper.NotificationSubType.class, "notificationSubType", false, "notification_sub_type", null,false, false);
        public static final Property isNotificationCancelled = new Property(51, Boolean.class, "isNotificationCancelled", false, "is_notification_cancelled", null,false, false );
        public static final Property isCallRequestActive = new Property(52, Boolean.class, "isCallRequestActive", false, "is_call_request_active", "is_call_request_active", true, true);
        public static final Property deliveryInstructions = new Property(53, String.class, "deliveryInstructions", false, "delivery_instructions", "delivery_instructions", true, true);
        public static final Property lastOrderUpdate = new Property(54, String.class, "lastOrderUpdate", false, "last_order_update", "last_order_update", true, true);
        public static final Property endTrackingTime = new Property(55, Long.class, "endTrackingTime", false, "end_tracking_time", "end_tracking_time", true, true);
        public static final Property paymentMode = new Property(56, Order.PaymentMode.class, "paymentMode", false, "payment_mode", "payment_mode", true, true);

    }

    private static long threeHourWindow = 3 * 60 * 60;

    /**
     * 604800 seconds; getDeliveredOrders compares it against the current time minus an event's
     * createdAt, both taken in seconds.
     */
    private static long oneWeekWindow = 7 * 24 * 60 * 60;

    /**
     * Keeps its own reference to the session as well as passing it to the base class.
     */
    public OrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Fills an insert or update statement from the entity. A null field is left unbound, which
     * SQLite stores as NULL, and every non-null value goes to the position one above its
     * Properties ordinal; the value at each position comes from the getter called, whatever the
     * local variable is named.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Order entity) {
        // Assigning the key before anything is bound means the row always gets a non-null _id, and
        // the entity keeps that uuid afterwards, so updateKeyAfterInsert and getKey return the
        // same value.
        if(entity.getUuid() == null){
            entity.setUuid(UUID.randomUUID().toString());
        }
        // Called after the uuid exists, so beforeBind sees the final key, and before any getter is
        // read, so any field it sets is the value that gets bound.
        entity.beforeBind();
        // The statement may still carry values from an earlier entity; clearing resets every
        // parameter to NULL, which is what makes skipping a null field store NULL rather than a
        // leftover value.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
     
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
 
        String parentOrderId = entity.getReference();
        if (parentOrderId != null) {
            stmt.bindString(3, parentOrderId);
        }
 
        Float totalAmount = entity.getAppPrice();
        if (totalAmount != null) {
            stmt.bindDouble(4, totalAmount);
        }
 
        Integer numberOfItems = entity.getItemCount();
        if (numberOfItems != null) {
            stmt.bindLong(5, numberOfItems);
        }
 
        Long deliveryTimeStamp = entity.getExpectedTimestamp();
        if (deliveryTimeStamp != null) {
            stmt.bindLong(6, deliveryTimeStamp);
        }
 
        Integer addressId = entity.getStatusCode();
        if (addressId != null) {
            stmt.bindLong(7, addressId);
        }
 
        String restaurantId = entity.getRestaurantId();
        if (restaurantId != null) {
            stmt.bindString(8, restaurantId);
        }
 
        Float minDeliveryAmount = entity.getDeliveryCharge();
        if (minDeliveryAmount != null) {
            stmt.bindDouble(9, minDeliveryAmount);
        }
 
        String restaurantName = entity.getRestaurantName();
        if (restaurantName != null) {
            stmt.bindString(10, restaurantName);
        }
 
        String restaurantArea = entity.getRestaurantArea();
        if (restaurantArea != null) {
            stmt.bindString(11, restaurantArea);
        }
 
        Integer deliveryDuration = entity.getPrepTime();
        if (deliveryDuration != null) {
            stmt.bindLong(12, deliveryDuration);
        }
 
        Float totalDiscount = entity.getTotalDiscount();
        if (totalDiscount != null) {
            stmt.bindDouble(13, totalDiscount);
        }
 
        Float payableAmount = entity.getChargesTotal();
        if (payableAmount != null) {
            stmt.bindDouble(14, payableAmount);
        }
 
        Float deliveryCharges = entity.getTaxAmount();
        if (deliveryCharges != null) {
            stmt.bindDouble(15, deliveryCharges);
        }
 
        Float packagingCharges = entity.getExtraCharge();
        if (packagingCharges != null) {
            stmt.bindDouble(16, packagingCharges);
        }
 
        Float serviceTax = entity.getOtherCharge();
        if (serviceTax != null) {
            stmt.bindDouble(17, serviceTax);
        }
 
        Float vat = entity.getGstAmount();
        if (vat != null) {
            stmt.bindDouble(18, vat);
        }
 
        Float offersByRestaurant = entity.getOrderDiscount();
        if (offersByRestaurant != null) {
            stmt.bindDouble(19, offersByRestaurant);
        }
 
        Float offersByDravevan= entity.getOrderCashback();
        if (offersByDravevan != null) {
            stmt.bindDouble(20, offersByDravevan);
        }
 
        // Lists are flattened to one string by ConversionUtils.listToString and read back with
        // stringToList; only a null list is skipped and stored as NULL.
        List<String> offersIds = entity.getAppliedPromoCodes();
        if (offersIds!= null) {
            stmt.bindString(21, ConversionUtils.listToString(offersIds));
        }
        List<String> promoCodes = entity.getPromoCodes();
        if (promoCodes!= null) {

            stmt.bindString(22, ConversionUtils.listToString(promoCodes));
        }
      
        String invoiceCode =entity.getInvoiceCode();
        if (invoiceCode != null) {

            stmt.bindString(23, invoiceCode);
        }
        String transactionId =entity.getTransactionId();
        if (transactionId != null) {

            stmt.bindString(24, transactionId);
        }
        Float payableAmount1 =entity.getPayableAmount();
        if (payableAmount1 != null) {

            stmt.bindDouble(25, payableAmount1);
        }
        Boolean isFullyPaid = entity.isFullyPaid();
        if (isFullyPaid != null) {

            // Booleans are stored as 1 or 0; readEntity turns them back with getShort(...) != 0,
            // so any non-zero stored value reads as true.
            stmt.bindLong(26, isFullyPaid ? 1l: 0l);
        }
        String paymentRef = entity.getPaymentReference();
        if (paymentRef != null) {

            stmt.bindString(27, paymentRef);
        }
        Long orderPlacedTimestamp = entity.getDispatchTime();
        if (orderPlacedTimestamp != null) {

            stmt.bindLong(28, orderPlacedTimestamp);
        }

        Long timerFreezeTimestamp = entity.getAcceptedTime();
        if (timerFreezeTimestamp != null) {

            stmt.bindLong(29, timerFreezeTimestamp);
        }
        Long trackOrderTimestamp = entity.getDeliveredTime();
        if (trackOrderTimestamp != null) {
            stmt.bindLong(30, trackOrderTimestamp);
        }

        Order.InAppStatusText inAppStatusText = entity.getInAppStatus();
        if (inAppStatusText != null) {
            // Enums are stored by toString and read back with ConversionUtils.stringToEnum, so
            // renaming a constant or overriding its toString changes what matches rows already
            // stored.
            stmt.bindString(31, inAppStatusText.toString());
        }

        Boolean showQuestion = entity.isWithinDeliveryWindow();
        if (showQuestion != null) {
            stmt.bindLong(32, showQuestion ? 1l: 0l);
        }

        Boolean orderFeedBack = entity.isPrepaid();
        if (orderFeedBack != null) {
            stmt.bindLong(33, orderFeedBack ? 1l: 0l);
        }

        Order.OrderStatus status = entity.getStatus();
        if (status != null) {
            stmt.bindString(34, status.toString());
        }

        Boolean deliveryFeedbackShown = entity.isRated();
        if (deliveryFeedbackShown != null) {
            stmt.bindLong(35, deliveryFeedbackShown ? 1l: 0l);
        }

        Order.OrderDeliveryFeedback orderDeliveryFeedback = entity.getDeliveryFeedback();
        if (orderDeliveryFeedback != null) {
            stmt.bindString(36, orderDeliveryFeedback.toString());
        }

        DeliveryArea.DeliveryType deliveryType = entity.getDeliveryType();
        if (deliveryType != null) {
            stmt.bindString(37, deliveryType.toString());
        }

        // A primitive, so it is bound every time with no null branch; false stores 0.
        boolean placedFromDevice = entity.isPickup();
        stmt.bindLong(38, placedFromDevice ? 1l: 0l);


        String addressPk = entity.getAddressId();
        if (addressPk != null) {
            stmt.bindString(39, addressPk);
        }

        Float totalOffersByDravevan = entity.getItemDiscount();
        if (totalOffersByDravevan != null) {
            stmt.bindDouble(40, totalOffersByDravevan);
        }

        Float totalOffersByRestaurant = entity.getOfferDiscountTotal();
        if (totalOffersByRestaurant != null) {
            stmt.bindDouble(41, totalOffersByRestaurant);
        }

        Float rewardedDravevanMoney = entity.getRewardAmount();
        if (rewardedDravevanMoney != null) {
            stmt.bindDouble(42, rewardedDravevanMoney);
        }

        Float totalRewardedDravevanMoney = entity.getRewardTotal();
        if (totalRewardedDravevanMoney != null) {
            stmt.bindDouble(43, totalRewardedDravevanMoney);
        }

        String restaurantLogoUrl = entity.getRestaurantCode();
        if (restaurantLogoUrl != null) {
            stmt.bindString(44, restaurantLogoUrl);
        }

        List<String> restaurantPhoneNo = entity.getAllowedPromoCodes();
        if (restaurantPhoneNo!= null) {
            stmt.bindString(45, ConversionUtils.listToString(restaurantPhoneNo));
        }

        Boolean isCallFeedbackShown = entity.getNotifiable();
        if (isCallFeedbackShown != null) {
            stmt.bindLong(46, isCallFeedbackShown ? 1l: 0l);
        }

        Boolean isQuestionSubmitted = entity.getShowNote();
        if (isQuestionSubmitted != null) {
            stmt.bindLong(47, isQuestionSubmitted ? 1l: 0l);
        }

        Boolean isSlottedOrder = entity.isHidden();
        if (isSlottedOrder != null) {
            stmt.bindLong(48, isSlottedOrder ? 1l: 0l);
        }

        String orderTimingId = entity.getTimingRef();
        if (orderTimingId != null) {
            stmt.bindString(49, orderTimingId);
        }

        Boolean isStickyEnabled = entity.isEditable();
        if (isStickyEnabled != null) {
            stmt.bindLong(50, isStickyEnabled ? 1l: 0l);
        }

        NotificationHelper.NotificationSubType notificationSubType = entity.getNotificationSubType();
        if (notificationSubType != null) {
            stmt.bindString(51, notificationSubType.toString());
        }
        Boolean isNotifCancelled = entity.isAddressEditable();
        if (isNotifCancelled != null) {
            stmt.bindLong(52, isNotifCancelled ? 1l: 0l);
        }

        Boolean isCallRequestActive = entity.isExpressAvailable();
        if (isCallRequestActive != null) {
            stmt.bindLong(53, isCallRequestActive ? 1l: 0l);
        }


        String deliveryInstructions = entity.getReceiptUrl();
        if (deliveryInstructions != null) {
            stmt.bindString(54, deliveryInstructions);
        }
        String lastOrderUpdate = entity.getCancelReason();
        if (lastOrderUpdate != null) {
            stmt.bindString(55, lastOrderUpdate);
        }
        Long endTrackingTime = entity.getSequence();
        if (endTrackingTime != null) {
            stmt.bindLong(56, endTrackingTime);
        }
        Order.PaymentMode paymentMode = entity.getPaymentMode();
        if (paymentMode != null) {
            stmt.bindString(57, paymentMode.toString());
        }
    }

    /**
     * Builds the JSON form of an order from the Properties JSON names, leaving out each null field
     * rather than writing a JSON null. With includeRelations set, three child lists are embedded
     * as arrays under literal keys.
     */
    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean includeRelations) {
        // Passing any other entity type throws java.lang.Error, which catch (Exception) blocks do
        // not catch.
        if (!(entity instanceof Order)){
            throw new Error("OrderDao.toJSONObject() called with " + entity.getClass());
        }

        Order order = ((Order) entity);
        JSONObject jsonObject = new JSONObject();
        // beforeToJson runs on the empty object before any field is put, so keys it adds can be
        // overwritten by the fields below; afterToJson at the end can overwrite them in turn.
        order.beforeToJson(jsonObject);
        try{

            String uuid = order.getUuid();
            if (uuid != null) {
                jsonObject.put(Properties.id.jsonName,uuid);
            }

            String orderId = order.getOrderId();
            if (orderId != null) {
                jsonObject.put(Properties.OrderId.jsonName,orderId);
            }

            String parentOrderId = order.getReference();
            if (parentOrderId != null) {
                jsonObject.put(Properties.parentOrderId.jsonName,parentOrderId);
            }

            Float totalAmount = order.getAppPrice();
            if (totalAmount != null) {
                jsonObject.put(Properties.totalAmount.jsonName,totalAmount);
            }

            Integer numberOfItems = order.getItemCount();
            if (numberOfItems != null) {
                jsonObject.put(Properties.numberOfItems.jsonName,numberOfItems);
            }

            Long deliveryTimeStamp = order.getExpectedTimestamp();
            if (deliveryTimeStamp != null) {
                jsonObject.put(Properties.deliveryTimeStamp.jsonName,deliveryTimeStamp);
            }

            Integer addressId = order.getStatusCode();
            if (addressId != null) {
                jsonObject.put(Properties.AddressId.jsonName,addressId);
            }

            String restaurantId = order.getRestaurantId();
            if (restaurantId != null) {
                jsonObject.put(Properties.restaurantId.jsonName,restaurantId);
            }

            // fulfillment_state is a literal key outside Properties and takes getTimingId, a
            // different getter from the getTimingRef value written under order_timing_id below.
            String orderTimingId = order.getTimingId();
            if (orderTimingId != null) {
                jsonObject.put("fulfillment_state",orderTimingId);
            }

            Float minDeliveryAmount = order.getDeliveryCharge();
            if (minDeliveryAmount != null) {
                jsonObject.put(Properties.minDeliveryAmount.jsonName,minDeliveryAmount);
            }

            String restaurantName = order.getRestaurantName();
            if (restaurantName != null) {
                jsonObject.put(Properties.restaurantName.jsonName,restaurantName);
            }

            String restaurantArea = order.getRestaurantArea();
            if (restaurantArea != null) {
                jsonObject.put(Properties.restaurantArea.jsonName,restaurantArea);
            }

            Integer deliveryDuration = order.getPrepTime();
            if (deliveryDuration != null) {
                jsonObject.put(Properties.deliveryDuration.jsonName,deliveryDuration);
            }

            Float totalDiscount = order.getTotalDiscount();
            if (totalDiscount != null) {
                jsonObject.put(Properties.totalDiscount.jsonName,totalDiscount);
            }

            Float payableAmount = order.getChargesTotal();
            if (payableAmount!= null) {
                jsonObject.put(Properties.payableAmount.jsonName,payableAmount);
            }

            Float deliveryCharges = order.getTaxAmount();
            if (deliveryCharges != null) {
                jsonObject.put(Properties.deliveryCharges.jsonName,deliveryCharges);
            }

            Float packagingCharges = order.getExtraCharge();
            if (packagingCharges != null) {
                jsonObject.put(Properties.packagingCharges.jsonName,packagingCharges);
            }

            Float serviceTax = order.getOtherCharge();
            if (serviceTax != null) {
                jsonObject.put(Properties.serviceTax.jsonName,serviceTax);
            }

            Float vat = order.getGstAmount();
            if (vat != null) {
                jsonObject.put(Properties.vat.jsonName,vat);
            }

            Float offersByRestaurant = order.getOrderDiscount();
            if (offersByRestaurant != null) {
                jsonObject.put(Properties.offersByRestaurant.jsonName,offersByRestaurant);
            }
            Float offersByDravevan = order.getOrderCashback();
            if (offersByDravevan != null) {
                jsonObject.put(Properties.offersByDravevan.jsonName,offersByDravevan);
            }

            List<String> offerIds = order.getAppliedPromoCodes();
            if (offerIds != null) {
                // In JSON, lists become real arrays through listToJsonArray, unlike the single
                // string stored in the table.
                jsonObject.put(Properties.offerIds.jsonName,ConversionUtils.listToJsonArray(offerIds));
            }

            List<String> promoCodes = order.getPromoCodes();
            if (promoCodes != null) {
                jsonObject.put(Properties.promoCodes.jsonName,ConversionUtils.listToJsonArray(promoCodes));
            }

            Boolean isGiftOrder = order.isFullyPaid();
            if (isGiftOrder != null) {
                jsonObject.put(Properties.isGiftOrder.jsonName,isGiftOrder);
            }

            String promotionId = order.getPaymentReference();
            if (promotionId != null) {
                jsonObject.put(Properties.promotionId.jsonName,promotionId);
            }

            Long orderPlacedTimestamp = order.getDispatchTime();
            if (orderPlacedTimestamp != null) {
                jsonObject.put(Properties.orderPlacedTimestamp.jsonName,orderPlacedTimestamp);
            }

            Order.InAppStatusText inAppStatusText = order.getInAppStatus();
            if (inAppStatusText != null) {
                jsonObject.put(Properties.inAppStatusText.jsonName,inAppStatusText.toString());
            }
            Boolean showQuestions = order.isWithinDeliveryWindow();
            if (showQuestions != null) {
                jsonObject.put(Properties.showQuestions.jsonName,showQuestions);
            }
            Order.OrderStatus status = order.getStatus();
            if (status != null) {
                jsonObject.put(Properties.status.jsonName,status.toString());
            }


            Order.OrderDeliveryFeedback orderDeliveryFeedback = order.getDeliveryFeedback();
            if (orderDeliveryFeedback != null) {
                jsonObject.put(Properties.orderDeliveryFeedback.jsonName,orderDeliveryFeedback.toString());
            }

            DeliveryArea.DeliveryType deliveryType = order.getDeliveryType();
            if (deliveryType != null) {
                jsonObject.put(Properties.deliveryType.jsonName,deliveryType.toString());
            }

            // Written unconditionally because isPickup returns a primitive; the key is
            // placed_from_device.
            jsonObject.put(Properties.placedFromDevice.jsonName,order.isPickup());
            Float itemDiscount = order.getItemDiscount();
            if (itemDiscount != null) {
                jsonObject.put(Properties.totalOffersByDravevan.jsonName,itemDiscount);
            }

            Float offerDiscountTotal = order.getOfferDiscountTotal();
            if (offerDiscountTotal != null) {
                jsonObject.put(Properties.totalOffersByRestaurant.jsonName,offerDiscountTotal);
            }
            Float rewardAmount = order.getRewardAmount();
            if (rewardAmount != null) {
                jsonObject.put(Properties.rewardedDravevanMoney.jsonName,rewardAmount);
            }
            Float totalRewardedDravevanMoney = order.getRewardTotal();
            if (totalRewardedDravevanMoney != null) {
                jsonObject.put(Properties.totalRewardedDravevanMoney.jsonName,totalRewardedDravevanMoney);
            }
            String restaurantLogoUrl = order.getRestaurantCode();
            if (restaurantLogoUrl != null) {
                jsonObject.put(Properties.restaurantLogoUrl.jsonName,restaurantLogoUrl);
            }
            List<String> restaurantPhoneNo = order.getAllowedPromoCodes();
            if (restaurantPhoneNo != null) {
                jsonObject.put(Properties.restaurantPhoneNo.jsonName,ConversionUtils.listToJsonArray(restaurantPhoneNo));
            }
            Boolean isCallFeedbackShown = order.getNotifiable();
            if (isCallFeedbackShown != null) {
                jsonObject.put(Properties.isCallFeedbackShown.jsonName,isCallFeedbackShown);
            }
            Boolean isQuestionSubmitted = order.getShowNote();
            if (isQuestionSubmitted != null) {
                jsonObject.put(Properties.isQuestionSubmitted.jsonName,isQuestionSubmitted);
            }

            Boolean isSlottedOrder = order.isHidden();
            if (isSlottedOrder != null) {
                jsonObject.put(Properties.isSlottedOrder.jsonName,isSlottedOrder);
            }

            String orderTimingId1 = order.getTimingRef();
            if (orderTimingId1 != null) {
                jsonObject.put(Properties.OrderTimingId.jsonName,orderTimingId1);
            }

            Boolean isCallRequestActive = order.isExpressAvailable();
            if (isCallRequestActive != null) {
                jsonObject.put(Properties.isCallRequestActive.jsonName,isCallRequestActive);
            }

            String deliveryInstructions = order.getReceiptUrl();
            if (deliveryInstructions != null) {
                jsonObject.put(Properties.deliveryInstructions.jsonName,deliveryInstructions);
            }

            String lastOrderUpdate = order.getCancelReason();
            if (lastOrderUpdate != null) {
                jsonObject.put(Properties.lastOrderUpdate.jsonName,lastOrderUpdate);
            }

            Long endTrackingTime = order.getSequence();
            if (endTrackingTime != null) {
                jsonObject.put(Properties.endTrackingTime.jsonName,endTrackingTime);
            }

            Order.PaymentMode paymentMode = order.getPaymentMode();
            if (paymentMode != null) {
                jsonObject.put(Properties.paymentMode.jsonName,paymentMode.toString());
            }

            // Only notifications, carts and status events are embedded; each element is converted
            // by its own toJson or toJsonObject, and a null list leaves its key out while an empty
            // list gives an empty array.
            if(includeRelations) {
                List<OrderNotification> orderNotifications = order.getNotifications();
                if (orderNotifications != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (OrderNotification orderNotification : orderNotifications) {
                        jsonArray.put(orderNotification.toJson());
                    }
                    jsonObject.put("order_notifications", jsonArray);
                }
                List<Cart> carts = order.getCarts();
                if (carts != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (Cart cart : carts) {
                        jsonArray.put(cart.toJson());
                    }
                    jsonObject.put("carts", jsonArray);
                }
                List<OrderStatusEvents> events = order.getStatusEvents();
                if (events != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (OrderStatusEvents event : events) {
                        jsonArray.put(event.toJsonObject());
                    }
                    jsonObject.put("order_status_events", jsonArray);
                }
            }

        }
        catch (JSONException e){
            // On a JSONException the remaining puts are skipped, yet afterToJson still runs and
            // the partly filled object is returned instead of an error.
            e.printStackTrace();
        }
        order.afterToJson(jsonObject);
        return jsonObject;
    }

    /**
     * Runs the base attach first, then gives the entity the same session this DAO was built with.
     */
    @Override
    protected void attachEntity(Order entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    /**
     * Key of the row at offset: the _id string, or null when the column is NULL.
     */
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Order readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow cursor offsets 0 to 56 one by one, so they must match both
        // the Order constructor's parameter order and the bind positions; offset 37 is read
        // without an isNull check because bindValues always writes it.
        Order entity = new Order( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentOrderId
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // totalAmount
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // numberOfItems
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // deliveryTimeStamp
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // addressId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // restaurantId
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // minDeliveryAmount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // restaurantName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // restaurantArea
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // deliveryDuration
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // totalDiscount
                cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // payableAmount
                cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // deliveryCharges
                cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15), // packagingCharges
                cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // serviceTax
                cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // vat
                cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18), // offersByRestaurant
                cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19), // offersByDravevan
                cursor.isNull(offset + 20) ? null : ConversionUtils.stringToList(cursor.getString(offset + 20)), // offerIds
                cursor.isNull(offset + 21) ? null : ConversionUtils.stringToList(cursor.getString(offset + 21)), // promoCodes
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22),
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23),
                cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24),
                cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0,
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26),
                cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27),
                cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28),
                cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29),
                cursor.isNull(offset + 30) ? null : ConversionUtils.stringToEnum(Order.InAppStatusText.class,cursor.getString(offset + 30)),
                cursor.isNull(offset + 31) ? null : (cursor.getShort(offset + 31) != 0), // showQuestions
                cursor.isNull(offset + 32) ? null : (cursor.getShort(offset + 32) != 0),
                cursor.isNull(offset + 33) ? null : ConversionUtils.stringToEnum(Order.OrderStatus.class,cursor.getString(offset + 33)), // status
                cursor.isNull(offset + 34) ? null : (cursor.getShort(offset + 34) != 0), // deliveryFeedbackShown
                cursor.isNull(offset + 35) ? null : ConversionUtils.stringToEnum(Order.OrderDeliveryFeedback.class,cursor.getString(offset + 35)), // orderDeliveryFeedback
                cursor.isNull(offset + 36) ? null : ConversionUtils.stringToEnum(DeliveryArea.DeliveryType.class, cursor.getString(offset + 36)), // deliveryType
                cursor.getShort(offset + 37) != 0,
                cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // addressPk
                cursor.isNull(offset + 39) ? null : cursor.getFloat(offset + 39), // totalOffersByDravevan
                cursor.isNull(offset + 40) ? null : cursor.getFloat(offset + 40), // totalOffersByRestaurant
                cursor.isNull(offset + 41) ? null : cursor.getFloat(offset + 41), // rewardedDravevanMoney
                cursor.isNull(offset + 42) ? null : cursor.getFloat(offset + 42), // totalRewardedDravevanMoney
                cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // restaurantLogoUrl
                cursor.isNull(offset + 44) ? null : ConversionUtils.stringToList(cursor.getString(offset + 44)), // restaurantPhoneNo
                cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0, // isCallFeedbackShown
                cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0, // isQuestionSubmitted
                cursor.isNull(offset + 47) ? null : cursor.getShort(offset + 47) != 0, // isSlottedOrder
                cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // orderTimingId
                cursor.isNull(offset + 49) ? null : cursor.getShort(offset + 49) != 0, // isStickyEnabled
                cursor.isNull(offset + 50) ? null : ConversionUtils.stringToEnum(NotificationHelper.NotificationSubType.class, cursor.getString(offset + 50)), // notificationSubType
                cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0, // isNotificationCancelled
                cursor.isNull(offset + 52) ? null : cursor.getShort(offset + 52) != 0, // isCallRequestActive
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // deliveryInstructions
                cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // lastOrderUpdate
                cursor.isNull(offset + 55) ? null : cursor.getLong(offset + 55), // endTrackingTime
                cursor.isNull(offset + 56) ? null : ConversionUtils.stringToEnum(Order.PaymentMode.class,cursor.getString(offset + 56)) // paymentMode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Order entity, int offset) {
        // Refreshes an existing entity in place. Every field is set, and NULL columns set null, so
        // no value from the entity's earlier state survives the reload.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReference(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppPrice(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setItemCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setExpectedTimestamp(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setStatusCode(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setRestaurantId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeliveryCharge(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setRestaurantName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRestaurantArea(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPrepTime(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setTotalDiscount(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setChargesTotal(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setTaxAmount(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setExtraCharge(cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15));
        entity.setOtherCharge(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setGstAmount(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setOrderDiscount(cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18));
        entity.setOrderCashback(cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19));
        entity.setAppliedPromoCodes(cursor.isNull(offset + 20) ? null : ConversionUtils.stringToList(cursor.getString(offset + 20)));
        entity.setPromoCodes(cursor.isNull(offset + 21) ? null : ConversionUtils.stringToList(cursor.getString(offset + 21)));
        entity.setInvoiceCode(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTransactionId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setPayableAmount(cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24));
        entity.setFullyPaid(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setPaymentReference(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setDispatchTime(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setAcceptedTime(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setDeliveredTime(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setInAppStatus(cursor.isNull(offset + 30) ? null : ConversionUtils.stringToEnum(Order.InAppStatusText.class,cursor.getString(offset + 30)));
        entity.setCancelable(cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0);
        entity.setPrepaid(cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0);
        entity.setStatus(cursor.isNull(offset + 33) ? null : ConversionUtils.stringToEnum(Order.OrderStatus.class,cursor.getString(offset + 33)));
        entity.setRated(cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0);
        entity.setDeliveryFeedback(cursor.isNull(offset + 35) ? null : ConversionUtils.stringToEnum(Order.OrderDeliveryFeedback.class,cursor.getString(offset + 35)));
        entity.setDeliveryType(cursor.isNull(offset + 36) ? null : ConversionUtils.stringToEnum(DeliveryArea.DeliveryType.class,cursor.getString(offset + 36)));
        entity.setPickup(cursor.getShort(offset + 37) != 0);
        entity.setAddressId(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setItemDiscount(cursor.isNull(offset + 39) ? null : cursor.getFloat(offset + 39));
        entity.setOfferDiscountTotal(cursor.isNull(offset + 40) ? null : cursor.getFloat(offset + 40));
        entity.setRewardAmount(cursor.isNull(offset + 41) ? null : cursor.getFloat(offset + 41));
        entity.setRewardTotal(cursor.isNull(offset + 42) ? null : cursor.getFloat(offset + 42));
        entity.setRestaurantCode(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setAllowedPromoCodes(cursor.isNull(offset + 44) ? null : ConversionUtils.stringToList(cursor.getString(offset + 44)));
        entity.setNotifiable(cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0);
        entity.setShowNote(cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0);
        entity.setHidden(cursor.isNull(offset + 47) ? null : cursor.getShort(offset + 47) != 0);
        entity.setTimingRef(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setDeliveryAllowed(cursor.isNull(offset + 49) ? null : cursor.getShort(offset + 49) != 0);
        entity.setNotificationSubType(cursor.isNull(offset + 50) ? null : ConversionUtils.stringToEnum(NotificationHelper.NotificationSubType.class, cursor.getString(offset + 50)));
        entity.setAddressEditable(cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0);
        entity.setExpressAvailable(cursor.isNull(offset + 52) ? null : cursor.getShort(offset + 52) != 0);
        entity.setReceiptUrl(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setCancelReason(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setSequence(cursor.isNull(offset + 55) ? null : cursor.getLong(offset + 55));
        entity.setPaymentMode(cursor.isNull(offset + 56) ? null : ConversionUtils.stringToEnum(Order.PaymentMode.class,cursor.getString(offset + 56)));

    }

    /**
     * The key taken from JSON is the "id" value, which is OrderId's JSON name and so the server
     * order id, not the "_id" uuid; optString returns an empty string when the key is absent.
     */
    @Override
    public String readKeyFromJson(JSONObject jsonObject) {
        return jsonObject.optString("id");
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Order entity, long rowId) {
        // SQLite's rowId is ignored: the key was already set by bindValues, so the entity's uuid
        // is returned unchanged.
        return entity.getUuid();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Order entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public String getJsonKey() {
        return TABLENAME;
    }

    public void deleteWithChildren(Order order){
        insert(order);
        // Children are walked in a fixed order: notifications, carts, order questions, question
        // options, then status events. A null list is skipped, and each child goes to its own
        // DAO's method of the same name, which may walk that child's children in turn.
        List<OrderNotification> notifications = order.getNotifications();
        if(notifications != null){
            OrderNotificationDao orderNotificationDao = daoSession.getOrderNotificationDao();
            for(OrderNotification notification: notifications){
                orderNotificationDao.deleteWithChildren(notification);
            }
        }

        List<Cart> carts = order.getCarts();
        if(carts != null){
            CartDao cartDao = daoSession.getCartDao();
            for(Cart cart: carts){
                cartDao.deleteWithChildren(cart);
            }
        }

        List<OrderOrderStatusQuestion> orderstatusquestions = order.getOrderQuestions();
        if(orderstatusquestions != null){
            OrderOrderStatusQuestionDao orderOrderStatusQuestionDao = daoSession.getOrderOrderStatusQuestionDao();
            for(OrderOrderStatusQuestion orderOrderStatusQuestion: orderstatusquestions){
                orderOrderStatusQuestionDao.deleteWithChildren(orderOrderStatusQuestion);
            }
        }
        List<OrderStatusQuestionOrderStatusQuestionOption> orderstatusquestionoptions = order.getQuestionOptions();
        if(orderstatusquestionoptions != null){
            OrderStatusQuestionOrderStatusQuestionOptionDao orderStatusQuestionOrderStatusQuestionOptionDao = daoSession.getOrderStatusQuestionOrderStatusQuestionOptionDao();
            for(OrderStatusQuestionOrderStatusQuestionOption option: orderstatusquestionoptions){
                orderStatusQuestionOrderStatusQuestionOptionDao.deleteWithChildren(option);
            }
        }

        List<OrderStatusEvents> orderStatusEvents = order.getStatusEvents();
        if(orderStatusEvents != null){
            OrderStatusEventsDao orderOrderStatusEventsDao = daoSession.getOrderStatusEventsDao();
            for(OrderStatusEvents orderOrderStatusEvents: orderStatusEvents){
                orderOrderStatusEventsDao.deleteWithChildren(orderOrderStatusEvents);
            }
        }
    }

    public void saveWithChildren(Order order){
        delete(order);
        // Same child order and null handling as deleteWithChildren, with each child passed to its
        // DAO's saveWithChildren.
        List<OrderNotification> notifications = order.getNotifications();
        if(notifications != null){
            OrderNotificationDao orderNotificationDao = daoSession.getOrderNotificationDao();
            for(OrderNotification notification: notifications){
                orderNotificationDao.saveWithChildren(notification);
            }
        }

        List<Cart> carts = order.getCarts();
        if(carts != null){
            CartDao cartDao = daoSession.getCartDao();
            for(Cart cart: carts){
                cartDao.saveWithChildren(cart);
            }
        }

        List<OrderOrderStatusQuestion> orderstatusquestions = order.getOrderQuestions();
        if(orderstatusquestions != null){
            OrderOrderStatusQuestionDao orderOrderStatusQuestionDao = daoSession.getOrderOrderStatusQuestionDao();
            for(OrderOrderStatusQuestion orderOrderStatusQuestion: orderstatusquestions){
                orderOrderStatusQuestionDao.saveWithChildren(orderOrderStatusQuestion);
            }
        }
        List<OrderStatusQuestionOrderStatusQuestionOption> orderstatusquestionoptions = order.getQuestionOptions();
        if(orderstatusquestionoptions != null){
            OrderStatusQuestionOrderStatusQuestionOptionDao orderStatusQuestionOrderStatusQuestionOptionDao = daoSession.getOrderStatusQuestionOrderStatusQuestionOptionDao();
            for(OrderStatusQuestionOrderStatusQuestionOption option: orderstatusquestionoptions){
                orderStatusQuestionOrderStatusQuestionOptionDao.saveWithChildren(option);
            }
        }

        List<OrderStatusEvents> orderStatusEvents = order.getStatusEvents();
        if(orderStatusEvents != null){
            OrderStatusEventsDao orderOrderStatusEventsDao = daoSession.getOrderStatusEventsDao();
            for(OrderStatusEvents orderOrderStatusEvents: orderStatusEvents){
                orderOrderStatusEventsDao.saveWithChildren(orderOrderStatusEvents);
            }
        }
    }

    @Override
    public void deleteCascade(Order order) {
        saveWithChildren(order);
    }

    public void saveSafely(Order order){
        // Holds the order's monitor for both calls, so two threads passing the same Order instance
        // here run them one after the other; different instances that stand for the same row are
        // not serialized.
        synchronized(order){
            saveWithChildren(order);
            deleteWithChildren(order);
        }
    }

    /**
     * Ascending dispatch time, with a null dispatch time before every non-null one and two nulls
     * equal; the lists below sort by its reverse, newest first and nulls last.
     */
    private static final Comparator<Order> BY_DISPATCH_TIME = new Comparator<Order>() {
        public int compare(Order obj1, Order obj2) {
            if(obj1.getDispatchTime() != null && obj2.getDispatchTime() != null)
                return obj1.getDispatchTime().compareTo(obj2.getDispatchTime());
            // Reached when at least one side is null: compare(null, 100) gives -1 and compare(100,
            // null) gives 1. With reverseOrder, dispatch times [50, null, 80] sort to [80, 50,
            // null].
            return obj1.getDispatchTime() == null ? (obj2.getDispatchTime() == null ? 0 : -1) : 1;
        }
    };

    /**
     * Loads every order whose status is neither DRAFT nor RECEIVED, first ordered by SQL on
     * order_placed_timestamp, the column bindValues fills from getDispatchTime, and then re-sorted
     * in Java by that same value.
     */
    public List<Order> getActiveOrders(){
        String[] excludedosStatuses = new String[]{Order.OrderStatus.DRAFT.toString(), Order.OrderStatus.RECEIVED.toString()};
        // The ORDER BY sits inside the where string because queryRaw appends it after WHERE. A row
        // whose order_status is NULL fails both != tests in SQL and is never returned.
        String whereCondition = "order_status!=? AND order_status!=? ORDER BY order_placed_timestamp DESC";
        List<Order> orders = queryRaw(whereCondition, excludedosStatuses);
        for(Order order: orders){
            order.reset();
        }
        // reverseOrder turns the ascending comparison into newest first. A null dispatch time
        // sorts after every non-null one, and two nulls compare equal. Collections.sort is stable,
        // so equal pairs keep the SQL order.
        Collections.sort(orders, Collections.reverseOrder(BY_DISPATCH_TIME));
        return orders;
    }

    /**
     * Looks through delivered orders, newest dispatch first, for the first one with an expected
     * timestamp within the last week, its window flag set, and sub-questions that all lack a key.
     * Because getDeliveredOrders may delete old records as it goes, calling this can remove
     * records.
     */
    public Order findFeedbackPendingOrder(){
        List<Order> deliveredOrders = getDeliveredOrders();

        long currentTimeStamp = AppUtils.getCurrentTimeInSeconds();
        // Cutoff one week before now, in seconds: with now = 1000000 it becomes 395200, so an
        // order whose expected timestamp is 400000 passes the next test while 390000 does not.
        currentTimeStamp -= 7*24*60*60;

        for(Order order : deliveredOrders){
            // Both null checks keep unboxing from throwing; a null expected timestamp, or a null
            // or false flag, skips the order.
            if(order.getExpectedTimestamp()!=null && order.getExpectedTimestamp() > currentTimeStamp &&
                    order.isWithinDeliveryWindow()!=null && order.isWithinDeliveryWindow()) {
                List<OrderStatusSubQuestion> questions = QuestionManager.getSubQuestionsForOrder(order.getOrderId());
                // An order without sub-questions never counts as pending.
                if (questions.size() <= 0) {
                    continue;
                }
                boolean feedBackPending = true;
                for (OrderStatusSubQuestion question : questions) {
                        // Stays true only while every key is null: one question with a non-null
                        // key makes the order not pending.
                        feedBackPending = feedBackPending && question.getKey() == null;
                }
                if (feedBackPending) {
                    return order;
                }
            }
        }
        return null;
    }

    /**
     * Loads orders matching either the placed_from_device condition or both of the end-tracking
     * and DELIVERED conditions, newest placed first, and returns every one of them re-sorted by
     * dispatch time.
     */
    public List<Order> getDeliveredOrders(){
        QueryBuilder<Order> orderQueryBuilder = queryBuilder();
        WhereCondition val1 = Properties.placedFromDevice.eq(true);
        WhereCondition val2 = Properties.endTrackingTime.notEq(AppUtils.getCurrentTimeInSeconds());
        WhereCondition val3 = Properties.status.eq(Order.OrderStatus.DELIVERED);
        WhereCondition val4 = orderQueryBuilder.and(val2, val3);

        orderQueryBuilder.where(orderQueryBuilder.or(val1, val4));
        List<Order> orders = orderQueryBuilder.orderDesc(Properties.orderPlacedTimestamp ).list();

        List<Order> activeOrders = new ArrayList<>();
        for(Order order: orders){
            // Each order is added before the age check, so an order whose record is deleted below
            // is still in the returned list, with its cancelable flag now false.
            activeOrders.add(order);
            if(order.isWithinDeliveryWindow() != null && order.isWithinDeliveryWindow()){
                OrderStatusEventsDao dao = DatabaseManager.getSession().getOrderStatusEventsDao();
                // Only the first DELIVERED event is looked at, and only when its createdAt is set.
                List<OrderStatusEvents> events = dao.loadByOrderIdAndEvent(order.getOrderId(), OrderStatusEvents.OrderEvents.DELIVERED);
                if(events.size() > 0 && events.get(0).getCreatedAt() != null){
                    long delieredtime = events.get(0).getCreatedAt();
                    // With now = 2000000 and createdAt = 1300000 the gap is 700000, above 604800,
                    // so the record is deleted; a gap of exactly 604800 keeps it.
                    if((AppUtils.getCurrentTimeInSeconds() - delieredtime) > oneWeekWindow){
                        order.setCancelable(false);
                        order.deleteRecord();
                    }
                }
            }
        }

        // Same newest-dispatch-first ordering as getActiveOrders. Orders with a null dispatch time
        // go last, and pairs of them keep the query's order.
        Collections.sort(activeOrders, Collections.reverseOrder(BY_DISPATCH_TIME));
        return activeOrders;
    }

    /**
     * Narrows getActiveOrders to orders that are not marked OLDER_VERSION, are not flagged pickup,
     * and whose sequence value is either unset or still in the future.
     */
    public List<Order> getOngoingOrders(){
        List<Order> orders = getActiveOrders();
        List<Order> filteredOrders = new ArrayList<>();
        for(Order order: orders){
            if(order.getInAppStatus() != null && order.getInAppStatus() == Order.InAppStatusText.OLDER_VERSION){
                continue;
            }
            Long expectedTime = order.getSequence();
            // A null sequence becomes 0, which the next test treats as no limit.
            expectedTime = expectedTime == null ? 0L : expectedTime;
            long diff = expectedTime - AppUtils.getCurrentTimeInSeconds();
            // With sequence 1000 and now 1500 the difference is -500 and the order is dropped;
            // sequence 1500 at now 1500 gives 0 and is dropped too, while a null sequence is kept.
            if(expectedTime != 0 && diff <= 0 ){
                continue;
            }
            // isPickup is the value bound to placed_from_device; only orders where it is false are
            // kept.
            if (!order.isPickup()){
                filteredOrders.add(order);
            }
        }
        // Same comparator as getActiveOrders. Null dispatch times go last, and pairs of them keep
        // the incoming order.
        Collections.sort(filteredOrders, Collections.reverseOrder(BY_DISPATCH_TIME));
        return filteredOrders;
    }

    /**
     * Runs saveWithChildren on every order whose status is neither DRAFT nor RECEIVED; the same
     * NULL-status exclusion as getActiveOrders applies, and no ordering is requested.
     */
    public void saveAllOrders(){
        String[] excludedosStatuses = new String[]{Order.OrderStatus.DRAFT.toString(), Order.OrderStatus.RECEIVED.toString()};
        String whereCondition = "order_status!=? AND order_status!=?";
        List<Order> orders = queryRaw(whereCondition, excludedosStatuses);
        for(int i=0;i<orders.size();i++){
            saveWithChildren(orders.get(i));
        }
    }

    /**
     * Matches the order_id column exactly; when several rows share the id, the first row the query
     * returns wins, and no match gives null.
     */
    public Order findByOrderId(String orderId){
        List<Order> orders = queryRaw(Properties.OrderId.columnName + "=?",new String[]{orderId});
        return orders != null && orders.size() > 0 ? orders.get(0): null;
    }

    /**
     * Orders that have ended (delivered, not delivered or cancelled), newest placed first.
     */
    public List<Order> findPastOrders(){
        String[] endedStatuses = new String[]{Order.OrderStatus.DELIVERED.toString(), Order.OrderStatus.USER_DELIVERED.toString(),
                Order.OrderStatus.NOT_DELIVERED.toString(), Order.OrderStatus.CANCELLED.toString()};
        // The four placeholders pair one to one with endedStatuses, so adding a status means
        // adding another ? as well; a NULL status never matches IN.
        return queryRaw(Properties.status.columnName + " IN (?,?,?,?) ORDER BY order_placed_timestamp DESC", endedStatuses);
    }

    /**
     * Before handing the JSON to the base class, sets its "_id" so the data is keyed to the right
     * local row: an order id already stored keeps that row's uuid, otherwise the order id becomes
     * the uuid. JSON without "id" goes to the base class untouched.
     */
    @Override
    public void storeJson(JSONObject jsonObject) {
        if(jsonObject.has("id")) {
            try {
                // Properties.OrderId.jsonName is "id", so this reads the same value the outer
                // has("id") test checked.
                String order_id = jsonObject.getString(Properties.OrderId.jsonName);
                List<Order> orders = queryRaw(Properties.OrderId.columnName + "=?", new String[]{order_id});
                if (orders != null && orders.size() > 0) {
                    Order obj = orders.get(0);
                    // Example: with stored uuid U for order A17, an incoming {"id":"A17"} becomes
                    // {"id":"A17","_id":"U"}, so the incoming data is keyed to the existing row.
                    jsonObject.put(Properties.id.jsonName, obj.getUuid());
                } else {
                        // Unknown order: use the given id, or a random uuid when it is empty.
                        String uuid = null;
                        if (jsonObject.getString("id") == null ||
                                jsonObject.getString("id").isEmpty()) {
                            uuid = UUID.randomUUID().toString();
                            jsonObject.put(Properties.id.jsonName, uuid);
                        } else {
                            // Example: an unseen {"id":"B9"} becomes {"id":"B9","_id":"B9"}, so
                            // the local key equals the server id for orders first seen through
                            // JSON.
                            jsonObject.put(Properties.id.jsonName, order_id);
                        }
                }
            }catch (Exception e){
                // Any failure here is printed and swallowed; the JSON still reaches
                // super.storeJson with whatever _id it already had.
                e.printStackTrace();
            }
        }
        super.storeJson(jsonObject);
    }

    /**
     * Server order ids of non-pickup active orders that have no order questions, null and empty
     * lists alike, in the newest-dispatch-first order of getAppPlacedOrders.
     */
    public List<String> getPendingFeedbackOrderIds(){
        List<String> pendingFdOrderIds = new ArrayList<>();
        List<Order> pendingFdOrders = new ArrayList<>();
        for(Order pendingFdOrder:getAppPlacedOrders()){
            if(pendingFdOrder.getOrderQuestions() == null || pendingFdOrder.getOrderQuestions().size() == 0){
                pendingFdOrderIds.add(pendingFdOrder.getOrderId());
            }
        }
        return pendingFdOrderIds;
    }

    /**
     * Order ids of every stored order that has one, in row order.
     */
    public List<String> getOrderIds(){
        List<String> orderIds = new ArrayList<>();
        for(Order order: loadAll()){
            // Duplicate order ids across rows are all kept.
            if(order.getOrderId() != null){
                orderIds.add(order.getOrderId());
            }
        }
        return orderIds;
    }

    /**
     * Keeps the active orders whose isPickup flag is false, in the order getActiveOrders returned
     * them.
     */
    public List<Order> getAppPlacedOrders(){
        List<Order> orders = getActiveOrders();
        List<Order> filteredOrders = new ArrayList<>();
        for(Order order: orders){
            if(!order.isPickup()){
                filteredOrders.add(order);
            }
        }
        return filteredOrders;
    }

    /**
     * Starts from the order's own JSON and copies every key of item over it, so item wins on
     * conflicts. Example: order JSON {"id":"A","vat":2} merged with {"vat":3,"x":1} gives
     * {"id":"A","vat":3,"x":1}. Nested objects are replaced whole, not merged.
     */
    public JSONObject mergeJson(Order order, JSONObject item){
        Iterator<String> iterator = item.keys();
        JSONObject finalObj = order.toJson();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                // putOpt skips a null value, but a JSONObject.NULL coming from item is not null
                // and does overwrite the key.
                finalObj.putOpt(key, item.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return finalObj;
    }

    /**
     * Delivered orders whose questions are not yet submitted and whose delivery timestamp lies
     * within the given bounds (a null bound is open), ordered by delivery timestamp.
     * Returns the first match, or null when none is found.
     */
    public Order findLatestDeliveredOrder(Long deliveredStartTime, Long deliveredEndTime){
        // The bounds are applied in Java after the query, so every delivered, unsubmitted row is
        // loaded first; the query sorts by delivery_time_stamp descending, which makes the first
        // in-range row the latest.
        QueryBuilder<Order> orderQueryBuilder = queryBuilder();
            Long.valueOf(AppUtils.getCurrentTimeInSeconds());
            // A row whose is_question_submitted is NULL equals nothing in SQL, so only rows
            // holding an explicit false are candidates.
            WhereCondition val1 = Properties.isQuestionSubmitted.eq(false);
            WhereCondition val2 = Properties.status.eq(Order.OrderStatus.DELIVERED.toString());
            WhereCondition val3 = orderQueryBuilder.and(val1,val2);
            orderQueryBuilder.where(val3);
            List<Order> orders = orderQueryBuilder.orderDesc(Properties.deliveryTimeStamp).list();
            if (orders != null) {
                for (Order order : orders) {
                    Long time = order.getExpectedTimestamp();
                    // Both bounds are inclusive: with bounds 100 and 200 and times [250, 180, 150]
                    // in query order, 250 fails the upper bound and 180 is returned. Rows with a
                    // null delivery timestamp never match.
                    if (time != null && (deliveredStartTime == null || time >= deliveredStartTime)
                            && (deliveredEndTime == null || time <= deliveredEndTime)) {
                        return order;
                    }
                }
            }
            return null;
    }
}
