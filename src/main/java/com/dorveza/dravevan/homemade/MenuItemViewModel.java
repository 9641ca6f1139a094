/*
 * Backs one homemade menu row with bound text, icons and visibility values for an Item. The
 * constructor links the item's cart lines and derives remaining from the local inventory table and
 * the cart quantity. It then sizes the row image from a stored aspect ratio, loads the image, and
 * forces remaining to -1 once the time slot has ended. The visibility getters read remaining and
 * cart quantity on every call. The click listeners change remaining, pass the row binding to
 * MenuItemVMEventListener and notify the binding so it reads those getters again.
 */
package com.dorveza.dravevan.homemade;

import android.content.Context;
import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.ItemInventory;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.databinding.HomemadeMenuItemBinding;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ImageHelper;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;

/**
 * ViewModel to back a homemade menu list item
 */

public class MenuItemViewModel extends BaseObservable {

    private Context context;
    private Item item;
    private boolean inCart;
    private MenuItemVMEventListener listener;
    private Restaurant restaurant;
    private HomemadeMenuItemBinding binding;
    private String cartCountText = "+ ";
    private int timerVisibility = View.GONE;
    private String ratingCountText;
    private int incrementVisibility = View.GONE;
    private int decrementVisibility = View.GONE;
    private int descriptionVisibility = View.GONE;
    /**
     * Starts at 0, which is View.VISIBLE; getServingVisibility may overwrite it with GONE.
     */
    private int servingVisibility;
    private int quantityVisibility;
    private int stepperVisibility;
    private int infoVisibility = View.GONE;
    private ItemInventory inventory;
    /**
     * Units still orderable. It is the inventory count minus the cart quantity, or 0 for limited
     * stock with no inventory row, or near Long.MAX_VALUE for unlimited stock, or -1 after the
     * slot ends.
     */
    private long remaining;

    public MenuItemViewModel(Context context, Item item, MenuItemVMEventListener listener, HomemadeMenuItemBinding binding) {
        this.context = context;
        this.item = item;
        // Runs before the cart quantity is read below, so by then the Item carries its matching
        // cart lines.
        refreshCart();

    /* SET INVENTORY & VIEWMODEL  */
        this.listener = listener;
        this.binding = binding;
        try {
            // If the lookup throws, inventory stays null, and the else branch below sets
            // remaining, replacing the value the catch assigned.
            this.inventory = DatabaseManager.getSession().getItemInventoryDao().findByItemSizeId(this.item.getSmallestSize().getId());
        } catch (DaoException e) {
            remaining = Long.MAX_VALUE;
        }
        this.restaurant = this.item.getRestaurant();
        if (inventory != null) {
            // Example: an inventory of 5 with 2 in the cart leaves 3.
            remaining = inventory.getInventoryCount() - this.item.getCartQuantity();
        } else {
            if (item.getSmallestSize().getHasLimitedInventory()) {
                remaining = 0;
            } else {
                // Unlimited stock stays far above 5, so the timer row stays hidden.
                remaining = Long.MAX_VALUE - this.item.getCartQuantity();
            }
        }

        // These stored values are provisional, because isInCart and getQuantityVisibility
        // recompute on every read.
        if (remaining > 0) {
            setInCart(true);
            setQuantityVisibility(View.GONE);
        } else {
            setInCart(false);
            setQuantityVisibility(View.VISIBLE);
        }

        if (this.item.getMaxOrderQuantity() == 0) {
            ratingCountText = "";
        } else {
            ratingCountText = String.format(this.context.getString(R.string.not_rated_by_rs_users), this.item.getMaxOrderQuantity());
        }

        /* SET Menu Image SIZE */
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.binding.shareIcon.getLayoutParams();
        // The aspect ratio comes as width then height strings, and the height is height divided by
        // width times the screen width. For example, 16 and 9 on a 1080-pixel screen give 607
        // after truncation. Non-numeric values make parseInt throw.
        String[] headerConfig = SharedPreferencesManager.getItemImageAspectRatio(context);
        float imageWidth = Integer.parseInt(headerConfig[0]);
        params.height = (int) (Integer.parseInt(headerConfig[1]) / imageWidth * AppUtils.getScreenWidth(context));
        this.binding.shareIcon.setLayoutParams(params);

        if (this.item.getImageUrl() == null) {
            this.binding.shareIcon.setImageResource(R.drawable.img_tiny_owl);
        } else {
            // The tag remembers the URL last loaded into this view, so a recycled row bound to the
            // same URL skips a new load.
            if (!(this.binding.shareIcon.getTag() != null && this.binding.shareIcon.getTag().equals(this.item.getImageUrl()))) {
                ImageHelper.createBuilder(this.item.getImageUrl()).setPlaceholderResId(R.drawable.img_tiny_owl).into(this.binding.shareIcon);
                this.binding.shareIcon.setTag(this.item.getImageUrl());
            }
        }

        // Checked last, so it overrides both the inventory-based value and the cart state set
        // above.
        if (AppDataManager.getInstance().getTimeSlot().getEnd() < AppUtils.getServerTimeSeconds())
            this.remaining = -1;
    }

    private void refreshCart() {
        // Looks up the cart through the order group, then points each cart line whose identifier
        // matches this item's id at this Item instance.
        CartManager cartManager = AppDataManager.getInstance().getOrderGroup().getCartManager(item.getRestaurantId());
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

    public Item getItem() {
        return item;
    }

    public String getChefText() {
        if (item.getChef() != null)
            return "Chef " + item.getChef().getName();
        else if (restaurant != null)
            return "by " + restaurant.getName();
        else
            return "";
    }

    public String getName() {
        return item.getDisplayName();
    }

    public String getItemType() {
        // Computed fresh on each call: lowercased, then the first letter upper-cased, so "SPICY
        // Curry" becomes "Spicy curry".
        String type = item.getDescriptionOrEmpty();
        if (!type.isEmpty()) {
            String lower = type.toLowerCase();
            type = lower.substring(0, 1).toUpperCase() + lower.substring(1);
        }
        return type;
    }

    public String getRatingCountText() {
        return ratingCountText;
    }

    /**
     * Needs a positive rating and no chef. getNoRatingVisibility takes ratings of 0 or less, so at
     * most one of the two shows.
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

    /**
     * Shown only when a chef is set, which is the case in which the rating and cuisine rows hide.
     */
    public int getChefVisibility() {
        return item.getChef() == null ? View.GONE : View.VISIBLE;
    }

    public int getCuisineVisibility() {
        if (restaurant != null && restaurant.getCuisines() != null && item.getChef() == null)
            return View.VISIBLE;
        else return View.GONE;
    }

    public float getRating() {
        return restaurant.getRating();
    }

    public String getCuisines() {
        return restaurant.getCuisines() != null ? restaurant.getCuisineSummary() : "";
    }

    public String getStatusText() {

        return item.isNonVeg() ? context.getResources().getString(R.string.contains_eggs) : context.getResources().getString(R.string.pure_veg);

    }

    public String getTimerText() {
        // An available item with stock shows left_in with the count. An available item at exactly
        // 0 shows the refill string. An unavailable item, or -1 after the slot ends, gives an
        // empty string.
        return item.isAvailable() && remaining > 0 ? String.format(context.getString(R.string.left_in), remaining) : item.isAvailable() && remaining == 0 ? context.getString(R.string.refill_in_15) : "";
    }

    public int getTimerVisibility() {
        // Hidden above 5, so unlimited stock never shows it. At 5 or fewer, including 0 and -1, it
        // shows.
        if (remaining > 5)
            timerVisibility = View.GONE;
        else
            timerVisibility = View.VISIBLE;
        return timerVisibility;
    }

    public int getQuantityVisibility() {
        // An unavailable item always shows the quantity view. An available one shows it only with
        // nothing left and nothing in the cart.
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
        // True whenever stock remains or the cart quantity is positive, and recomputed on each
        // read.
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
        // quantity, so they never show at the same time as the stepper.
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
        // Returns the stored value only for an available item that has stock or a cart line and a
        // non-blank description. Otherwise it stores GONE, so later reads stay GONE until
        // setServingVisibility runs again.
        if (item.isAvailable() && (remaining > 0 || item.getCartQuantity() > 0) && !item.getDescriptionOrEmpty().trim().isEmpty()) {
            return servingVisibility;
        } else {
            return servingVisibility = View.GONE;
        }
    }

    public void setServingVisibility(int servingVisibility) {
        this.servingVisibility = servingVisibility;
        notifyPropertyChanged(26);
    }

    public int getDescriptionVisibility() {
        return descriptionVisibility;
    }

    public void setDescriptionVisibility(int descriptionVisibility) {
        this.descriptionVisibility = descriptionVisibility;
        notifyPropertyChanged(22);
    }

    public int getInfoVisibility() {
        return infoVisibility;
    }

    public void setInfoVisibility(int infoVisibility) {
        this.infoVisibility = infoVisibility;
        notifyPropertyChanged(28);
    }

    public String getPriceText() {
        // intValue drops any fraction, so 149.50 shows as ₹149.
        return "₹" + item.getPrice().intValue();

    }

    public String getFormattedPrice() {
        return "₹" + item.getPrice().intValue();
    }

    public int getHiddenVisibility() {
        return View.GONE;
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

    public String getCartCountText() {
        // Rebuilds text such as "+ 2" from the cart quantity. Here updateCartCount fires no
        // notification.
        updateCartCount(item.getCartQuantity());
        return cartCountText;
    }

    public void updateCartCount(int count) {
        cartCountText = "+ " + count;
    }

    public View.OnClickListener getDecrementClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when a listener is set and stock is left, and it decrements only while
                // the cart quantity is below the cart_limit_per_item resource. Example: remaining
                // 1 and cart 0 make remaining 0, then the listener runs, cart lines are relinked
                // and priceText highlights.
                if (listener != null && remaining > 0) {
                    if (item.getCartQuantity() < context.getResources().getInteger(R.integer.cart_limit_per_item))
                        decrementCount();
                    listener.onDecrementClick(v, binding);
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
                        binding.priceText.playHighlight();
                    }
                } else if (remaining <= 0) {
                    binding.priceText.playHighlight();
                }
            }
        };
    }

    public View.OnClickListener getIncrementClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Raises remaining by one before the listener runs, then resets priceText to
                    // the dark text colour.
                    incrementCount();
                    listener.onIncrementClick(v, binding);
                    binding.priceText.setTextColor(context.getResources().getColor(R.color.textColorDark));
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

    public View.OnClickListener getSecondaryClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSecondaryClick(v, binding);
            }
        };
    }

    public View.OnClickListener getTertiaryClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onTertiaryClick(v, binding);
            }
        };
    }

    public View.OnClickListener getItemCountClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards only while there is stock or a cart line, and passes the current
                // remaining count.
                if (listener != null && (remaining > 0 || item.getCartQuantity() > 0)) {
                    listener.onItemCountClick(item, remaining);
                }
            }
        };
    }

    public View.OnClickListener getItemClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        };
    }

    /**
     * Receives row clicks. The step, secondary and tertiary callbacks get the row binding, so the
     * receiver can reach that row's views.
     */
    public interface MenuItemVMEventListener {
        void onDecrementClick(View v, HomemadeMenuItemBinding binding);

        void onIncrementClick(View v, HomemadeMenuItemBinding binding);

        void onSecondaryClick(View v, HomemadeMenuItemBinding binding);

        void onTertiaryClick(View v, HomemadeMenuItemBinding binding);

        void onItemCountClick(Item item, long count);

        void onItemClick(Item item);
    }
}
