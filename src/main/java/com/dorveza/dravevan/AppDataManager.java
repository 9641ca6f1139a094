/*
 * Process-wide store for the current ordering session plus values kept in the "app_data" shared
 * preferences. One order is active at a time: startOrder clears the previous session, then sets
 * the order, its cart manager from the order group and a new OfferController. clearSession saves
 * an order still in its initial state, deletes a virtual restaurant's stored data, resets offer
 * state and drops the order, cart manager and restaurant. Preference accessors pair a save method
 * with a getter that supplies a default when nothing is stored.
 */
package com.dorveza.dravevan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.Cuisine;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.MenuCategory;
import com.dorveza.dravevan.dao.OfferDao;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.filters.QuickFilter;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.homemade.TimeSlot;
import com.dorveza.dravevan.locality.LocalityManager;
import com.dorveza.dravevan.menu.DishNavigator;
import com.dorveza.dravevan.offers.OfferController;
import com.dorveza.dravevan.offers.OfferManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller for app level data
 */
public class AppDataManager {
    private static final String TAG = AppDataManager.class.getSimpleName();

    /**
     * Created lazily by getInstance and discarded by resetInstance, which drops every value held
     * in memory.
     */
    private static AppDataManager instance;

    private TimeSlot timeSlot;
    private Address address;
    private Integer selectedIndex;
    /**
     * Starts as an empty object rather than null, and clearSession puts a new empty one back.
     */
    private Restaurant restaurant = new Restaurant();
    /**
     * Kept as the same list object; setMenuCategories replaces its contents in place, so callers
     * holding it see the update.
     */
    private List<MenuCategory> menuCategories = new ArrayList<>();
    private OrderGroup orderGroup = new OrderGroup();

    public OrderGroup getOrderGroup() {
        return orderGroup;
    }

    List<String> cuisineNames = new ArrayList<>();
    List<Cuisine> cuisines = new ArrayList<>();
    private OfferController offerController;

    public void setOfferController(OfferController offerController) {
        this.offerController = offerController;
    }

    public OfferController getOfferController() {
        return offerController;
    }

    private Order order;
    private CartManager cartManager;
    private DishNavigator dishNavigator;
    private QuickFilter quickFilter;

    public enum PaymentSdk {
        DRAVEVAN_DEFAULT, CITRUS, PAYTM, MOBIKWIK, PAYUMONEY, OLA, FREECHARGE
    }

    /**
     * Static, so it outlives resetInstance.
     */
    public static final HashMap<Order.PaymentMode, Enum> paymentSdkMap =
            new HashMap<>();

    public boolean isPaymentEnabled(Order.PaymentMode paymentMode) {

        return SettingsManager.getInstance().supportsPaymentType(paymentMode.name());

    }

    /**
     * Checks whether valueToCompare appears in the supported-types list for key; a null list gives
     * false and null entries are skipped.
     */
    public boolean isValueInSetting(String key, String valueToCompare) {

        String list[] = SettingsManager.getInstance().getSupportedPaymentTypes(key);

        if (list == null) {
            return false;
        } else {
            for (String value : list) {
                if (value != null && value.equals(valueToCompare)) {
                    return true;
                }
            }
        }

        return false;
    }

    private AppDataManager() {}


    public List<Cuisine> getCuisines() {
        return cuisines;
    }

    public void setCuisines(List<Cuisine> cuisines) {
        this.cuisines = cuisines;
    }

    public void setCuisineNames(List<String> cuisineNames) {
        this.cuisineNames = cuisineNames;
    }

    public List<String> getCuisineNames() {
        return cuisineNames;
    }

    public static AppDataManager getInstance() {
        if(instance == null) {
            instance = new AppDataManager();
        }
        return instance;
    }

    /**
     * Every preference accessor goes through this one file.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("app_data", Context.MODE_MULTI_PROCESS);
    }

    /**
     * When none is set, a slot with an empty name whose start and end both come from the server
     * clock is created and kept.
     */
    public TimeSlot getTimeSlot() {
        if (timeSlot == null) {
            timeSlot = new TimeSlot();
            timeSlot.setSlotName("");
            timeSlot.setStart(AppUtils.getServerTimeSeconds());
            timeSlot.setEnd(AppUtils.getServerTimeSeconds());
        }
        return timeSlot;
    }

    public void setTimeSlot(TimeSlot timeSlot) {
        this.timeSlot = timeSlot;
    }

    /**
     * Keeps the slot object and only clears its id.
     */
    public void clearTimeSlot() {
        if (timeSlot != null) {
            timeSlot.setSlotId(null);
        }
    }

    public Integer getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(Integer selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    /**
     * The restaurant goes into the order group as well as becoming the current one.
     */
    public void setRestaurant(Restaurant restaurant) {
        this.orderGroup.putRestaurant(restaurant);
        this.restaurant = restaurant;
    }

    /**
     * Null clears the list.
     */
    public void setMenuCategories(List<MenuCategory> menuCategories) {
        this.menuCategories.clear();

        if (menuCategories != null) {
            this.menuCategories.addAll(menuCategories);
        }
    }

    public List<MenuCategory> getMenuCategories() {
        return menuCategories;
    }

    /**
     * Does nothing when locality is null; otherwise the address id is saved, the analytics profile
     * gets the locality name and the locality manager is updated.
     */
    public void saveLocality(Locality locality, final String addressId, Context context) {
        Log.e(TAG, "address id being sent from callback: " + addressId);
        if (locality != null) {
            saveCurrentSelectedAddressId(context, addressId);
            final HashMap<String, String> hashMapToUpdateProfile = new HashMap<>();
            hashMapToUpdateProfile.put("Last Browsed Location", locality.getName());
            AnalyticsHelper.updateProfile(context, hashMapToUpdateProfile);
            getLocalityManager(context).setLocality(locality);
        }
    }

    private void setCartManager(CartManager cartManager) {
        this.cartManager = cartManager;
    }

    public CartManager getCartManager() {
        return cartManager;
    }

    /**
     * Unlike getCartManager, this gets or creates a cart for any restaurant id in the order group,
     * not just the active order's.
     */
    public CartManager getCartForRestaurant(String restaurantId) {
        return orderGroup.getOrCreateCartManager(restaurantId);
    }

    public Order getOrder() {
        return order;
    }

    /**
     * clearSession must come first: it nulls the order, cart manager and offer controller, so
     * setting them before it would lose them. A null order leaves the session cleared.
     */
    public void startOrder(Activity context, Order order) {
        clearSession(context);
        this.order = order;
        if(order != null){
            setCartManager(orderGroup.getOrCreateCartManager(order.getRestaurantId()));
            setOfferController(new OfferController(this.order, context));
        }
    }

    /**
     * Runs in this order: save an unfinished order, delete a virtual restaurant's stored data,
     * take the order out of the group unless the group is in delivery mode, reset in-memory state,
     * then delete offers not linked to any order.
     */
    public void clearSession(Context context) {
        if(order != null && order.isInitialState()){
            order.updateRecord();
        }

        try {
            Restaurant restaurant = AppDataManager.getInstance().getRestaurant();
            if (restaurant != null) {
                Restaurant.ActiveStatus status = restaurant.getStatus();
                if (status != null && status.equals(Restaurant.ActiveStatus.VIRTUAL)) {
                    DatabaseManager.getSession().getRestaurantDao().deleteByKeyAndModels(restaurant.getId(), context);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if(!orderGroup.isDeliveryMode())
            orderGroup.removeOrder(order);
        order = null;
        cartManager = null;

        OfferManager.resetInstance();
        restaurant = new Restaurant();

        String whereCaluse = OfferDao.Properties.OrderId.columnName + " IS NULL ";
        DatabaseManager.getSession().getOfferDao().deleteWhere(whereCaluse, null);

        AppDataManager.getInstance().setOfferController(null);
    }

    /**
     * Also clears the order group, whereas clearSession may leave other orders in it.
     */
    public void resetSession(Context context){
        clearSession(context);
        getOrderGroup().clear();
    }

    /**
     * commit writes synchronously, so the value is on disk when this returns.
     */
    public void saveLastVersionPopUpShown(Context context, String value) {
        getPrefs(context).edit()
                .putString("last_version_pop_up_shown", value)
                .commit();
    }

    public String getLastVersionPopUpShown(Context context) {
        // Returns "0.0.0" when nothing has been saved.
        return getPrefs(context).getString("last_version_pop_up_shown", "0.0.0");
    }

    @SuppressWarnings("WeakerAccess")
    void saveLastExploredLocalityId(String value, Context context) {
        getPrefs(context).edit()
                .putString("last_explored_locality_id", value)
                .commit();
    }

    private String getLastExploredLocalityId(Context context) {
        return getPrefs(context).getString("last_explored_locality_id", null);
    }

    /**
     * Returns null when context is null, no id is stored, or the DAO finds nothing for the id.
     */
    public Locality getLastExploredLocality(Context context) {
        if (context != null) {
            String id = getLastExploredLocalityId(context);
            if (id != null) {
                return (Locality) DatabaseManager.getSession().getLocalityDao().load(id);
            }
        }
        return null;
    }

    /**
     * Saves only an order that is still in its initial state, has at least one cart item and has
     * no payment reference.
     */
    public void persistOrder() {
        if (order != null && order.isInitialState() && order.getCart().getItemCount() > 0
                && !order.hasPaymentReference()) {
            DatabaseManager.getSession().getOrderDao().updateOrInsert(order);
        }
    }

    public void setPreviousAppVersion(Context context, String value) {
        if (value != null) {
            getPrefs(context).edit().putString("previous_app_version", value).commit();
        }
    }

    public String getPreviousAppVersion(Context context) {
        return getPrefs(context).getString("previous_app_version", null);
    }

    public void setAutoExpandTabs(Context context, boolean autoExpand) {
        getPrefs(context).edit().putBoolean("auto_expand_tabs", autoExpand).commit();
    }

    public boolean isAutoExpandTabs(Context context) {
        return getPrefs(context).getBoolean("auto_expand_tabs", false);
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public DishNavigator getDishNavigator() {
        return dishNavigator;
    }

    public void setDishNavigator(DishNavigator dishNavigator) {
        this.dishNavigator = dishNavigator;
    }

    /**
     * Collects each cuisine's id, in order; a null list throws.
     */
    public List<String> toCuisineNames(List<Cuisine> cuisines) {
        List<String> list = new ArrayList<>();

        for(Cuisine c : cuisines) {
            list.add(c.getId());
        }

        return list;
    }

    public LocalityManager getLocalityManager(Context context) {
        return LocalityManager.getInstance(context);
    }

    public void setLastNotificationFetchedTimestamp(Context context, long time) {
        getPrefs(context).edit()
                .putLong("last_notification_fetched_timestamp", time)
                .commit();
    }

    public long getLastNotificationFetchedTimestamp(Context context) {
        return getPrefs(context).getLong("last_notification_fetched_timestamp", 0L);
    }

    /**
     * Created on first use and kept until resetInstance.
     */
    public QuickFilter getQuickFilter() {
        if(quickFilter == null)
            quickFilter = new QuickFilter();
        return quickFilter;
    }

    public static void resetInstance() {
        instance = null;
    }

    /**
     * apply writes in the background; a null object stores a null string, which removes the key.
     */
    public void savePopupDetails(Context context, JSONObject jsonObject) {
        String jsonString = jsonObject != null ? jsonObject.toString() : null;
        getPrefs(context).edit()
                .putString("popup_details", jsonString)
                .apply();
    }

    /**
     * Stored text that cannot be parsed gives an empty JSONObject instead of an exception.
     */
    public JSONObject getPopupDetails(Context context) {
        String jsonString = getPrefs(context).getString("popup_details", "");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    public void setUserLastContactsUpdateTimestamp(Context context, long timestamp) {
        getPrefs(context).edit()
                .putLong("user_last_contacts_update_timestamp", timestamp)
                .commit();
    }

    public long getUserLastContactsUpdateTimestamp(Context context) {
        return getPrefs(context).getLong("user_last_contacts_update_timestamp", 0L);
    }

    /**
     * Serialized as JSON with Gson and read back with a TypeToken for the same map type.
     */
    public void savePermissionsRationaleMap(Context context, HashMap<String, Boolean> fromHashmap) {
        String jsonString = new Gson().toJson(fromHashmap);
        getPrefs(context).edit()
                .putString("permissions_rationale_map", jsonString)
                .apply();
    }

    public HashMap<String, Boolean> getPermissionsRationaleMap(Context context) {
        String jsonString = getPrefs(context).getString("permissions_rationale_map", "");
        return new Gson().fromJson(jsonString, new TypeToken<HashMap<String, Boolean>>() {}.getType());
    }

    private void saveCurrentSelectedAddressId(Context context, String id) {
        Log.e(TAG, "address being saved: " + id);
        getPrefs(context).edit().putString("current_selected_address_id", id).commit();
    }

    public String getCurrentSelectedAddressId(Context context) {
        return getPrefs(context).getString("current_selected_address_id", null);
    }

}
