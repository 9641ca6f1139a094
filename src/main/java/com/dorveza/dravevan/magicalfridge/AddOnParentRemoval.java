package com.dorveza.dravevan.magicalfridge;

import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.widgets.UserPermissionDialog;

import java.util.List;

/**
 * Offers to remove a dish's add-ons from the cart once the dish itself is no longer in it.
 */
public class AddOnParentRemoval {
  public static void promptRemoveAddOns(final MainActivity activity, final Item parent) {
    List<Item> addOns = parent.getRelatedItems();
    // Prompt only when the parent has no order items left and has related add-ons.
    if (parent.getOrderItems().size() != 0 || addOns == null || addOns.size() <= 0) {
      return;
    }
    List<OrderItem> orderItems = OrderGroup.flattenItems(addOns);
    // No dialog when none of the add-ons is actually in the cart.
    if (orderItems == null || orderItems.size() <= 0) {
      return;
    }
    final UserPermissionDialog dialog = new UserPermissionDialog(activity);
    dialog.setMessage("Would you like to remove the add-ons too?");
    // Not cancelable, so the user must pick REMOVE or KEEP.
    dialog.setCancelable(false);
    dialog.setPrimaryAction("REMOVE", new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The list is rebuilt at click time, so cart changes made while the dialog was open are
        // reflected.
        List<OrderItem> selectedItems = OrderGroup.flattenItems(parent.getRelatedItems());
        CartManager cartManager = AppDataManager.getInstance().getCartForRestaurant(parent.getRestaurantId());
        for (OrderItem item : selectedItems) {
          cartManager.removeItem(item);
        }
        // Listeners are notified once, after all removals rather than per item.
        cartManager.notifyListeners();
        dialog.dismiss();
      }
    });
    dialog.setSecondaryAction("KEEP", new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }
}
