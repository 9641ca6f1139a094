/*
 * View callbacks for loading the order list: the orders, an error, and an error display.
 */
package com.dorveza.dravevan.presenters.viewcontracts;

import com.dorveza.dravevan.models.orders.Order;

import java.util.List;

public interface GetAllOrdersViewContract extends BaseView {
    void onError(Throwable throwable);

    void onOrdersLoaded(List<Order> orders);

    void findViews();

    void showOrdersError();
}
