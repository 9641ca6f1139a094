/*
 * Static helpers for order and display work: price and duration formatting, rounding, list
 * comparison, starting an order for a restaurant through AppDataManager, ordering saved addresses
 * so deliverable ones come first, and deleting a restaurant's cached menu file. The price
 * formatters share one DecimalFormat.
 */
package com.dorveza.dravevan.helpers;

import android.app.Activity;
import android.content.Context;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.sync.MenuSyncHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModelUtils {

    /**
     * Drops trailing zeros and keeps at most two decimals, so 12.5 gives "12.5" and 12.0 gives
     * "12".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("0.##");

    public static double roundToDecimals(float toRound, int places) {
        // The multiplier is built through a float and widened back to double. For 3.14159f and 2
        // places, 314.159 rounds to 314, which gives 3.14.
        double mul = (float)Math.pow(10, places);
        return Math.round(toRound * mul) / mul;
    }

    public static boolean haveSameElements(List<?> l1, List<?> l2) {
        // Checks equal size and mutual containment, ignoring order but not exact counts. [a, a, b]
        // and [a, b, b] count as the same.
        return l1.size() == l2.size() && l1.containsAll(l2) && l2.containsAll(l1);
    }

    /**
     * Outside delivery mode the session is reset before the restaurant's order is added. The
     * stored restaurant's last-updated value is then synced, and the selected index is set before
     * startOrder runs.
     */
    public static void addRestaurantToOrder(
            Activity context,
            Restaurant restaurant,
            String deliveryPartner,
            Integer selectedId
    ) {
        OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();
        if (!orderGroup.isDeliveryMode()) {
            AppDataManager.getInstance().resetSession(context);
        }
        final Order order = orderGroup.addOrder(restaurant, deliveryPartner);

        // Carry the new last-updated value over to the stored restaurant.
        Restaurant existingRestaurant = DatabaseManager
                .getInstance()
                .getRestaurantDao()
                .load(restaurant.getId());
        // Updated only when the restaurant is already stored and the new value is non-null.
        if (existingRestaurant != null && restaurant.getLastUpdated() != null) {
            existingRestaurant.setLastUpdated(restaurant.getLastUpdated());
            existingRestaurant.update();
        }
        AppDataManager.getInstance().setSelectedIndex(selectedId);
        AppDataManager.getInstance().startOrder(context, order);
    }

    public static void addRestaurantToOrderDefault(
            Activity context,
            Restaurant restaurant,
            Integer selectedId
    ) {
        addRestaurantToOrder(context, restaurant, null, selectedId);
    }

    public static String formatPrice(Float price) {
        if(price == null) return "";
        return "Rs." + decimalFormat.format(price);
    }

    /**
     * A non-numeric string throws NumberFormatException.
     */
    public static String formatPrice(String price) {
        if(price == null) return "";
        return "Rs." + decimalFormat.format(Float.parseFloat(price));
    }

    /**
     * Math.round rounds half up, so 12.5 gives the currency symbol followed by 13.
     */
    public static String formatRoundedPrice(Float price) {
        return price == null ? "" : AppUtils.getCurrencySymbol() + Math.round(price);
    }

    public static String formatPriceWithDecimals(Float price, boolean showDecimals) {
        if(price == null) return "";
        else return showDecimals ? AppUtils.getCurrencySymbol() + decimalFormat.format(price) : AppUtils.getCurrencySymbol() + Math.round(price);
    }

    /**
     * Walks the input from last to first and sets each address's primary flag as a side effect.
     * Only RESTAURANT_DOESNT_DELIVER_ERROR marks an address as non-deliverable; any other error,
     * or none, counts as deliverable. Each group is sorted with the comparator, and deliverable
     * addresses come first.
     */
    public static List<Address> sortAddresses(List<Address> addresses) {
        List<Address> deliverable = new ArrayList<>();
        List<Address> nonDeliverable = new ArrayList<>();
        List<Address> toRet = new ArrayList<>();

        OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();

        for (int i = addresses.size() - 1; i >= 0; --i) {
            Address address = addresses.get(i);
            Order.SetAddressError err = orderGroup.validateAddress(address);
            if (err != null && err.type == Order.SetAddressErrorType.RESTAURANT_DOESNT_DELIVER_ERROR) {
                address.setPrimary(false);
                nonDeliverable.add(address);
            } else {
                address.setPrimary(true);
                deliverable.add(address);
            }
        }
        if (deliverable.size() > 0) {
            Collections.sort(deliverable, new Address.PreviouslySearchedComparator());
            toRet.addAll(deliverable);
        }
        if (nonDeliverable.size() > 0) {
            Collections.sort(nonDeliverable, new Address.PreviouslySearchedComparator());
            toRet.addAll(nonDeliverable);
        }
        return toRet;
    }

    /**
     * 3725 gives "1h 2m", exactly 3600 gives "1h " with a trailing space, 125 gives "2m", and
     * anything under 60 gives "0m".
     */
    public static String formatDuration(int durationInSeconds) {
        return durationInSeconds >= 3600 ?
                durationInSeconds / 3600 + "h " + ((durationInSeconds % 3600 > 0) ? durationInSeconds % 3600 / 60 + "m" : "")
                : durationInSeconds / 60 + "m";
    }

    /**
     * The result of delete is ignored, and any exception is printed and swallowed.
     */
    public static void deleteMenuFile(String id, Context context) {
        try {
            MenuSyncHelper menuSyncHelper = new MenuSyncHelper(context);
            File path = menuSyncHelper.findMenuFile(id);
            if (path != null) {
                path.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
