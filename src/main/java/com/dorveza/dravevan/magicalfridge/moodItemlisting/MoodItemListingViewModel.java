/*
 * Builds the rows of a mood item listing. Items are reordered so available ones come first, then a
 * connect-friends row is followed by an item row and an add-on row for each item. The per-row
 * streams are item clicks, add-on restaurants, and add-on dish picks tagged with their parent
 * item's id. Each kind is merged into one public observable, and rows emits the whole list once.
 * When items exist, their top reviews are fetched once and pushed to each matching item's
 * reviewsSubject.
 */
package com.dorveza.dravevan.magicalfridge.moodItemlisting;

import android.util.Pair;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.ItemTopReviewsApi;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.magicalfridge.AddOnViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class MoodItemListingViewModel implements ViewModel {
    private MainActivity activity;
    public final List<ViewModel> viewModels;
    public final List<AddOnViewModel> addOnModels;
    public final Observable<Restaurant> restaurants;
    public final Observable<Pair<Item, String>> itemSelections;
    public final Observable<Item> selectedItems;
    public final Observable<List<ViewModel>> rows;
    private final List<Item> items;
    private final String title;
    private final String subtitle;
    private Subscription reviewsSubscription;

    public MoodItemListingViewModel(MainActivity activity, List<Item> items, String title, String subtitle) {
        this.activity = activity;
        this.items = sortAvailableFirst(items);
        this.title = title;
        this.subtitle = subtitle;
        this.viewModels = new ArrayList<ViewModel>();
        // Holds the same add-on models that are also placed in viewModels.
        this.addOnModels = new ArrayList<AddOnViewModel>();;

        List<Observable<Item>> selected = new ArrayList<>();
        List<Observable<Pair<Item, String>>> selections = new ArrayList<Observable<Pair<Item, String>>>();
        List<Observable<Restaurant>> allRestaurants = new ArrayList<Observable<Restaurant>>();

        viewModels.add(new ConnectFriendsViewModel(activity));

        for (int i = 0; i < this.items.size(); i++) {
            MoodItemViewModel model = new MoodItemViewModel(activity, this.items.get(i), this.title, this.subtitle);
            // Only the first item row calls hideError.
            if (i == 0) {
                model.hideError();
            }
            // Captured by the map below, so every dish pick from this row's add-ons carries this
            // item's id.
            final String itemId = this.items.get(i).getItemId();

            selected.add(model.itemClicks);

            // Enabled while the item's quantity is above zero. Unlike ItemDetailsViewModel, there
            // is no readOnly check here.
            final AddOnViewModel addButtonViewModel = new AddOnViewModel(activity,
                    model.quantity.asObservable().map(new Func1<Integer, Boolean>() {
                        @Override
                        public Boolean call(Integer integer) {
                            return isPositiveQuantity(integer);
                        }

                        public Boolean isPositiveQuantity(Integer quantity) {
                            return quantity > 0;
                        }
                    }).distinctUntilChanged(), itemId);

            allRestaurants.add(addButtonViewModel.restaurantSubject);

            // A dish D picked under the item whose id is "42" is emitted as the pair (D, "42").
            Observable<Pair<Item, String>> itemSelections = addButtonViewModel.dishItems.map(new Func1<Item, Pair<Item, String>>() {
                @Override
                public Pair<Item, String> call(Item item) {
                    return toSelection(item);
                }

                public Pair<Item, String> toSelection(Item item) {
                    return new Pair<>(item, itemId);
                }
            });

            selections.add(itemSelections);
            addOnModels.add(addButtonViewModel);
            viewModels.add(model);
            viewModels.add(addButtonViewModel);
        }
        // merge forwards values from every row as they arrive, with no ordering across rows. An
        // error from any one source ends the merged stream.
        this.restaurants = Observable.merge(allRestaurants);
        this.itemSelections = Observable.merge(selections);
        this.selectedItems = Observable.merge(selected);

        // Emits this list object once. Rows added to viewModels later are not emitted again.
        this.rows = Observable.just(viewModels);

        // Collects ids from the constructor's list argument, in its original order rather than the
        // sorted order.
        if (items.size() > 0) {
            List<String> itemIds = new ArrayList<String>();
            for (Item item: items) {
                itemIds.add(item.getItemId());
            }
            reviewsSubscription = ItemTopReviewsApi.fetchTopReviews(activity, itemIds)
                    .subscribe(new Action1<ApiClient.ApiCallResult<List<ItemReview>>>() {
                        @Override
                        public void call(ApiClient.ApiCallResult<List<ItemReview>> topReviews) {
                            onReviewsFetched(topReviews);
                        }

                        public void onReviewsFetched(ApiClient.ApiCallResult<List<ItemReview>> fetchResult) {
                            // A failed fetch is treated as an empty list, so no item is updated.
                            List<ItemReview> topReviews = fetchResult.isSuccess() ? fetchResult.getData() : new ArrayList<ItemReview>();

                            // Update the items with their top reviews.
                            for (ItemReview review: topReviews) {
                                // Each review is pushed on its own as a one-element list. An item
                                // with two reviews therefore gets two separate emissions.
                                Item item = DatabaseManager.getSession().getItemDao().loadByKey(review.getItemId());
                                item.reviewsSubject.onNext(Arrays.asList(review));
                            }
                        }
                    });
        }
    }

    /**
     * A stable partition: [A unavailable, B available, C unavailable] becomes [B, A, C]. An empty
     * input is returned as the same list instance.
     */
    public List<Item> sortAvailableFirst(List<Item> list) {
        if(list.size() == 0){
            return list;
        }
        List<Item> availableFirstList = new ArrayList<>(list.size());
        List<Item> unavailableList = new ArrayList<>(list.size());
        for (Item item: list) {
            if (item.isAvailable()){
                availableFirstList.add(item);
                continue;
            }
            unavailableList.add(item);
        }
        availableFirstList.addAll(unavailableList);
        return availableFirstList;
    }

    public Observable<List<ViewModel>> getRows() {
        return rows;
    }

    @Override
    public void dispose() {
        // Cancels the review fetch if it was started; with no items it was never created and stays
        // null.
        if (reviewsSubscription != null) {
            reviewsSubscription.unsubscribe();
        }
        if (viewModels != null) {
            for (ViewModel viewModel: viewModels) {
                viewModel.dispose();
            }
        }
        // Add-on models already sit in viewModels, so the contains check skips them and each one
        // is disposed only once.
        if (addOnModels != null) {
            for (ViewModel viewModel: addOnModels) {
                if (viewModels == null || !viewModels.contains(viewModel)) {
                    viewModel.dispose();
                }
            }
        }
    }
}
