/*
 * Supplies row layouts to a data-binding RecyclerView adapter fed by an observable list of view
 * models: CardViewModel items use the card row and AddNewCardVM items the add-new-card row.
 */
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
        Map<Class,Integer> map = new HashMap<>();
        map.put(CardViewModel.class, R.layout.row_card_item);
        map.put(AddNewCardVM.class, R.layout.row_add_new_card);
        return map;
    }
}
