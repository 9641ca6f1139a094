/*
 * Builds the horizontal add-on row for one menu item and decides whether that row should be
 * offered. Each emission of the shared add-ons mapping reloads the item's add-ons from the
 * database. Each change of the veg filter re-filters them, and each resulting list becomes a fresh
 * set of MenuItemViewModels pushed into itemsSubject. Every such list also rebuilds
 * addOnsAvailable from the parent item's cart quantity and the summed quantities of its add-ons.
 * All of this is wired once in the constructor by subscribing immediately.
 */
package com.dorveza.dravevan.menu.addons;

import android.util.Pair;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.MenuCategory;
import com.dorveza.dravevan.menu.MenuItemViewModel;
import com.dorveza.dravevan.menu.MenuPageFragment;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.mvvm.ReadOnlyField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;
import rx.subjects.BehaviorSubject;

public class AddOnViewModel implements ViewModel {

  /**
   * Seeded with an empty list, so a subscriber such as AddonAdapter gets a value at once, before
   * any add-ons load, and later gets each rebuilt list.
   */
  private final BehaviorSubject<List<ViewModel>> itemsSubject =
      BehaviorSubject.create(new ArrayList<ViewModel>(0));
  /**
   * Replaced with a new field on every filtered list, so holders of an older instance stop seeing
   * updates; it is null until the first filtered list arrives.
   */
  public ReadOnlyField<Boolean> addOnsAvailable;
  private Item item;
  private MainActivity activity;
  /**
   * Horizontal pixel offset saved by AddonAdapter when scrolling goes idle and replayed when the
   * row is bound again.
   */
  private int scrollOffset;
  public final Observable<Boolean> visibleObservable;

  public AddOnViewModel(final MainActivity activity, final Observable<Boolean> visibleObservable,
      final Item item) {
    this.activity = activity;
    this.visibleObservable = visibleObservable;
    this.item = item;

    // The emitted mapping is ignored; findAddOns rereads the subject's current value and may
    // return null, which filterAddOns treats as empty.
    Observable<List<Item>> itemsObservable =
        MenuPageFragment.addonsSubject.map(new Func1<HashMap<String, List<String>>, List<Item>>() {
          @Override public List<Item> call(final HashMap<String, List<String>> mappings) {
            return findAddOns(item);
          }
        });

    // Emits only after both the veg filter and the add-on list have emitted at least once, then
    // again whenever either changes; the Boolean itself is unused because filterAddOns rereads the
    // filter subject.
    Observable<List<Item>> filteredItemsObservable = Observable.combineLatest(
        MenuPageFragment.vegFilterSubject,
        itemsObservable,

        new Func2<Boolean, List<Item>, List<Item>>() {
          @Override public List<Item> call(final Boolean aBoolean, final List<Item> filterItems) {
            return filterAddOns(filterItems);
          }
        });

    filteredItemsObservable.subscribe(new Action1<List<Item>>() {
      @Override public void call(final List<Item> filteredItems) {
        onItemsLoaded(filteredItems);
      }

      public void onItemsLoaded(List<Item> filteredItems) {
        // Publishes the new view models as a side effect and returns their quantity observables in
        // the same order.
        List<Observable<Integer>> itemsQuantitySubjects = buildItemModels(filteredItems);

        final Observable<Pair<Integer, Set<QuantityModifyHandler.Source>>> quantitySubject =
            AppDataManager.getInstance().getOrderGroup().observeItemQuantity(item.getItemId());

        // Sums the latest quantity of every add-on; for example, quantities 2, 0 and null give 2,
        // so the result is true.
        Observable<Boolean> hasAddOnsSubject =
            Observable.combineLatest(itemsQuantitySubjects, (FuncN<Boolean>) new FuncN<Boolean>() {
              @Override public Boolean call(final Object... countObjects) {
                int totalQuantity = 0;
                for (Object addOnQuantity : countObjects) {
                  if (addOnQuantity != null) {
                    totalQuantity += (int) addOnQuantity;
                  }
                }
                return totalQuantity > 0;
              }
            });

        final Observable<Boolean> remainingAddonShown =
            quantitySubject.map(new Func1<Pair<Integer, Set<QuantityModifyHandler.Source>>, Boolean>() {
              @Override
              public Boolean call(Pair<Integer, Set<QuantityModifyHandler.Source>> quantityAndSources) {
                // True only when the parent item has a positive quantity and the reported sources
                // of that quantity do not include MENU_ADDONS.
                return quantityAndSources.first > 0
                    && !quantityAndSources.second.contains(QuantityModifyHandler.Source.MENU_ADDONS);
              }
            });

        addOnsAvailable = new ReadOnlyField<>(
            Observable.combineLatest(remainingAddonShown, hasAddOnsSubject,
                    new Func2<Boolean, Boolean, Pair<Boolean, Boolean>>() {
                      @Override public Pair<Boolean, Boolean> call(final Boolean isVisible,
                          final Boolean hasAddOns) {
                        return new Pair<>(isVisible, hasAddOns);
                      }
                    })
                .scan(/*initialValue=*/false,
                    new Func2<Boolean, Pair<Boolean, Boolean>, Boolean>() {
                      @Override public Boolean call(final Boolean initialValue,
                          final Pair<Boolean, Boolean> lastBooleans) {
                        Boolean previousVisible = lastBooleans.first;
                        Boolean hasAddOns = lastBooleans.second;

                        // Once shown, stays shown as long as any add-on still has a quantity
                        return initialValue ? previousVisible || hasAddOns : previousVisible;
                      }
                    }));
      }
    });
  }

  /**
   * Creates one MenuItemViewModel per add-on, tagged with the MENU_ADDONS source and a tracking
   * map holding the parent item's id. It replaces the contents of itemsSubject on every call.
   */
  private List<Observable<Integer>> buildItemModels(final List<Item> filteredItems) {
    List<ViewModel> itemList = new ArrayList<>();

    List<Observable<Integer>> counts = new ArrayList<>();
    for (Item item : filteredItems) {
      HashMap<String, String> itemTrackingInfo = new HashMap<>();
      // The loop variable shadows the field, so this.item is needed to record the parent item
      // rather than the add-on.
      itemTrackingInfo.put("source_id", this.item.getItemId());

      MenuItemViewModel viewModel =
          new MenuItemViewModel(activity, item, false, QuantityModifyHandler.Source.MENU_ADDONS,
              itemTrackingInfo);
      itemList.add(viewModel);
      counts.add(viewModel.quantity.asObservable());
    }

    itemsSubject.onNext(itemList);
    return counts;
  }

  /**
   * Returns the subject itself, so each subscriber receives the current list immediately and every
   * later rebuild.
   */
  public Observable<List<ViewModel>> getItems() {
    return itemsSubject;
  }

  @Override public void dispose() {

  }

  public int getScrollOffset() {
    return scrollOffset;
  }

  public void setScrollOffset(final int scrollOffset) {
    this.scrollOffset = scrollOffset;
  }

  /**
   * Returns null when the mapping subject, its current value, or the entry for this item is
   * missing; otherwise it returns the stored items for the mapped ids.
   */
  private List<Item> findAddOns(final Item item) {
    if (MenuPageFragment.addonsSubject == null) {
      return null;
    }
    final HashMap<String, List<String>> addonsMap = MenuPageFragment.addonsSubject.getValue();
    if (addonsMap == null) {
      return null;
    }
    final List<String> ids = addonsMap.get(item.getItemId());
    if (ids == null) {
      return null;
    }
    return DatabaseManager.getSession().getItemDao().loadByKeys(ids);
  }

  /**
   * Keeps the available add-ons in their original order. When the veg filter is on, the result
   * also passes through MenuCategory.withoutHiddenItems. A null input yields an empty list.
   */
  private List<Item> filterAddOns(final List<Item> addOns) {
    List<Item> items = new ArrayList<>();

    if (addOns != null) {
      for (Item addOn : addOns) {
        if (!addOn.isAvailable()) {
          continue;
        }

        items.add(addOn);
      }
    }

    if (MenuPageFragment.vegFilterSubject.getValue()) {
      return MenuCategory.withoutHiddenItems(items);
    }
    return items;
  }
}
