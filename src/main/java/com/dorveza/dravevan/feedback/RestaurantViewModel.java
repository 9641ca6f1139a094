/*
 * Builds the restaurant header text for an order: how long ago it was ordered, plus a label and a
 * logo value, both taken from the restaurant code.
 */
package com.dorveza.dravevan.feedback;

import android.text.format.DateUtils;

import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.AppUtils;

public class RestaurantViewModel implements ViewModel{
    private static final String TAG = RestaurantViewModel.class.getSimpleName();
    public final Order order;
    public final String orderedText;
    public final String orderLabel;
    /** The restaurant logo, stored on the order as in the order lists. */
    public final String logoUrl;

    public RestaurantViewModel(Order order) {
        this.order = order;
        // Text appears only when an expected timestamp exists; the time shown comes from the
        // dispatch time.
        if (order.getExpectedTimestamp() != null) {
            // The dispatch time is treated as seconds and multiplied by 1000. For example, 600
            // seconds before server time gives "Ordered 10 minutes ago"; with no dispatch time, 1
            // is used.
            long orderDiff = order.getDispatchTime() != null ? order.getDispatchTime() : 1;
            orderedText = "Ordered " + DateUtils.getRelativeTimeSpanString(orderDiff * 1000, AppUtils.getServerTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
        } else {
            orderedText = "";
        }
        orderLabel = order.getRestaurantCode();
        logoUrl = order.getRestaurantCode();

    }

    @Override
    public void dispose() {

    }
}
