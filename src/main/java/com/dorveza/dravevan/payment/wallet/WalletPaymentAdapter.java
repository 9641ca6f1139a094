/*
 * Feeds wallet item view models from an observable list into a data-binding recycler adapter and
 * maps each view model class to its row layout.
 */
package com.dorveza.dravevan.payment.wallet;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.payment.CitrusPaymentModeViewModel;
import com.dorveza.dravevan.widgets.DataBindingRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class WalletPaymentAdapter extends DataBindingRecyclerViewAdapter {
    public WalletPaymentAdapter(Observable<List<ViewModel>> items) {
        super(items);
    }

    @Override
    public Map<Class, Integer> getViewTypeMap() {
        // Plain wallets use item_payment and Citrus options use item_payment_citrus.
        Map<Class, Integer> items = new HashMap();
        items.put(PaymentModeViewModel.class, R.layout.item_payment);
        items.put(CitrusPaymentModeViewModel.class, R.layout.item_payment_citrus);
        return items;
    }

    /**
     * Has an empty body, so calling it changes nothing.
     */
    @Override
    public void refresh() {

    }
}
