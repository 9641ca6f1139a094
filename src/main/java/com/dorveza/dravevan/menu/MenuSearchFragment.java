/*
 * Shows a search box over the current restaurant's menu. onCreateView inflates the layout, binds
 * the views and builds a MenuSearchAdapter with a listener whose load results switch between the
 * result list and an error panel. setupViews then registers that adapter as the search bar's text
 * watcher and as the list's adapter, so query edits reach the adapter and each result it reports
 * decides what is visible. A no-items result also sends a failed-search analytics event carrying
 * the query and the restaurant id. onResume puts focus back on the query field each time the
 * fragment returns.
 */
package com.dorveza.dravevan.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.SearchRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuSearchFragment extends BaseFragment {

    protected CustomEditText queryText;

    protected ListView menuListView;

    protected ErrorRelativeLayout noItemLayout;

    protected SearchRelativeLayout searchLayout;

    private MenuSearchAdapter adapter;
    private String restaurantId;

    public void goBack() {
        getActivity().onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_menu_search, container, false);
        // This must run before any view field is used, because it fills queryText, menuListView,
        // noItemLayout and searchLayout from the inflated layout.
        ButterKnife.inject(this, v);

        MainActivity activity = (MainActivity) getActivity();

        // The restaurant comes from the shared AppDataManager, and its id is kept for the
        // analytics sent when a search finds nothing.
        Restaurant restaurant = AppDataManager.getInstance().getRestaurant();
        restaurantId = restaurant.getId();

        // The adapter and its result listener are set up only when the activity is a BaseActivity.
        if (activity instanceof BaseActivity) {

            // The adapter starts with an empty item list and gets a QuantityModifyHandler bound to
            // this activity for quantity changes.
            adapter = new MenuSearchAdapter(activity, R.layout.row_locality, new ArrayList<Item>(),
                    new QuantityModifyHandler(activity));

            adapter.setTextNotMatchingListener(new MenuSearchAdapter.OnTextNotMatchingListener() {
                @Override
                public void onLoadResult(MenuSearchAdapter.LoadResult result) {
                    if (result == MenuSearchAdapter.LoadResult.SUCCESS) {
                        menuListView.setVisibility(View.VISIBLE);
                        noItemLayout.setVisibility(View.GONE);
                    } else if (result == MenuSearchAdapter.LoadResult.NO_ITEMS) {
                        menuListView.setVisibility(View.GONE);
                        noItemLayout.setVisibility(View.VISIBLE);
                        noItemLayout.setError(ErrorRelativeLayout.ErrorType.NO_RESULTS);

                        // One properties map is shared by two dispatches of the same event, one to
                        // the KALEIDOSCOPE tool and one to MOENGAGE.
                        HashMap<String, Object> properties = new HashMap<String, Object>();
                        properties.put("query", queryText.getText());
                        properties.put("restaurant_id", restaurantId);
                        AnalyticsHelper.AnalyticsData eventTrack = new AnalyticsHelper.AnalyticsData("Failed To Search Menu",
                                properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                        AnalyticsHelper.dispatchEvent(getActivity(), eventTrack);

                        eventTrack = new AnalyticsHelper.AnalyticsData("Failed To Search Menu",
                                properties, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                        AnalyticsHelper.dispatchEvent(getActivity(), eventTrack);

                    } else if (result == MenuSearchAdapter.LoadResult.NO_INPUT) {
                        // On NO_INPUT the list stays visible and the error panel is hidden, the
                        // same visibility as SUCCESS but with no error type set.
                        noItemLayout.setVisibility(View.GONE);
                        menuListView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        setupViews();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus returns to the query field on every resume, after which the activity handles the
        // keyboard.
        queryText.requestFocus();
        activity.hideKeyboardAndToggle();
    }

    private void setupViews() {
        // The hint fills the menu_search_hint_restaurant format string with the restaurant name
        // taken from the current order, not from the restaurant read in onCreateView.
        queryText.setHint(String.format(getResources().getString(R.string.menu_search_hint_restaurant), AppDataManager.getInstance().getOrder().getRestaurantName()));
        queryText.setBackgroundDrawable(null);
        // The adapter becomes the search bar's text watcher, so edits to the query reach the
        // adapter.
        searchLayout.setTextWatcher(adapter);

        menuListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        menuListView.setAdapter(adapter);
    }

    @Override
    public String getScreenName() {
        return ScreenNames.MENU_SEARCH;
    }
}
