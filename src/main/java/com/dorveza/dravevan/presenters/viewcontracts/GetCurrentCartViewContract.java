/*
 * View callbacks for loading the current cart: the cart response or the failure.
 */
package com.dorveza.dravevan.presenters.viewcontracts;

import com.dorveza.dravevan.runnrnetwork.response.ordersummary.GetCartResponse;

public interface GetCurrentCartViewContract extends BaseView {
    void onCartLoaded(GetCartResponse getCartResponse);
    void onCartError(Throwable e);
}
