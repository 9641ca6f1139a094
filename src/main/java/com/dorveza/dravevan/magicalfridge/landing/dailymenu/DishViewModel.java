/*
 * Presents one menu item as a bindable row: name, image, restaurant, preparation time, a diet icon
 * and its cart quantity. Add and remove clicks go through a QuantityModifyHandler, and an item
 * click emits the item on itemSubject. quantity starts from the item's cart quantity and is
 * refreshed whenever the shared order group reports an update for this item's id. visibility
 * follows quantity. The order-group subscription stays active until dispose is called.
 */
package com.dorveza.dravevan.magicalfridge.landing.dailymenu;

import android.databinding.ObservableField;
import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.tags.RxObservableField;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class DishViewModel implements ViewModel {

    public final MainActivity activity;
    public final RxObservableField<Integer> quantity;
    public final Item item;
    /**
     * BehaviorSubject replays the last clicked item to a new subscriber, so a listener that
     * subscribes after a click still receives that item.
     */
    public final BehaviorSubject<Item> itemSubject;
    public final QuantityModifyHandler quantityHandler;
    public final String restaurantName;
    public final RxObservableField<Integer> visibility;
    public final String itemId;
    public final boolean addOn;
    public final ObservableField<Integer> icon;
    public final String name;
    public final String imageUrl;
    public final boolean hasPrepTime;
    public final String prepTime;
    private final Subscription orderSubscription;
    private final QuantityModifyHandler.Source source;
    private final HashMap metadata;

    public DishViewModel(MainActivity activity, Item item, boolean addOn, QuantityModifyHandler.Source source, HashMap metadata) {
        this.activity = activity;
        this.item = item;
        this.source = source;
        this.metadata = metadata;

        this.itemSubject = BehaviorSubject.create();
        this.name = item.getDisplayName();
        this.imageUrl = item.getImageUrl();
        this.quantityHandler = new QuantityModifyHandler(activity);
        // Null when the item has no restaurant; hasPrepTime below relies on the same check.
        this.restaurantName = item.getRestaurant() != null ? item.getRestaurant().getName() : null;
        this.itemId = String.valueOf(item.price.intValue());
        this.addOn = addOn;

        this.quantity = new RxObservableField<>(item.getCartQuantity());
        // Derived from quantity: a quantity of 2 maps to View.VISIBLE, while 0 maps to View.GONE.
        this.visibility = new RxObservableField<>(quantity.asObservable().map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer quantity) {
                if (quantity > 0) return View.VISIBLE;
                else return View.GONE;
            }
        }));
        Restaurant restaurant = item.getRestaurant();
        // Requires both a restaurant and a priority. prepTime then divides by 60 using integer
        // division, so 1800 gives "30 mins" and 90 gives "1 mins"; otherwise prepTime is empty.
        hasPrepTime = (restaurant != null && restaurant.getPriority() != null);
        // Delivery time is stored in seconds
        this.prepTime = hasPrepTime ? String.format("%d mins", restaurant.getPriority() / 60) : "";

        int iconId;

        // JAIN and NEUTRAL share the veg icon, and any other value also falls back to it.
        switch (this.item.getVegType()) {
            case JAIN:
            case NEUTRAL:
            case VEG:
                iconId = R.drawable.ic_veg;
                break;
            case NON_VEG:
                iconId = R.drawable.ic_non_veg;
                break;
            case EGG:
                iconId = R.drawable.ic_egg;
                break;
            default:
                iconId = R.drawable.ic_veg;
        }

        this.icon = new ObservableField<>(iconId);

        // Only updates whose item id matches this dish's id trigger refreshQuantity. Updates for
        // other items, or with no item, are ignored.
        orderSubscription = AppDataManager.getInstance().getOrderGroup().observeChanges().subscribe(new Action1<OrderGroup>() {
            @Override
            public void call(OrderGroup orderGroup) {
                onGroupChanged(orderGroup);
            }

            private void onGroupChanged(OrderGroup orderGroup) {

                OrderItem uI = orderGroup.getUpdateInfo().getItem();
                if (uI != null && uI.getItemId().equals(DishViewModel.this.item.getItemId())) {
                    refreshQuantity();
                }
            }
        });
    }

    public void onAddClick(View v) {
        if (item != null) {
            quantityHandler.addItem(item, source, metadata);
        }
    }

    public void onModifyClick(View v) {
        quantityHandler.removeItem(item, source);
    }

    public void onItemClick(View v) {
        itemSubject.onNext(item);
    }

    /**
     * Cart entries whose identifier matches this item are re-linked to this Item via addOrderItem
     * before getCartQuantity is read, so the count reflects the restaurant's current cart. Without
     * a cart manager or cart items, quantity is still reset from the item as it stands.
     */
    public void refreshQuantity() {
        CartManager cartManager = AppDataManager.getInstance().getOrderGroup().getCartManager(item.getRestaurantId());
        if (cartManager != null) {
            ArrayList<OrderItem> groupItems = cartManager.getItems();
            if (groupItems != null) {
                for (OrderItem groupItem : groupItems) {
                    if (groupItem.getItemIdentifier().equals(item.getItemId())) {
                        groupItem.item = item;
                        groupItem.item.addOrderItem(groupItem);
                    }
                }
            }
        }
        quantity.set(item.getCartQuantity());
    }

    @Override
    public void dispose() {
        this.orderSubscription.unsubscribe();
    }
}
