/*
 * Shows the recommended items for the current restaurant. A loader reads cached recommendations
 * from the local database, refreshes them from the server when none are cached or their expiry has
 * passed, and loads the Items for the stored ids. handleLoadResult then shows the list, or shows
 * the error layout when the load failed (null) or came back empty, sends matching analytics and
 * destroys the loader. The error layout's button either returns to the menu through the
 * MenuNavigator or restarts the loader. onCreateView binds the views and builds the adapter that
 * the loader callbacks rely on, and onDestroyView detaches that adapter from the cart.
 */
package com.dorveza.dravevan.menu;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.KaleidoscopeHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.DeliveryArea;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Recommendations;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendationsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {

    protected ListView recommendationsList;

    protected View listDivider;
    protected ProgressBar loadingBar;
    protected TextView progressMessage;
    protected ErrorRelativeLayout errorLayout;

    /**
     * This field is set only by the one-argument constructor, and goToMenuOrRetry skips navigation
     * when it is null.
     */
    private MenuNavigator navigator;

    private RecommendationsListAdapter adapter;
    private String restaurantId;

    public RecommendationsFragment(MenuNavigator navigator) {
        this.navigator = navigator;
    }

    /**
     * The no-argument constructor leaves navigator null, so the go-to-menu button then does
     * nothing.
     */
    public RecommendationsFragment() {

    }

    // The error button either leads back to the menu or retries loading, depending on its text
    public void goToMenuOrRetry() {
        TextView errorName = (TextView) errorLayout.findViewById(R.id.tv_error_name);
        // The choice rests on the displayed error text: only the go_to_menu string leads to
        // navigation, and any other text is treated as a retry.
        if (errorName.getText().toString().equals(context.getString(R.string.go_to_menu))) {
            if (navigator != null) {
                navigator.scrollToSelectedCategory();
            }
        } else {
            // The screen is put back into its loading state before the loader restarts, matching
            // what onCreateLoader also sets.
            errorLayout.setVisibility(View.GONE);
            progressMessage.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
            listDivider.setVisibility(View.GONE);
            recommendationsList.setVisibility(View.GONE);
            reloadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recommendations, container, false);
        ButterKnife.inject(this, v);

        // The adapter starts empty; handleLoadResult fills it through setItems once the loader
        // finishes.
        adapter = new RecommendationsListAdapter(activity, new ArrayList<Item>(), new QuantityModifyHandler(activity));

        recommendationsList.setAdapter(adapter);

        // restaurantId stays null when no restaurant is set, and the loader then queries with that
        // null id.
        Restaurant restaurant = AppDataManager.getInstance().getRestaurant();
        if (restaurant != null) {
            restaurantId = restaurant.getId();
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        // Paired with the adapter that onCreateView builds, so the shared cart keeps no listener of a gone view.
        adapter.removeCartListener();
        super.onDestroyView();
    }

    private void reloadData() {
        // restartLoader drops any existing loader with id 0 and builds a new one through
        // onCreateLoader, whereas initLoader reuses an existing loader.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView, so the views that onCreateLoader and handleLoadResult
        // touch are already bound.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<List<Item>> onCreateLoader(int id, Bundle args) {
        SimpleAsyncTaskLoader<List<Item>> loader;

        // Every new load starts by showing the spinner and message and hiding the list, divider
        // and error layout.
        loadingBar.setVisibility(View.VISIBLE);
        progressMessage.setVisibility(View.VISIBLE);
        recommendationsList.setVisibility(View.GONE);
        listDivider.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        // loadInBackground runs on the loader's worker thread, so it does the database and network
        // work and no view changes.
        loader = new SimpleAsyncTaskLoader<List<Item>>(activity, false) {

            @Override
            protected void onResultDelivered(List<Item> items) {
            }

            @Override
            public List<Item> loadInBackground() {
                List<Recommendations> list = DatabaseManager.getSession().getRecommendationsDao().loadByRestaurantId(restaurantId);
                // The expiry comes from the first cached row only. A missing or null expiry counts
                // as 0, which forces a fetch.
                Long update_time = 0L;
                if (list != null && list.size() > 0) {
                    update_time = list.get(0).getTimeExpiry();
                    if (update_time == null) {
                        update_time = 0L;
                    }
                }

                List<Item> result = null;
                // Fetch from the server unless cached recommendations exist with an update time that is still in the future
                if (list == null || list.size() == 0 ||
                        update_time == 0L || update_time <= AppUtils.getServerTimeSeconds()) {

                    // callResult is read right after execute, so the listener must have stored the
                    // server outcome by then.
                    final ApiClient.ApiCallResult<Boolean> callResult = new ApiClient.ApiCallResult<>(null);

                    ApiClient.createSync(context, new ApiClient.OnApiCallCompleteListener() {

                        @Override
                        public void onComplete(ApiClient.ApiCallResult result) {
                            callResult.setResult((Boolean) result.getResult());
                        }
                    }).execute(ApiClient.ApiType.GetRestaurantsRecommendations, restaurantId, DeliveryArea.DeliveryType.DEFAULT);

                    // Only a true result reloads from the cache. On false, result stays null,
                    // which handleLoadResult shows as the no-internet error.
                    if (callResult.getResult()) result = loadCachedItems();

                } else {
                    result = loadCachedItems();
                }

                return result;
            }

            // Reads the first cached Recommendations row for the restaurant and loads the Items
            // whose keys are its item ids. With no row or no ids the result is an empty list,
            // never null.
            private List<Item> loadCachedItems() {
                List<Recommendations> list = DatabaseManager.getSession().getRecommendationsDao().loadByRestaurantId(restaurantId);
                Recommendations recommendations;
                List<Item> result = null;

                if (list != null && list.size() > 0) {
                    recommendations = list.get(0);
                    if (recommendations != null) {
                        List<String> recommendationsList = recommendations.getItemIds();
                        if (recommendationsList != null && recommendationsList.size() > 0) {
                            result = DatabaseManager.getSession().getItemDao().loadByKeys(recommendationsList);
                        }
                    }
                }

                // When the restaurant is flagged as recommended, non-veg items are dropped, e.g.
                // three items with one non-veg leave two. Nothing is dropped when no restaurant
                // is set.
                if (AppDataManager.getInstance().getRestaurant() != null && AppDataManager.getInstance().getRestaurant().isRecommended()) {
                    result = filterAvailable(result);
                }
                return result == null ? new ArrayList<Item>(0) : result;
            }
        };

        return loader;
    }


    @Override
    public void onLoadFinished(Loader loader, Object items) {
        // The LoaderCallbacks type is raw, so the result is cast to List<Item>; null passes
        // through and is handled as a failed load.
        handleLoadResult(loader, (List<Item>) items);
    }

    public void handleLoadResult(Loader<List<Item>> loader, List<Item> items) {
        // The list starts empty, so both error branches clear the adapter's items and only the
        // success branch fills it.
        List<Item> loadedItems = new ArrayList<>();
        loadingBar.setVisibility(View.GONE);
        progressMessage.setVisibility(View.GONE);

        // null means the server refresh did not succeed and is reported as no internet. An empty
        // list means the data loaded but had nothing to show.
        if(null == items) {
            recommendationsList.setVisibility(View.GONE);
            listDivider.setVisibility(View.GONE);
            errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
            errorLayout.setVisibility(View.VISIBLE);

            HashMap<String, Object> properties = new HashMap<>(1);
            properties.put("Restaurant Id", restaurantId);
            properties.put("Error Message", "No Internet");

            // The same failure is reported to three analytics tools, the first two through their
            // direct helpers.
            AnalyticsHelper.trackMixpanelEventWithProperties(activity, "Recommended Screen Failed to Load", properties);
            KaleidoscopeHelper.trackEventWithProperties(activity, "Failed to load Recommended Menu Page", properties);
            AnalyticsHelper.AnalyticsData eventTrackMoodAddon = new AnalyticsHelper.AnalyticsData("Failed to load Recommended Menu Page",
                    properties, AnalyticsHelper.AnalyticsTool.MOENGAGE);
            AnalyticsHelper.dispatchEvent(activity, eventTrackMoodAddon);

        } else if(items.size() == 0) {
            recommendationsList.setVisibility(View.GONE);
            listDivider.setVisibility(View.GONE);
            errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_RECOMMENDATIONS);
            errorLayout.setVisibility(View.VISIBLE);

            HashMap<String, Object> properties = new HashMap<>(1);
            properties.put("Restaurant Id", restaurantId);
            properties.put("Error Message", "No Recommendations");

            AnalyticsHelper.AnalyticsData eventTrack = new AnalyticsHelper.AnalyticsData("Recommended Screen Failed to Load", AnalyticsHelper.AnalyticsTool.MIXPANEL);
            AnalyticsHelper.AnalyticsData eventTrackMoodAddon = new AnalyticsHelper.AnalyticsData("Failed to load Recommended Menu Page",
                    properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(activity, eventTrack);
            AnalyticsHelper.dispatchEvent(activity, eventTrackMoodAddon);

            eventTrackMoodAddon = new AnalyticsHelper.AnalyticsData("Failed to load Recommended Menu Page",
                    properties, AnalyticsHelper.AnalyticsTool.MOENGAGE);
            AnalyticsHelper.dispatchEvent(activity, eventTrackMoodAddon);

        } else {
            loadedItems.addAll(items);
            recommendationsList.setVisibility(View.VISIBLE);
            listDivider.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }

        // setItems runs for every outcome, and the shared cart manager's listeners are notified
        // afterwards.
        adapter.setItems(loadedItems);
        AppDataManager.getInstance().getCartManager().notifyListeners();
        // Destroying the loader after each delivery means a later initLoader starts a fresh load
        // instead of redelivering this result.
        getLoaderManager().destroyLoader(loader.getId());
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Keeps, in their original order, the items whose isNonVeg is false, in a new list; a null
     * input is returned as null.
     */
    public List<Item> filterAvailable(List<Item> items) {
        List<Item> filteredList;

        if(null != items) {
            filteredList = new ArrayList<>();
            //Check for veg type

            for(Item item: items) {
                if(!item.isNonVeg()) {
                    filteredList.add(item);
                }
            }

        } else {
            filteredList = items;
        }

        return filteredList;
    }
}
