/*
 * Loads the ongoing orders for a loader. When the SCHEDULED_ORDER sync is due and a user is logged
 * in, scheduled orders are first requested from the server. The list is then always read from the
 * local database, and onResultDelivered passes it to the overridable onOrdersLoaded.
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

public class OngoingOrdersLoader extends SimpleAsyncTaskLoader {

    @Override
    protected void onResultDelivered(Object result) {
        onOrdersLoaded((List<Order>) result);
    }

    @Override
    public Object loadInBackground() {
        return loadOngoingOrders();
    }

    public OngoingOrdersLoader(Context context) {
        super(context, true);
    }

    public List<Order> loadOngoingOrders() {
        SyncHelper syncHelper = new SyncHelper(context, SyncKeys.SCHEDULED_ORDER);

        if (syncHelper.isSyncDue() && SessionManager.getInstance().isLoggedIn()) {
            requestScheduledOrders();
        }

        // This database read runs whether or not the request above ran or succeeded.
        return DatabaseManager.getDaoSession().getOrderDao().getOngoingOrders();
    }

    protected void onOrdersLoaded(List<Order> orders) {

    }

    /**
     * The listener ignores the call result. loadOngoingOrders reads the database afterwards either
     * way.
     */
    private void requestScheduledOrders() {
        ApiClient client = ApiClient.createSync(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {

            }
        });

        client.execute(ApiClient.ApiType.GetScheduledOrders, context);
    }
}
