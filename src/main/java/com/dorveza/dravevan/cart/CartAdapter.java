/*
 * RecyclerView adapter for the cart that takes its rows from an observable list of view models and
 * picks each row's layout by the view model's class.
 */
package com.dorveza.dravevan.cart;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.magicalfridge.CartDeliveryInfoViewModel;
import com.dorveza.dravevan.widgets.DataBindingRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class CartAdapter  extends DataBindingRecyclerViewAdapter {

    public CartAdapter(Observable<List<ViewModel>> items) {
        super(items);
    }

    @Override
    public Map<Class, Integer> getViewTypeMap() {
        // Four row kinds: order item, restaurant header, add-item row and the minimum delivery
        // info row that CartVM inserts.
        HashMap<Class, Integer> map = new HashMap<>();
        map.put(OrderItemVM.class,R.layout.row_cart_order_item);
        map.put(RestaurantInfoVM.class,R.layout.row_cart_restaurant_info);
        map.put(AddNewItemVM.class, R.layout.row_cart_add_new_item);
        map.put(CartDeliveryInfoViewModel.class,R.layout.row_mda);
        return  map;
    }

    @Override
    public void refresh(){
        notifyDataSetChanged();
    }

}
