/*
 * Changes the quantity of cart lines on behalf of the cart rows. Each change goes to the cart
 * manager for the item's category, which is updated and then told to notify its listeners, and
 * when no manager is returned the call does nothing. Taking the last unit away removes the line
 * and shows an undo bar.
 */
package com.dorveza.dravevan.cart;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.menu.CustomizeItemFragment;
import com.dorveza.dravevan.widgets.CartUndoBarController;

public class CartQuantityModifyHandler {

    private final MainActivity activity;

    public CartQuantityModifyHandler(MainActivity activity) {
        this.activity = activity;
    }

    public void increaseQuantity(OrderItem orderItem) {
        CartManager manager = AppDataManager.getInstance().getOrderGroup().getOrCreateCartManager(orderItem.getItemCategory());
        if(manager != null){
            orderItem.setQuantity(orderItem.getQuantity() + 1);
            // The item is updated before listeners are notified, so they see the new quantity.
            manager.updateItem(orderItem);
            manager.notifyListeners();
        }
    }


    public void decreaseQuantity(OrderItem orderItem) {

        // The index is read before removal so the undo bar gets the line's former position.
        int position = orderItem.getCart().getOrderItems().indexOf(orderItem);
        CartManager manager = AppDataManager.getInstance().getOrderGroup().getOrCreateCartManager(orderItem.getItemCategory());
        int quantity = orderItem.getQuantity();
        // A quantity of 1 removes the line; any other quantity, even 0, is lowered by one, so 3
        // becomes 2.
        if(quantity == 1 && manager != null){
            manager.removeItem(orderItem);
            manager.notifyListeners();
            // The activity layout hosts the undo bar.
            CartUndoBarController cartControllerActivity = new CartUndoBarController(activity.findViewById(R.id.layout_undo_bar));
            cartControllerActivity.show(true,orderItem,position);
        }

        else if(manager != null){
            orderItem.setQuantity(quantity - 1);
            manager.updateItem(orderItem);
            manager.notifyListeners();
        }

    }

    /**
     * Takes the whole line out of the cart, whatever its quantity.
     */
    public void removeItem(OrderItem orderItem) {
        CartManager manager = AppDataManager.getInstance().getOrderGroup().getOrCreateCartManager(orderItem.getItemCategory());
        if (manager != null) {
            manager.removeItem(orderItem);
            manager.notifyListeners();
        }
    }

    public void openCustomize(OrderItem orderItem) {
      CustomizeItemFragment.showAndAddToCart(orderItem, false,activity);
    }
}
