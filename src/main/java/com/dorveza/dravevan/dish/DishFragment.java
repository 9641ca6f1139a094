/*
 * Shows a paged list of dishes for the currently selected locality inside a parent TabsFragment,
 * with a pure veg quick filter row and a search icon. Pages are fetched by restarting loader 5,
 * whose DishLoader is built in onCreateLoader from the shared pagination token, locality and
 * filter. handleLoadResult discards results for another locality and passes the rest to
 * showDishes, which either appends new dishes to the list the adapter also reads or picks an error
 * screen. onCreateView must run before the other callbacks because it assigns tabsFragment,
 * quickReturn and the quick filter they use.
 */
package com.dorveza.dravevan.dish;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.TabsFragment;
import com.dorveza.dravevan.UserPreferenceManager;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.apiclients.DishPaginationResponse;
import com.dorveza.dravevan.apiclients.PaginationToken;
import com.dorveza.dravevan.apiclients.StatusCode;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.filters.QuickFilter;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.locality.LocalityManager;
import com.dorveza.dravevan.popups.GenericPopupManager;
import com.dorveza.dravevan.quickreturn.QuickReturnFunctionalityWithListView;
import com.dorveza.dravevan.quickreturn.QuickReturnListView;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;

@SuppressLint("InflateParams")
public class DishFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<DishPaginationResponse>, ActionBarProvider {

    /**
     * Screen states chosen by showMode; each decides which of the progress, message, error and
     * list views stay visible.
     */
    private enum MessageModes {
        MODE_FETCHING_DISHES, MODE_UNABLE_TO_FETCH_DISHES, MODE_NO_DISHES,
        MODE_CURRENTLY_NOT_ACTIVE, MODE_HIDE_ERROR_MESSAGE_VIEW, MODE_HIDE_ALL,
    }

    /**
     * Filled by DishFragment$$ViewInjector when onCreateView injects the inflated layout, and
     * nulled by its reset.
     */
    protected QuickReturnListView listView;
    protected CustomProgressBar progressBar;
    protected TextView messageView;
    protected Button retryButton;
    protected ErrorRelativeLayout errorLayout;

    /**
     * Links list scrolling to the parent's locality bar so the bar hides and returns; its
     * listeners are added in onCreateView and removed in onDestroyView, so the two calls must stay
     * paired.
     */
    private QuickReturnFunctionalityWithListView quickReturn;
    private View searchView;

    /**
     * Most recent non-null loader result; showDishes reads it, and onResume and checkRefresh use
     * its pagination token to tell whether anything has been loaded.
     */
    private DishPaginationResponse response;
    private DishListViewAdapter adapter;

    private CurrentState state = new CurrentState();
    private TabsFragment tabsFragment;

    protected View tabBar;
    private View.OnClickListener retryListener;
    private View.OnClickListener refreshListener;
    private View.OnClickListener noDishesListener;
    /**
     * The same list object is handed to every DishListViewAdapter, so clearing or appending here
     * changes what the adapter shows after notifyDataSetChanged.
     */
    private List<Dish> dishes = new ArrayList<>();
    /**
     * Passed to the next DishLoader; showDishes replaces it with each response's token, and
     * loadDishes and resetAndReload rebuild it for page 0.
     */
    private PaginationToken paginationToken = new PaginationToken();
    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    /**
     * True when the app-wide refresh timestamp is newer than the last load; it makes the next
     * loader a forced refresh and is cleared once that load returns.
     */
    private boolean needsRefresh;
    /**
     * Shared with the parent TabsFragment so it outlives this view, and saved as JSON in
     * onDestroyView; it must be set before the toggle is clicked or a load starts.
     */
    private QuickFilter quickFilter;
    /**
     * A result of 0 means the toggle became selected, so pure veg is turned on; 1 or any other
     * value turns it off, and either way the list is reloaded through applyFilters.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (toggleFilterState(quickFilterHolder.pureVegToggle)) {
                case 0:
                    quickFilter.setPureVeg(true);
                    break;
                case 1:
                    quickFilter.setPureVeg(false);
                    break;
                default:
                    quickFilter.setPureVeg(false);
            }
            applyFilters();
        }
    };

    @Override
    public void onLoadFinished(Loader<DishPaginationResponse> loader,
                               DishPaginationResponse response) {
        handleLoadResult(loader, response);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        // On later calls the view is already built. It is detached from its old parent because a
        // view can only be added to one parent at a time. Returning here also keeps headers,
        // listeners and popups from being set up twice; only the quick return layout listener,
        // removed in onDestroyView, is attached again.
        if (state.contentView != null) {
            ViewParent parent = state.contentView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(state.contentView);
            }
            quickReturn.addListeners();
            return state.contentView;
        }
        // Inflated without attaching to container because the fragment framework adds the returned
        // view itself.
        state.contentView = inflater.inflate(R.layout.layout_dishes, container, false);
        // Must come before any use of listView, progressBar, messageView, retryButton or
        // errorLayout, which stay null until injected.
        ButterKnife.inject(this, state.contentView);

        // The parent must be a TabsFragment or this cast throws; setupQuickFilter and the tab bar
        // lookup below both depend on it.
        tabsFragment = (TabsFragment) getParentFragment();
        // Placeholder only; replaced below with the locality manager's current locality.
        state.locality = new Locality();

        View header = inflater.inflate(R.layout.layout_dishes_tab_list_bar, null);
        // Added before the quick filter row, so this bar sits above it in the list.
        listView.addHeaderView(header);
        setupQuickFilterView();
        // onEndReached asks for the next page only while the last response said more exist, and
        // onScroll forwards the current and previous scroll offsets so the quick return bar can
        // follow the list.
        listView.setOnScrollListener(new DishEndlessScrollListener() {
            private int lastScrollY = 0;

            @Override
            public void onEndReached(int current_page, int totalItemCount) {
                if (state.hasMore) {
                    loadDishes();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                int scrollY = computeScrollY(lastScrollY);
                listView.dispatchScrollChanged(scrollY, lastScrollY);
                // Remembered so the next scroll event can report how far the list moved.
                lastScrollY = scrollY;
            }

            private int computeScrollY(int lastScrollY) {
                return listView.getComputedScrollY();
            }
        });
        // tabBar is both moved by quickReturn and shown or hidden by showMode.
        tabBar = tabsFragment.getSelectLocalityView();

        // Needs tabBar, so it must follow the lookup above.
        quickReturn = new QuickReturnFunctionalityWithListView(listView, tabBar);
        quickReturn.setCurrentTab(tabsFragment.getCurrentTab());
        state.locality = AppDataManager.getInstance().getLocalityManager(getActivity()).getLocality();

        // Creates searchView, which MODE_HIDE_ALL later hides.
        setupSearchButton();
        // Must run before showMode attaches any of these listeners to retryButton, or the button
        // would be given a null listener.
        createListeners();

        GenericPopupManager.getInstance().showPopupsForScreen("dish_page");

        return state.contentView;
    }

    /**
     * Builds the three handlers that showMode swaps onto retryButton: retry the same page, open
     * the parent's search, or clear filters and reload.
     */
    private void createListeners() {
        retryListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                retryLoad();
            }
        };

        refreshListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onTapToRetry();
            }
        };

        noDishesListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cleared before the reload so the new loader is built without any filter.
                quickFilter.reset();
                showMode(MessageModes.MODE_FETCHING_DISHES,
                        getResources().getString(R.string.loading_dishes));
                resetAndReload();
            }
        };
    }

    /**
     * Takes the timestamp of the last shown response before checkRefresh compares it with the
     * app-wide refresh time.
     */
    @Override
    public void onResume() {
        super.onResume();
        activity.unlockDrawer();
        quickReturn.resetHeader();
        if (response != null && response.getPaginationToken() != null)
            state.lastUpdated = response.getPaginationToken().getTimestamp();

        checkRefresh();
    }

    public void retryLoad() {
        showMode(MessageModes.MODE_FETCHING_DISHES,
                getResources().getString(R.string.loading_dishes));
        loadDishes();
    }

    /**
     * Runs only while resumed. When a refresh is due and a locality is set, it drops all dishes,
     * attaches a fresh adapter over the same list and loads page 0; a refresh time of 1000 against
     * a lastUpdated of 900 triggers this. Otherwise, if a response exists, it redisplays it, and
     * refreshPending limits that to the first such check.
     */
    public void checkRefresh() {
        if (!isResumed()) {
            return;
        }
        needsRefresh = AppUtils.getRefreshTimestamp() > state.lastUpdated;
        LocalityManager lManager = AppDataManager
                .getInstance().getLocalityManager(getActivity());
        if (needsRefresh && !lManager.getLocality().isEmptyLocality()) {
            // Page 0 makes loadDishes build a new token instead of reusing the last response's
            // one.
            state.page = 0;
            state.hasMore = true;
            this.dishes.clear();
            showMode(MessageModes.MODE_FETCHING_DISHES,
                    getResources().getString(R.string.loading_dishes));
            adapter = new DishListViewAdapter(activity,
                    R.layout.layout_dishes_list_row_item, dishes, this);
            listView.setAdapter(adapter);
            loadDishes();
        }
        else if (response != null && response.getPaginationToken() != null
                && !lManager.getLocality().isEmptyLocality()) {
            if (state.refreshPending) {
                showDishes();
                state.refreshPending = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.lockDrawer();
    }

    /**
     * Sends browse analytics only when the adapter has rows; its count includes the footer row,
     * and Dish Position is the highest row position drawn. The same map is reused, so only the two
     * scrolled events carry the type key added after the first dispatch.
     */
    @Override
    public void onDestroyView() {
        if (adapter != null && adapter.getCount() > 0) {
            HashMap<String, Object> m = new HashMap<String, Object>();
            String locality = AppDataManager.getInstance()
                    .getLocalityManager(activity).getLocalityName();
            m.put("Count", adapter.getCount());
            m.put("Locality Id", locality);
            m.put("Dish Position", adapter.releaseStock());

            AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Dishes Browsed", m,
                    AnalyticsHelper.AnalyticsTool.MIXPANEL);
            AnalyticsHelper.dispatchEvent(activity, data);

            m.put("type", "dishes");
            data = new AnalyticsHelper.AnalyticsData("scrolled", m, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(activity, data);

            data = new AnalyticsHelper.AnalyticsData("scrolled", m, AnalyticsHelper.AnalyticsTool.MOENGAGE);
            AnalyticsHelper.dispatchEvent(activity, data);
        }
        // Paired with quickReturn.addListeners in onCreateView, which runs again when the view is
        // reused.
        quickReturn.removeListeners();
        // quickFilter is set during onCreateView, so it exists by the time the view is destroyed.
        UserPreferenceManager.getInstance().saveDishFilter(getContext(), quickFilter.toJson());
        super.onDestroyView();
    }

    /**
     * Reads the locality again so the loader is tied to whatever is selected now; the boolean flag
     * is true only when something was loaded before, meaning lastUpdated is not 0, and a refresh
     * is due.
     */
    @Override
    public Loader<DishPaginationResponse> onCreateLoader(int id, Bundle args) {
        state.locality = AppDataManager.getInstance().getLocalityManager(getActivity()).getLocality();
        return new DishLoader(activity, state.locality, paginationToken,
                state.lastUpdated != 0 && needsRefresh, quickFilter);
    }

    /**
     * Hides the white screen shown by applyFilters and resyncs the toggle, then ignores the result
     * if the loader was built for a locality other than the current one. A null response shows an
     * error in the footer when dishes exist, or the full error layout otherwise. Loader 5 is
     * destroyed at the end so the next loadDishes starts a new load.
     */
    public void handleLoadResult(Loader<DishPaginationResponse> loader,
                                 DishPaginationResponse response) {
        tabsFragment.hideWhiteScreen();
        updateFilterState();
        // Only results for the currently selected locality are shown
        if (loader instanceof DishLoader && ((DishLoader) loader).getLocality().isSameLocality(
                AppDataManager.getInstance().getLocalityManager(activity).getLocality())) {
            if (response != null) {
                // Shadows the field with the same parent fragment.
                TabsFragment tabsFragment = (TabsFragment) getParentFragment();
                // Ends a forced refresh so the page loads that follow are not forced too.
                if (state.lastUpdated != 0 && needsRefresh) {
                    this.needsRefresh = false;
                    tabsFragment.findViews();
                }
                this.response = response;
                showDishes();
            } else {
                // Case when there are dishes in list and paging fails
                if (adapter.getCount() > 0) {
                    adapter.setLoadingMessage(true, getString(R.string.fetch_dishes_error));
                } else {
                    // A null message makes showMode fall back to the no internet error.
                    showMode(MessageModes.MODE_UNABLE_TO_FETCH_DISHES, null);
                }
            }
        }
        adapter.notifyDataSetChanged();
        getLoaderManager().destroyLoader(5);
    }

    @Override
    public void onLoaderReset(Loader<DishPaginationResponse> loader) {
    }

    /**
     * On page 0 it builds a token with the page size from AppUtils as a string and the current
     * hasMore flag; later pages reuse the token from the last response. reserveStock puts the
     * footer in its loading state and requires an adapter, and restarting loader 5 makes
     * onCreateLoader build a DishLoader from the current token.
     */
    public void loadDishes() {
        if (state.page == 0) {
            paginationToken = new PaginationToken(
                    0, Integer.toString(AppUtils.getPageSize(activity)),
                    state.hasMore, 0L);
        }
        adapter.reserveStock();
        getLoaderManager().restartLoader(5, null, this);
    }

    /**
     * Used by the inactive locality error so the user can pick another locality through the
     * parent's search.
     */
    public void onTapToRetry() {
        if (tabsFragment != null)
            tabsFragment.onSearchClicked();
    }

    /**
     * Read by the adapter to choose between the loading footer and the no more dishes row.
     */
    public boolean hasMorePages() {
        return state.hasMore;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * MODE_FETCHING_DISHES always shows the loading text and ignores message; the error modes pass
     * message to the error layout and set the listener that retryButton will run.
     */
    public void showMode(MessageModes mode, String message) {
        switch (mode) {
            case MODE_FETCHING_DISHES:
                messageView.setText(R.string.loading_dishes);
                setViewsVisible(progressBar, messageView);
                break;
            case MODE_UNABLE_TO_FETCH_DISHES:
                retryButton.setOnClickListener(retryListener);
                if (message != null) {
                    errorLayout.showErrorWithText(R.drawable.sadowl, R.string.dishes_error_sorry,
                            R.string.dishes_error_retry, message, false, R.string.retry);
                } else {
                    errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
                }
                setViewsVisible(errorLayout);
                break;
            case MODE_NO_DISHES:
                // Without an active filter no listener is attached here; with one, retryButton
                // clears the filters through noDishesListener.
                if (quickFilter == null || quickFilter.isEmpty()) {
                    errorLayout.showErrorWithText(R.drawable.happyowl,
                            R.string.tap_to_browse_from_all_the_dishes, R.string.dishes_error_retry,
                            message, false, 0);
                    setViewsVisible(errorLayout);
                } else {
                    errorLayout.showErrorWithText(R.drawable.happyowl,
                            R.string.tap_to_browse_from_all_the_dishes, R.string.dishes_error_retry,
                            message, false, R.string.check_filters);
                    setViewsVisible(errorLayout);
                    retryButton.setOnClickListener(noDishesListener);
                }
                break;
            case MODE_CURRENTLY_NOT_ACTIVE:
                String locality = AppDataManager.getInstance().getLocalityManager(getActivity())
                        .getDisplayName();
                retryButton.setOnClickListener(refreshListener);
                errorLayout.showErrorWithText(R.drawable.yetowl, R.string.dish_inactive,
                        R.string.dishes_not_in_locality, locality, false, R.string.change_locality);
                setViewsVisible(errorLayout);
                break;
            case MODE_HIDE_ERROR_MESSAGE_VIEW:
                // Shows the list and asks quickReturn to bring the header bar back.
                setViewsVisible(listView, tabBar);
                quickReturn.showHeader();
                break;
            case MODE_HIDE_ALL:
                // Hides these four views directly, leaving progressBar and messageView as they
                // are.
                listView.setVisibility(View.GONE);
                tabBar.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Matches by view id: each of the four screen views whose id appears in the arguments is shown
     * and the rest are hidden, so setViewsVisible(progressBar, messageView) hides errorLayout and
     * listView, and null hides all four.
     */
    public void setViewsVisible(View... views) {
        List<Integer> keepVisible = new ArrayList<Integer>();
        if (views != null) {
            for (View v : views)
                keepVisible.add(v.getId());
        }
        List<View> viewsToModify = new ArrayList<View>();
        viewsToModify.add(progressBar);
        viewsToModify.add(messageView);
        viewsToModify.add(errorLayout);
        viewsToModify.add(listView);

        for (View v : viewsToModify) {
            if (keepVisible.contains(v.getId())) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires response to be set. A non-empty page updates hasMore, page, token and lastUpdated
     * from the response and appends only dishes not already in the list, compared by equals. An
     * empty page shows its message in the footer when dishes are already listed, and otherwise
     * picks a screen from the status code.
     */
    private void showDishes() {
        List<Dish> responseDishes = response.getDishes();
        if (adapter == null) {
            // Created on the shared dishes list when no refresh has built an adapter yet.
            adapter = new DishListViewAdapter(activity,
                    R.layout.layout_dishes_list_row_item, dishes, this);
            listView.setAdapter(adapter);
        }

        if (responseDishes != null && responseDishes.size() > 0) {
            showMode(MessageModes.MODE_HIDE_ERROR_MESSAGE_VIEW, null);

            this.state.hasMore = response.getPaginationToken().hasMore();
            state.page = response.getPage();
            paginationToken = response.getPaginationToken();
            state.lastUpdated = response.getPaginationToken().getTimestamp();
            Iterator<Dish> it = responseDishes.iterator();
            while (it.hasNext()) {
                Dish dish = it.next();
                if (!dishes.contains(dish)) {
                    dishes.add(dish);
                }
            }
        } else {
            // Falls back to the generic fetch error text when the response carries none.
            String message = response.getMessage();
            if (message == null) {
                message = activity.getResources().getString(R.string.fetch_dishes_error);
            }
            StatusCode status = response.getStatusCode();
            if (dishes.size() > 0) {
                adapter.setLoadingMessage(true, message);
            } else {
                if (status == StatusCode.INACTIVE_LOCALITY) {
                    showMode(MessageModes.MODE_CURRENTLY_NOT_ACTIVE, null);
                } else if (status == StatusCode.NO_DISHES_IN_LOCALITY) {
                    showMode(MessageModes.MODE_NO_DISHES, message);
                } else if (status == StatusCode.COMING_SOON) {
                    showMode(MessageModes.MODE_NO_DISHES, message);
                } else {
                    showMode(MessageModes.MODE_UNABLE_TO_FETCH_DISHES, message);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The icon is hidden here; its click opens DishSearchFragment only while the quick return
     * header is mostly shown, sending one analytics event before and one after opening it.
     */
    public void setupSearchButton() {
        searchView = LayoutInflater.from(activity).inflate(R.layout.layout_search_icon, null);
        ImageButton searchFilterIcon = (ImageButton) searchView.findViewById(R.id.icon);
        searchFilterIcon.setVisibility(View.GONE);
        searchFilterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DishFragment.this.quickReturn.isHeaderMostlyShown()) {
                    AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Clicked on Dishes Search",
                            AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(activity, data);
                    activity.showFragment(new DishSearchFragment(),
                            BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM);

                    data = new AnalyticsHelper.AnalyticsData("Clicked on Dishes Search",
                            AnalyticsHelper.AnalyticsTool.MOENGAGE);
                    AnalyticsHelper.dispatchEvent(activity, data);
                }
            }
        });

        // Handed to the host through getActionBarConfig.
        actionBarConfig.setIconLayout(searchView);
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    /**
     * Set in setupQuickFilterView; updateFilterState and filterClickListener read its toggle.
     */
    QuickFilterVH quickFilterHolder;

    /**
     * Holds the pure veg toggle; its click is bound by the injector and passed on to
     * filterClickListener with the toggle as the view.
     */
    class QuickFilterVH {
        TextView pureVegToggle;

        void click() {
            filterClickListener.onClick(pureVegToggle);
        }

        QuickFilterVH(View topView) {
            ButterKnife.inject(this, topView);
        }
    }

    /**
     * Added as the second list header, after the bar added in onCreateView, and then synced with
     * the shared filter.
     */
    private void setupQuickFilterView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_quick_filter, null);
        quickFilterHolder = new QuickFilterVH(view);
        listView.addHeaderView(view);
        setupQuickFilter();
    }

    /**
     * Cycles the tag of the first view between 0 and 1 and updates its
     * selected state. Returns the resulting state, or 1 if there is no view or
     * the tag is outside 0..1.
     */
    private int toggleFilterState(View... views) {
        // Returned unchanged when no views are passed.
        int tag = 1;
        // We have made tag values as 0 or 1

        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            tag = AppUtils.cycleViewTag(view, 2);
            switch (tag) {
                case 0:
                    view.setSelected(true);
                    tag = 0;
                    break;
                case 1:
                    view.setSelected(false);
                    tag = 1;
                    break;
                default:
                    tag = 1;
            }
            // Only the first view is processed
            return tag;
        }
        return tag;
    }

    /**
     * Clears the parent's filter container, then reuses the parent's QuickFilter so choices
     * survive view recreation, creating and registering one when the parent has none.
     */
    public void setupQuickFilter() {
        tabsFragment.clearFilterContainer();
        quickFilter = tabsFragment.getQuickFilter();
        if (quickFilter == null) {
            quickFilter = new QuickFilter();
            this.tabsFragment.setQuickFilter(quickFilter);
        }
        updateFilterState();
    }

    /**
     * Mirrors the filter onto the toggle: pure veg on gives selected with tag 0, off gives
     * unselected with tag 1. It is also called after every load, so the toggle follows filter
     * changes made elsewhere.
     */
    private void updateFilterState() {
        if (quickFilter != null) {
            boolean selected = quickFilter.isPureVeg();
            quickFilterHolder.pureVegToggle.setSelected(selected);
            // If state is set to true
            // Next state should be false
            if (selected) {
                quickFilterHolder.pureVegToggle.setTag(0);
            } else {
                quickFilterHolder.pureVegToggle.setTag(1);
            }
        }
    }

    /**
     * The work runs in the callback of activity.observeResumed, once for each emitted value: send
     * analytics, show the parent's white screen, then reload with a fresh token. handleLoadResult
     * hides the white screen again.
     */
    public void applyFilters() {
        activity.observeResumed().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                trackFilters(aBoolean);
                tabsFragment.showWhiteScreen();
                resetAndReload();
            }

            private void trackFilters(Boolean aBoolean) {
                HashMap<String, Object> dataToSend = new HashMap<>();
                dataToSend.put("Environment", "Dishes");
                // Filter details are sent only when some filter is active.
                if (!quickFilter.isEmpty()) {
                    dataToSend.put("quick_filters", quickFilter.describe());
                }
                AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Apply Filters",
                        dataToSend, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                AnalyticsHelper.dispatchEvent(activity, data);
                data = new AnalyticsHelper.AnalyticsData("Applied Filters",
                        dataToSend, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(activity, data);
                data = new AnalyticsHelper.AnalyticsData("Applied Filters",
                        dataToSend, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(activity, data);
            }
        });
    }

    /**
     * Clears the list and builds a page 0 token with hasMore true; loadDishes keeps this token
     * unless state.page is 0, in which case it builds its own from state.hasMore.
     */
    private void resetAndReload() {
        this.dishes.clear();
        paginationToken = new PaginationToken(
                0, Integer.toString(AppUtils.getPageSize(activity)),
                true, 0L);
        loadDishes();
    }

    /**
     * Kept with the fragment instance, so it survives view recreation. hasMore starts true so the
     * first scroll may load, refreshPending starts true so checkRefresh redisplays an existing
     * response once, and lastUpdated stays 0 until a response has been shown.
     */
    private class CurrentState {
        View contentView;
        int page;
        boolean hasMore = true;
        private long lastUpdated;
        boolean refreshPending = true;
        Locality locality;
    }
}
