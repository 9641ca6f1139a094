/*
 * Backs the item details screen with bound text, icons and visibility values computed from an
 * Item, its Restaurant, the shared cart and a remaining count supplied by the caller. The
 * constructor links matching cart lines to the Item, picks whether the description or serving
 * panel shows, parses add-ons and forces remaining to -1 once the current time slot has ended. The
 * cart, quantity, stepper, timer and step-button getters recompute their values from remaining and
 * the item's cart quantity on each read. The click listeners change remaining, hand the event to
 * ItemDetailVMEventListener, and fire property notifications so the binding reads those getters
 * again.
 */
package com.dorveza.dravevan.homemade;

import android.content.Context;
import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.databinding.ItemDetailsBinding;
import com.dorveza.dravevan.helpers.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * ViewModel to back ItemDetails Screen
 */
public class ItemDetailsViewModel extends BaseObservable {

    private int quantityVisibility;
    private Context context;
    private Item item;
    private boolean inCart;
    private ItemDetailVMEventListener listener;
    private Restaurant restaurant;
    private String cartCountText;
    private int timerVisibility;
    /**
     * Assigned only inside getCuisines, and getCheckoutVisibility reads it, so getCuisines has to
     * run before the checkout visibility is read.
     */
    private String cuisines;
    private String addOns;
    private String itemType;
    private View selectedView;
    private int stepperVisibility;
    private int incrementVisibility;
    private int decrementVisibility;
    /**
     * Serving shows and description hides by default; the constructor changes these only for the
     * two ViewType values.
     */
    private int servingVisibility = View.VISIBLE;
    private int descriptionVisibility = View.GONE;
    private String ratingCountText;
    /**
     * Units still orderable. The caller supplies it, the step clicks move it, and it becomes -1
     * after the time slot ends; the getters treat 0 and below as nothing left.
     */
    private long remaining;
    private ItemDetailsBinding binding;

    public ItemDetailsViewModel(Context context, Item item, ItemDetailVMEventListener listener, ViewType viewType, View view, long remaining, ItemDetailsBinding binding) {
        this.context = context;
        this.item = item;
        // Runs before anything reads the item's cart quantity, so by then the Item already carries
        // its matching cart lines.
        refreshCart();

        this.remaining = remaining;
        this.binding = binding;

        this.listener = listener;
        this.restaurant = this.item.getRestaurant();

        // The view is marked selected at once, so it must not be null.
        setSelectedView(view);
        // A null viewType keeps the defaults: serving shown, description hidden.
        if (viewType == ViewType.DESCRIPTION) {
            setDescriptionVisibility(View.VISIBLE);
            setServingVisibility(View.GONE);
        } else if (viewType == ViewType.SERVING) {
            setDescriptionVisibility(View.GONE);
            setServingVisibility(View.VISIBLE);
        }


        // These stored values are provisional, because isInCart and getQuantityVisibility
        // recompute from remaining and cart quantity whenever the binding reads them.
        if (this.remaining > 0) {
            setInCart(true);
            setQuantityVisibility(View.GONE);
        } else {
            setInCart(false);
            setQuantityVisibility(View.VISIBLE);
        }

        // Empty when the max order quantity is 0; otherwise that quantity is formatted into the
        // not_rated_by_rs_users string.
        if (this.item.getMaxOrderQuantity() == 0) {
            ratingCountText = "";
        } else {
            ratingCountText = String.format(this.context.getString(R.string.not_rated_by_rs_users), this.item.getMaxOrderQuantity());
        }
        String addOnsText = "";
        try {
            // The components value is a JSON array string, and each element goes on its own line,
            // so ["Raita","Papad"] gives Raita and Papad, each followed by a newline. A bad
            // element is skipped, and a bad array leaves the text empty.
            String addOnsString = this.item.getSmallestSize().getComponents();
            if (addOnsString != null) {
                JSONArray addonsJson = new JSONArray(addOnsString);

                for (int i = 0; i < addonsJson.length(); i++) {
                    try {
                        addOnsText += addonsJson.getString(i);
                        addOnsText += "\n";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.addOns = addOnsText;
        // Lowercased here. getItemType capitalises the first letter when it is read, and an empty
        // value hides the type row.
        this.itemType = this.item.getDescriptionOrEmpty().toLowerCase();

        // Only the missing-URL case touches the image here, by setting the placeholder.
        if (this.item.getImageUrl() == null) {
            this.binding.itemImage.setImageResource(R.drawable.img_tiny_owl);
        }


        // Runs last, so the cart state above was computed from the caller's remaining. After a
        // past slot end the value is -1, which gives empty timer text but keeps the timer row
        // visible, since -1 is at most 5.
        if (AppDataManager.getInstance().getTimeSlot().getEnd() < AppUtils.getServerTimeSeconds())
            this.remaining = -1;
    }

    /**
     * Finds the cart lines whose item identifier equals this item's id and points each one at this
     * Item instance. A missing cart or item list leaves the Item untouched.
     */
    private void refreshCart() {
        CartManager cartManager = AppDataManager.getInstance().getCartForRestaurant(item.getRestaurantId());
        if (cartManager != null) {
            ArrayList<OrderItem> existingItems = cartManager.getItems();
            if (existingItems != null) {
                for (OrderItem orderItem : existingItems) {
                    if (orderItem.getItemIdentifier().equals(item.getItemId())) {
                        orderItem.item = item;
                        orderItem.item.addOrderItem(orderItem);
                    }
                }
            }
        }
    }

    /**
     * A positive value never goes below 0; a -1 from an ended slot stays -1.
     */
    public void decrementCount() {
        if (remaining > 0)
            remaining--;
    }

    public void incrementCount() {
        remaining++;
    }

    public String getName() {
        return item.getDisplayName();
    }

    public String getTimerText() {
        // An available item with stock shows left_in with the count, for example 3. An available
        // item at exactly 0 shows the refill string. An unavailable item, or a remaining of -1,
        // gives an empty string.
        return item.isAvailable() && remaining > 0 ? String.format(context.getString(R.string.left_in), remaining) : item.isAvailable() && remaining == 0 ? context.getString(R.string.refill_in_15) : "";
    }

    public String getStatusText() {
        return item.isNonVeg() ? context.getResources().getString(R.string.contains_eggs) : context.getResources().getString(R.string.pure_veg);
    }

    /**
     * Moves the selected state by deselecting the previous view before selecting the new one.
     */
    public void setSelectedView(View view) {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        view.setSelected(true);
        selectedView = view;
    }

    /**
     * Shown only for a restaurant with a positive rating and no chef. getNoRatingVisibility covers
     * ratings of 0 or less, so at most one of the two is visible.
     */
    public int getRatingVisibility() {
        if (restaurant != null && restaurant.getRating() != null && restaurant.getRating() > 0 && item.getChef() == null)
            return View.VISIBLE;
        else return View.GONE;
    }

    public int getNoRatingVisibility() {
        if (restaurant != null && restaurant.getRating() != null && restaurant.getRating() <= 0 && item.getChef() == null)
            return View.VISIBLE;
        else return View.GONE;
    }

    public int getCuisineVisibility() {
        if (restaurant != null && restaurant.getCuisines() != null && item.getChef() == null)
            return View.VISIBLE;
        else return View.GONE;
    }

    public float getRating() {
        return restaurant.getRating();
    }

    public String getRestaurantSubtitle() {
        return restaurant.getCuisines() != null ? restaurant.getCuisineSummary() : "";
    }

    /**
     * Rebuilds cuisines on each call and joins the last two entries with " and ", so
     * "Thai,Mughlai,Chinese" becomes "Thai,Mughlai and Chinese". A comma at index 0 is left as it
     * is.
     */
    public String getCuisines() {
        if (restaurant != null && !restaurant.getCuisineSummary().isEmpty()) {
            cuisines = new StringBuilder(restaurant.getCuisineSummary()).toString();
            StringBuilder sb = new StringBuilder(cuisines);
            int lastCommaPos = sb.lastIndexOf(",");
            if (lastCommaPos > 0)
                cuisines = sb.replace(lastCommaPos, lastCommaPos + 1, " and ").toString();
        } else {
            cuisines = "";
        }
        return cuisines;
    }

    public int getAddOnsVisibility() {
        return addOns.isEmpty() ? View.GONE : View.VISIBLE;
    }

    public int getTypeVisibility() {
        return itemType.isEmpty() ? View.GONE : View.VISIBLE;
    }

    /**
     * Visible only when there are no add-ons, no item type, a non-empty cuisine text, and an order
     * group in delivery mode.
     */
    public int getCheckoutVisibility() {
        OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();
        return (addOns.isEmpty() && itemType.isEmpty() && !cuisines.isEmpty() && orderGroup != null && orderGroup.isDeliveryMode()) ? View.VISIBLE : View.GONE;
    }

    /**
     * Hidden above 5. At 5 or fewer, including 0 and -1, the timer row shows.
     */
    public int getTimerVisibility() {
        if (remaining > 5)
            timerVisibility = View.GONE;
        else
            timerVisibility = View.VISIBLE;
        return timerVisibility;
    }

    public String getRatingCountText() {
        return ratingCountText;
    }

    public String getAddOns() {
        return addOns;
    }

    public String getItemType() {
        // Capitalises the first letter in place, so "spicy curry" becomes "Spicy curry". Repeated
        // calls give the same result.
        if (!itemType.isEmpty())
            itemType = itemType.substring(0, 1).toUpperCase() + itemType.substring(1);
        return itemType;
    }

    public String getChefText() {
        // Html.fromHtml parses the italic tag and toString drops the styling, so the result is
        // plain text such as "Chef " followed by the name. A chef takes precedence over the
        // restaurant.
        if (item.getChef() != null)
            return Html.fromHtml("<i>Chef </i>" + item.getChef().getName()).toString();
        else if (restaurant != null)
            return Html.fromHtml("<i>by </i>" + restaurant.getName()).toString();
        else
            return "";
    }

    public int getQuantityVisibility() {
        // An unavailable item always shows the quantity view. An available one shows it only when
        // nothing is left and nothing is in the cart.
        if (!item.isAvailable()) {
            quantityVisibility = View.VISIBLE;
        } else {
            if (remaining <= 0 && item.getCartQuantity() <= 0)
                quantityVisibility = View.VISIBLE;
            else
                quantityVisibility = View.GONE;
        }
        return quantityVisibility;
    }

    public void setQuantityVisibility(int quantityVisibility) {
        this.quantityVisibility = quantityVisibility;
        notifyPropertyChanged(65);
    }

    public boolean isInCart() {
        // True whenever stock is left or the cart quantity is positive, so the stored field is
        // overwritten on every read.
        if (remaining <= 0 && item.getCartQuantity() <= 0)
            inCart = false;
        else
            inCart = true;
        return inCart;
    }

    public void setInCart(boolean inCart) {
        this.inCart = inCart;
        notifyPropertyChanged(3);
    }

    public int getStepperVisibility() {
        // Needs stock, an empty cart and availability. The step buttons need a non-zero cart
        // quantity, so the stepper and the step buttons are never visible together.
        if (remaining > 0 && item.getCartQuantity() == 0 && item.isAvailable())
            stepperVisibility = View.VISIBLE;
        else
            stepperVisibility = View.GONE;

        return stepperVisibility;

    }

    public int getIncrementVisibility() {
        if (item.getCartQuantity() != 0 && item.isAvailable())
            incrementVisibility = View.VISIBLE;
        else
            incrementVisibility = View.GONE;
        return incrementVisibility;
    }

    public int getDecrementVisibility() {
        if (item.getCartQuantity() != 0 && item.isAvailable())
            decrementVisibility = View.VISIBLE;
        else
            decrementVisibility = View.GONE;
        return decrementVisibility;
    }

    public int getServingVisibility() {
        return servingVisibility;
    }

    public void setServingVisibility(int servingVisibility) {
        this.servingVisibility = servingVisibility;
        notifyPropertyChanged(56);
    }

    public int getDescriptionVisibility() {
        return descriptionVisibility;
    }

    public void setDescriptionVisibility(int descriptionVisibility) {
        this.descriptionVisibility = descriptionVisibility;
        notifyPropertyChanged(18);
    }

    public Drawable getTypeIcon() {
        Drawable icon;
        // EGG, NON_VEG and VEG each get their own icon; any other veg type falls back to the veg
        // icon.
        switch (item.getVegType()) {
            case VEG:
                icon = context.getResources().getDrawable(R.drawable.ic_veg_icon);
                break;

            case NON_VEG:
                icon = context.getResources().getDrawable(R.drawable.ic_non_veg_icon);
                break;

            case EGG:
                icon = context.getResources().getDrawable(R.drawable.ic_egg_icon);
                break;

            default:
                icon = context.getResources().getDrawable(R.drawable.ic_veg_icon);
                break;
        }
        return icon;
    }

    public String getPriceText() {
        // intValue drops any fraction, so 149.50 shows as ₹149.
        return "₹" + item.getPrice().intValue();
    }

    public String getPriceLabel() {
        return "₹" + item.getPrice().intValue();
    }

    public int getHiddenVisibility() {
        return View.GONE;
    }

    /**
     * Each read rebuilds the text from the cart quantity, so 2 gives "+ 2", and updateCartCount
     * also fires a property notification.
     */
    public String getCartCountText() {
        updateCartCount(item.getCartQuantity());
        return cartCountText;
    }

    public void updateCartCount(int count) {
        cartCountText = "+ " + count;
        notifyPropertyChanged(40);
    }

    public View.OnClickListener getDecrementClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when a listener is set and stock is left. remaining drops by one only
                // while the cart quantity is below the cart_limit_per_item resource. Example:
                // remaining 1, cart 0 and a limit above 0 make remaining 0, then the listener
                // runs, cart lines are relinked and dateText plays its highlight.
                if (listener != null && remaining > 0) {
                    if (item.getCartQuantity() < context.getResources().getInteger(R.integer.cart_limit_per_item)) {
                        decrementCount();
                    }
                    listener.onDecrementClick(v, item);
                    // Relinks cart lines after the listener runs, so any cart change the listener
                    // made shows on the Item.
                    refreshCart();
                    // refresh the bound cart, stepper and timer properties
                    notifyPropertyChanged(29);
                    notifyPropertyChanged(30);
                    notifyPropertyChanged(5);
                    notifyPropertyChanged(41);
                    notifyPropertyChanged(70);
                    notifyPropertyChanged(40);
                    if (remaining == 0) {
                        binding.dateText.playHighlight();
                    }
                } else if (remaining <= 0) {
                    binding.dateText.playHighlight();
                }
            }
        };
    }

    public View.OnClickListener getIncrementClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises remaining by one before the listener runs, then resets dateText to the
                // dark text colour.
                if (listener != null) {
                    incrementCount();
                    listener.onIncrementClick(v, item);
                    binding.dateText.setTextColor(context.getResources().getColor(R.color.textColorDark));
                    notifyPropertyChanged(29);
                    notifyPropertyChanged(30);
                    notifyPropertyChanged(5);
                    notifyPropertyChanged(41);
                    notifyPropertyChanged(70);
                    notifyPropertyChanged(40);
                }
            }
        };
    }

    public View.OnClickListener getItemClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This forwarder and the two after it call the listener without a null check, so a
                // listener must be passed to the constructor before these views can be clicked.
                listener.onItemClick(v);
            }
        };
    }

    public View.OnClickListener getSecondaryClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSecondaryClick(v);
            }
        };
    }

    public View.OnClickListener getTertiaryClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTertiaryClick(v);
            }
        };
    }

    /**
     * Chooses which panel the constructor shows first.
     */
    public enum ViewType {
        SERVING,
        DESCRIPTION
    }

    /**
     * Receives clicks from the details screen; the two step callbacks also get the Item.
     */
    public interface ItemDetailVMEventListener {
        void onItemClick(View v);

        void onSecondaryClick(View v);

        void onTertiaryClick(View v);

        void onDecrementClick(View v, Item item);

        void onIncrementClick(View v, Item item);
    }
}
