/*
 * Binds the net-banking list's view models to rows, choosing a layout by each model's class: bank
 * rows and the trailing show-more row.
 */
package com.dorveza.dravevan.payment.v2;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.widgets.DataBindingRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class NetBankingAdapter extends DataBindingRecyclerViewAdapter {
    public NetBankingAdapter(Observable<List<ViewModel>> viewModels) {
        super(viewModels);
    }

    @Override
    public Map<Class, Integer> getViewTypeMap() {
        // A new map is built on every call; a model of any other class has no entry.
        Map<Class, Integer> map = new HashMap<>();
        map.put(BankViewModel.class, R.layout.bank_list_item);
        map.put(ShowMoreBanksViewModel.class, R.layout.show_more_banks_item);
        return map;
    }
}
