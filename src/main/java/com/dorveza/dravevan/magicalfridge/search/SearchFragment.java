/*
 * Hosts the search screen. It inflates the data-bound layout, attaches a SearchFragmentViewModel
 * and a SearchAdapter fed by the view model's list subject, and turns the view model's event
 * streams into navigation. Each stream is subscribed once, when the view model is first created,
 * and stays bound until the fragment's DESTROY event. Back presses go first to the view model so
 * it can leave result or query state. onDestroy releases the adapter's subscriptions before
 * disposing the view model.
 */
package com.dorveza.dravevan.magicalfridge.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.databinding.FragmentSearchBinding;
import com.dorveza.dravevan.magicalfridge.landing.moods.Mood;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemDetailsFragment;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.MoodItemsListingFragment;
import com.dorveza.dravevan.menu.QuantityModifyHandler;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.lifecycle.LifecycleEvent;
import rx.android.lifecycle.LifecycleObservable;
import rx.functions.Action1;

public class SearchFragment extends BaseFragment {

    private SearchFragmentViewModel viewModel;
    private SearchAdapter adapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FragmentSearchBinding vb = inflateBinding(inflater);
        return vb.getRoot();
    }

    public FragmentSearchBinding inflateBinding(LayoutInflater inflater) {
        final FragmentSearchBinding vb = FragmentSearchBinding.inflate(inflater);
        setupBinding(vb);
        return vb;
    }

    public void setupBinding(FragmentSearchBinding vb) {
        // The view model and adapter outlive view recreation. Creating them only when null keeps
        // the search state and makes observeViewModel subscribe once rather than once per view.
        if (viewModel == null) {
            viewModel = new SearchFragmentViewModel(activity);
            observeViewModel();
        }
        if (adapter == null) {
            adapter = new SearchAdapter(viewModel.viewModelsSubject);
        }
        vb.setViewModel(viewModel);
        // A new layout manager is set every time because each inflated RecyclerView is new.
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        vb.recyclerView.setAdapter(adapter);
    }

    public void observeViewModel() {
        // Any value from openSearchSubject, whatever the flag, triggers a back press on the
        // activity.
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), viewModel.openSearchSubject, LifecycleEvent.DESTROY).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean doClear) {
                getActivity().onBackPressed();
            }
        });
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), viewModel.suggestions, LifecycleEvent.DESTROY).subscribe(new Action1<Suggestion>() {
            @Override
            public void call(Suggestion suggestion) {
                // Restaurant suggestions open the restaurant by id and title. Item suggestions
                // open item details tagged with the current search text as source_id. Other
                // suggestion types are ignored.
                if (suggestion instanceof RestaurantSuggestion) {
                    RestaurantSuggestion restaurantSuggestion = (RestaurantSuggestion) suggestion;
                    activity.openRestaurant(restaurantSuggestion.id, restaurantSuggestion.title);
                } else if (suggestion instanceof ItemSuggestion) {
                    ItemSuggestion itemSuggestion = (ItemSuggestion) suggestion;
                    HashMap extras = new HashMap<>();
                    extras.put("source_id", viewModel.searchText.get());
                    ItemDetailsFragment newFragment = ItemDetailsFragment.newInstance(itemSuggestion.itemId, itemSuggestion.name, true, false, QuantityModifyHandler.Source.SEARCH_RESULT, extras);
                    activity.addFragment(newFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                }
            }
        });
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), viewModel.dishes, LifecycleEvent.DESTROY).subscribe(new Action1<Item>() {
            @Override
            public void call(Item item) {
                // Dish taps also open item details with the current search text as source_id, but
                // they are titled with the great_choice string rather than the item name.
                HashMap extras = new HashMap<>();
                extras.put("source_id", viewModel.searchText.get());
                ItemDetailsFragment newFragment = ItemDetailsFragment.newInstance(item.getItemId(), activity.getString(R.string.great_choice), false, false, QuantityModifyHandler.Source.SEARCH_RESULT, extras);
                activity.addFragment(newFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
            }
        });
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), viewModel.moods, LifecycleEvent.DESTROY).subscribe(new Action1<Mood>() {
            @Override
            public void call(Mood mood) {
                // The numeric mood id is passed to the listing as a string.
                MoodItemsListingFragment dishesFragment = MoodItemsListingFragment.newInstance(String.valueOf(mood.id), mood.name, null);
                activity.addFragment(dishesFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
            }
        });
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), viewModel.restaurantSearches, LifecycleEvent.DESTROY).subscribe(new Action1<RestaurantSearch>() {
            @Override
            public void call(RestaurantSearch restaurantSearch) {
                // The result carries only an id, so the full Restaurant is loaded from the local
                // database, and the tap does nothing if it is not found. The tags are copied into
                // an ArrayList for the menu.
                Restaurant restaurant = DatabaseManager.getSession().getRestaurantDao().load(restaurantSearch.id);
                if (restaurant != null) {
                    activity.openMenuWithItems(restaurant, viewModel.searchText.get(), new ArrayList<String>(restaurantSearch.tags));
                }

            }
        });
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), viewModel.retrySubject, LifecycleEvent.DESTROY).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Retry recreates the whole activity rather than re-running the search.
                activity.recreate();
            }
        });
    }

    @Override
    public String getScreenName() {
        return ScreenNames.SEARCH;
    }

    @Override
    public boolean handleBackPressed() {
        // In this short-circuit order, clearSearch runs only when tryShowSearchResults returns
        // false. The fragment consumes the press if either returns true; otherwise the base class
        // handles it.
        if (viewModel.tryShowSearchResults() || viewModel.clearSearch()) return true;
        return super.handleBackPressed();
    }

    @Override
    public void onDestroy() {
        // The adapter's subscriptions are dropped before the view model that feeds them is
        // disposed.
        adapter.unsubscribeAll();
        viewModel.dispose();
        super.onDestroy();
    }
}
