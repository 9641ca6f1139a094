/*
 * Exposes a Cart to data binding as display strings (item count, formatted amount and formatted
 * discounted total), and forwards clicks to the listener together with the wrapped cart.
 */
package com.dorveza.dravevan.homemade;

import android.databinding.BaseObservable;
import android.view.View;

import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.helpers.ModelUtils;

public class CartViewModel extends BaseObservable {

  private int quantity;

  private Cart cart;

  private CartVMEventListener listener;

  public interface CartVMEventListener {

    void onCartAction(View v, Cart item);


  }

  public CartViewModel(Cart cart, CartVMEventListener listener) {
    this.cart = cart;
    this.listener = listener;
  }

  public int getQuantity() {
    return quantity;
  }

  public String getQuantityText() {
    // String concatenation turns the item count into text, so 3 becomes "3".
    return "" + cart.getItemCount();
  }

  public String getPriceText() {
    return ModelUtils.formatPrice(cart.getAmount());
  }

  public String getTotalText() {
    return ModelUtils.formatPrice(cart.getDiscountedTotal());
  }

  public View.OnClickListener getItemClickListener() {
    // A new listener is built on each call, and it captures this model's cart and listener.
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onCartAction(v, cart);
      }
    };
  }

}
