/*
 * Gathers static steps for the address flow run from MainActivity: opening the add-address screen
 * with its analytics events, showing a dialog when setting an order's address fails, and handing
 * off to the activity's payment screen. Both opening methods give the caller's listener to a new
 * AddAddressParentFragment before showing it. The error dialog takes its title from the error and,
 * for the two error types it handles, sends analytics events and sets what its button does.
 */
package com.dorveza.dravevan.addresses;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.widgets.CustomDialogBox;

import java.util.HashMap;

public class AddressHelper {
    public static void openAddAddress(final MainActivity activity, AddAddressFragment.OnNewAddressAddedListener listener) {

        // The same event name goes to two analytics tools before the fragment is shown.
        AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Clicked Add Address", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE));
        AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Clicked Add Address", AnalyticsHelper.AnalyticsTool.MOENGAGE));
        AddAddressParentFragment fragment = new AddAddressParentFragment();
        fragment.addressAddedListener = listener;
        activity.showFragment(fragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM);
    }

    public static void openAddAddressWithoutAnimation(final MainActivity activity, AddAddressFragment.OnNewAddressAddedListener listener) {

        // Unlike openAddAddress, only the KALEIDOSCOPE event is sent, and the fragment is added as
        // an overlay through addFragmentOverlay instead of showFragment.
        AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Clicked Add Address", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE));
        AddAddressParentFragment fragment = new AddAddressParentFragment();
        fragment.addressAddedListener = listener;
        activity.addFragmentOverlay(fragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, false);
    }

    public static void showSetAddressError(final MainActivity activity, final Order.SetAddressError error, OrderGroup orderGroup) {
        final Dialog dialog = new CustomDialogBox(activity);
        dialog.setContentView(R.layout.dialog_order_status);
        dialog.show();
        TextView title = (TextView) dialog.findViewById(R.id.title);
        // The title is the error's own message, which may be null; the property maps below add it
        // only when present.
        title.setText(error.message);
        TextView subtitle = (TextView) dialog.findViewById(R.id.subtitle);
        Button actionButton = (Button) dialog.findViewById(R.id.action_button);
        // Error types other than these two keep the layout's own subtitle and button text and send
        // no events.
        switch (error.type) {
            case RESTAURANT_DOESNT_DELIVER_ERROR: {
                actionButton.setText(R.string.str_select_another_address);
                subtitle.setText(R.string.dravevan_doesnt_deliver_to_the_selected_address);
                // One property map is shared by all three events sent in this case.
                HashMap<String, Object> eventProperties = new HashMap<>();
                eventProperties.put("Restaurant Id", error.restaurantId);
                eventProperties.put("Locality Id", error.addressId);
                if (error.message != null) {
                    eventProperties.put("Error Message", error.message);
                }
                AnalyticsHelper.AnalyticsData event = new AnalyticsHelper.AnalyticsData("Restaurant Does Not Deliver", eventProperties, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                AnalyticsHelper.AnalyticsData kaleidoscopeEvent = new AnalyticsHelper.AnalyticsData("Restaurant Cannot Deliver", eventProperties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(activity, event);
                AnalyticsHelper.dispatchEvent(activity, kaleidoscopeEvent);
                AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Restaurant Cannot Deliver", eventProperties, AnalyticsHelper.AnalyticsTool.MOENGAGE));
                break;
            }
            case MIN_DELIVERY_ERROR:
                actionButton.setText(R.string.search_again);
                subtitle.setText(R.string.dravevan_doesnt_deliver_to_the_selected_area);
                // Analytics for a missed minimum are sent only when the order group is not in
                // delivery mode.
                if (!orderGroup.isDeliveryMode()) {
                    HashMap<String, Object> minMDA = new HashMap<>();
                    minMDA.put("Restaurant Id", error.restaurantId);
                    minMDA.put("Locality Id", error.addressId);
                    minMDA.put("Min Order", error.minimumAmount);
                    minMDA.put("Amount", error.amount);
                    if (error.message != null) {
                        minMDA.put("Error Message", error.message);
                    }
                    AnalyticsHelper.AnalyticsData mixpanelEvent = new AnalyticsHelper.AnalyticsData("Min Order Not Satisfied", minMDA, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    AnalyticsHelper.AnalyticsData kaleidoscopeEvent = new AnalyticsHelper.AnalyticsData("Failed To Satisfy MDA", minMDA, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(activity, mixpanelEvent);
                    AnalyticsHelper.dispatchEvent(activity, kaleidoscopeEvent);
                    AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Failed To Satisfy MDA", minMDA, AnalyticsHelper.AnalyticsTool.MOENGAGE));
                }
                break;
        }
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (error.type == Order.SetAddressErrorType.MIN_DELIVERY_ERROR) {
                    // Closing a minimum-order error returns to the AddressesFragment back-stack
                    // entry; when popBackStackByName returns false, an ordinary back press is made
                    // instead. Other error types only close the dialog.
                    if (!activity.popBackStackByName(AddressesFragment.class.getSimpleName()))
                    activity.onBackPressed();
                }

            }
        });
    }

    public static void navigateToAddress(MainActivity activity, String startingPoint, String restaurantId, String transitionTitle) {
        // Forwards to addPayment with false and the caller's arguments unchanged.
        activity.addPayment(false, startingPoint, restaurantId, transitionTitle);
    }
}
