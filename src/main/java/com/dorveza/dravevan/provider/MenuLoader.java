/*
 * Loads one restaurant on a loader's background thread and makes sure its menu is present before
 * the result is delivered. loadInBackground runs loadRestaurant, and the result goes through
 * onResultDelivered to the overridable onRestaurantLoaded hook. loadRestaurant refetches the
 * restaurant from the server when there is no local row, when the current order asks for it, or
 * when its stored queue size is above zero. When no time slot is set it may pick one in the shared
 * AppDataManager. It then downloads or requests the menu, reports load time to analytics, touches
 * categories and items, and reloads the current cart. A null result means the restaurant could not
 * be loaded.
 */
package com.dorveza.dravevan.provider;

import android.content.Context;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.DeliveryArea;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.MenuCategory;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.homemade.TimeSlot;
import com.dorveza.dravevan.sync.MenuSyncHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MenuLoader extends SimpleAsyncTaskLoader {

    /**
     * Fixed at construction and used as the key for every database query and API call below.
     */
    private String restaurantId;

    private Context context;
    /**
     * Passed unchanged to both the menu download and the GetMenu request.
     */
    private int pageIndex;

    @Override
    protected void onResultDelivered(Object result) {
        // The cast holds because loadInBackground returns loadRestaurant's value, which is a
        // Restaurant or null.
        onRestaurantLoaded((Restaurant) result);
    }

    @Override
    public Object loadInBackground() {
        return loadRestaurant();
    }

    public MenuLoader(Context context, String restaurantId, int pageIndex) {
        // The flag is false here, while both order loaders pass true.
        super(context, false);
        this.restaurantId = restaurantId;
        this.context = context;
        this.pageIndex = pageIndex;
    }

    public Restaurant loadRestaurant() {
        // Start of the interval later reported as the analytics "Duration".
        long startTime = System.currentTimeMillis();
        Restaurant restaurant = DatabaseManager.getDaoSession().getRestaurantDao().load(restaurantId);
        TimeSlot timeSlot = AppDataManager.getInstance().getTimeSlot();
        final Order currentOrder = AppDataManager.getInstance().getOrder();
        boolean isModifiedOrder = currentOrder != null && currentOrder.hasReference();
        boolean isPaymentPending = currentOrder != null && currentOrder.getPaymentReference() != null;
        boolean isRestaurantOpen = restaurant != null && restaurant.getQueueSize() > 0;
        // Any one of the four conditions forces a server refresh. For example, a cached restaurant
        // with queue size 0 and no order with a reference or payment reference skips the network
        // entirely.
        if (restaurant == null || isModifiedOrder || isPaymentPending || isRestaurantOpen) {
            // Dropping the cached row and detaching all entities means the load after the call
            // returns a new object read from the database, not the one held in the DAO's cache.
            DatabaseManager.getDaoSession().getRestaurantDao().deleteById(restaurantId);
            DatabaseManager.getDaoSession().getRestaurantDao().detachAll();
            // Carries the success flag out of the listener. The check after execute relies on the
            // synchronous client having called onComplete by then.
            final ApiClient.ApiCallResult<Boolean> callResult = new ApiClient.ApiCallResult<Boolean>(null);
            ApiClient client = ApiClient.createSync(context, new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onComplete(ApiClient.ApiCallResult result) {
                    callResult.setSuccess(result.isSuccess());
                    if (result.isSuccess()) {
                    }
                }
            });
            List<String> restaurantIds = new ArrayList<String>();
            restaurantIds.add(restaurantId);
            client.execute(ApiClient.ApiType.GetRestaurantsByIds, restaurantIds, DeliveryArea.DeliveryType.DEFAULT, AppDataManager.getInstance().getOrderGroup().isDeliveryMode());

            // On failure the result becomes null and every later step is skipped. Because the row
            // was deleted above, no cached copy is left either.
            if (callResult.isSuccess()) {
                if (restaurant != null) {
                    DatabaseManager.getDaoSession().getRestaurantDao().refresh(restaurant);
                }
                restaurant = DatabaseManager.getDaoSession().getRestaurantDao().load(restaurantId);
            } else {
                restaurant = null;
            }
        }

        if (restaurant != null) {
            // choose first time slot as default if not present
            if (timeSlot.getSlotId() == null) {
                List<String> availableSlots = AppUtils.getDayNames(restaurant.getQueueSize());
                if (availableSlots.size() != 0) {
                    timeSlot = AppUtils.getCurrentTimeSlot(restaurant.getTimingsForDay(availableSlots.get(0)));
                }

                AppDataManager.getInstance().setTimeSlot(timeSlot);
            }

            // Queue size 0 is the case that syncs the menu through MenuSyncHelper. A slot with no
            // id is sent as the range 0 to 0. Sync errors are only printed, and loading continues.
            if (restaurant.getQueueSize() == 0) {
                try {
                    MenuSyncHelper menuSyncHelper = new MenuSyncHelper(context);


                    if (timeSlot.getSlotId() == null) {
                        menuSyncHelper.downloadMenu(restaurantId, 0, 0, pageIndex);
                    } else {
                        menuSyncHelper.downloadMenu(restaurantId, timeSlot.getStart(), timeSlot.getEnd(), pageIndex);
                    }
                    menuSyncHelper.syncRestaurant(restaurantId);
                } catch (MenuSyncHelper.NoExternalDirectoryException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // If the menu is still absent, it is requested from the API with the device id. A null
            // slot is sent as 0L bounds.
            if (!restaurant.hasMenu()) {
                ApiClient client = ApiClient.createSync(context, new ApiClient.OnApiCallCompleteListener() {
                    @Override
                    public void onComplete(ApiClient.ApiCallResult result) {
                        LogHelper.logDebug("MenuLoader", "" + DatabaseManager.getDaoSession().getMenuCategoryDao().loadAll().size());
                        if (result.isSuccess()) {
                        }
                    }
                });

                if (timeSlot != null) {
                    client.execute(ApiClient.ApiType.GetMenu, restaurantId, AppUtils.getAndroidId(context), timeSlot.getStart(), timeSlot.getEnd(), pageIndex);
                } else {
                    client.execute(ApiClient.ApiType.GetMenu, restaurantId, AppUtils.getAndroidId(context), 0L, 0L, pageIndex);
                }
            }


            // Analytics fire only when a menu exists. For example, 2350 ms elapsed gives a
            // Duration of 2.35. The same params map is shared by all three events.
            if (restaurant.hasMenu()) {
                long endTime = System.currentTimeMillis();
                double deltaTimeSeconds = (endTime - startTime) / 1000.0;

                HashMap<String, Object> params = new HashMap();
                params.put("Duration", deltaTimeSeconds);
                params.put("Network Type", AppUtils.getNetworkType(context));
                params.put("Restaurant Id", restaurantId);

                AnalyticsHelper.AnalyticsData mixPanelEvent
                        = new AnalyticsHelper.AnalyticsData("Menu Loading", params, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                AnalyticsHelper.AnalyticsData lytJrnEvent
                        = new AnalyticsHelper.AnalyticsData("Loaded Menu", params, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(context, mixPanelEvent);
                AnalyticsHelper.dispatchEvent(context, lytJrnEvent);


                AnalyticsHelper.AnalyticsData moEngageEvent
                        = new AnalyticsHelper.AnalyticsData("Loaded Menu", params, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(context, moEngageEvent);

                processCategories(restaurant);
            }
            try {
                // When there is no current order, the resulting NullPointerException is caught and
                // printed, so loading still returns the restaurant.
                Cart cart = AppDataManager.getInstance().getOrder().getCart();
                if (cart != null) {
                    cart.reloadItems();
                    cart.recalculate();
                }
            }catch (NullPointerException e){
                e.printStackTrace();
            }


            // The serviceability check is skipped when the locality id is empty.
            String locality = AppDataManager.getInstance().getLocalityManager(context).getLocalityId();
            if (!"".equals(locality)) {
                restaurant.isServiceableAt(locality);
            }
        }
        return restaurant;
    }

    /**
     * Uses the sorted categories, or the veg-only list when the restaurant is recommended. Only
     * the first category's relations are loaded, and it does nothing when the list is null or
     * empty. processItems runs in every case.
     */
    private void processCategories(Restaurant restaurant) {
        List<MenuCategory> menuCategories = restaurant.getSortedMenuCategories();
        if (restaurant.isRecommended()) {
            menuCategories = restaurant.getOnlyVegMenuCategories();
        }

        if (menuCategories != null && menuCategories.size() > 0) {
            menuCategories.get(0).loadRelations();
        }

        processItems();
    }

    /**
     * Reads every Item stored for this restaurant id back from the database (Item.deleteSelf
     * reaches ItemDao.refresh); nothing is deleted.
     */
    private void processItems() {
        List<Item> removeItems = DatabaseManager.getDaoSession().getItemDao().queryByRestaurantId(restaurantId);
        for (Item item : removeItems) {
            item.deleteSelf();
        }
    }

    /**
     * Empty hook, called with the delivered result. Subclasses override it to receive the
     * restaurant.
     */
    protected void onRestaurantLoaded(Restaurant restaurant) {
    }
}
