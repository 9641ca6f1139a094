/*
 * View callbacks for order status: the ongoing order response or the load error.
 */
package com.dorveza.dravevan.presenters.viewcontracts;

import com.dorveza.dravevan.runnrnetwork.response.ongoingorder.OngoingOrderResponse;

public interface GetOrderStatusViewContract extends BaseView {
    void onOrderStatusLoaded(OngoingOrderResponse orders);

    void onOrderStatusError(Throwable throwable);
}
