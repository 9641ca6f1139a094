/*
 * Groups one order per restaurant into a single multi-restaurant checkout, keeping an order, a
 * restaurant record and a cart manager in three maps keyed by restaurant id. Orders enter through
 * getOrCreateCartManager, addOrder or attachOrder, and each path registers this group as the
 * order's charges listener and its cart manager's update listener. Cart and charge updates push
 * the group into a behavior subject, and the total, quantity and per-item observables are derived
 * from it. Most read, aggregate and bulk-update methods see only orders that currently hold at
 * least one item, through getOrders.
 */
package com.dorveza.dravevan.dao;

import android.support.v4.util.ArrayMap;
import android.util.Pair;

import com.crashlytics.android.Crashlytics;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class OrderGroup implements CartManager.OnCartUpdatedListener, Order.ChargesUpdatedListener {

    /**
     * Goes through getFirstOrder, so it reads the first order that has items, not the first one
     * added.
     */
    public double getFirstOrderAmount() {
        return getFirstOrder().getDonationAmount();
    }

    public void setFirstOrderAmount(double firstOrderAmount) {
        getFirstOrder().setDonationAmount(firstOrderAmount);
    }

    /**
     * One instance is reused for the group's lifetime; onCartUpdated overwrites both fields in
     * place, so a reader sees only the latest cart change.
     */
    public static class UpdateCartItemInfo {

        public OrderItem getItem() {
            return item;
        }

        OrderItem item;

        CartManager.CartOperationType operationType;
    }

    private String restaurantId = null;

    public String getRestaurantId() {
        return restaurantId;
    }
    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    /**
     * The orders, restaurants and cartManagers maps share restaurant ids as keys, and the add,
     * attach and remove methods change all three together.
     */
    private ArrayMap<String, Order> orders = new ArrayMap<>();
    private ArrayMap<String, Restaurant> restaurants = new ArrayMap<>();
    private ArrayMap<String, CartManager> cartManagers = new ArrayMap<>();

    private UpdateCartItemInfo updateInfo = new UpdateCartItemInfo();

    /**
     * Seeded with this group, so every subscriber gets the current state at once and then one
     * emission per cart, charge or bulk change.
     */
    private BehaviorSubject<OrderGroup> changeSubject = BehaviorSubject.create(this);

    private boolean deliveryMode;

    /**
     * Recomputed from all orders that have items on every emission, not only the one that changed.
     */
    public final Observable<Float> totalObservable = changeSubject
            .map(new Func1<OrderGroup, Float>() {
                @Override
                public Float call(OrderGroup orderGroup) {
                    return orderGroup.getTotalPrice();
                }
            });

    public final Observable<Integer> quantityObservable = changeSubject
            .map(new Func1<OrderGroup, Integer>() {
                @Override
                public Integer call(OrderGroup orderGroup) {
                    return orderGroup.getTotalQuantity();
                }
            });

    public final BehaviorSubject<Address> addressSubject = BehaviorSubject.create((Address)null);


    /**
     * The filter reads the shared update info, so an emission from a charge update, clear or
     * notifyChanged also passes whenever the last cart change was to this item. startWith supplies
     * the current quantity before any change arrives.
     */
    public Observable<Pair<Integer, Set<QuantityModifyHandler.Source>>> observeItemQuantity(final String itemId) {
        return changeSubject.filter(new Func1<OrderGroup, Boolean>() {
            @Override
            public Boolean call(OrderGroup orderGroup) {
                OrderItem i = orderGroup.getUpdateInfo().getItem();
                if(i != null) {
                    // Item ids are compared without regard to case, matching
                    // getItemQuantityAndSources.
                    if (i.getItemId().equalsIgnoreCase(itemId))
                        return true;
                }
                return false;
            }
        }).map(new Func1<OrderGroup, Pair<Integer, Set<QuantityModifyHandler.Source>>>() {
            @Override
            public Pair<Integer, Set<QuantityModifyHandler.Source>> call(OrderGroup orderGroup) {
                return orderGroup.getItemQuantityAndSources(itemId);
            }
        }).startWith(getItemQuantityAndSources(itemId));
    }

    /**
     * When no restaurant row is stored for the id, a stub restaurant holding only the id is used
     * so the maps stay aligned. Later calls return the same cart manager.
     */
    public CartManager getOrCreateCartManager(String restaurantId) {
        if (!cartManagers.containsKey(restaurantId)) {
            Restaurant r = DatabaseManager.getSession().getRestaurantDao().load(restaurantId);
            if (r == null) {
                r = new Restaurant();
                r.setId(restaurantId);
            }
            restaurants.put(restaurantId, r);
            Order order = Order.createOrder(restaurants.get(restaurantId));
            storeOrder(order, restaurantId);
            cartManagers.put(restaurantId, createCartManager(order));
        }
        return cartManagers.get(restaurantId);
    }

    public CartManager getCartManager(String restaurantId) {
        return cartManagers.get(restaurantId);
    }

    /**
     * Registering this group as listener is what routes the cart's changes into changeSubject.
     */
    private CartManager createCartManager(Order order) {
        CartManager cartManager = new CartManager(order.getCart());
        cartManager.addUpdatedListener(this);
        return cartManager;
    }

    /**
     * If an order for this restaurant already exists it is returned as is, and noteToShop is not
     * applied to it.
     */
    public Order addOrder(Restaurant restaurant, String noteToShop) {
        Order order = orders.get(restaurant.getId());
        if(order == null) {
            order = Order.createOrder(restaurant, noteToShop);
            storeOrder(order, restaurant.getId());
            restaurants.put(restaurant.getId(), restaurant);
            cartManagers.put(restaurant.getId(), createCartManager(order));
        }
        return order;
    }

    /**
     * Indexes the filtered list from getOrders, so an index counts only orders with items. Out of
     * range, it logs an exception and returns null instead of throwing.
     */
    public Order getOrder(int index) {
        List<Order> ordersList = getOrders();
        if(index < ordersList.size()) {
            return ordersList.get(index);
        } else {
            Crashlytics.logException(new Exception("OrderGroup.getOrder() called with invalid index: " + index +
                    " size: " + ordersList.size()));
        }
        return null;
    }

    public Order getFirstOrder() {
        return getOrder(0);
    }

    /**
     * Replaces any order, restaurant and cart manager already held for the same restaurant id.
     */
    public Order attachOrder(Order order) {
        String restaurantId = order.getRestaurantId();
        storeOrder(order, restaurantId);
        Restaurant r = DatabaseManager.getSession().getRestaurantDao().load(restaurantId);
        if (r == null) {
            r = new Restaurant();
            r.setId(restaurantId);
        }
        restaurants.put(restaurantId, r);
        cartManagers.put(restaurantId, createCartManager(order));
        return order;
    }

    public void putRestaurant(Restaurant restaurant) {
        restaurants.put(restaurant.getId(), restaurant);
    }

    /**
     * Builds a new list on each call, leaving out orders with no items, in the map's iteration
     * order.
     */
    public List<Order> getOrders() {
        List<Order> orderList = new ArrayList<>();
        for (Order order : orders.values()) {
            if(order.getOrderItems().size() > 0)
                orderList.add(order);
        }
        return orderList;
    }

    public Restaurant getRestaurant(String restaurantId) {
        return restaurants.get(restaurantId);
    }

    /**
     * Stores the changed item and operation before emitting, so subscribers that read
     * getUpdateInfo see this change.
     */
    @Override
    public void onCartUpdated(Cart cart, CartManager.CartOperationType operationType, OrderItem orderItem) {
        updateInfo.item = orderItem;
        updateInfo.operationType = operationType;
        changeSubject.onNext(this);
    }

    @Override
    public void onChargesUpdated() {
        changeSubject.onNext(this);
    }

    public Observable<OrderGroup> observeChanges() {
        return changeSubject.asObservable();
    }

    /**
     * The restaurant id and camera position are reset and a change is emitted even when order is
     * null or has no restaurant id.
     */
    public void removeOrder(Order order) {
        if(order != null) {
            String restaurantId = order.getRestaurantId();
            if (restaurantId != null) {
                orders.remove(restaurantId);
                restaurants.remove(restaurantId);
                cartManagers.remove(restaurantId);
            }
        }
        setRestaurantId(null);
        changeSubject.onNext(this);
        setCameraPosition(null);
    }

    /**
     * Delivery mode, camera position, payment methods and the update info are left unchanged.
     */
    public void clear() {
        setRestaurantId(null);
        cartManagers.clear();
        restaurants.clear();
        orders.clear();
        changeSubject.onNext(this);
    }

    /**
     * Every stored order reports charge changes back through onChargesUpdated.
     */
    private void storeOrder(Order order, String restaurantId) {
        orders.put(restaurantId, order);
        order.addChargesListener(this);
    }

    public boolean isCheckoutBlocked() {
        return false;
    }

    /**
     * Orders whose item count is null add nothing.
     */
    public Integer getTotalQuantity() {
        Integer val = 0;
        for (Order order : getOrders()) {
            Integer itemcount = order.getItemCount();
            if (itemcount != null)
                val += itemcount;
        }
        return val;
    }

    /**
     * The quantity is overwritten rather than summed, so with matching items of quantity 2 and
     * then 3 the result is 3, while the sources set keeps the modify source of both.
     */
    public Pair<Integer, Set<QuantityModifyHandler.Source>> getItemQuantityAndSources(String itemId) {
        Set<QuantityModifyHandler.Source> sources = new HashSet<>();
        int val = 0;
        for (Order order : getOrders()) {
            for (OrderItem item : order.getOrderItems()) {
                if(item != null && item.getItemId().equalsIgnoreCase(itemId)) {
                    val = item.getQuantity();
                    sources.add(item.getModifySource());
                }
            }
        }
        return new Pair<>(val, sources);
    }

    /**
     * Returns the first error any order gives; if every order accepts the address, or there are no
     * orders, the result is null.
     */
    public Order.SetAddressError validateAddress(Address address) {
        Order.SetAddressError setAddressError = null;
        for (Order order : getOrders()) {
            setAddressError = order.validateAddress(address);
            if(setAddressError == null)
                continue;
            // In delivery mode a minimum-delivery error has its message replaced before return.
            if(isDeliveryMode()) {
                if(setAddressError.type == Order.SetAddressErrorType.MIN_DELIVERY_ERROR) {
                    setAddressError.setMessage("Minimum Delivery Amount not satisfied");
                }
            }
            return setAddressError;
        }
        return setAddressError;
    }

    /**
     * The address is set on every order only when all of them accept it; otherwise nothing
     * changes.
     */
    public void setAddress(Address address) {
        if(validateAddress(address) == null) {
            for (Order order : getOrders()) {
                order.setAddress(address);
            }
        }
    }

    /**
     * Reads the address of the first order that has items.
     */
    public Address getAddress() {
        return getOrders().size() > 0 ? getOrders().get(0).getAddress() : null;
    }

    public void setDeliveryMode(boolean deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public boolean isDeliveryMode() {
        return deliveryMode;
    }

    // The members below are the ones the first commit's callers use (HomePageFragment,
    // MenuParentFragment) and this class lacked. A locality whose home is the landing page
    // (show_latest_interface) orders in delivery mode: its landing cart holds every restaurant's
    // dishes, and that group order is active while a menu is open.
    public void setShowLatestInterface(boolean showLatestInterface) {
        setDeliveryMode(showLatestInterface);
    }

    public boolean isActive() {
        return isDeliveryMode();
    }

    /**
     * True only when every listed order's restaurant is verified and the group is not in delivery
     * mode; the loop stops at the first unverified restaurant.
     */
    public boolean canCheckout() {
        boolean allVerified = true;
        for (Order order : getOrders()) {
            Restaurant restaurant = restaurants.get(order.getRestaurantId());
            allVerified = allVerified && restaurant.isVerified();
            if(!allVerified)
                break;
        }
        return allVerified && !isDeliveryMode();
    }

    public Float getTotalPrice() {
        Float val = 0f;
        for (Order order : getOrders()) {
            val += order.getCartAmount();
        }
        return val;
    }

    /**
     * Null until set, which means no list limit in isPaymentModeAllowed.
     */
    private String[] allowedPaymentMethods;

    /**
     * With no orders that have items, COD is returned.
     */
    public Order.PaymentMode getPaymentMode() {
        List<Order> orderList = getOrders();
        if(orderList.size() > 0) {
            return orderList.get(0).getPaymentMode();
        }
        return Order.PaymentMode.COD;
    }

    public void setPaymentMode(Order.PaymentMode paymentMode) {
        for (Order order : getOrders()) {
            order.setPaymentMode(paymentMode);
        }
    }

    /**
     * Sums each listed order's cash-on-delivery amount.
     */
    public float getSubtotalAmount() {
        float amt = 0f;
        for (Order order : getOrders()) {
            amt += order.getPaidByCod();
        }
        return amt;
    }

    public float getDiscountAmount() {
        float amt = 0f;
        for (Order order : getOrders()) {
            amt += order.getPaidByCard();
        }
        return amt;
    }

    public float getServiceCharge() {
        float amt = 0f;
        for (Order order : getOrders()) {
            amt += order.getPaidByNetBanking();
        }
        return amt;
    }

    public float getTaxAmount() {
        float amt = 0f;
        for (Order order : getOrders()) {
            amt += order.getPaidByDravevanMoney();
        }
        return amt;
    }

    public float getDeliveryCharge() {
        float amt = 0f;
        for (Order order : getOrders()) {
            amt += order.getPaidByWallet();
        }
        return amt;
    }

    public Float getFeeTotal() {
        Float val = 0f;
        for (Order order : getOrders()) {
            val += order.getPayableAmount();
        }
        return val;
    }

    public Float getGrossTotal() {
        Float val = 0f;
        for (Order order : getOrders()) {
            val += order.getChargesTotal();
        }
        return val;
    }

    public Float getSurchargeTotal() {
        Float val = 0f;
        for (Order order : getOrders()) {
            val += order.getCappedRewardAmount();
        }
        return val;
    }

    /**
     * Adds in a double and casts to float once at the end.
     */
    public float getTotalRebate() {
        double val = 0f;
        for (Order order : getOrders()) {
            val += order.getRoundingAmount();
        }
        return (float) val;
    }

    // Each order takes what it can of the discount; the remainder goes on to the next order.
    public void distributeDiscount(float discount) {
        for (Order order : getOrders()) {
            discount -= order.applyOfferAmount(discount);
        }
    }

    /**
     * Gross total from order charges minus the sum from getTaxAmount.
     */
    public float getNetAmount() {
        return getGrossTotal() - getTaxAmount();
    }

    public float getPackagingTotal() {
        Float val = 0f;
        for (Order order : getOrders()) {
            val += order.getTotalDiscountAmount();
        }
        return val;
    }

    public float getCashbackTotal() {
        Float val = 0f;
        for (Order order : getOrders()) {
            val += order.getRewardAmount();
        }
        return val;
    }

    public float getPromoTotal() {
        Float val = 0f;
        for (Order order : getOrders()) {
            val += order.getOfferTotalValue();
        }
        return val;
    }

    public List<String> getRestaurantIds() {
        List<String> ids = new ArrayList<>();
        for (Order order : getOrders()) {
            ids.add(order.getRestaurantId());
        }
        return ids;
    }

    /**
     * The loop returns on its first pass, so only the first listed order's first promo code is
     * read; the result is null when there are no orders.
     */
    public String getFirstOrderNote() {
        for (Order order : getOrders()) {
            return order.getFirstPromoCode() != null ? order.getFirstPromoCode() : null;
        }
        return null;
    }

    public void resetAll() {
        for (Order order : getOrders()) {
            order.resetPromos();
        }
    }

    /**
     * False as soon as any restaurant with a listed order does not support the default payment
     * modes.
     */
    public boolean allAcceptingOrders() {
        for (String restaurantId : getRestaurantIds()) {
            if(!restaurants.get(restaurantId).supportsDefaultPaymentModes())
                return false;
        }
        return true;
    }

    /**
     * Hidden orders are skipped; a null hidden flag counts as not hidden.
     */
    public boolean allRestaurantsReady() {
        for (Order order : getOrders()) {
            if(order.isHidden() != null && order.isHidden()) {
                continue;
            }
            String restaurantId = order.getRestaurantId();
            if(!restaurants.get(restaurantId).isAcceptingOrders()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Emits without touching the update info, so item observers filter on the last cart change
     * stored.
     */
    public void notifyChanged() {
        changeSubject.onNext(this);
    }

    public UpdateCartItemInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setAllowedPaymentMethods(String[] allowedPaymentMethods) {
        this.allowedPaymentMethods = allowedPaymentMethods;
    }

    public List<String> getAllowedPaymentMethods() {
        return allowedPaymentMethods != null ? Arrays.asList(allowedPaymentMethods) : null;
    }

    /**
     * Recalculates charges only for orders that hold items.
     */
    public void updateAll() {
        for (Order order : getOrders()) {
            order.recalculateCharges();
        }
    }

    private CameraPosition cameraPosition;

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    /**
     * Returns the first non-null receipt URL among listed orders.
     */
    public String getFirstOrderTitle() {
        for (Order order : getOrders()) {
            if (order.getReceiptUrl() != null)
                return order.getReceiptUrl();
        }
        return null;
    }

    /**
     * Writes noteToShop into each listed order's receipt URL.
     */
    public void setNoteForAll(String noteToShop) {
        for (Order order : getOrders()) {
            order.setReceiptUrl(noteToShop);
        }
    }

    /**
     * Concatenates the order items of each item, in list order.
     */
    public static List<OrderItem> flattenItems(List<Item> items) {
        List<OrderItem> orderItems = new ArrayList<>();
        for (Item item : items) {
            orderItems.addAll(item.getOrderItems());
        }
        return orderItems;
    }

    /**
     * Only the first listed order gets the timestamp; with no such order nothing happens.
     */
    public void setFirstOrderValue(int syncTimestamp) {
        Iterator<Order> iterator = getOrders().iterator();
        if(iterator.hasNext()) {
            iterator.next().setSyncTimestamp(syncTimestamp);
        }
    }

    /**
     * COD in delivery mode skips the per-restaurant check; any other case needs every restaurant
     * with a listed order to support the mode.
     */
    public boolean isPaymentModeAllowed(Order.PaymentMode p) {
        boolean allowed = true;
        if(p.equals(Order.PaymentMode.COD) && isDeliveryMode()) {
            allowed = true;
        } else {
            for (String restaurantId : getRestaurantIds()) {
                if(!restaurants.get(restaurantId).supportsPaymentMode(p))
                    allowed = false;
            }
        }
        List<String> allowedPaymentMethods = getAllowedPaymentMethods();
        // When an allowed-method list is set, the mode must also pass it; without one, the
        // restaurant result stands alone.
        if(allowedPaymentMethods != null) {
            return allowed && Restaurant.isPaymentModeAllowed(p, allowedPaymentMethods);
        } else {
            return allowed;
        }
    }
}
