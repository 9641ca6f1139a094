/*
 * Loads past orders for a loader from the local database. It asks the server for them first when
 * the ORDER sync is due or stale and a user is logged in. The list reaches the overridable
 * onOrdersLoaded through onResultDelivered.
 */
package com.dorveza.dravevan.provider;

import android.content.Context;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;

import java.util.List;

public class PastOrdersLoader extends SimpleAsyncTaskLoader {
    @Override
    protected void onResultDelivered(Object result) {
        onOrdersLoaded((List<Order>) result);
    }

    @Override
    public Object loadInBackground() {
        return loadPastOrders();
    }

    public PastOrdersLoader(Context context) {
        super(context, true);
    }

    public List<Order> loadPastOrders() {
        // Read up front so the cached list is returned unchanged when no refresh is needed.
        List<Order> orders = DatabaseManager.getDaoSession().getOrderDao().findPastOrders();

        SyncHelper syncHelper = new SyncHelper(context, SyncKeys.ORDER);

        // Either condition triggers a refresh, but only for a logged-in user. The list is read
        // again afterwards so it reflects whatever the request stored.
        if ((syncHelper.isSyncDue() || syncHelper.isStale()) && SessionManager.getInstance().isLoggedIn()) {
            requestPastOrders();
            orders = DatabaseManager.getDaoSession().getOrderDao().findPastOrders();
        }

        return orders;
    }

    protected void onOrdersLoaded(List<Order> orders) {}

    /**
     * The result is ignored in the listener, so callers learn the outcome only by reading the
     * database again.
     */
    public void requestPastOrders() {
        ApiClient client = ApiClient.createSync(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {

            }
        });

        client.execute(ApiClient.ApiType.GetPastOrders, context);
    }
}
