/*
 * Shows the restaurant list for one Mood. onResume calls onWishSubmitted, which restarts a loader.
 * When the loaded response belongs to the current locality, it is pushed into the list adapter,
 * and an endless-scroll adapter fetches further pages as the user scrolls. List taps, restaurants
 * emitted by the adapter's stream and onRestaurantSelected all go through
 * trackRestaurantSelection, which records analytics and then opens the menu for the mood if the
 * restaurant is active. CurrentState and PaginationHandler hold the state shared by the loader
 * callbacks, the adapters and the scroll listener.
 */
package com.dorveza.dravevan.restaurant;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AppEvents;
import com.dorveza.dravevan.analytics.KaleidoscopeEvents;
import com.dorveza.dravevan.analytics.MixpanelHelper;
import com.dorveza.dravevan.apiclients.PaginationToken;
import com.dorveza.dravevan.apiclients.RestaurantPaginationResponse;
import com.dorveza.dravevan.apiclients.StatusCode;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Mood;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.filters.Filter;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.interfaces.OnRestaurantSelectedListener;
import com.dorveza.dravevan.locality.LocalityManager;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.popups.GenericPopupManager;
import com.dorveza.dravevan.quickreturn.QuickReturnListView;
import com.dorveza.dravevan.restaurant.anchors.RestaurantAnchor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.lifecycle.LifecycleEvent;
import rx.android.lifecycle.LifecycleObservable;
import rx.functions.Action1;

public class MoodsRestaurantFragment extends ActionBarFragment implements ActionBarProvider, OnRestaurantSelectedListener {


    public static final String TAG = MoodsRestaurantFragment.class.getSimpleName();
    /*
     * GUI Variables
     */
    protected QuickReturnListView listView;
    /**
     * Bound to the same view id, view_restaurant_progress, that the view injector assigns to
     * progressLayout. It is made visible on each reload and hidden once response data is applied.
     */
    protected RelativeLayout progressView;
    protected ProgressBar progressBar;
    protected RelativeLayout progressLayout;
    private RestaurantListViewAdapter listAdapter;
    private RestaurantEndlessScrollAdapter endlessAdapter;
    private RestaurantPaginationResponse paginationResponse;
    private LocalityManager localityManager;

    /**
     * Passed to every new RestaurantLoader, and set back to false when the loader delivers
     * non-null data.
     */
    private boolean isRefreshing = false;

    private CurrentState currentState = new CurrentState();
    private PaginationHandler paginationHandler = new PaginationHandler();
    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    private Mood mood;


    /*
     * Constants
     */
    private static final int RESTAURANT_LOADER_ID = 14;

    /*
     * Loader Callbacks
     */
    private LoaderManager.LoaderCallbacks<RestaurantPaginationResponse> loaderCallbacks = new LoaderManager.LoaderCallbacks<RestaurantPaginationResponse>() {

        @Override
        public Loader<RestaurantPaginationResponse> onCreateLoader(int id, Bundle args) {
            // Each new load resets paging and snapshots the current locality. The named filter is
            // kept only when onLimitReached holds and the filter's second value is non-null;
            // otherwise the filter is cleared.
            paginationHandler.canLoadMore = true;
            currentState.locality = AppDataManager.getInstance().getLocalityManager(getActivity()).getLocality();
            if (onLimitReached() && (Filter.getNamedFilter().second != null))
                currentState.filter = Filter.getNamedFilter().second;
            else
                currentState.filter = null;
            AnalyticsHelper.leaveBreadcrumb("Setting NULL restaurantPaginationResponse in LoaderCallbacks.onCreateLoader()");

            // The loader carries the locality snapshot, which onLoadFinished compares with the
            // locality that is current when results arrive.
            RestaurantLoader loader = new RestaurantLoader(getActivity(), false, currentState.locality, isRefreshing);
            loader.setMood(mood);
            return loader;
        }

        @Override
        public void onLoaderReset(Loader<RestaurantPaginationResponse> loader) {
        }

        @Override
        public void onLoadFinished(Loader<RestaurantPaginationResponse> loader, RestaurantPaginationResponse newData) {
            RestaurantLoader restaurantLoader = null;
            if (loader instanceof RestaurantLoader) {
                restaurantLoader = (RestaurantLoader) loader;
                if (mood != null) {
                    restaurantLoader.setMood(mood);
                }
            }
            // Results are applied only if the locality has not changed since the load began;
            // results for an earlier locality are dropped, but the loader is still destroyed
            // below.
            if (AppDataManager.getInstance().getLocalityManager(activity).getLocality().isSameLocality(restaurantLoader.getLocality())) {
                if (newData != null) {
                    if (isRefreshing) {
                        isRefreshing = false;
                    }
                    paginationResponse = newData;
                    setupFragmentWithResponseData();
                } else {
                    AnalyticsHelper.leaveBreadcrumb("Setting NULL restaurantPaginationResponse in LoaderCallbacks.onLoadFinished()");
                }
            }

            // Destroying the loader here means the next findViews creates a new loader that
            // rereads the locality and the filter, instead of reusing stale data.
            getLoaderManager().destroyLoader(RESTAURANT_LOADER_ID);

        }
    };

    /**
     * The mood is stored on the instance; the action bar title, the loader, the endless adapter
     * and selection tracking all read it.
     */
    public static MoodsRestaurantFragment newInstance(Mood mood) {
        MoodsRestaurantFragment restaurantSearchFragment = new MoodsRestaurantFragment();
        restaurantSearchFragment.mood = mood;
        return restaurantSearchFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_restaurant, container, false);
        bindViews(view);
        setupListView();
        // onWishSubmitted and onLimitReached read localityManager, so it must be set here before
        // onResume runs.
        localityManager = AppDataManager.getInstance().getLocalityManager(getActivity());
        final GenericPopupManager manager = GenericPopupManager.getInstance();
        manager.showPopupsForScreen("restaurant_page");
        return view;
    }

    private void bindViews(View rootView) {
        listView = (QuickReturnListView) rootView.findViewById(R.id.listView);
        progressView = (RelativeLayout) rootView.findViewById(R.id.view_restaurant_progress);
    }


    @Override
    public void onResume() {
        super.onResume();
        activity.refreshActionBar();
        // Restores the saved offset from the last applied response, if there is one, before the
        // list is reloaded.
        if (paginationResponse != null && paginationResponse.getPaginationToken() != null) {
            currentState.offset = paginationResponse.getPaginationToken().getOffset();
        }
        onWishSubmitted();
    }

    /**
     * Acts only while the fragment is resumed. It shows the progress view and restarts the loader.
     * If a previous response exists and the current locality is not empty, that cached response is
     * re-applied at once, so the list has content while the new load runs.
     */
    public void onWishSubmitted() {
        if (isResumed()) {
            progressView.setVisibility(View.VISIBLE);
            findViews();
            if (paginationResponse != null && paginationResponse.getPaginationToken() != null && !localityManager.getLocality().isEmptyLocality() && currentState.needsRefresh) {
                AnalyticsHelper.leaveBreadcrumb("Calling setupFragmentWithResponseData() from emulateOnResume()");
                setupFragmentWithResponseData();
                currentState.needsRefresh = false;
            }
        }
    }

    /**
     * Returns true when the named filter's first value equals the current locality id. For
     * example, "42" against locality id "42" gives true; a null first value gives false.
     */
    public boolean onLimitReached() {
        String localityType = Filter.getNamedFilter().first;
        String localityIdCached = localityManager.getLocality().getLocalityId();
        return (localityType != null && localityType.equals(localityIdCached));
    }

    private void setupListView() {

        boolean isNewCard = isNewRestaurantCardEnabled();
        // A divider is drawn only for the new card style; with the old cards the height is 0.
        int divierHeight = isNewCard ? getContext().getResources().getDimensionPixelSize(R.dimen.rest_list_divider) : 0;


        if (listAdapter == null) {
            listAdapter = new RestaurantListViewAdapter(getActivity(), isNewCard);
        }

        if (listAdapter == null) {
            listAdapter = new RestaurantListViewAdapter(getActivity(), isNewCard);
        }

        listView.setDividerHeight(divierHeight);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // The tap is handled after 200 ms on API 21 and above, and immediately on older
                // versions.
                int delay = (AppUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) ? 200 : 0;
                MoodsRestaurantFragment.this.listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Header rows shift click positions. With one header, position 3 maps to
                        // adapter index 2, which is later tracked as rank 3.
                        int restrautantPosition = position - listView.getHeaderViewsCount();
                        Object object = listAdapter.getItem(restrautantPosition);
                        if (object != null) {
                            if (object instanceof Restaurant) {
                                Log.d(TAG, " Restra rank = " + restrautantPosition);
                                trackRestaurantSelection(restrautantPosition, (Restaurant) object, "Feed");
                            }
                        }
                    }
                }, delay);
            }
        });

        // The subscription lasts until the DESTROY lifecycle event. Restaurants emitted by the
        // adapter are tracked as "Frequent" with no rank.
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), listAdapter.restaurantStream,
                LifecycleEvent.DESTROY).subscribe(new Action1<Restaurant>() {
            @Override
            public void call(Restaurant restaurant) {
                selectFrequent(restaurant);
            }

            public void selectFrequent(Restaurant restaurant) {
                MoodsRestaurantFragment.this.trackRestaurantSelection(null, restaurant, "Frequent");
            }
        });
    }

    private boolean isNewRestaurantCardEnabled() {
        return HomePageTabHelper.getInstance().getNewRestaurantCard();
    }

    /**
     * Builds one property map for the selection and sends it to a Mixpanel helper, to
     * KaleidoscopeEvents, and to both dispatch targets. Afterwards it hands the restaurant to
     * selectRestaurantDefault to start the order.
     */
    private void trackRestaurantSelection(Integer restaurantPosition, Restaurant currentRestaurant, String source) {
        // Track restaurant selection
        HashMap<String, Object> map = new HashMap<>();
        map.put("Restaurant Id", currentRestaurant.getId());
        map.put("Restaurant Name", currentRestaurant.getName());
        map.put("Min Order", currentRestaurant.getMinOrder());
        // The priority is divided by 60, and a null priority counts as 0. For example, 2700 is
        // recorded as 45.
        map.put("Delivery Duration", (currentRestaurant.getPriority() == null ? 0 : currentRestaurant.getPriority()) / 60);
        map.put("Status", (currentRestaurant.isOpenNow() ? "Open" : "Close"));
        // Frequent restaurants are selected without a rank
        if (restaurantPosition != null) {
            // The rank is 1-based: adapter index 0 is recorded as Rank 1.
            map.put("Rank", (restaurantPosition + 1));
        }
        final AppDataManager appDataManager = AppDataManager.getInstance();
        final LocalityManager localityManager = appDataManager.getLocalityManager(activity);
        // The value stored under "Locality Id" comes from getLocalityName.
        String localityId = localityManager.getLocalityName();
        map.put("Locality Id", localityId);
        map.put("Has Recommended", currentRestaurant.isRecommended());
        map.put("Source", source);
        // The mood must be set here, because its id, name and rank are read without a null check.
        map.put("mood_id", mood.getId());
        map.put("mood_name", mood.getName());
        map.put("mood_rank", mood.getRank());
        boolean isNewCard = isNewRestaurantCardEnabled();
        map.put("New Restaurant Card", isNewCard);
        if (isNewCard) {
            RestaurantTag tag = currentRestaurant.getRestaurantTag();
            if (tag != null) {
                map.put("Restaurant Tag", tag.getLabel());
            }
        }
        AnalyticsHelper.trackMixpanelEventWithProperties(activity, "Select Restaurant", map);
        KaleidoscopeEvents.trackRestaurantSelected(currentRestaurant, localityId, source, isNewCard, restaurantPosition);
        AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Selected Mood Restaurant", map, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, analyticsData);

        analyticsData = new AnalyticsHelper.AnalyticsData("Selected Mood Restaurant", map, AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, analyticsData);

        //Select restaurant and proceed to order
        selectRestaurantDefault(currentRestaurant, restaurantPosition);
    }

    /**
     * Creates the endless adapter only once, from the token and locality that
     * setupFragmentWithResponseData stores just before calling this. The scroll and update
     * listeners are replaced on every call. The first call attaches the adapter; later calls pass
     * the new page to onPageLoaded.
     */
    private void setupAdapters(List<Restaurant> restaurants, List<RestaurantAnchor> anchors) {
        if (endlessAdapter == null) {
            endlessAdapter = new RestaurantEndlessScrollAdapter(listAdapter, true, getActivity(), paginationHandler.paginationToken, paginationHandler.locality);
            if (mood != null) {
                endlessAdapter.setMood(mood);
            }
        }
        listView.setOnScrollListener(new RestaurantEndlessScrollListener() {
            private int previousScrollY = 0;

            @Override
            public void onLoadMore(int currentPage, int totalItemsCount) {
                // Further pages are requested only while canLoadMore is true; the update listener
                // below keeps that flag in step with the adapter.
                if (paginationHandler.canLoadMore) {
                    endlessAdapter.loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                super.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
                int scrollY = currentScrollY(previousScrollY);
                // The list's computed scroll position and the previous one are passed to the
                // quick-return list, and the new position is kept for the next scroll event.
                listView.dispatchScrollChanged(scrollY, previousScrollY);
                previousScrollY = scrollY;
            }

            private int currentScrollY(int scrollY) {
                return listView.getComputedScrollY();
            }
        });
        if (listView.getAdapter() == null) {
            listView.setAdapter(endlessAdapter);
        } else if (endlessAdapter != null) {
            endlessAdapter.onPageLoaded(paginationHandler.paginationToken, restaurants);
        }
        endlessAdapter.setUpdateListener(new RestaurantEndlessScrollAdapter.OnEndlessAdapterUpdateListener() {
            @Override
            public void onLoadStateChanged(boolean active) {
                // canLoadMore follows the adapter's load state. After an error it is set back to
                // true, so the next scroll can try again.
                paginationHandler.canLoadMore = active;
                listView.requestLayout();
            }

            @Override
            public void onError(StatusCode result) {
                paginationHandler.canLoadMore = true;
            }
        });
        // Null lists become empty lists, so the adapter setters and the anchor size check below
        // always get a list.
        if (restaurants == null) {
            restaurants = new ArrayList<Restaurant>();
        }
        if (anchors == null) {
            anchors = new ArrayList<RestaurantAnchor>();
        }
        listAdapter.setRestaurants(restaurants);
        listAdapter.setAnchors(anchors);
        // Frequent restaurants seen
        if (anchors.size() > 0) {
            AppEvents.trackFrequentRestaurantsSeen();
            MixpanelHelper.trackEvent(activity, "Seen Frequent Restaurants");
        }
        listView.requestLayout();
        currentState.needsRefresh = false;
    }

    private void selectRestaurant(Restaurant restaurant, String source, Integer restaurantPosition) {

        // If either the id or the name is null, the breadcrumb records both as null.
        if (restaurant.getId() != null && restaurant.getName() != null) {
            AnalyticsHelper.leaveBreadcrumb("Restaurant selected with id-> " + restaurant.getId() + " & name-> " + restaurant.getName());
        } else {
            AnalyticsHelper.leaveBreadcrumb("Restaurant selected with id-> null & name-> null");
        }

        // An active restaurant becomes the current restaurant and is added to the order, with the
        // source when one is given. The order is then marked not fully paid and the mood's menu is
        // opened. An inactive restaurant only shows a toast.
        if (restaurant.isActive()) {
            AppDataManager.getInstance().setRestaurant(restaurant);
            if (source != null) {
                ModelUtils.addRestaurantToOrder(activity, restaurant, source, restaurantPosition);
            } else {
                ModelUtils.addRestaurantToOrderDefault(activity, restaurant, restaurantPosition);
            }
            AppDataManager.getInstance().getOrder().setFullyPaid(false);
            activity.showFragment(MenuParentFragment.newMoodInstance(mood), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, false);
        } else {
            AppUtils.showToast(getActivity(), "Restaurant not active", false);
        }
    }

    private void selectRestaurantDefault(Restaurant restaurant, Integer position) {
        selectRestaurant(restaurant, null, position);
    }

    /**
     * Marks the list as needing a refresh, then restarts the loader; restartLoader starts a new
     * load with this id through onCreateLoader.
     */
    public void findViews() {
        currentState.needsRefresh = true;
        getLoaderManager().restartLoader(RESTAURANT_LOADER_ID, null, loaderCallbacks);
    }

    /**
     * Returns null.
     */
    @Override
    public String getScreenName() {
        return null;
    }


    /**
     * Applies the stored response. With a non-empty restaurant list, paging stays enabled unless
     * the token is null or hasMore is false. The token and locality are then stored for the
     * endless adapter, and setupAdapters fills the list. A null or empty list leaves the adapters
     * as they are and only clears needsRefresh.
     */
    private void setupFragmentWithResponseData() {
        if (paginationResponse != null) {
            // The stored list is cleared before the new restaurants replace it.
            currentState.restaurants.clear();
            progressView.setVisibility(View.GONE);
            List<Restaurant> restaurants = paginationResponse.getRestaurants();
            if (restaurants != null && restaurants.size() > 0) {
                this.paginationHandler.canLoadMore = true;
                if (paginationResponse.getPaginationToken() == null || !paginationResponse.getPaginationToken().hasMore()) {
                    this.paginationHandler.canLoadMore = false;
                }
                this.paginationHandler.paginationToken = paginationResponse.getPaginationToken();
                this.paginationHandler.locality = AppDataManager.getInstance().getLocalityManager(activity).getLocality();
                if (paginationResponse.getPaginationToken() != null) {
                    currentState.offset = paginationResponse.getPaginationToken().getOffset();
                }
                currentState.restaurants = restaurants;
                setupAdapters(restaurants, paginationResponse.getAnchors());
                AnalyticsHelper.leaveBreadcrumb("Fetching promotions from setupFragmentWithResponseData()");
            } else {
                if (paginationResponse.getErrorMessage() == null) {
                    activity.getResources().getString(R.string.something_went_wrong);
                }
                if (currentState.needsRefresh) {
                    currentState.needsRefresh = false;
                }
            }
        }
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

    /**
     * Paging state shared by the loader callbacks, setupAdapters and the scroll and update
     * listeners.
     */
    private class PaginationHandler {
        private PaginationToken paginationToken;
        private Locality locality;
        public boolean canLoadMore;
    }

    /**
     * Per-load state: the locality and filter captured in onCreateLoader, the last offset, the
     * restaurants last applied, and whether a reload is pending.
     */
    private class CurrentState {
        private Filter filter;
        private long offset;
        boolean needsRefresh = true;
        Locality locality = new Locality();
        List<Restaurant> restaurants = new ArrayList<Restaurant>();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRestaurantSelected(Restaurant restaurant, int restaurantPosition) {
        Log.d(TAG, " Fav restra position = " + restaurantPosition);
        trackRestaurantSelection(restaurantPosition, restaurant, "Mood");
    }

    /**
     * Sets a back arrow that calls the activity's onBackPressed, and uses the mood's name as the
     * title, so the mood must be set before the view is created.
     */
    private void setupActionBar() {
        actionBarConfig.setLeftIcon(R.drawable.ic_action_arrow_left_normal);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        actionBarConfig.setTitleText(mood.getName());
    }
}
