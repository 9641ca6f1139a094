/*
 * Carries out quantity changes on menu items for a MainActivity. addItem turns an Item into an
 * OrderItem tagged with its source, then either opens the customization screen or puts the item
 * straight into that restaurant's cart. removeItem and decrementItem take one unit back out only
 * when the cart holds a single entry with no offer; otherwise they just show a toast. Each direct
 * cart change here ends with notifyListeners on that cart, and both add and remove dispatch
 * analytics events to several tools.
 */
package com.dorveza.dravevan.menu;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.AppUtils;

import java.util.HashMap;

public class QuantityModifyHandler implements OnQuantityModifierClickListener {

    private MainActivity activity;

    /**
     * Identifies the screen that asked for a quantity change. addItem stores its lower-case name
     * in the order item's metadata, and both add and remove send it with their analytics.
     */
    public static enum Source {
        MOODS, DAILY_MENU, DISHES_TAB, MENU, MENU_SEARCH,
        RECOMMENDED_ITEMS, MOOD_ADDONS, SEARCH_MENU_TAB,
        SEARCH_RESULT, MENU_ADDONS
    }

    public QuantityModifyHandler(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * moodAddonProps may be null, in which case a new map is made. A map that is passed in gets
     * the source key written into it and is then handed to setMetaData.
     */
    public void addItem(Item item, QuantityModifyHandler.Source source, HashMap<String, String> moodAddonProps) {
        AnalyticsHelper.leaveBreadcrumb("Item added with id->"
                + (item.getItemId() == null ? "null" : item.getItemId())
                + " & name-> " + (item.getDisplayName() == null ? "null" : item.getDisplayName()));

        OrderItem orderItem = OrderItem.createFromItem(item);

        if (moodAddonProps == null) {
            moodAddonProps = new HashMap<String, String>();
        }

        // A null source is stored as an empty string; otherwise, for example, MENU_SEARCH becomes
        // menu_search.
        String source1 = source != null ? source.toString().toLowerCase() : "";
        moodAddonProps.put("source", source1);
        orderItem.setMetaData(moodAddonProps);

        // Items with choices are not added to the cart here; editItem routes them to the
        // customization screen.
        if (orderItem.hasChoices()) {
            this.editItem(orderItem);
        } else {
            // The cart is looked up by the item's restaurant id, and the chain ends with
            // notifyListeners so observers of that cart see the new item.
            AppDataManager.getInstance().getCartForRestaurant(item.getRestaurantId()).addItem(orderItem).notifyListeners();
        }

        AnalyticsHelper.AnalyticsData eventTrack = new AnalyticsHelper.AnalyticsData("Add Item on Menu", AnalyticsHelper.AnalyticsTool.MIXPANEL);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The enum itself, not its lower-case string, is the source value here. These events are
        // sent even when the item went to customization rather than into the cart.
        params.put("source", source);
        params.put("restaurant_id", item.getRestaurantId());
        params.put("item_id", item.getItemId());

        AnalyticsHelper.AnalyticsData eventTrackMoodAddon = new AnalyticsHelper.AnalyticsData("Added Item",
                params, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, eventTrack);
        AnalyticsHelper.dispatchEvent(activity, eventTrackMoodAddon);

        eventTrackMoodAddon = new AnalyticsHelper.AnalyticsData("Added Item",
                params, AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, eventTrackMoodAddon);
    }

    public void removeItem(Item item, QuantityModifyHandler.Source source) {
        // The analytics below are dispatched even when decrementItem changed nothing and only
        // showed a toast.
        decrementItem(item);

        AnalyticsHelper.AnalyticsData eventTrack = new AnalyticsHelper.AnalyticsData("Remove Item on Menu", AnalyticsHelper.AnalyticsTool.MIXPANEL);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", source);
        // The removal event keys the item id as Id, where addItem uses item_id.
        params.put("Id", item.getItemId());
        params.put("restaurant_id", item.getRestaurantId());

        AnalyticsHelper.AnalyticsData eventTrackRemove = new AnalyticsHelper.AnalyticsData("Removed Item",
                params, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, eventTrack);
        AnalyticsHelper.dispatchEvent(activity, eventTrackRemove);

        eventTrackRemove = new AnalyticsHelper.AnalyticsData("Removed Item",
                params, AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, eventTrackRemove);

    }

    /**
     * Removes one unit only when the item has exactly one order item and that entry has no offer
     * applied. For example, quantity 3 becomes 2 and the entry is updated, while quantity 1
     * removes the entry. An empty order-item list does nothing, and several entries only produce a
     * toast.
     */
    public void decrementItem(Item item) {
        AnalyticsHelper.leaveBreadcrumb("Item removed with id->"
                + (item.getItemId() == null ? "null" : item.getItemId()));

        int size = item.getOrderItems().size();
        if (size > 0) {
            if (size == 1) {
                //The item is simple, so one unit of it is removed from the cart
                OrderItem orderItem = item.getOrderItems().get(0);
                int quantity = orderItem.getQuantity();
                if (orderItem.isOfferApplied()) {
                    //Show toast that Item is being used in an offer, please change in cart
                    AppUtils.showToast(activity, "Item is being used in an Offer, please change in cart", false);
                } else {
                    if (quantity == 1) {
                        AppDataManager.getInstance().getCartForRestaurant(item.getRestaurantId()).removeItem(orderItem).notifyListeners();
                    } else {
                        --quantity;
                        orderItem.setQuantity(quantity);
                        AppDataManager.getInstance().getCartForRestaurant(item.getRestaurantId()).updateItem(orderItem).notifyListeners();
                    }
                }
            } else {
                //The item has several customizations, so it has to be changed in the cart
                boolean offerAppliedItem = false;
                // The flags are ORed together, so a single offer-applied entry among several is
                // enough to choose the offer toast.
                for (OrderItem orderItem : item.getOrderItems()) {
                    offerAppliedItem |= orderItem.isOfferApplied();
                }
                if (offerAppliedItem) {
                    //Show toast that Item is being used in an offer, please change in cart
                    AppUtils.showToast(activity, "Item is being used in an Offer, please change in cart", false);
                } else {
                    AppUtils.showToast(activity, "Multiple customizations, please change in cart", false);
                }
            }
        }
    }

    /** The item is new, so the customization screen adds it to the cart on completion. */
    public void editItem(OrderItem item) {
        CustomizeItemFragment.showAndAddToCart(item, true, activity);
    }
}
