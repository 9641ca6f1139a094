/*
 * Loads the saved delivery addresses off the main thread and decides whether the current order's
 * restaurant must be fetched again. buildResult reads the address table and, only when the address
 * SyncHelper's performSync returns true, calls the addresses API and reads the table again. It
 * then checks the first order's restaurant and delivery areas, sorts the addresses, reports their
 * count to analytics and stores them in a fresh result. The result field is shared with the
 * fetchRestaurant callback, which can set loaded on it, so buildResult creates it before any
 * refetch starts. onResultDelivered casts the finished data and passes it to onResultReady, an
 * empty hook.
 */
package com.dorveza.dravevan.addresses;

import android.content.Context;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.DaoSession;
import com.dorveza.dravevan.dao.DeliveryArea;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressLoader extends SimpleAsyncTaskLoader {

    /**
     * Replaced at the start of every buildResult call; the fetchRestaurant callback writes into
     * this field, so it must be non-null before fetchRestaurant runs.
     */
    AddressLoaderResult result;
    public AddressLoader(Context context) {
        super(context, false);
    }

    @Override
    protected void onResultDelivered(Object data) {
        // The cast holds because loadInBackground only ever returns what buildResult built.
        onResultReady((AddressLoaderResult) data);
    }

    @Override
    public Object loadInBackground() {
        return buildResult();
    }

    public AddressLoaderResult buildResult() {
        result = new AddressLoaderResult();
        DaoSession session = DatabaseManager.getSession();
        List<Address> addresses = session.getAddressDao().loadAll();

        SyncHelper addressSyncHelper = new SyncHelper(context, SyncKeys.ADDRESS);
        if (addressSyncHelper.performSync()) {
            syncAddresses();
            // Reads through a new session lookup so the list reflects the table after the sync
            // call, not the rows loaded before it.
            addresses = DatabaseManager.getSession().getAddressDao().loadAll();
        }

        Order order = AppDataManager.getInstance().getOrderGroup().getFirstOrder();
        // When the session has no restaurant DAO, the whole restaurant check is skipped and loaded
        // stays true.
        if (session.getRestaurantDao() != null) {
            Restaurant restaurant = session.getRestaurantDao().load(order.getRestaurantId());
            // Refetch the restaurant when its delivery areas are missing or its data is stale
            if (session.getDeliveryAreaDao().findByRestaurantAndType(order.getRestaurantId(),
                    order.getDeliveryType()).size() == 0 || restaurant == null || restaurant.isStale()) {
                fetchRestaurant(order.getRestaurantId());
            }
        }

        // Sorting comes before counting, but only order changes, so the count reported below
        // matches the stored list.
        addresses = ModelUtils.sortAddresses(addresses);
        HashMap<String, String> properties = new HashMap();
        // The count is sent as text, so three addresses are reported as "3".
        properties.put("Number Of Addresses", ""+addresses.size());
        AnalyticsHelper.updateProfile(context, properties);
        result.setAddresses(addresses);
        return result;
    }

    /**
     * Empty by default; a subclass overrides it to receive each delivered result on delivery.
     */
    protected void onResultReady(AddressLoader.AddressLoaderResult data) { };

    public void syncAddresses() {
        // The listener ignores the outcome, so a failed address sync still lets buildResult
        // continue with whatever the table holds.
        ApiClient apiClient = ApiClient.createSync(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {

            }
        });
        apiClient.execute(ApiClient.ApiType.GetAddresses, context);
    }

    /**
     * The callback marks the current result loaded only when the call reports no error. When no
     * refetch happens, loaded keeps its default of true.
     */
    public void fetchRestaurant(String id) {
        // Detaching drops the restaurant entities the DAO has cached, so a later load reads the
        // rows written by the refetch instead of the old cached object.
        DatabaseManager.getSession().getRestaurantDao().detachAll();
        ApiClient apiClient = ApiClient.createSync(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                result.setSuccess(result.isSuccess());
                // Qualified with AddressLoader.this because the callback parameter is also called
                // result; this writes into the loader's current AddressLoaderResult.
                AddressLoader.this.result.setLoaded(result.isSuccess());
            }
        });
        List<String> ids = new ArrayList<>();
        ids.add(id);
        // Requests a single restaurant by id, with the default delivery type and the order group's
        // current delivery-mode flag.
        apiClient.execute(ApiClient.ApiType.GetRestaurantsByIds, ids, DeliveryArea.DeliveryType.DEFAULT,
                AppDataManager.getInstance().getOrderGroup().isDeliveryMode());
    }

    /**
     * Sorted addresses plus whether the restaurant is loaded: false only when a refetch during
     * this load failed.
     */
    public class AddressLoaderResult {
        List<Address> addresses;
        boolean loaded = true;

        public List<Address> getAddresses() {
            return addresses;
        }

        public void setAddresses(List<Address> addresses) {
            this.addresses = addresses;
        }


        public boolean isLoaded() {
            return loaded;
        }

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }
    }
}
