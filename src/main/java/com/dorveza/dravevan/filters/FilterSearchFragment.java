/*
 * Screen where the user searches cuisines and ticks them into a shared Filter. setCuisines and
 * setFilter must be called before the view is created. onCreateView binds the views and builds the
 * adapter over those cuisines and that filter. It then switches between the list and a no-results
 * error layout on each filter result. Leaving through either back button runs submitFilters, which
 * sends the selected cuisines to analytics and then closes the screen.
 */
package com.dorveza.dravevan.filters;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.dao.Cuisine;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.utils.UIUtils;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterSearchFragment extends BaseFragment {

    View rootView;
    /**
     * Shared selection handed to the adapter; its other cuisines are what submitFilters reports.
     */
    Filter filter;
    private FilterSearchAdapter adapter;

    protected CustomEditText queryText;
    protected ListView tagsList;

    protected ErrorRelativeLayout errorLayout;

    /**
     * Starts empty, so without setCuisines the screen shows a toast and no list.
     */
    private List<Cuisine> cuisines = new ArrayList<>();

    public FilterSearchFragment() {

    }

    @Override
    public String getScreenName() {
        return ScreenNames.FILTER_SEARCH;
    }

    public void submitFilters() {
        // Clears focus from the query field before the screen is left.
        UIUtils.resetFocus(queryText);
        HashMap<String, Object> params = new HashMap<>();
        params.put("Environment", "Restaurants");
        List<String> cuisineNames = new ArrayList<>();
        // Only the filter's other cuisines are reported, by display name.
        for (Cuisine cuisine : filter.getOtherCuisines()) {
            cuisineNames.add(cuisine.getDisplayName());
        }

        params.put("Cuisines", cuisineNames);

        // The same event name and parameters are dispatched to two analytics tools.
        AnalyticsHelper.AnalyticsData mixPanelData = new AnalyticsHelper.AnalyticsData("Searched Filters", params, AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData kissMetricsData = new AnalyticsHelper.AnalyticsData("Searched Filters", params, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, mixPanelData);
        AnalyticsHelper.dispatchEvent(activity, kissMetricsData);

        // Closes the screen through the activity's normal back handling.
        getActivity().onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_filter_search, container, false);
        // Fills queryText, tagsList and errorLayout; they are used right after, so this must come
        // first.
        ButterKnife.inject(this, rootView);

        queryText.setHint(R.string.cuisine_search_text);

        // The adapter and list wiring exist only when cuisines were supplied; otherwise setupList
        // is skipped and the list has no adapter.
        if (cuisines.size() > 0) {
            adapter = new FilterSearchAdapter(activity, R.layout.search_cuisine_item, cuisines, filter);
            adapter.setNotMatchingListener(new FilterSearchAdapter.OnTextNotMatchingListener() {
                @Override
                public void onLoadResult(FilterSearchAdapter.LoadResult success) {
                    // SUCCESS shows the list and hides the error; NO_MATCH does the reverse and
                    // sets the no-results error; any other value leaves visibility unchanged.
                    if (success == FilterSearchAdapter.LoadResult.SUCCESS) {
                        tagsList.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);

                    } else if (success == FilterSearchAdapter.LoadResult.NO_MATCH) {

                        tagsList.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_RESULTS);
                    }
                }
            });

            setupList();

        } else {
            AppUtils.showToast(activity, "No Cuisines", true);
        }

        return rootView;
    }

    public void setCuisines(List<Cuisine> cuisines) {
        this.cuisines = cuisines;
    }

    void setupList() {
        // The adapter is the text watcher, so every keystroke re-filters the list.
        queryText.addTextChangedListener(adapter);

        tagsList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

        tagsList.setAdapter(adapter);

        queryText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The Done key clears focus, hides the keyboard and consumes the action; other
                // actions are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    UIUtils.resetFocus(v);
                    activity.hideKeyboard();
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onResume() {
        // Each time the screen resumes, the query field is focused and the keyboard opened.
        queryText.requestFocus();
        activity.showKeyboard();

        super.onResume();
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }
}
