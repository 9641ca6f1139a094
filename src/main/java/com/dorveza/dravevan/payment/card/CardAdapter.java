package com.dorveza.dravevan.payment.card;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.widgets.DataBindingRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class CardAdapter extends DataBindingRecyclerViewAdapter {


    public CardAdapter(Observable<List<ViewModel>> viewModels) {
        super(viewModels);
    }

    @Override
    public Map<Class, Integer> getViewTypeMap() {
        // One row layout per model class. A model of any other class has no layout here.
        Map<Class,Integer> map = new HashMap<>();
        map.put(CardViewModel.class, R.layout.add_card_item_layout);
        map.put(AddNewCardVM.class, R.layout.add_new_card_item_layout);
        return map;
    }
}
