/*
 * View callbacks receiving the delivery options response or its error, alongside the inherited
 * loading toggle.
 */
package com.dorveza.dravevan.presenters.viewcontracts;

import com.dorveza.dravevan.runnrnetwork.response.deliveryoptions.DeliveryOptionsResponse;

public interface DeliveryOptionsViewContract extends BaseView {
    void onDeliveryOptions(DeliveryOptionsResponse response);
    void onDeliveryOptionsError(Throwable e);
}
