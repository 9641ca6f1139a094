package com.dorveza.dravevan.magicalfridge;

import android.view.View;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.dao.Restaurant;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * One restaurant's delivery summary in the cart, with a select action that emits the restaurant.
 */
public class CartDeliveryInfoViewModel implements ViewModel {

  public final Restaurant restaurant;
  public final int iconResId;

  public final String totalText;
  public final int labelResId;
  public final String netText;

  public final Float discount;

  private BehaviorSubject<Restaurant> selectionSubject = BehaviorSubject.create();

  /**
   * discount must not be null, because it is unboxed for the subtraction.
   */
  public CartDeliveryInfoViewModel(Restaurant restaurant, Float total, Float discount) {
    this.restaurant = restaurant;
    this.iconResId = R.string.cart_delivery_info_icon;
    this.discount = discount;
    // Amounts are shown as whole numbers. Total 249.6 and discount 50 give "250" and net
    // round(199.6) = "200".
    totalText = String.valueOf(Math.round(total));
    labelResId = R.string.cart_delivery_info_label;
    netText = String.valueOf(Math.round(total - this.discount));
  }

  public void onSelectClicked(View view) {
    selectionSubject.onNext(restaurant);
  }

  public Observable<Restaurant> getSelections() {
    return selectionSubject.asObservable();
  }

  @Override
  public void dispose() {}
}
