/*
 * Turns a DailyMenuModel into one DishViewModel per item, tagging each with the daily-menu source
 * and with its item id under "source_id" in its metadata. The item-click subjects of all dishes
 * are merged into a single items stream. It also keeps the index of the selected entry and can
 * refresh the cart quantity of every dish.
 */
package com.dorveza.dravevan.magicalfridge.landing.dailymenu;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.menu.QuantityModifyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class DailyMenuViewModel {

    public final Observable<Item> items;
    public final List<DishViewModel> dishes;
    public final String title;
    public final String subtitle;
    public final DailyMenuModel model;
    private int selectedIndex;

    public DailyMenuViewModel(MainActivity activity, DailyMenuModel model) {
        dishes = new ArrayList<>();
        this.model = model;

        for (Item item : model.items) {
            // A new map per dish, so no two DishViewModels share a metadata map.
            HashMap<String, String> metadata = new HashMap<>();
            String s = item.getItemId();
            metadata.put("source_id", s);
            dishes.add(new DishViewModel(activity, item, true, QuantityModifyHandler.Source.DAILY_MENU, metadata));
        }

        List<Observable<Item>> obList = new ArrayList<>();
        for (DishViewModel dvm : dishes) obList.add(dvm.itemSubject);

        // merge emits whichever dish was clicked, interleaved across all dishes, so one subscriber
        // hears clicks from the whole menu.
        this.items = Observable.merge(obList);
        this.title = model.title;
        this.subtitle = model.subtitle;
    }

    public void refreshQuantities() {
        for (DishViewModel dishViewModel : dishes) {
            dishViewModel.refreshQuantity();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }
}
