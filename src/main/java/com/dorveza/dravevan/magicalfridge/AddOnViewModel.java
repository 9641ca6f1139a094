package com.dorveza.dravevan.magicalfridge;

import android.view.View;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DishViewModel;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.tags.RxObservableField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;

/**
 * Drives the add-on section through INIT, LOAD, then either ADDONS (dishes found) or EXPLORE (none
 * found, or the request failed).
 */
public class AddOnViewModel implements ViewModel {
  public enum State {
    INIT, LOAD, EXPLORE, ADDONS
  }

  /**
   * Starts at INIT; the loading trigger below fires only from this state.
   */
  public BehaviorSubject<State> stateSubject = BehaviorSubject.create(State.INIT);
  private final BehaviorSubject<List<DishViewModel>> dishesSubject = BehaviorSubject.create(new ArrayList<DishViewModel>(0));

  private final boolean allowExplore;

  public final BehaviorSubject<Restaurant> restaurantSubject;

  public final RxObservableField<Integer> loadingVisibility;
  public final RxObservableField<Integer> exploreVisibility;
  public final RxObservableField<Integer> addOnsVisibility;
  public final Observable<Item> dishItems;

  public final Observable<Boolean> isLoading;

  private MainActivity activity;

  private String sourceId; // the id whose item is being fetched for addons

  private int position;

  private Subscription loadTrigger;

  /**
   * The item with sourceId must exist in the local database, because loadAddOns and
   * onRestaurantClicked dereference it without a null check.
   */
  public AddOnViewModel(final MainActivity activity, Observable<Boolean> isLoading, String sourceId, boolean allowExplore) {
    this.activity = activity;
    this.isLoading = isLoading;
    this.sourceId = sourceId;
    this.allowExplore = allowExplore;
    restaurantSubject = BehaviorSubject.create();

    // Each visibility field starts INVISIBLE, then becomes VISIBLE only while loading is true and
    // the state matches, otherwise GONE.
    loadingVisibility = new RxObservableField<>(View.INVISIBLE,
        Observable.combineLatest(isLoading, stateSubject, new Func2<Boolean, State, Integer>() {
          @Override
          public Integer call(Boolean loading, State state) {
            return loading && state == State.LOAD ? View.VISIBLE : View.GONE;
          }
        }));

    exploreVisibility = new RxObservableField<>(View.INVISIBLE,
        Observable.combineLatest(isLoading, stateSubject, new Func2<Boolean, State, Integer>() {
          @Override
          public Integer call(Boolean loading, State state) {
            // Explore is never shown when allowExplore is false, even in the EXPLORE state.
            return loading && state == State.EXPLORE && AddOnViewModel.this.allowExplore ? View.VISIBLE : View.GONE;
          }
        }));
    addOnsVisibility = new RxObservableField<>(View.INVISIBLE,
        Observable.combineLatest(isLoading, stateSubject, new Func2<Boolean, State, Integer>() {
          @Override
          public Integer call(Boolean loading, State state) {
            return loading && state == State.ADDONS ? View.VISIBLE : View.GONE;
          }
        }));

    // trigger loading
    loadTrigger = Observable.combineLatest(stateSubject, isLoading, new Func2<State, Boolean, Boolean>() {

      @Override
      public Boolean call(State state, Boolean loading) {
        // True only while loading and still in INIT.
        return loading && state == State.INIT;
      }
    }).filter(new Func1<Boolean, Boolean>() {
      @Override
      public Boolean call(Boolean loaded) {
                return loaded;
      }
    }).subscribe(new Action1<Boolean>() {
      @Override
      public void call(Boolean loaded) {
        // State moves to LOAD before loading, so the INIT check above no longer passes and the
        // load is not started a second time.
        AddOnViewModel.this.stateSubject.onNext(State.LOAD);
        AddOnViewModel.this.loadAddOns();
      }
    });

    // Each published dish list is turned into the itemSubject streams of its dishes.
    dishItems = dishesSubject.flatMap(new Func1<List<DishViewModel>, Observable<Item>>() {
      @Override
      public Observable<Item> call(List<DishViewModel> dishViewModels) {
        List<Observable<Item>> items = new ArrayList<>();
        for (DishViewModel viewModel : dishViewModels) {
          items.add(viewModel.itemSubject);
        }
        return Observable.merge(items);
      }
    });

  }

  public AddOnViewModel(final MainActivity activity, Observable<Boolean> isLoading, String sourceId) {
    // Exploration is allowed by default.
    this(activity, isLoading, sourceId, true);

  }

  void loadAddOns() {
    Item dish = DatabaseManager.getSession().getItemDao().loadByKey(sourceId);
    List<Item> related = dish.getRelatedItems();
    // Related items already stored on the dish are used directly; the network is asked only when
    // there are none.
    if (related == null || related.size() == 0) {
      fetchAddOns();
    } else {
      publishDishes(related);
      stateSubject.onNext(State.ADDONS);
    }
  }

  void fetchAddOns() {
    ApiClient client = ApiClient.createAsync(activity, new ApiClient.OnApiCallCompleteListener() {
      @Override
      public void onComplete(ApiClient.ApiCallResult result) {
        // A failed call or an empty list both lead to EXPLORE.
        if (result.isSuccess() && ((List<Item>) result.getData()).size() > 0) {
          List<Item> items = (List<Item>) result.getData();
          publishDishes(items);
          stateSubject.onNext(State.ADDONS);
        } else {
          stateSubject.onNext(State.EXPLORE);
        }
      }
    });
    String localityId = HomePageTabHelper.getInstance().getLocalityId();
    client.execute(ApiClient.ApiType.GetAddons, sourceId, localityId);
  }

  private void publishDishes(List<Item> items) {
    ArrayList<DishViewModel> viewModels = new ArrayList<>();
    for (Item item : items) {
      // A separate map per dish, so each view model has its own tracking info tagged with the
      // source id.
      HashMap<String,String> trackingInfo = new HashMap<>();
      trackingInfo.put("source_id", sourceId);
      viewModels.add(new DishViewModel(activity, item, false,
          QuantityModifyHandler.Source.MOOD_ADDONS,
          trackingInfo));
    }
    dishesSubject.onNext(viewModels);
  }

  public Observable<List<DishViewModel>> getDishes() {
    return dishesSubject;
  }

  public void onRestaurantClicked(View v) {
    Item dish = DatabaseManager.getSession().getItemDao().loadByKey(sourceId);
    restaurantSubject.onNext(dish.getRestaurant());
  }

  @Override
  public void dispose() {
    loadingVisibility.unsubscribeSource();
    exploreVisibility.unsubscribeSource();
    addOnsVisibility.unsubscribeSource();
    loadTrigger.unsubscribe();
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }
}
