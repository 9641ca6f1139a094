/*
 * Builds the cart's row list and totals from an order group. Each time the group changes or the
 * delivery address is set, the whole row list is rebuilt, the previous rows are disposed, and the
 * new list is published through itemsObservable. restaurantsObservable carries restaurants picked
 * from the minimum-order rows, while deliveryFee and checkoutEnabled follow the group's total and
 * quantity. dispose stops the rebuilding.
 */
package com.dorveza.dravevan.cart;

import android.content.Context;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.DeliveryArea;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.magicalfridge.CartDeliveryInfoViewModel;
import com.dorveza.dravevan.tags.RxObservableField;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;

public class CartVM implements ViewModel {

    public final RxObservableField<String> deliveryFee;
    public final RxObservableField<Boolean> checkoutEnabled;
    public final AddNewItemVM addNewItem;
    /**
     * Backed by a BehaviorSubject, so a subscriber arriving later still gets the current list.
     */
    public final Observable<List<ViewModel>> itemsObservable;
    public Observable<Restaurant> restaurantsObservable;

    /**
     * Subscription to the combined group and address stream; dispose ends it.
     */
    final Subscription subscription;
    private OrderGroup orderGroup;
    private List<ViewModel> items;

      public CartVM(OrderGroup orderGroup, final Context context, final CartQuantityModifyHandler quantityModifyHandler) {
            this.orderGroup = orderGroup;
            this.addNewItem = new AddNewItemVM();
            BehaviorSubject<List<ViewModel>> itemsSubject = BehaviorSubject.create();
            // combineLatest emits nothing until both the group and the address stream have emitted
            // once, and after that it emits on every change of either.
            subscription = Observable.combineLatest(orderGroup.observeChanges(), orderGroup.addressSubject, new Func2<OrderGroup, Address, List<ViewModel>>() {
                @Override
                public List<ViewModel> call(OrderGroup orderGroup, Address address) {
                    List<Order> orders = orderGroup.getOrders();
                    // Rows of the previous list are disposed before new ones are made; the shared
                    // addNewItem is among them, and since its dispose does nothing it is reused.
                    clearItems();
                    items = new ArrayList<>();
                    ViewModel viewModelItem;
                    for (Order order : orders) {
                       Restaurant restaurant =  orderGroup.getRestaurant(order.getRestaurantId());
                        viewModelItem = new RestaurantInfoVM(restaurant);
                        items.add(viewModelItem);

                        for (OrderItem item : order.getOrderItems()) {
                            viewModelItem = new OrderItemVM(item, context, quantityModifyHandler);
                            items.add(viewModelItem);
                        }
                            // The minimum comes from the restaurant's surcharge, with null meaning
                            // 0, and is replaced by the delivery area's minimum when one is found
                            // for the restaurant and the address's city.
                            Float surcharge = restaurant.getSurcharge();
                            surcharge = surcharge == null ? 0f:surcharge;

                            DeliveryArea deliveryArea = null;
                                if(address != null) {
                                    deliveryArea = DatabaseManager.getSession().getDeliveryAreaDao().findArea(
                                            restaurant.getId(), address.getCityName(), DeliveryArea.DeliveryType.DEFAULT);
                                }
                                if(deliveryArea != null){
                                    surcharge = deliveryArea.getMinDeliveryAmount();
                                }

                            // With a minimum of 15 and an app price of 12 an info row is added; at
                            // 16, or with a minimum of 0, none is.
                            if(surcharge != 0 && order.getAppPrice() < surcharge){
                                viewModelItem = new CartDeliveryInfoViewModel(orderGroup.getRestaurant(order.getRestaurantId()),surcharge,order.getAppPrice());
                                items.add(viewModelItem);
                            }
                    }
                    // The add-item row always comes last, after all restaurants.
                    items.add(addNewItem);
                    return items;
                }
            }).subscribe(itemsSubject);

            this.itemsObservable = itemsSubject;
            // Each new list is turned into the merge of the selection streams of its minimum-order
            // rows; a list without such rows contributes nothing.
            this.restaurantsObservable = itemsObservable.flatMap(new Func1<List<ViewModel>,Observable<Restaurant>>() {
                @Override
                public Observable<Restaurant> call(List<ViewModel> list) {
                    return extractRestaurants(list);
                }
                public Observable<Restaurant> extractRestaurants(List<ViewModel> list){
                    List<Observable<Restaurant>> restaurantList = new ArrayList<>();
                    for(ViewModel viewModel : list){
                        if(viewModel instanceof  CartDeliveryInfoViewModel){
                            restaurantList.add(((CartDeliveryInfoViewModel) viewModel).getSelections());
                        }
                    }
                    return Observable.merge(restaurantList);
                }
            });
        this.deliveryFee = new RxObservableField<>(this.orderGroup.totalObservable.map(new Func1<Float, String>(){
            @Override
            public String call(Float price) { return formatAmount(price); }
            // A null total is shown as 0.
            public String formatAmount(Float price) { return ModelUtils.formatRoundedPrice(price == null ? 0 : price); }
        }));

        this.checkoutEnabled = new RxObservableField<>(this.orderGroup.quantityObservable.map(new Func1<Integer, Boolean>(){
            @Override
            public Boolean call(Integer quantity) { return hasItems(quantity); }
            // Checkout is enabled only for a positive item count.
            public Boolean hasItems(Integer quantity) { return quantity > 0; }
        }));
    }

    @Override
    public void dispose() {
        // Rows are disposed first, then the stream that would rebuild them is stopped.
        clearItems();
        subscription.unsubscribe();
    }

    private void clearItems() {
        if (items != null) {
            for (ViewModel viewModel : items)
                viewModel.dispose();
        }
    }
}
