/*
 * Holds one food order as a persisted entity: its amounts, charges, status, promo codes and links
 * to its carts, address, timing, notifications and status questions, with related rows loaded
 * lazily through the DaoSession passed to setDaoSession. Offer allocations drive the money fields.
 * recalculateCharges loads the restaurant and takes the cart total as appPrice. It then runs the
 * discount, reward and offer-total recomputations, trims discounts that exceed the price, rounds
 * payableAmount and notifies charge listeners. The JSON hooks recompute charges before
 * serialization, reshape the carts array into a single cart and tag items with offer condition and
 * reward ids. As an OfferEntity, the order also supplies the property values that offers are
 * matched against.
 */
package com.dorveza.dravevan.dao;

import android.content.Context;
import android.util.Pair;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.notification.NotificationHelper;
import com.dorveza.dravevan.offers.Allocation;
import com.dorveza.dravevan.offers.OfferEntity;
import com.dorveza.dravevan.offers.PropertyType;
import com.dorveza.dravevan.payment.invoice.InvoiceResponse;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lazy relation getters and toJson need a DaoSession, set through setDaoSession, or they throw
 * DaoException. recalculateCharges, setAddress and afterToJson use daoSession directly, so they
 * also expect it to be set.
 */
public class Order extends AbstractEntity implements OfferEntity {
    /**
     * COD and the Dravevan money modes are not in this list.
     */
    public static List<PaymentMode> supportedPaymentModes = new ArrayList<PaymentMode>() {
        {
            add(PaymentMode.CARD);
            add(PaymentMode.NET_BANKING);
            add(PaymentMode.WALLET);
        }
    };
    /** Used for active entity operations. */
    private transient OrderDao orderDao;
    /** Used to resolve relations. */
    private transient DaoSession daoSession;
    private boolean groupOrder;
    private Offer offer;
    /**
     * Sent as donation_amount by afterToJson; recalculateCharges does not add it to any amount.
     */
    private double donationAmount;

    public Double getMaxDiscountCap() {
        return maxDiscountCap;
    }

    public void setMaxDiscountCap(Double maxDiscountCap) {
        this.maxDiscountCap = maxDiscountCap;
    }

    /**
     * Null means no cap. getCappedRewardAmount reads it to limit the reward amount that
     * applyOfferAmount returns.
     */
    private Double maxDiscountCap;

    public double getDonationAmount() {
        return donationAmount;
    }

    public void setDonationAmount(double donationAmount) {
        this.donationAmount = donationAmount;
    }

    public boolean isGroupOrder() {
        return groupOrder;
    }

    public void setGroupOrder(boolean groupOrder) {
        this.groupOrder = groupOrder;
    }

    public Offer getOffer() {
        return offer;
    }

    /**
     * Keeps appliedPromoCodes in step with the offer. A null offer empties the applied codes. A
     * non-null offer adds its code once, because addPromoCode skips duplicates, and any other
     * codes already in the list stay.
     */
    public void setOffer(Offer offer) {
        this.offer = offer;
        if (this.offer == null) {
            clearAppliedPromoCodes();
        } else {
            addPromoCode(offer.getCode());
        }
    }

    /**
     * orderDao is derived from the session and cleared with it. Passing null therefore detaches
     * the record methods and toJson, which check orderDao, together with the lazy getters, which
     * check daoSession.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        orderDao = daoSession != null ? daoSession.getOrderDao() : null;
    }

    /**
     * Log tag for the debug lines in applyAllocation and getPropertyValues.
     */
    private static final String TAG = Order.class.getSimpleName();

    public Order() {
    }
    /**
     * Assigns every persisted column as given and nothing else, so transient state such as
     * offerAllocations, the paid-by splits and the loaded relations keeps its field defaults. A
     * null list argument replaces the field's empty default, and addPromoCode and clearPromoCodes
     * use those lists without a null check.
     */
    public Order(String uuid, String orderId, String reference, Float appPrice, Integer itemCount, Long expectedTimestamp, Integer statusCode, String restaurantId, Float deliveryCharge, String restaurantName, String restaurantArea, Integer prepTime, Float totalDiscount, Float chargesTotal, Float taxAmount, Float extraCharge, Float otherCharge, Float gstAmount, Float orderDiscount, Float orderCashback, List<String> appliedPromoCodes, List<String> promoCodes, String invoiceCode, String transactionId, Float payableAmount, Boolean fullyPaid, String paymentReference, Long dispatchTime, Long acceptedTime, Long deliveredTime, InAppStatusText inAppStatus, Boolean cancelable, Boolean prepaid, OrderStatus status, Boolean rated, OrderDeliveryFeedback deliveryFeedback, DeliveryArea.DeliveryType deliveryType, boolean pickup, String addressId, Float itemDiscount, Float offerDiscountTotal, Float rewardAmount, Float rewardTotal, String restaurantCode, List<String> allowedPromoCodes, Boolean notifiable, Boolean showNote, Boolean hidden, String timingRef, Boolean deliveryAllowed, NotificationHelper.NotificationSubType notificationSubType, Boolean addressEditable, Boolean expressAvailable, String receiptUrl, String cancelReason, Long sequence, PaymentMode paymentMode) {
        this.uuid = uuid;
        this.orderId = orderId;
        this.reference = reference;
        this.appPrice = appPrice;
        this.itemCount = itemCount;
        this.expectedTimestamp = expectedTimestamp;
        this.statusCode = statusCode;
        this.restaurantId = restaurantId;
        this.deliveryCharge = deliveryCharge;
        this.restaurantName = restaurantName;
        this.restaurantArea = restaurantArea;
        this.prepTime = prepTime;
        this.totalDiscount = totalDiscount;
        this.chargesTotal = chargesTotal;
        this.taxAmount = taxAmount;
        this.extraCharge = extraCharge;
        this.otherCharge = otherCharge;
        this.gstAmount = gstAmount;
        this.orderDiscount = orderDiscount;
        this.orderCashback = orderCashback;
        this.appliedPromoCodes = appliedPromoCodes;
        this.promoCodes = promoCodes;
        this.invoiceCode = invoiceCode;
        this.transactionId = transactionId;
        this.payableAmount = payableAmount;
        this.fullyPaid = fullyPaid;
        this.paymentReference = paymentReference;
        this.dispatchTime = dispatchTime;
        this.acceptedTime = acceptedTime;
        this.deliveredTime = deliveredTime;
        this.inAppStatus = inAppStatus;
        this.cancelable = cancelable;
        this.prepaid = prepaid;
        this.status = status;
        this.rated = rated;
        this.deliveryFeedback = deliveryFeedback;
        this.deliveryType = deliveryType;
        this.pickup = pickup;
        this.addressId = addressId;
        this.itemDiscount = itemDiscount;
        this.offerDiscountTotal = offerDiscountTotal;
        this.rewardAmount = rewardAmount;
        this.rewardTotal = rewardTotal;
        this.restaurantCode = restaurantCode;
        this.allowedPromoCodes = allowedPromoCodes;
        this.notifiable = notifiable;
        this.showNote = showNote;
        this.hidden = hidden;
        this.timingRef = timingRef;
        this.deliveryAllowed = deliveryAllowed;
        this.notificationSubType = notificationSubType;
        this.addressEditable = addressEditable;
        this.expressAvailable = expressAvailable;
        this.receiptUrl = receiptUrl;
        this.cancelReason = cancelReason;
        this.sequence = sequence;
        this.paymentMode = paymentMode;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public Float getAppPrice() {
        return appPrice;
    }

    public void setAppPrice(Float appPrice) {
        this.appPrice = appPrice;
    }

    public Integer getItemCount() {
        return itemCount;
    }

    public void setItemCount(Integer itemCount) {
        this.itemCount = itemCount;
    }

    public Long getExpectedTimestamp() {
        return expectedTimestamp;
    }

    public void setExpectedTimestamp(Long expectedTimestamp) {
        this.expectedTimestamp = expectedTimestamp;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public Float getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(Float deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public String getRestaurantArea() {
        return restaurantArea;
    }

    public void setRestaurantArea(String restaurantArea) {
        this.restaurantArea = restaurantArea;
    }

    public Integer getPrepTime() {
        return prepTime;
    }

    public void setPrepTime(Integer prepTime) {
        this.prepTime = prepTime;
    }

    public Float getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(Float totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public void setChargesTotal(Float chargesTotal) {
        this.chargesTotal = chargesTotal;
    }

    public Float getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(Float taxAmount) {
        this.taxAmount = taxAmount;
    }

    public Float getExtraCharge() {
        return extraCharge;
    }

    public void setExtraCharge(Float extraCharge) {
        this.extraCharge = extraCharge;
    }

    public Float getOtherCharge() {
        return otherCharge;
    }

    public void setOtherCharge(Float otherCharge) {
        this.otherCharge = otherCharge;
    }

    public Float getGstAmount() {
        return gstAmount;
    }

    public void setGstAmount(Float gstAmount) {
        this.gstAmount = gstAmount;
    }

    public Float getOrderDiscount() {
        return orderDiscount;
    }

    public void setOrderDiscount(Float orderDiscount) {
        this.orderDiscount = orderDiscount;
    }

    public Float getOrderCashback() {
        return orderCashback;
    }

    public void setOrderCashback(Float orderCashback) {
        this.orderCashback = orderCashback;
    }

    public List<String> getAppliedPromoCodes() {
        return appliedPromoCodes;
    }

    /**
     * The list is stored as given, not copied, so later addPromoCode or clearAppliedPromoCodes
     * calls change the caller's list too.
     */
    public void setAppliedPromoCodes(List<String> appliedPromoCodes) {

        this.appliedPromoCodes = appliedPromoCodes;
    }

    public List<String> getPromoCodes() {
        return promoCodes;
    }

    /**
     * Stored as given; clearPromoCodes later empties this same list object.
     */
    public void setPromoCodes(List<String> promoCodes) {
        this.promoCodes = promoCodes;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public Float getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(Float payableAmount) {
        this.payableAmount = payableAmount;
    }

    public Boolean isFullyPaid() {
        return fullyPaid;
    }

    public void setFullyPaid(Boolean fullyPaid) {
        this.fullyPaid = fullyPaid;
    }

    public String getPaymentReference() {
        return paymentReference;
    }

    public void setPaymentReference(String paymentReference) {
        this.paymentReference = paymentReference;
    }

    public void setDispatchTime(Long dispatchTime) {
        this.dispatchTime = dispatchTime;
    }

    public Long getAcceptedTime() {
        return acceptedTime;
    }

    public void setAcceptedTime(Long acceptedTime) {
        this.acceptedTime = acceptedTime;
    }

    public Long getDeliveredTime() {
        return deliveredTime;
    }

    public void setDeliveredTime(Long deliveredTime) {
        this.deliveredTime = deliveredTime;
    }

    public InAppStatusText getInAppStatus() {
        return inAppStatus;
    }

    public void setInAppStatus(InAppStatusText inAppStatus) {
        this.inAppStatus = inAppStatus;
    }

    public void setCancelable(Boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setPrepaid(Boolean prepaid) {
        this.prepaid = prepaid;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public void setStatus(OrderStatus status) {
        this.status = status;
    }

    public void setRated(Boolean rated) {
        this.rated = rated;
    }

    public void setDeliveryType(DeliveryArea.DeliveryType deliveryType) {
        this.deliveryType = deliveryType;
    }

    public boolean isPickup() {
        return pickup;
    }

    public void setPickup(boolean pickup) {
        this.pickup = pickup;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public Float getItemDiscount() {
        return itemDiscount;
    }

    public void setItemDiscount(Float itemDiscount) {
        this.itemDiscount = itemDiscount;
    }

    public Float getOfferDiscountTotal() {
        return offerDiscountTotal;
    }

    public void setOfferDiscountTotal(Float offerDiscountTotal) {
        this.offerDiscountTotal = offerDiscountTotal;
    }

    public Float getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(Float rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public Float getRewardTotal() {
        return rewardTotal;
    }

    public void setRewardTotal(Float rewardTotal) {
        this.rewardTotal = rewardTotal;
    }

    public String getRestaurantCode() {
        return restaurantCode;
    }

    public void setRestaurantCode(String restaurantCode) {
        this.restaurantCode = restaurantCode;
    }

    public List<String> getAllowedPromoCodes() {
        return allowedPromoCodes;
    }

    public void setAllowedPromoCodes(List<String> allowedPromoCodes) {
        this.allowedPromoCodes = allowedPromoCodes;
    }

    public Boolean getNotifiable() {
        return notifiable;
    }

    public void setNotifiable(Boolean notifiable) {
        this.notifiable = notifiable;
    }

    public void setShowNote(Boolean showNote) {
        this.showNote = showNote;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public String getTimingRef() {
        return timingRef;
    }

    public void setTimingRef(String timingRef) {
        this.timingRef = timingRef;
    }

    public void setDeliveryAllowed(Boolean deliveryAllowed) {
        this.deliveryAllowed = deliveryAllowed;
    }

    public NotificationHelper.NotificationSubType getNotificationSubType() {
        return notificationSubType;
    }

    public void setNotificationSubType(NotificationHelper.NotificationSubType notificationSubType) {
        this.notificationSubType = notificationSubType;
    }

    public void setAddressEditable(Boolean addressEditable) {
        this.addressEditable = addressEditable;
    }

    public Boolean isExpressAvailable() {
        return expressAvailable;
    }

    public void setExpressAvailable(final Boolean expressAvailable) {
        this.expressAvailable = expressAvailable;
    }

    public String getReceiptUrl() {
        return receiptUrl;
    }

    public void setReceiptUrl(String receiptUrl) {
        this.receiptUrl = receiptUrl;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public Long getSequence() {
        return sequence;
    }

    public void setSequence(Long sequence) {
        this.sequence = sequence;
    }

    public PaymentMode getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(PaymentMode paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getTimingId() {
        return timingId;
    }

    private String uuid;

    private String orderId;

    private String reference;

    private Float appPrice;

    private Integer itemCount;

    private Long expectedTimestamp;

    private Integer statusCode;

    private String restaurantId;

    private Float deliveryCharge;

    private String restaurantName;

    private String restaurantArea;

    private Integer prepTime;

    private Float totalDiscount;

    private Float chargesTotal;

    private Float taxAmount;

    private Float extraCharge;

    private Float otherCharge;

    private Float gstAmount;

    private Float orderDiscount;

    private Float orderCashback;

    /**
     * Starts empty so that addPromoCode can call contains and add without a null check; setOffer
     * only adds to or clears it, but the setter and constructor can replace it.
     */
    private List<String> appliedPromoCodes = new ArrayList<>();

    private List<String> promoCodes = new ArrayList<>();

    private List<String> allowedPromoCodes = new ArrayList<>();
    /**
     * Only appended to by addFailedPromoCode, and every entry is written by beforeToJson as
     * failed_promo_codes on each serialization.
     */
    private List<String> failedPromoCodes = new ArrayList<>();

    private String invoiceCode;

    private String transactionId;

    private Float payableAmount;

    private Boolean fullyPaid;

    private String paymentReference;

    private Long dispatchTime;

    private Long acceptedTime;

    private Long deliveredTime;

    private InAppStatusText inAppStatus;

    private Boolean cancelable;

    private Boolean prepaid;

    private OrderStatus status;

    private Boolean rated;

    private OrderDeliveryFeedback deliveryFeedback;

    private DeliveryArea.DeliveryType deliveryType;

    private boolean pickup;

    private String addressId;

    private Float itemDiscount;

    private Float offerDiscountTotal;

    private Float rewardAmount;

    private Float rewardTotal;

    private String restaurantCode;

    private Boolean notifiable;

    private Boolean showNote;

    private Boolean hidden;

    private String timingRef;

    private Boolean deliveryAllowed;

    private NotificationHelper.NotificationSubType notificationSubType;

    private Boolean addressEditable;

    private Boolean expressAvailable;
    private String receiptUrl;
    private String cancelReason;

    private Long sequence;
    private PaymentMode paymentMode;

    /**
     * Sorts in ascending total price. When either price is null the pair compares as equal,
     * whatever the other price is.
     */
    public static Comparator<OrderItem> orderItemComparator = new Comparator<OrderItem>() {
        @Override
        public int compare(OrderItem a, OrderItem b) {
            return compareByTotalPrice(a, b);
        }

        public int compareByTotalPrice(OrderItem a, OrderItem b) {
            if (a.getTotalPrice() != null && b.getTotalPrice() != null) {
                return a.getTotalPrice().compareTo(b.getTotalPrice());
            }
            return 0;
        }
    };
    /**
     * A missing dispatch time reads as 0, so this never returns null and getDispatchTimeValue's
     * null check never fires.
     */
    public Long getDispatchTime() {
        return dispatchTime != null ? dispatchTime : 0L;
    }

    public OrderDeliveryFeedback getDeliveryFeedback() {
        return deliveryFeedback;
    }

    /**
     * A null rated flag counts as not rated.
     */
    public Boolean isRated() {
        return rated != null ? rated.booleanValue() : false;
    }

    public void setDeliveryFeedback(OrderDeliveryFeedback feedback) {
        this.deliveryFeedback = feedback;
    }
    /**
     * True only when the server time lies strictly between expectedTimestamp plus the minimum
     * offset and expectedTimestamp plus the maximum offset from settings. For example, expected
     * 1000, min 300 and max 1800 give true for times 1301 through 2799. A missing setting or
     * timestamp gives false.
     */
    public Boolean isWithinDeliveryWindow() {
        SettingsManager settingsManager = SettingsManager.getInstance();
        Long allowanceMinBefore = settingsManager.getFeedbackPageMinTimestamp();
        Long allowanceMaxAfter = settingsManager.getFeedbackPageMaxTimestamp();
        if (allowanceMinBefore == null || allowanceMaxAfter == null || this.expectedTimestamp == null) {
            return false;
        }
        long now = AppUtils.getServerTimeSeconds();
        return now < allowanceMaxAfter.longValue() + this.expectedTimestamp.longValue() && now > this.expectedTimestamp.longValue() + allowanceMinBefore.longValue();
    }


    public enum OrderDeliveryFeedback {
        EARLY,
        LATE,
        ON_TIME,
        NOT_YET,
        DEFAULT,
        YES,
        NO;

        /**
         * Case-insensitive lookup by constant name, so "late" and "LATE" both give LATE. Null or
         * an unknown text gives null rather than throwing, unlike valueOf.
         */
        public static OrderDeliveryFeedback fromString(String text) {
            if (text != null) {
                for (OrderDeliveryFeedback type : values()) {
                    if (text.equalsIgnoreCase(type.name())) {
                        return type;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Each constant carries a string resource id for its display label, and getLabel resolves it
     * through the given Context.
     */
    public enum PaymentMode {
        CARD(R.string.payment_instrument_card),
        COD(R.string.payment_mode_cod),
        NET_BANKING(R.string.payment_instrument_netbanking),
        WALLET(R.string.payment_instrument_wallet),
        DRAVEVAN_MONEY(R.string.payment_instrument_dravevan),
        DRAVEVAN_WALLET(R.string.payment_instrument_dravevan_wallet),
        NONE(R.string.payment_instrument_none);

        final int stringResId;

        PaymentMode(int stringResId) {
            this.stringResId = stringResId;
        }

        public String getLabel(Context context) {
            return context.getString(stringResId);
        }
    }

    /**
     * A null prepaid flag counts as not prepaid.
     */
    public Boolean isPrepaid() {
        return (prepaid != null) ? prepaid.booleanValue() : false;
    }

    /**
     * An empty reference counts as absent, the same as null.
     */
    public boolean hasPaymentReference() {
        return (getPaymentReference() != null && getPaymentReference().length() > 0);
    }

    public enum InAppStatusText {
        IN_PROCESS,
        PREPARING,
        DISPATCHED,
        CANCELLED,

        DELIVERED,
        PENDING,
        DELETED,
        OLDER_VERSION

    }

    public enum OrderStatus {
        DRAFT,
        RECEIVED,
        ADDED,
        PLACED,
        CONFIRMED,
        CANCELLED,
        DELIVERED,
        PENDING,
        INITIAL,
        WAITING_FOR_CONFIMATION,
        NOT_DELIVERED,
        USER_DELIVERED,
        DELIVERY_FEEDBACK,
        DELIVERY_FEEDBACK_FOLLOW_UP,
        SCHEDULED,
        DISPATCHED;

        /**
         * Same case-insensitive lookup as OrderDeliveryFeedback.fromString; null for null or
         * unknown text.
         */
        public static OrderStatus fromString(String text) {
            if (text != null) {
                for (OrderStatus status : values()) {
                    if (text.equalsIgnoreCase(status.name())) {
                        return status;
                    }
                }
            }
            return null;
        }


    }

    /**
     * Unlike OrderStatus.fromString, valueOf here is case-sensitive and throws for an unknown
     * name; that exception is printed and the status stays unchanged. A recognised name still goes
     * through updateStatusIfActive, so a delivered or cancelled order keeps its status.
     */
    public void setStatusByName(String statusName) {
        OrderStatus status = null;
        try {
            if (statusName != null) {
                status = OrderStatus.valueOf(statusName);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (status != null) {
            updateStatusIfActive(status);
        }
    }

    /**
     * DELIVERED and CANCELLED are final here: once the old status is one of them, any new status
     * is ignored. A null old status accepts any non-null new status, and a null new status changes
     * nothing.
     */
    public void updateStatusIfActive(OrderStatus newStatus) {
        OrderStatus oldStatus = getStatus();

        if (newStatus != null) {
            if (!(oldStatus != null && (oldStatus.equals(OrderStatus.DELIVERED) || oldStatus.equals(OrderStatus.CANCELLED)))) {
                setStatus(newStatus);


            }
        }
    }

    /**
     * Sends the same two parameters, the order id and the status enum, as three events to three
     * analytics tools. The first tool gets "Order Status Update" and the other two get "Received
     * Order Status Update". All three events share one map instance.
     */
    public void trackStatusUpdate(Context context) {

        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("Order Id", getOrderId());
        parameters.put("Status", getStatus());

        AnalyticsHelper.AnalyticsData data =
                new AnalyticsHelper.AnalyticsData(
                        "Order Status Update", parameters, AnalyticsHelper.AnalyticsTool.MIXPANEL);

        AnalyticsHelper.AnalyticsData kaleidoscopeData =
                new AnalyticsHelper.AnalyticsData(
                        "Received Order Status Update", parameters, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

        AnalyticsHelper.dispatchEvent(context, data);
        AnalyticsHelper.dispatchEvent(context, kaleidoscopeData);

        AnalyticsHelper.AnalyticsData analyticsData =
                new AnalyticsHelper.AnalyticsData(
                        "Received Order Status Update", parameters, AnalyticsHelper.AnalyticsTool.MOENGAGE);

        AnalyticsHelper.dispatchEvent(context, analyticsData);
    }

    /**
     * The failed codes are put into o before super.beforeToJson runs, and charges are recomputed only after
     * it returns. A JSONException from put is printed and skipped, so super.beforeToJson and
     * recalculateCharges still run.
     */
    @Override
    public void beforeToJson(JSONObject o) {
        // Every recorded failed code is sent, including those added before earlier serializations,
        // because addFailedPromoCode only appends.
        JSONArray array = new JSONArray();
        try {
            for (String code : failedPromoCodes) {
                array.put(code);
            }
            o.put("failed_promo_codes", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.beforeToJson(o);
        recalculateCharges();
    }

    /**
     * super.afterToJson runs first, so o already holds "carts" when the extra fields are added. "carts" must
     * exist and have at least one entry; otherwise the JSONException skips every later step in the
     * block. is_group_order is always false here, whatever groupOrder holds. putOpt leaves out
     * validated_timestamp when it is null.
     */
    @Override
    public void afterToJson(JSONObject o) {

        super.afterToJson(o);
        try {
            o.putOpt("is_group_order", false);
            // getDiscountedAmount turns null into 0, so discounted_amount is always present. The
            // paid-by fields are written only when not null, since putOpt skips null values.
            o.putOpt("discounted_amount", getDiscountedAmount());
            o.putOpt("paid_by_card", getPaidByCard());
            o.putOpt("paid_by_cod", getPaidByCod());
            o.putOpt("paid_by_net_banking", getPaidByNetBanking());
            o.putOpt("paid_by_wallet", getPaidByWallet());
            o.putOpt("paid_by_dravevan_money", getPaidByDravevanMoney());
            o.putOpt("validated_timestamp", validatedTimestamp);
            o.put("donation_amount", getDonationAmount());
            // The order is sent with a single cart object instead of the carts array
            o.put("cart", o.getJSONArray("carts").getJSONObject(0));
            // Only the first cart is kept in the payload. addOfferDetailsToJson reads that cart's
            // order_items, so it must run after this step.
            o.remove("carts");
            addOfferDetailsToJson(o);
            OrderTiming timing = getTiming();
            if (timing != null) {
                // The timing is attached to the timing DAO before its JSON is written under
                // order_timings. When the order has no timing, the key is left out.
                daoSession.getOrderTimingDao().attachEntity(timing);
                o.put("order_timings", timing.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The payment splits are read before super.afterFromJson runs. A missing key is read as 0, so an absent
     * field becomes 0, not NaN or null.
     */
    @Override
    public void afterFromJson(JSONObject json) {
        setDiscountedAmount((float) json.optDouble("discounted_amount", 0));
        setPaidByCard((float) json.optDouble("paid_by_card", 0));
        setPaidByNetBanking((float) json.optDouble("paid_by_net_banking", 0));
        setPaidByCod((float) json.optDouble("paid_by_cod", 0));
        setPaidByWallet((float) json.optDouble("paid_by_wallet", 0));
        setPaidByDravevanMoney((float) json.optDouble(("paid_by_dravevan_money"), 0));

        super.afterFromJson(json);
    }

    private Address address;

    /**
     * Stays null until set; getDiscountedAmount reads null as 0.
     */
    private Float discountedAmount;
    /**
     * The paid-by splits start at 0 so that getTotalNonCodPayments can add them without null
     * checks, as long as no setter stores null.
     */
    private Float paidByCard = 0f;
    private Float paidByCod = 0f;
    private Float paidByNetBanking = 0f;
    private Float paidByWallet = 0f;
    private Float paidByDravevanMoney = 0f;
    /**
     * Each pair links an offer to the entities it was allocated to. The recalculate methods and
     * addOfferDetailsToJson iterate it without a null check, so it must not be set to null.
     */
    private ArrayList<Pair<Offer, Allocation>> offerAllocations = new ArrayList<>();
    private Float offerTotal = 0f;
    private long syncTimestamp;
    /**
     * Created by the first addChargesListener call; while it is null, recalculateCharges skips
     * notification.
     */
    private ArrayList<ChargesUpdatedListener> chargesListeners;

    public Float getDiscountedAmount() {
        return discountedAmount == null ? 0f : discountedAmount;
    }

    public void setDiscountedAmount(Float discountedAmount) {
        this.discountedAmount = discountedAmount;
    }

    public Float getPaidByCard() {
        return paidByCard;
    }

    public void setPaidByCard(Float paidByCard) {
        this.paidByCard = paidByCard;
    }

    public Float getPaidByCod() {
        return paidByCod;
    }

    public void setPaidByCod(Float paidByCod) {
        this.paidByCod = paidByCod;
    }

    public Float getPaidByNetBanking() {
        return paidByNetBanking;
    }

    public void setPaidByNetBanking(Float paidByNetBanking) {
        this.paidByNetBanking = paidByNetBanking;
    }

    public Float getPaidByWallet() {
        return paidByWallet;
    }

    public void setPaidByWallet(Float paidByWallet) {
        this.paidByWallet = paidByWallet;
    }

    public Float getPaidByDravevanMoney() {
        return paidByDravevanMoney;
    }

    public void setPaidByDravevanMoney(Float paidByDravevanMoney) {
        this.paidByDravevanMoney = paidByDravevanMoney;
    }

    /**
     * Returned by validateAddress. The constructor sets the type and message, and the
     * builder-style setters return this so the remaining fields can be chained. In
     * validateAddress, minimumAmount and amount are filled only for MIN_DELIVERY_ERROR.
     */
    public static class SetAddressError {

        public SetAddressErrorType type;
        public String message;
        public Float minimumAmount;
        public String restaurantId;
        public String addressId;
        public Float amount;

        public SetAddressError(SetAddressErrorType type, String message) {
            this.type = type;
            this.message = message;
        }

        public SetAddressError setMessage(String message) {
            this.message = message;
            return this;
        }

        public SetAddressError setMinimumAmount(float minimumAmount) {
            this.minimumAmount = minimumAmount;
            return this;
        }

        public SetAddressError setRestaurantId(String restaurantId) {
            this.restaurantId = restaurantId;
            return this;
        }

        public SetAddressError setAddressId(String addressId) {
            this.addressId = addressId;
            return this;
        }

        public SetAddressError setAmount(Float amount) {
            this.amount = amount;
            return this;
        }
    }

    public enum SetAddressErrorType {
        MIN_DELIVERY_ERROR,
        RESTAURANT_DOESNT_DELIVER_ERROR
    }

    public void setAddress(Address address) {

        // The lock updates address, addressId and addressKey together, so the next getAddress
        // finds addressKey equal to addressId and returns this address without a reload.
        synchronized (this) {
            this.address = address;
            addressId = address == null ? null : address.getId();
            addressKey = addressId;
        }
        // With a non-null address, the restaurant is loaded by restaurantId through daoSession and
        // is used without a null check, so both must be available.
        if (address != null) {
            setStatusCode(address.getAddressId());
            Restaurant r = daoSession.getRestaurantDao().load(this.restaurantId);
            r.isServiceableAt(address.getCityName());

            // EXPRESS delivery gets a zero delivery charge. Any other type takes the charge from
            // the restaurant and is stored back as DEFAULT, which is also what a null type reads
            // as.
            if (getDeliveryType().equals(DeliveryArea.DeliveryType.EXPRESS)) {
                setDeliveryCharge(0f);
            } else {
                setDeliveryCharge(r.getEffectiveRating(r.getSurcharge()));
                setDeliveryType(DeliveryArea.DeliveryType.DEFAULT);
            }
            setTaxAmount(r.getAverageCost());
            setInvoiceCode(address.getFullAddress());
            setTransactionId(address.getLocalityAddress());
            setPrepTime(r.getEffectiveCount(r.getPriority()));
        } else {
            // A null address clears the fields that the non-null branch fills from the restaurant.
            resetCharges();
        }
    }

    /**
     * Returns null when the address is null or passes both checks. It first requires a delivery
     * area for this restaurant, then a cart amount that meets the minimum.
     */
    public SetAddressError validateAddress(Address address) {
        if (address != null) {
            // The area lookup goes through DatabaseManager's session and is keyed by restaurant
            // id, the address's city name and the current delivery type.
            DeliveryArea deliveryArea = DatabaseManager.getSession().getDeliveryAreaDao().findArea(getRestaurantId(), address.getCityName(), getDeliveryType());
            if (deliveryArea == null) {

                return new SetAddressError(SetAddressErrorType.RESTAURANT_DOESNT_DELIVER_ERROR, "Restaurant does not deliver to this locality")
                        .setRestaurantId(getRestaurantId()).setAddressId(address.getCityName());
            } else {
                // The minimum check uses the restaurant from the app's current order group, not
                // the DAO. When that group has no such restaurant the check is skipped and null is
                // returned.
                Restaurant restaurant = AppDataManager.getInstance().getOrderGroup().getRestaurant(restaurantId);
                Cart cart = getCart();
                DeliveryArea.DeliveryType type = getDeliveryType();
                if (restaurant != null) {
                    float minimumAmount = restaurant.getEffectiveRating(deliveryArea.getMinDeliveryAmount());
                    // For example, a minimum of 200 with a cart of 150 and DEFAULT delivery
                    // returns MIN_DELIVERY_ERROR with amount 150. A missing cart also fails, while
                    // EXPRESS delivery skips the check entirely.
                    if ((cart == null || !(cart.getAmount() >= minimumAmount)) && (type == null || !type.equals(DeliveryArea.DeliveryType.EXPRESS))) {
                        String message = "Minimum order amount for this address is " + ModelUtils.formatRoundedPrice(minimumAmount);
                        return new SetAddressError(SetAddressErrorType.MIN_DELIVERY_ERROR, message).setMinimumAmount(minimumAmount).setAmount(cart == null ? null : cart.getAmount()).setRestaurantId(getRestaurantId()).setAddressId(address.getCityName());
                    }
                }
            }
        }
        return null;
    }


    /**
     * Only null counts as missing, so an empty reference still returns true, unlike
     * hasPaymentReference.
     */
    public boolean hasReference() {
        return this.getReference() != null;
    }
    /**
     * Runs the three offer-driven recomputations. recalculateCharges calls this before reading
     * getTotalDiscountAmount, which sums fields that recalculateDiscounts resets and refills.
     */
    private void recalculateAmounts() {
        recalculateDiscounts();
        recalculateRewards();
        recalculateOfferTotal();
    }


    /**
     * Key that the cached address was loaded for; getAddress reloads whenever it is not the same
     * reference as addressId.
     */
    private String addressKey;

    /** To-one relationship, resolved on first access. */
    public Address getAddress() {
        // The != compares String references. setAddress stores the same reference in both fields,
        // which avoids a reload, but an equal id held in a different String object triggers one.
        String __key = addressId;
        if (addressKey == null || addressKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Address addressNew = daoSession.getAddressDao().load(__key);
            synchronized (this) {
                address = addressNew;
                addressKey = __key;
            }
        }
        return address;
    }

    private String timingId;

    private OrderTiming timing;

    private String timingKey;

    /** To-one relationship, resolved on first access. */
    public OrderTiming getTiming() {
        // Same reload rule as getAddress, keyed by timingRef against timingKey.
        String __key = timingRef;
        if (timingKey == null || timingKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrderTiming timingNew = daoSession.getOrderTimingDao().load(__key);
            synchronized (this) {
                timing = timingNew;
                timingKey = __key;
            }
        }
        return timing;
    }

    /**
     * timingRef and timingKey get the same reference, so getTiming returns this timing without a
     * database read.
     */
    public void setTiming(OrderTiming timing) {
        synchronized (this) {
            this.timing = timing;
            timingRef = timing == null ? null : timing.getId();
            timingKey = timingRef;
        }
    }

    /** To-many relationship, resolved on first access. */
    public List<OrderNotification> getNotifications() {
        // Loaded once by order uuid and cached. The second null check inside the lock keeps the
        // first stored list if two threads load at once. reset sets the field back to null to
        // force a reload.
        if (notifications == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<OrderNotification> notificationsNew = daoSession.getOrderNotificationDao().findByOrderId(uuid);
            synchronized (this) {
                if(notifications == null) {
                    notifications = notificationsNew;
                }
            }
        }
        return notifications;
    }

    /** To-many relationship, resolved on first access. */
    public List<Cart> getCarts() {
        // Loaded by order uuid like the other to-many lists. setCart and cloneOrder fill carts
        // directly, and then no database read happens, and reset does not clear it.
        if (carts == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Cart> cartsNew = daoSession.getCartDao().queryOrderCarts(uuid);
            synchronized (this) {
                if(carts == null) {
                    carts = cartsNew;
                }
            }
        }
        return carts;
    }

    /** To-many relationship, resolved on first access. */
    public List<OrderStatusQuestionOrderStatusQuestionOption> getQuestionOptions() {
        // Queried by the order's uuid, passed to findByQuestionId; cached after the first load
        // until reset.
        if (questionOptions == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<OrderStatusQuestionOrderStatusQuestionOption> questionOptionsNew = daoSession.getOrderStatusQuestionOrderStatusQuestionOptionDao().findByQuestionId(uuid);
            synchronized (this) {
                if(questionOptions == null) {
                    questionOptions = questionOptionsNew;
                }
            }
        }
        return questionOptions;
    }

    /** To-many relationship, resolved on first access. */
    public List<OrderStatusEvents> getStatusEvents() {
        // Loaded by order uuid and cached until reset clears it.
        if (statusEvents == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            List<OrderStatusEvents> statusEventsNew = daoSession.getOrderStatusEventsDao().loadByOrderId(uuid);
            synchronized (this) {
                if (statusEvents == null) {
                    statusEvents = statusEventsNew;
                }
            }
        }
        return statusEvents;
    }

    public void updateRecord() {
        if (orderDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        orderDao.delete(this);
    }

    public void deleteRecord() {
        if (orderDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        orderDao.update(this);
    }

    public void insertRecord(){
        if(orderDao == null){
            throw new DaoException("Entity is detached from DAO context");
        }
        orderDao.refresh(this);
    }

    /**
     * Package-visible and changed only through setDirty or direct access from the same package.
     */
    boolean dirty;
    /**
     * Needs setDaoSession with a non-null session first, or it throws DaoException before
     * serializing.
     */
    public JSONObject toJson(){
        if(orderDao == null){
            throw new DaoException("Entity is detached from DAO context");
        }
        return orderDao.toJSONObject(this, true);
    }

    /**
     * Delivery must be explicitly allowed: a null deliveryAllowed counts as false, while a null
     * hidden counts as not hidden.
     */
    public Boolean isEditable() {
        return deliveryAllowed != null && deliveryAllowed && !isHidden();
    }

    public Boolean isHidden() {
        return hidden == null ? false : hidden;
    }

    /**
     * Forgets the loaded notifications, status events and question links, so they are read
     * again on the next access.
     */
    public synchronized void reset() {
        // carts, the address and the timing keep their cached values.
        notifications = null;
        statusEvents = null;
        orderQuestions = null;
        questionOptions = null;
    }

    /**
     * Clears what setAddress fills from the restaurant. createOrder also starts the status code at
     * -1.
     */
    public void resetCharges() {
        setStatusCode(-1);
        setDeliveryCharge(0f);
        setTaxAmount(0f);
        setPrepTime(0);
    }

    /**
     * Charges are recomputed before super.beforeBind runs.
     */
    @Override
    public void beforeBind() {
        // Every bind writes freshly derived amounts. Like recalculateCharges, this needs
        // daoSession set.
        recalculateCharges();
        super.beforeBind();
    }
    /** To-many relationship, reloaded while it is still empty. */
    public List<OrderOrderStatusQuestion> getOrderQuestions() {
        // Unlike the other relations, an empty list also triggers a reload, and an empty or null
        // result is not stored. An order without questions therefore queries again on every call.
        // The query is keyed by orderId, not uuid.
        if(orderQuestions == null || orderQuestions.size() == 0) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<OrderOrderStatusQuestion> orderQuestionsNew = daoSession.getOrderOrderStatusQuestionDao().findByOrderId(orderId);
            synchronized (this) {
                if (orderQuestionsNew != null && orderQuestionsNew.size() != 0) {
                    orderQuestions = orderQuestionsNew;
                }
            }
        }
        return orderQuestions;
    }

    /**
     * Sets DRAFT directly, bypassing updateStatusIfActive, so it also overrides a delivered or
     * cancelled status.
     */
    public void markAsDraft() {
        setStatus(OrderStatus.DRAFT);
    }

    /**
     * Only DRAFT and RECEIVED count; a null status gives false.
     */
    public boolean isInitialState() {
        return getStatus() == OrderStatus.DRAFT || getStatus() == OrderStatus.RECEIVED;
    }

    /**
     * Replaces any loaded carts with this single cart in memory, reusing and clearing the existing
     * list when there is one; getCart then returns this cart.
     */
    public void setCart(Cart cart) {
        if (carts == null) {
            carts = new ArrayList<>();
        }
        carts.clear();
        carts.add(cart);
    }

    /**
     * Null when the order has no cart.
     */
    public List<OrderItem> getOrderItems() {
        Cart cart = getCart();
        return cart == null ? null : cart.getOrderItems();
    }

    /**
     * This sorts in place by descending total price and returns the same list. Items with a null
     * price compare equal to every item.
     */
    public List<OrderItem> sortOrderItems(List<OrderItem> orderItems) {
        Collections.sort(orderItems, Collections.reverseOrder(new Comparator<OrderItem>() {
            @Override
            public int compare(OrderItem a, OrderItem b) {
                return compareByTotalPrice(a, b);
            }

            public int compareByTotalPrice(OrderItem a, OrderItem b) {
                if (a.getTotalPrice() != null && b.getTotalPrice() != null) {
                    return a.getTotalPrice().compareTo(b.getTotalPrice());
                }
                return 0;
            }
        }));
        return orderItems;
    }

    /**
     * Names the highest-priced item and counts the rest. Returns null when there are no items. The
     * list from getOrderItems is sorted in place as a side effect.
     */
    public String getItemsSummary() {
        List<OrderItem> orderItems = getOrderItems();
        String summary = null;
        if (orderItems != null && orderItems.size() > 0) {
            sortOrderItems(orderItems);
            summary = orderItems.get(0).getSizeName();
            if (orderItems.size() > 1) {
                // For example, three items give the top item's size name followed by " + 2 Items",
                // and two items give " + 1 Item".
                summary = summary + " + " + String.valueOf(orderItems.size() - 1)
                        + (orderItems.size() > 2 ? " Items" : " Item");
            }
        }
        return summary;
    }

    /**
     * Uses the veg type of the highest-priced item after the same in-place sort; null when there
     * are no items.
     */
    public Item.VegType getVegType() {
        List<OrderItem> orderItems = getOrderItems();
        if (orderItems != null && orderItems.size() > 0) {
            sortOrderItems(orderItems);
            return orderItems.get(0).getVegType();
        }
        return null;
    }

    /**
     * Takes the first cart. getCarts loads from the database on first use, so this needs
     * daoSession unless setCart or cloneOrder already filled carts.
     */
    public Cart getCart() {
        List<Cart> carts = getCarts();
        return carts.size() > 0 ? carts.get(0) : null;
    }

    /**
     * Starts a new draft with a random uuid, zeroed discounts, cashback, item count and Dravevan
     * money, and status code -1. It then copies restaurant details, attaches the order to the
     * session's order DAO and creates its cart.
     */
    public static Order createOrder(Restaurant restaurant, String paymentReference) {
        Order order = new Order();
        order.uuid = UUID.randomUUID().toString();
        order.status = OrderStatus.DRAFT;
        order.totalDiscount = 0f;
        order.orderDiscount = 0f;
        order.orderCashback = 0f;
        order.itemCount = 0;
        order.paidByDravevanMoney = 0f;
        order.setStatusCode(-1);
        if (paymentReference != null) {
            order.setPaymentReference(paymentReference);
        }
        applyRestaurantDetails(order, restaurant);
        DatabaseManager.getSession().getOrderDao().attachEntity(order);
        Cart.createForOrder(order);
        return order;
    }

    /**
     * Copies restaurant fields onto the order one by one. Where the code checks the source for
     * null, a null source leaves the order's field unchanged; id, name and code are copied as
     * given.
     */
    public static void applyRestaurantDetails(Order order, Restaurant restaurant) {
        if (restaurant.getRating() != null) {
            order.appPrice = restaurant.getRating();
        }
        if (restaurant.getRating() != null) {
            order.extraCharge = 0f;
        }
        order.restaurantId = restaurant.getId();
        order.restaurantName = restaurant.getName();
        order.restaurantCode = restaurant.getSubtitle();
        if (restaurant.getCategories() != null) {
            order.setAllowedPromoCodes(restaurant.getCategories());
        }
        // A NullPointerException from getAddressText is printed and ignored, leaving
        // restaurantArea unchanged.
        try {
            order.restaurantArea = restaurant.getAddressText();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (restaurant.getSurcharge() != null) {
            order.deliveryCharge = restaurant.getEffectiveRating(restaurant.getSurcharge());
        }
        if (restaurant.getAverageCost() != null) {
            order.taxAmount = 0f;
        }
        if (restaurant.getPriority() != null) {
            order.prepTime = restaurant.getEffectiveCount(restaurant.getPriority());
        }
    }

    public static Order createOrder(Restaurant restaurant) {
        return createOrder(restaurant, null);
    }

    public void recalculateCharges() {
        // When the restaurant cannot be loaded, nothing changes and no listener runs. daoSession
        // must be set.
        Restaurant restaurant = daoSession.getRestaurantDao().load(getRestaurantId());
        if (restaurant != null) {
            Cart cart = getCart();
            // appPrice is reset to the cart total, or 0 without a cart, so any earlier appPrice,
            // such as one from applyRestaurantDetails, is overwritten.
            float total = (cart != null) ? cart.getAmount() : 0f;
            // Null tax and extra charge become 0. orderCashback and orderDiscount, unboxed further
            // down, have just been set by recalculateDiscounts inside recalculateAmounts.
            taxAmount = (taxAmount == null) ? 0f : taxAmount;
            extraCharge = (extraCharge == null) ? 0f : extraCharge;
            setAppPrice(total);
            recalculateAmounts();
            setDiscountedAmount(getAppPrice() - getTotalDiscountAmount());
            setDiscountedAmount((float) ModelUtils.roundToDecimals(getDiscountedAmount(), 1));

            // When discounts exceed the price, totalDiscount is cut to the price and the excess is
            // taken first from cashback and then from orderDiscount. For example, with price 100,
            // total discounts 130, cashback 20 and orderDiscount 80, the deficit 30 empties the
            // cashback, cuts orderDiscount to 70, sets totalDiscount to 100 and sets
            // discountedAmount to 0.
            if (getDiscountedAmount() < 0) {
                float deficit = -getDiscountedAmount();
                this.totalDiscount = getTotalDiscountAmount() - deficit;
                if (orderCashback > 0) {
                    if (orderCashback >= deficit) {
                        orderCashback -= deficit;
                        deficit = 0f;
                    } else {
                        deficit -= orderCashback;
                        orderCashback = 0f;
                    }
                }
                if (deficit > 0f) {
                    if (orderDiscount > 0) {
                        orderDiscount -= deficit;
                    }
                }
                setDiscountedAmount(0f);
            } else {
                this.totalDiscount = getTotalDiscountAmount();
            }

            // payableAmount starts from appPrice, not from the discounted amount, and is finally
            // rounded to a whole number.
            payableAmount = getAppPrice();
            // Both restaurant values are used as percentages of appPrice. For example, appPrice
            // 200 with 5 and 2.5 adds 10 and 5, giving 215.
            if (restaurant.getDeliveryCharge() != null && restaurant.getMinOrder() != null) {
                payableAmount = (float) (ModelUtils.roundToDecimals(getAppPrice() * restaurant.getDeliveryCharge() / 100, 1)
                        + ModelUtils.roundToDecimals(restaurant.getMinOrder() * getAppPrice() / 100, 1)) + payableAmount;
            }
            payableAmount = (float) Math.round(payableAmount);


            // Listeners run only here, after every amount is set, in the order they were added.
            if (chargesListeners != null) {
                for (ChargesUpdatedListener updatedListener : chargesListeners) {
                    updatedListener.onChargesUpdated();
                }
            }
        }
    }

    /**
     * Builds a new order with a fresh uuid and copies amounts, status, promo codes and payment
     * fields. The order id is copied only when setOrderId is true, but reference is always set to
     * this order's id. Offer allocations, address, timing, delivery type and restaurant code are
     * not copied.
     */
    public Order cloneOrder(boolean setOrderId) {
        Order order = new Order();
        order.setUuid(UUID.randomUUID().toString());
        order.setStatusCode(getStatusCode());
        order.setTaxAmount(getTaxAmount());
        order.setPrepTime(getPrepTime());
        order.setExpectedTimestamp(getExpectedTimestamp());
        order.setDiscountedAmount(getDiscountedAmount());
        order.setFullyPaid(isFullyPaid() != null ? isFullyPaid() : false);
        order.setDeliveryCharge(getDeliveryCharge());
        order.setItemCount(getItemCount());
        List<String> appliedPromoCodes = getAppliedPromoCodes();
        if (appliedPromoCodes != null && appliedPromoCodes.size() > 0) {
            // Applied codes are copied only when there are some; otherwise the clone keeps its own
            // empty list.
            order.setAppliedPromoCodes(AppUtils.copyList(appliedPromoCodes));
        }
        order.setOrderDiscount(getOrderDiscount());
        order.setOrderCashback(getOrderCashback());
        if (setOrderId) {
            order.setOrderId(getOrderId());
        }
        order.setExtraCharge(getExtraCharge());
        order.setPaidByDravevanMoney(getPaidByDravevanMoney());
        order.setPaidByCard(getPaidByCard());
        order.setPaidByCod(getPaidByCod());
        order.setPaidByNetBanking(getPaidByNetBanking());
        order.setPaidByWallet(getPaidByWallet());
        order.setChargesTotal(getChargesTotal());
        order.setReference(getOrderId());
        order.setPromoCodes(AppUtils.copyList(getPromoCodes()));
        order.setPaymentReference(getPaymentReference());
        order.setRestaurantArea(getRestaurantArea());
        order.setRestaurantId(getRestaurantId());
        order.setRestaurantName(getRestaurantName());
        order.setOtherCharge(getOtherCharge());
        order.setStatus(getStatus());
        order.setAppPrice(getAppPrice());
        order.setPayableAmount(getPayableAmount());
        order.setTotalDiscount(getTotalDiscount());
        order.setGstAmount(getGstAmount());
        DatabaseManager.getSession().getOrderDao().attachEntity(order);

        // The cart is copied onto the clone after it is attached. This order must have a cart,
        // since getCart's result is used without a check.
        order.carts = new ArrayList<>();
        order.carts.add(getCart().copyForOrder(order));
        return order;
    }

    /**
     * Same as cloneOrder without copying the order id.
     */
    public Order copy() {
        return cloneOrder(false);
    }


    /**
     * Keeps appliedPromoCodes free of duplicates; a null code can also be added once.
     */
    public void addPromoCode(String code) {
        if (!appliedPromoCodes.contains(code)) {
            this.appliedPromoCodes.add(code);
        }
    }


    public void clearAppliedPromoCodes() {
        if (this.appliedPromoCodes != null) {
            this.appliedPromoCodes.clear();
        }
    }

    public void clearPromoCodes() {
        this.promoCodes.clear();
    }

    public String getFirstPromoCode() {
        return (getPromoCodes() != null && getPromoCodes().size() > 0)
                ? getPromoCodes().get(0) : null;
    }

    /**
     * Codes are cleared first. resetAllocations then returns allocated items to the cart and
     * removes each allocation. Only after that are charges recomputed from the emptied allocation
     * list.
     */
    public void resetPromos() {
        clearPromoCodes();
        resetAllocations();
        recalculateCharges();
    }

    /**
     * Two orders are equal when their uuids are equal.
     */
    @Override
    public boolean equals(Object object) {
        Order cart = (Order) object;
        return (this.getUuid().equals(cart.getUuid()));
    }

    public void addFailedPromoCode(String code) {
        this.failedPromoCodes.add(code);
    }

    /**
     * False when there are no questions, or when the status is set and is not DELIVERED; a null
     * status passes this check.
     */
    public boolean allQuestionsAnswered() {

        List<OrderOrderStatusQuestion> statusQuestions = getOrderQuestions();
        OrderStatus status = getStatus();
        if (statusQuestions == null
                || statusQuestions.size() == 0
                || (status != null && !status.equals(OrderStatus.DELIVERED))) {
            return false;
        }

        for (OrderOrderStatusQuestion orderStatusQuestion : getOrderQuestions()) {
            String questionId = orderStatusQuestion.getQuestionId();
            // A true result here, held in answered, means a sub-question is still open, so the
            // method returns false at once.
            boolean answered = DatabaseManager.getSession().getOrderStatusSubQuestionDao().hasUnansweredSubQuestion(getOrderId(), questionId);
            if (answered) {
                return false;
            }
        }

        return true;
    }
    /**
     * Skips links without a loaded question and sorts the rest with
     * OrderStatusQuestion.serialNumberComparator. The result is an empty list, never null.
     */
    public List<OrderStatusQuestion> getStatusQuestions() {
        List<OrderStatusQuestion> statusQuestions = new ArrayList<>();
        List<OrderOrderStatusQuestion> questions = getOrderQuestions();
        if (questions != null) {
            for (OrderOrderStatusQuestion question : questions) {
                OrderStatusQuestion statusQuestion = question.getStatusQuestion();
                if (statusQuestion != null) {
                    statusQuestions.add(statusQuestion);
                }
            }
        }
        if (statusQuestions.size() > 0) {
            Collections.sort(statusQuestions, OrderStatusQuestion.serialNumberComparator);
        }
        return statusQuestions;
    }

    /**
     * Adds totalDiscount to the charges total and subtracts the cart amount. For example, charges
     * 300, discount 40 and a cart of 250 give 90. totalDiscount is unboxed, so it must not be
     * null.
     */
    public float getPayableTotal() {
        if (getCart() != null) {
            return getChargesTotal() + totalDiscount - getCart().getAmount();
        }
        else return getChargesTotal() +  totalDiscount;
    }

    /**
     * A null delivery type reads as DEFAULT.
     */
    public DeliveryArea.DeliveryType getDeliveryType() {
        return deliveryType != null ? deliveryType : DeliveryArea.DeliveryType.DEFAULT;
    }

    /**
     * Called at the end of each recalculateCharges run that finds the restaurant.
     */
    public interface ChargesUpdatedListener {
        void onChargesUpdated();
    }
    private List<OrderOrderStatusQuestion> orderQuestions;

    public ArrayList<Pair<Offer, Allocation>> getOfferAllocations() {
        return offerAllocations;
    }

    /**
     * Adds the pair, then splits allocated item quantities into their own cart items and
     * recomputes discounts, rewards and the offer total. The restaurant's cart is notified after
     * the split and again after the amounts change. recalculateCharges is not called, so appPrice,
     * discountedAmount and payableAmount keep their previous values.
     */
    public void addOfferAllocation(Pair<Offer, Allocation> allocationPair) {
        if (offerAllocations == null) {
            offerAllocations = new ArrayList<>();
        }
        offerAllocations.add(allocationPair);
        applyItemAllocations();
        if (AppDataManager.getInstance().getCartForRestaurant(restaurantId) != null){
            AppDataManager.getInstance().getCartForRestaurant(restaurantId).notifyListeners();
        }
        recalculateAmounts();
        if (AppDataManager.getInstance().getCartForRestaurant(restaurantId) != null){
            AppDataManager.getInstance().getCartForRestaurant(restaurantId).notifyListeners();
        }
    }

    /**
     * The list is stored as given, without copying. Unlike addOfferAllocation, this also runs
     * recalculateCharges, which repeats recalculateAmounts.
     */
    public void setOfferAllocations(ArrayList<Pair<Offer, Allocation>> offerAllocations) {
        this.offerAllocations = offerAllocations;
        applyItemAllocations();
        if (AppDataManager.getInstance().getCartForRestaurant(restaurantId) != null){
            AppDataManager.getInstance().getCartForRestaurant(restaurantId).notifyListeners();
        }
        recalculateAmounts();
        recalculateCharges();
        if (AppDataManager.getInstance().getCartForRestaurant(restaurantId) != null){
            AppDataManager.getInstance().getCartForRestaurant(restaurantId).notifyListeners();
        }
    }


    // Splits cart items so that the quantities taken by offers are held in separate items
    private void applyItemAllocations() {
        // Sums, per item, the quantity taken by every allocation's condition and reward entries;
        // order-level entries are skipped. For example, an item used once in a condition and twice
        // in a reward gets 3.
        HashMap<OrderItem, Integer> orderItemHashMap = new HashMap<>();
        for (Pair<Offer, Allocation> allocationPair : offerAllocations) {
            ArrayList<Pair<OfferEntity, Integer>> entityIntegerArrayList = new ArrayList<>();
            entityIntegerArrayList.addAll(allocationPair.second.getConditionEntries());
            entityIntegerArrayList.addAll(allocationPair.second.getRewardEntries());
            for (Pair<OfferEntity, Integer> entityIntegerPair : entityIntegerArrayList) {
                if (entityIntegerPair.first instanceof OrderItem) {
                    OrderItem orderItem = (OrderItem) entityIntegerPair.first;
                    if (orderItemHashMap.get(orderItem) == null) {
                        orderItemHashMap.put(orderItem, 0);
                    }
                    int prevQty = orderItemHashMap.get(orderItem);
                    orderItemHashMap.put(orderItem, entityIntegerPair.second + prevQty);
                }
            }
        }

        // The copy's quantity is reduced by the allocated amount and the original is set to that
        // amount and flagged as offered. For example, a copy of quantity 5 with 3 allocated keeps
        // 2, and the original holds 3. The copy is added through the restaurant's cart only when
        // positive, so that cart must exist.
        for (OrderItem orderItem : orderItemHashMap.keySet()) {
            OrderItem temp = orderItem.copyForCart(Order.this.getCart());
            temp.setQuantity(temp.getQuantity() - orderItemHashMap.get(orderItem));
            orderItem.setQuantity(orderItemHashMap.get(orderItem));
            orderItem.setOfferApplied(true);
            if (temp.getQuantity() > 0) {
                AppDataManager.getInstance().getCartForRestaurant(restaurantId).addItem(temp);
            }

        }
    }

    /**
     * Sums totalAdjusted of every allocation, starting from 0; an empty list gives 0.
     */
    public void recalculateOfferTotal() {
        offerTotal = 0f;
        for (Pair<Offer, Allocation> allocationPair : offerAllocations) {
            offerTotal += allocationPair.second.totalAdjusted();
        }
    }

    public float getOfferTotalValue() {
        return offerTotal;
    }

    /**
     * Each allocation's rounded total is added to rewardTotal. When the first reward entry is the
     * order, rewardAmount is overwritten, so only the last such allocation counts. When it is an
     * item, that item's fee is set. Every allocation needs at least one reward entry, since get(0)
     * is read without a size check.
     */
    public void recalculateRewards() {
        rewardAmount = 0f;
        rewardTotal = 0f;
        for (Pair<Offer, Allocation> allocationPair : offerAllocations) {
            float total = allocationPair.second.totalRounded();
            if (allocationPair.second.getRewardEntries().get(0).first instanceof Order) {
                rewardAmount = total;
            } else if (allocationPair.second.getRewardEntries().get(0).first instanceof OrderItem) {
                OrderItem orderItem = (OrderItem) allocationPair.second.getRewardEntries().get(0).first;
                orderItem.setFee(total);
            }
            rewardTotal += total;
        }
    }

    // Splits each allocated offer value between the restaurant's and DraveVan's share
    public void recalculateDiscounts() {
        // All four totals restart at 0, so the result depends only on the current allocations.
        offerDiscountTotal = 0f;
        itemDiscount = 0f;
        orderDiscount = 0f;
        orderCashback = 0f;
        for (Pair<Offer, Allocation> allocationPair : offerAllocations) {
            float value = allocationPair.second.totalValue();
            float byDravevan = 0f;
            float byRestaurant = 0f;
            // When any of the three share settings is null, both shares stay 0 and the allocation
            // adds nothing. Its order or item fields below are still overwritten with 0.
            if (allocationPair.second.firstReward().getIsSharePercentage() != null && allocationPair.second.firstReward().getShareByDravevan() != null && allocationPair.second.firstReward().getShareByRestaurant() != null) {
                // A positive getShareByDravevan takes precedence; otherwise the restaurant share is
                // used, and the other party gets the remainder. Each share is capped at the
                // allocation value. For a percentage share: value 100 with a Dravevan share of 30
                // gives byDravevan 30 and byRestaurant 70.
                if (allocationPair.second.firstReward().getIsSharePercentage()) {
                    if (allocationPair.second.firstReward().getShareByDravevan() > 0) {
                        byDravevan = Math.min(value, allocationPair.second.firstReward().getShareByDravevan() / 100 * value);
                        byRestaurant = value - byDravevan;
                    } else {
                        byRestaurant = Math.min(value, allocationPair.second.firstReward().getShareByRestaurant() / 100 * value);
                        byDravevan = value - byRestaurant;
                    }
                } else {
                    // Absolute shares are amounts, not percentages. For example, value 100 with a
                    // Dravevan share of 0 and a restaurant share of 150 gives byRestaurant 100
                    // (capped) and byDravevan 0.
                    if (allocationPair.second.firstReward().getShareByDravevan() > 0) {
                        byDravevan = Math.min(value, allocationPair.second.firstReward().getShareByDravevan());
                        byRestaurant = value - byDravevan;
                    } else {
                        byRestaurant = Math.min(value, allocationPair.second.firstReward().getShareByRestaurant());
                        byDravevan = value - byRestaurant;
                    }
                }
            }
            // For an order reward, orderDiscount and orderCashback are assigned rather than added,
            // so a later order-level allocation replaces an earlier one. For an item reward, the
            // shares are stored on the item as its discount and tax.
            if (allocationPair.second.getRewardEntries().get(0).first instanceof Order) {
                orderDiscount = byRestaurant;
                orderCashback = byDravevan;
            } else if (allocationPair.second.getRewardEntries().get(0).first instanceof OrderItem) {
                OrderItem orderItem = (OrderItem) allocationPair.second.getRewardEntries().get(0).first;
                orderItem.setDiscount(byRestaurant);
                orderItem.setTax(byDravevan);
            }
            // offerDiscountTotal collects every restaurant share and itemDiscount every Dravevan
            // share, whether the reward is on the order or on an item.
            offerDiscountTotal += byRestaurant;
            itemDiscount += byDravevan;
        }
    }


    /**
     * Adds itemDiscount and offerDiscountTotal, skipping nulls. orderDiscount and orderCashback
     * are not added again, because recalculateDiscounts already counts them in these two totals.
     */
    public float getTotalDiscountAmount() {
        float value = 0f;
        if (itemDiscount != null) {
            value += itemDiscount;
        }
        if (offerDiscountTotal != null) {
            value += offerDiscountTotal;
        }
        return value;
    }

    /**
     * Removal is by identity, so only that Allocation object is dropped. The filtered list goes
     * through setOfferAllocations, which splits items again and recomputes all charges. When none
     * remain, the offer and its applied codes are cleared. When a first promo code exists, the
     * promo list is replaced by a one-element list holding null.
     */
    public void removeAllocation(Allocation allocation) {

        ArrayList<Pair<Offer, Allocation>> allocations = new ArrayList<>();
        for (Pair<Offer, Allocation> pair : offerAllocations) {
            if (pair.second != allocation) {
                allocations.add(pair);
            }
        }

        setOfferAllocations(allocations);
        if (allocations.size() == 0) {
            setOffer(null);
        }
        if (getFirstPromoCode() != null) {
            setSinglePromoCode(null);
        }
    }


    /**
     * Iterates a copy because applyAllocation ends in removeAllocation, which replaces
     * offerAllocations while this loop runs.
     */
    private void resetAllocations() {
        setOffer(null);
        ArrayList<Pair<Offer, Allocation>> copy = new ArrayList<>();
        copy.addAll(offerAllocations);
        for (Pair<Offer, Allocation> allocationPair : copy) {
            applyAllocation(allocationPair.first, allocationPair.second);
        }
    }


    /**
     * Returns totalValue of the first allocation whose offer equals the argument, or 0 when none
     * match.
     */
    public Float getAllocatedAmount(Offer offer) {
        for (Pair<Offer, Allocation> allocationPair : offerAllocations) {
            if (allocationPair.first.equals(offer)) {
                float offerAmount = allocationPair.second.totalValue();
                return offerAmount;
            }
        }
        return 0f;
    }

    // Puts the items held by the allocation back into the cart and drops the allocation
    private void applyAllocation(Offer offer, Allocation allocation) {
        ArrayList<Pair<OfferEntity, Integer>> entityArrayList = new ArrayList<>();
        entityArrayList.addAll(allocation.getConditionEntries());
        entityArrayList.addAll(allocation.getRewardEntries());

        // An order-level entry clears the order's cashback, discount and reward amount at once;
        // item entries are summed per item as in applyItemAllocations.
        HashMap<OrderItem, Integer> orderItemHashMap = new HashMap<>();
        for (Pair<OfferEntity, Integer> pair : entityArrayList) {
            if (pair.first instanceof Order) {
                this.orderCashback = 0f;
                this.orderDiscount = 0f;
                this.rewardAmount = 0f;
            }
            if (pair.first instanceof OrderItem) {
                OrderItem orderItem = (OrderItem)pair.first;
                if (orderItemHashMap.get(orderItem) == null) {
                    orderItemHashMap.put(orderItem, 0);
                }
                int prevQty = orderItemHashMap.get(orderItem);
                orderItemHashMap.put(orderItem, pair.second + prevQty);
            }
        }

        // When the allocation took the whole quantity, the item itself is removed from the
        // restaurant cart, cleared of offer values and added back. Otherwise a cleared copy
        // holding the allocated quantity is added, and the original keeps the rest. For example, 5
        // with 2 allocated gives a copy of 2 and an original of 3.
        for (OrderItem orderItem : orderItemHashMap.keySet()) {
            if (orderItemHashMap.get(orderItem) == orderItem.getQuantity()) {
                LogHelper.debug(TAG, "Case Equals Qty" + orderItem.getQuantity());
                AppDataManager.getInstance().getCartForRestaurant(restaurantId).removeItem(orderItem);
                orderItem.setOfferApplied(false);

                orderItem.setDiscount(0f);
                orderItem.setTax(0f);
                orderItem.setFee(0f);
                AppDataManager.getInstance().getCartForRestaurant(restaurantId).addItem(orderItem);
            } else {
                OrderItem temp = orderItem.copyForCart(orderItem.getCart());
                temp.setOfferApplied(false);
                temp.setTax(0f);
                temp.setDiscount(0f);
                temp.setFee(0f);
                temp.setQuantity(orderItemHashMap.get(orderItem));
                orderItem.setQuantity(orderItem.getQuantity() - orderItemHashMap.get(orderItem) );
                AppDataManager.getInstance().getCartForRestaurant(restaurantId).addItem(temp);
                LogHelper.debug(TAG,"QtyIn Original : " + orderItem.getQuantity());
            }
        }
        // Runs after the items are restored, and recomputes charges through setOfferAllocations.
        removeAllocation(allocation);
    }



    private List<OrderStatusEvents> statusEvents;

    private List<OrderStatusQuestionOrderStatusQuestionOption> questionOptions;

    private List<Cart> carts;

    private List<OrderNotification> notifications;



    /**
     * Public; written by afterToJson as validated_timestamp only when it is not null.
     */
    public Long validatedTimestamp;

    @Override
    public OfferEntityType getEntityType() {
        return OfferEntityType.NON_EXPENDABLE;
    }

    @Override
    public OfferEntityName getEntityName() {

        return OfferEntityName.ORDER;
    }

    @Override
    public ArrayList<Comparable<?>> getPropertyValues(PropertyType propertyType) {
        ArrayList<Comparable<?>> values = new ArrayList<>();
        if (propertyType == null) return values;
        switch (propertyType) {
            case APP_PRICE:
                values.add(getAppPrice());
                // falls through: the payable amount is added as well
            case PAYABLE_AMOUNT:
                if (getPayableAmount() != null) {
                    values.add(getPayableAmount());
                }
                break;
            case PAYMENT_METHOD:
                values.add(getPaymentMode().toString());
                break;
            case NUMBER_OF_ITEMS:
                values.add(getCart().getItemCount());
                break;
            case CART_AMOUNT:
                values.add(getCart().getAmount());
                break;
            case DELIVERY_TYPE:
                LogHelper.debug(TAG,"Delivery Type: " + getDeliveryType());
                values.add(getDeliveryType().toString());
                break;
            default:
                break;
        }
        return values;
    }

    /**
     * Accepts exactly five properties, compared by identity; any other property, including null,
     * gives false.
     */
    public static boolean isSupportedProperty(PropertyType property) {
        ArrayList<PropertyType> propertyTypes = new ArrayList<>();
        propertyTypes.add(PropertyType.PAYABLE_AMOUNT);
        propertyTypes.add(PropertyType.PAYMENT_METHOD);
        propertyTypes.add(PropertyType.NUMBER_OF_ITEMS);
        propertyTypes.add(PropertyType.CART_AMOUNT);
        propertyTypes.add(PropertyType.DELIVERY_TYPE);
        for (PropertyType supportedProperty : propertyTypes) {
            if (property == supportedProperty) {
                return true;
            }
        }
        return false;
    }

    // Tags the order and its cart items with the condition and reward ids of the applied offers,
    // splitting an item when only part of its quantity is covered by an offer
    public void addOfferDetailsToJson(JSONObject data) {
        // This expects data to hold "cart" with an "order_items" array, as built by afterToJson(); the items
        // are matched by uuid. If an item is not found, the error is logged and getJSONObject(-1)
        // then throws, so the catch ends the whole method.
        try {
            for (Pair<Offer, Allocation> offerAllocationPair : offerAllocations) {
                Allocation allocation = offerAllocationPair.second;
                Offer offer = offerAllocationPair.first;
                for (Condition condition : allocation.getConditionGroups().keySet()) {
                    for (OfferEntity entity : allocation.getConditionGroups().get(condition).getEntities()) {
                        int quantity = allocation.getConditionGroups().get(condition).getQuantity(entity);
                        // An order-level condition only sets condition_id at the top level, and a
                        // later one overwrites it.
                        if (entity instanceof Order) {
                            data.put("condition_id", condition.getId());
                        } else if (entity instanceof OrderItem) {
                            JSONArray cartArray = data.getJSONObject("cart").getJSONArray("order_items");
                            // Copies appended below get new uuids, so later lookups for the same
                            // item still find the original entry.
                            int entityIndex = indexOfOrderItem(cartArray, (OrderItem) entity);
                            if (entityIndex == -1) {
                                LogHelper.error("PlaceOrderJson", "OrderItemNotFound");
                            }
                            JSONObject jsonObject = cartArray.getJSONObject(entityIndex);
                            // When the allocation covers the item's whole JSON quantity, the entry
                            // is tagged in place. Otherwise a tagged copy with a fresh uuid and
                            // the allocated quantity is appended, and the original's quantity
                            // drops by that amount. For example, 4 with 1 allocated leaves 3 in
                            // the original and adds a copy of 1.
                            if (((Integer) jsonObject.get(OrderItemDao.Properties.quantity.jsonName)).intValue() == quantity) {
                                jsonObject.put("condition_id", condition.getId());
                            } else {
                                JSONObject copy = new JSONObject(jsonObject.toString());
                                copy.put(OrderItemDao.Properties.uuid.jsonName, UUID.randomUUID().toString());
                                copy.put("condition_id", condition.getId());
                                copy.put(OrderItemDao.Properties.quantity.jsonName, quantity);
                                cartArray.put(copy);
                                jsonObject.put(OrderItemDao.Properties.quantity.jsonName,
                                        ((Integer) jsonObject.get(OrderItemDao.Properties.quantity.jsonName)).intValue() - quantity);
                            }
                        }
                    }
                }
                for (Reward reward : allocation.getRewardGroups().keySet()) {
                    for (OfferEntity entity : allocation.getRewardGroups().get(reward).getEntities()) {
                        int quantity = allocation.getRewardGroups().get(reward).getQuantity(entity);
                        // Order rewards also write the order's restaurant share, Dravevan share
                        // and reward amount at the top level, from the fields set by
                        // recalculateDiscounts and recalculateRewards.
                        if (entity instanceof Order) {
                            data.put("reward_id", reward.getId());
                            data.put(OrderDao.Properties.offersByRestaurant.jsonName, orderDiscount);
                            data.put(OrderDao.Properties.offersByDravevan.jsonName, orderCashback);
                            data.put(OrderDao.Properties.rewardedDravevanMoney.jsonName, rewardAmount);
                        } else if (entity instanceof OrderItem) {
                            JSONArray cartArray = data.getJSONObject("cart").getJSONArray("order_items");
                            int entityIndex = indexOfOrderItem(cartArray, (OrderItem) entity);
                            if (entityIndex == -1) {
                                LogHelper.error("PlaceOrderJson", "Order Item Not Found (Reward Item)");
                            }
                            JSONObject jsonObject = cartArray.getJSONObject(entityIndex);
                            // Same split as for conditions. The item's discount, tax and fee are
                            // written as its restaurant share, Dravevan share and reward money,
                            // matching what recalculateDiscounts and recalculateRewards stored on
                            // it.
                            if (((Integer) jsonObject.get(OrderItemDao.Properties.quantity.jsonName)).intValue() == quantity) {
                                jsonObject.put("reward_id", reward.getId());
                                jsonObject.put(OrderItemDao.Properties.offersByRestaurant.jsonName, ((OrderItem) entity).getDiscount());
                                jsonObject.put(OrderItemDao.Properties.offersByDravevan.jsonName, ((OrderItem) entity).getTax());
                                jsonObject.put(OrderItemDao.Properties.rewardedDravevanMoney.jsonName, ((OrderItem) entity).getFee());
                            } else {
                                JSONObject copy = new JSONObject(jsonObject.toString());
                                copy.put(OrderItemDao.Properties.uuid.jsonName, UUID.randomUUID().toString());
                                copy.put("reward_id", reward.getId());
                                copy.put(OrderItemDao.Properties.quantity.jsonName, quantity);
                                cartArray.put(copy);
                                copy.put(OrderItemDao.Properties.offersByRestaurant.jsonName, ((OrderItem) entity).getDiscount());
                                copy.put(OrderItemDao.Properties.offersByDravevan.jsonName, ((OrderItem) entity).getTax());
                                copy.put(OrderItemDao.Properties.rewardedDravevanMoney.jsonName, ((OrderItem) entity).getFee());
                                jsonObject.put(OrderItemDao.Properties.quantity.jsonName,
                                        ((Integer) jsonObject.get(OrderItemDao.Properties.quantity.jsonName)).intValue() - quantity);

                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            LogHelper.error("Order", "addOffersInformationToJson Exception");
            e.printStackTrace();
        }

    }

    /**
     * Linear search on the uuid key, skipping entries without it. Returns -1 when nothing matches
     * or a JSON read fails. The item's uuid must be non-null.
     */
    public int indexOfOrderItem(JSONArray cartArray, OrderItem orderItem) {
        try {
            for(int i = 0; i < cartArray.length(); i++) {
                JSONObject entity = cartArray.getJSONObject(i);
                if (entity.has(OrderItemDao.Properties.uuid.jsonName)) {
                    if (orderItem.getUuid().equals(entity.getString(OrderItemDao.Properties.uuid.jsonName))){
                        return i;
                    }

                }
            }
        } catch (JSONException e) {
            LogHelper.error("Order", ".getJsonArrayIndexOfOrderItem Exception");
            e.printStackTrace();
            return -1;
        }
        return -1;
    }

    /**
     * Replaces the promo list with a new one-element list, even when the value is null.
     */
    public void setSinglePromoCode(String promoCodeValue) {
        List<String> promoCodes = new ArrayList<>();
        promoCodes.add(promoCodeValue);
        setPromoCodes(promoCodes);
    }

    /**
     * Listeners are kept in insertion order and are not removed by any method here; adding the
     * same one twice makes it fire twice.
     */
    public void addChargesListener(ChargesUpdatedListener chargesUpdatedListener) {
        if (chargesListeners == null) {
            chargesListeners = new ArrayList<>();
        }
        chargesListeners.add(chargesUpdatedListener);
    }

    /**
     * Sets paidByDravevanMoney to the smaller of the capped reward amount and amount, and returns
     * it. For example, a cap of 50 with amount 80 gives 50. amount must be non-null.
     */
    public float applyOfferAmount(Float amount) {
        Float minimumAmount = Math.min(getCappedRewardAmount(), amount);
        setPaidByDravevanMoney(minimumAmount);
        return getPaidByDravevanMoney();
    }

    /**
     * Collects getMood from every stored sub-question, across all orders. Returns false only when
     * the question's id is among those values and the DAO reports no unanswered sub-question for
     * this order; every other case returns true.
     */
    public boolean isQuestionPending(OrderStatusQuestion question) {
        List<OrderStatusSubQuestion> orderStatusSubQuestions = DatabaseManager.getSession().getOrderStatusSubQuestionDao().loadAll();
        List<String> questionIds = new ArrayList<>();
        for (OrderStatusSubQuestion subQuestion : orderStatusSubQuestions) {
            questionIds.add(subQuestion.getMood());
        }
        if (questionIds.contains(question.getQuestionId())) {
            if (!DatabaseManager.getSession().getOrderStatusSubQuestionDao().hasUnansweredSubQuestion(getOrderId(), question.getQuestionId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first loaded question of type SINGLE_ENTITY. When there is none, it returns the
     * last link's question, which can be null, and it returns null when getOrderQuestions gives
     * null.
     */
    public OrderStatusQuestion getFirstSingleEntityQuestion() {
        List<OrderOrderStatusQuestion> orderQuestions = getOrderQuestions();
        if (orderQuestions != null) {
            List<OrderStatusSubQuestion> orderStatusSubQuestions = DatabaseManager.getSession().getOrderStatusSubQuestionDao().loadAll();
            List<String> questionIds = new ArrayList<>();
            for (OrderStatusSubQuestion question : orderStatusSubQuestions) {
                questionIds.add(question.getMood());
            }


            OrderStatusQuestion statusQuestion = null;
            for (OrderOrderStatusQuestion question : orderQuestions) {
                statusQuestion = question.getStatusQuestion();
                if (statusQuestion != null) {
                    OrderStatusQuestion.OrderQuestionType questionType = statusQuestion.getQuestionType();
                    if (questionType != null && questionType.equals(OrderStatusQuestion.OrderQuestionType.SINGLE_ENTITY)) {
                        return statusQuestion;
                    }
                }
            }
            return statusQuestion;
        } else {
            return null;
        }
    }

    /**
     * A null showNote counts as false.
     */
    public Boolean getShowNote() {
        return showNote == null ? false : showNote;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Narrows the long to int, so values outside the int range wrap.
     */
    public int getDispatchTimeValue() {
        return (int) (getDispatchTime() == null ? 0 : getDispatchTime());
    }

    /**
     * Negative minutes become 0, and values under 10 get a leading zero, so 5 gives "05\nmin" and
     * 12 gives "12\nmin".
     */
    public static String formatMinutes(long minutes) {
        minutes = minutes < 0 ? 0 : minutes;
        String text = String.valueOf(minutes) + "\nmin";
        return minutes < 10 ? "0" + text : text;
    }

    /**
     * Rounds partial minutes up: 61 seconds left give 2, 59 seconds overdue give 0 and 61 seconds
     * overdue give -1. A missing timestamp counts as 0.
     */
    public long getRemainingMinutes() {
        long expectedTimestamp = Long.valueOf(getExpectedTimestamp() == null ? 0 : getExpectedTimestamp());
        long currentTime = AppUtils.getServerTimeSeconds();
        double diff = expectedTimestamp - currentTime;
        return (long) Math.ceil(diff / 60.0);
    }

    public long getSyncTimestamp() {
        return syncTimestamp;
    }

    public void setSyncTimestamp(long syncTimestamp) {
        this.syncTimestamp = syncTimestamp;
    }

    /**
     * A null charges total reads as 0.
     */
    public Float getChargesTotal() {
        return chargesTotal == null ? 0 : chargesTotal;
    }

    /**
     * With a non-negative cap, returns the smaller of the charges total and the cap, rounded. With
     * no cap or a negative one, returns the charges total truncated to int. For example, charges
     * 120.6 with cap 100 give 100, and with no cap give 120. A NaN cap reaches the middle branch
     * and gives 0.
     */
    public int getCappedRewardAmount() {
        if ( getMaxDiscountCap() != null && getMaxDiscountCap() >= 0) {
            return (int) Math.round(Math.min(getChargesTotal(),getMaxDiscountCap()));
        } else if ( getMaxDiscountCap() != null && !(maxDiscountCap < 0)) {
            return 0;
        }
        return getChargesTotal().intValue();
    }

    /**
     * A null addressEditable counts as false.
     */
    public Boolean isAddressEditable() {
        return addressEditable != null ? addressEditable : false;
    }

    /**
     * 0 when there is no cart; getCart still needs daoSession unless carts was already filled.
     */
    public Float getCartAmount() {
        Cart cart = getCart();
        return cart == null ? 0 : cart.getAmount();
    }

    /**
     * COD and Dravevan money payments are left out of this sum.
     */
    public Float getTotalNonCodPayments() {
        // The splits are unboxed, so a split set to null makes this throw.
        return (getPaidByCard() + getPaidByNetBanking() + getPaidByWallet());
    }

    private List<InvoiceResponse.Invoice> invoices;
    private String invoiceId;

    /**
     * Stored as given; no amount in this class is derived from it.
     */
    public void setInvoices(List<InvoiceResponse.Invoice> invoices) {
        this.invoices = invoices;
    }

    public List<InvoiceResponse.Invoice> getInvoices() {
        return invoices;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    /**
     * Only stored and returned; recalculateCharges does not read it.
     */
    private double roundingAmount;

    public void setRoundingAmount(double roundingAmount) {
        this.roundingAmount = roundingAmount;
    }

    public double getRoundingAmount() {
        return roundingAmount;
    }
}
