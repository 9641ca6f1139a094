/*
 * Cart update outcomes, each carrying the plus-click flag: success, a false status with the server
 * message, or a request failure.
 */
package com.dorveza.dravevan.presenters.viewcontracts;

import com.dorveza.dravevan.runnrnetwork.response.ordersummary.UpdateCartResponse;

public interface UpdateCurrentCartViewContract extends BaseView {
    void onUpdateCartSuccess(boolean isplus, UpdateCartResponse response);
    void onUpdateCartError(boolean isplus, String e);
    void onUpdateCartFailure(boolean isplus, Throwable throwable);
}
