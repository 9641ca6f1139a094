/*
 * Builds the display state for one cart line from an OrderItem and its stock record. The item's
 * quantity and change streams and a live inventory count are turned into bindable fields:
 * remaining stock, in-stock and can-add flags, price, name and a stock label. Button clicks do not
 * change the item here; they pass it to the CartQuantityModifyHandler given at construction.
 */
package com.dorveza.dravevan.cart;

import android.content.Context;
import android.view.View;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.ItemInventory;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.tags.RxObservableField;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Exposes one cart line to the view. Fields built on observables must be unsubscribed in
 * dispose(); visibility, category and itemId are read once and never refresh.
 */
public class OrderItemVM implements ViewModel {
    public final int visibility;
    public final int category;
    public final String itemId;

    public final RxObservableField<String> displayName;
    public final RxObservableField<String> price;
    public final RxObservableField<String> quantityText;
    public final RxObservableField<Integer> inventory;
    public final RxObservableField<Integer> remainingInventory;
    public final RxObservableField<Boolean> inStock;
    public final RxObservableField<Boolean> inCart;
    public final RxObservableField<Boolean> plentyStock;
    public final RxObservableField<String> stockText;
    public final RxObservableField<Boolean> canAddMore;

    /**
     * The line this model shows. The derived fields read it again each time its change stream
     * emits, and the click handlers pass it on as it is.
     */
    private final OrderItem orderItem;
    private final CartQuantityModifyHandler quantityHandler;
    public final Context context;

    public OrderItemVM(final OrderItem orderItem, Context context, CartQuantityModifyHandler handler) {
        this.orderItem = orderItem;
        this.context = context;
        this.quantityHandler = handler;

        //transform db observable object to RxObservableField
        Observable<Integer> quantity = orderItem.observeQuantity();
        Observable<Boolean> quantityChanges = orderItem.observeChanges();
        // The stored stock first.
        ItemInventory stock = DatabaseManager.getSession().getItemInventoryDao().findByItemSizeId(orderItem.getItemSizeId());
        // The stored count is emitted first, so inventory-based fields have a value before any
        // live update. With no record or no count the stream starts at Integer.MAX_VALUE, so
        // remaining stock stays far above 0 for any cart quantity.
        Observable<Integer> inventory = ItemInventory.countObservableFor(orderItem.getItemSizeId())
                .startWith(stock == null || stock.getInventoryCount() == null ? Integer.MAX_VALUE : stock.getInventoryCount().intValue());
        // combineLatest waits until both streams have emitted, then recomputes on every later
        // value of either. For example, inventory 7 with quantity 3 gives 4, and inventory 3 with
        // quantity 5 gives -2.
        Observable<Integer> remainingInventory = Observable.combineLatest(inventory, quantity, new Func2<Integer, Integer, Integer>() {
            @Override
            public Integer call(Integer inventory, Integer currentCartQuantity) {
                return inventory - currentCartQuantity;
            }
        });

        // The emitted Boolean is ignored; each change event only triggers a fresh read of the name
        // from orderItem. price below works the same way with the computed total.
        this.displayName = new RxObservableField<>(quantityChanges.map(new Func1<Boolean, String>() {
            @Override
            public String call(Boolean changed) {
                return orderItem.getDisplayName();
            }
        }));

        // Set to GONE, which also removes the row's layout space, when an offer is applied to the
        // item.
        this.visibility = !orderItem.isOfferApplied() ? View.VISIBLE : View.GONE;

        this.category = orderItem.getVegType() != null ? orderItem.getVegType().getIconResId() : 0;
        this.itemId = orderItem.getSizeName();

        this.price = new RxObservableField<>(quantityChanges.map(new Func1<Boolean, String>() {
            @Override
            public String call(Boolean changed) {
                return ModelUtils.formatPrice(orderItem.calculateTotal());
            }
        }));

        this.quantityText = new RxObservableField<>(quantity.map(new Func1<Integer, String>() {
            @Override
            public String call(Integer quantity) {
                return quantity.toString();
            }
        }));

        this.inventory = new RxObservableField<>(inventory);
        this.remainingInventory = new RxObservableField<>(remainingInventory);

        // True only while stock exceeds the cart quantity: remaining 1 gives true, while remaining
        // 0 or -2 gives false. canAddMore applies the same test.
        this.inStock = new RxObservableField<>(remainingInventory.map(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer remainingInventory) {
                return remainingInventory > 0;
            }
        }));

        this.inCart = new RxObservableField<>(quantity.map(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer quantity) {
                return quantity > 0;
            }
        }));

        // Checks total inventory, not what is left after the cart quantity, so 5 in stock with 5
        // in the cart still gives true.
        this.plentyStock = new RxObservableField<>(inventory.map(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer inventory) {
                return inventory >= 5;
            }
        }));

        this.stockText = new RxObservableField<>(inventory.map(new Func1<Integer, String>() {
            @Override
            public String call(Integer inventory) {

                // Negative counts are clamped so the shown number never drops below zero; e.g. -3
                // is formatted as 0.
                int optimizedInventory = inventory;

                if(inventory < 0) {
                    optimizedInventory = 0;
                }


                // The count is passed twice: once to pick the plural form and once as the format
                // argument.
                return OrderItemVM.this.context.getResources().getQuantityString(R.plurals.pcs_in_stock, optimizedInventory , optimizedInventory);
            }
        }));

        this.canAddMore = new RxObservableField<>(remainingInventory.map(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer remainingInventory) {
                return remainingInventory > 0;
            }
        }));
    }

    /**
     * Unsubscribes each of the ten observable-backed fields; the plain visibility, category and
     * itemId fields need nothing.
     */
    @Override
    public void dispose() {
        displayName.unsubscribeSource();
        price.unsubscribeSource();
        inStock.unsubscribeSource();
        inCart.unsubscribeSource();
        quantityText.unsubscribeSource();
        inventory.unsubscribeSource();
        remainingInventory.unsubscribeSource();
        stockText.unsubscribeSource();
        plentyStock.unsubscribeSource();
        canAddMore.unsubscribeSource();
    }

    /**
     * Each click target takes the clicked View to match a view-click signature but ignores it, and
     * forwards orderItem to the handler.
     */
    public void onAddClicked(View view) {
        quantityHandler.increaseQuantity(orderItem);
    }

    public void onRemoveClicked(View view) {
        quantityHandler.decreaseQuantity(orderItem);
    }

    public void onDeleteClicked(View view) {
        quantityHandler.removeItem(orderItem);
    }
}
