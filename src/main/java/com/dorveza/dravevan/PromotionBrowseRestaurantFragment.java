/*
 * Lists the restaurants of one promotion, fetched by id through ApiClient, and opens a
 * restaurant's menu when a row is tapped. onCreateView binds views, reuses or creates the adapter,
 * starts the fetch through onWishSubmitted and builds the action bar in findViews. The fetch first
 * shows a loading state; its listener then fills the adapter and picks a list, empty or error
 * state through showMessageMode. Selecting a row logs analytics, stores the restaurant in
 * AppDataManager and adds it to the order before showing the menu.
 */
package com.dorveza.dravevan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.KaleidoscopeEvents;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.restaurant.RestaurantListViewAdapter;
import com.dorveza.dravevan.widgets.CustomProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PromotionBrowseRestaurantFragment extends ActionBarFragment implements ActionBarProvider {

    protected ListView restaurantListView;
    protected TextView messageTextView;
    protected CustomProgressBar progressBar;
    protected TextView tapToRetryTextView;
    protected View progressErrorView;

    /**
     * Starts empty, so a fragment made with the no-argument constructor sends an empty id list
     * rather than null.
     */
    List<String> restaurantIds = new ArrayList<>();
    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    String sourceTag;
    String title;
    String promotionId;

    RestaurantListViewAdapter adapter;


    /**
     * Leaves sourceTag, title and promotionId null and restaurantIds empty; nothing in this class
     * fills them in later.
     */
    public PromotionBrowseRestaurantFragment() {

    }

    public PromotionBrowseRestaurantFragment(String sourceTag, String title, List<String> restaurantIds, String promotionId) {
        this.sourceTag = sourceTag;
        this.title = title;
        this.restaurantIds = restaurantIds;
        this.promotionId = promotionId;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurant_browse, container, false);
        ButterKnife.inject(this, view);

        // The adapter keeps its rows across view recreation. The list still passes through the
        // fetching state, because onWishSubmitted runs on every onCreateView.
        if (adapter == null) {
            adapter = new RestaurantListViewAdapter(getActivity(), false);
        }
        restaurantListView.setAdapter(adapter);
        restaurantListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = adapter.getItem(position);
                // instanceof is already false for null, so only Restaurant rows get through; no
                // list position is passed on as the index.
                if (object != null && object instanceof Restaurant) {
                    onRestaurantSelected((Restaurant) object, sourceTag, null);
                }
            }
        });

        // Runs only after ButterKnife has bound the views, since showMessageMode uses them at
        // once.
        onWishSubmitted();
        findViews();

        return view;
    }

    private void onRestaurantSelected(Restaurant restaurant, String sourceTag, Integer index) {
        if (restaurant.getId() != null && restaurant.getName() != null) {
            AnalyticsHelper.leaveBreadcrumb("Restaurant selected with id-> " + restaurant.getId() + " & name-> " + restaurant.getName());
        } else {
            AnalyticsHelper.leaveBreadcrumb("Restaurant selected with id-> null & name-> null");
        }
        HashMap<String, Object> eventAttributes = new HashMap<>();
        eventAttributes.put("Restaurant Id", restaurant.getId());
        eventAttributes.put("Restaurant Name", restaurant.getName());
        eventAttributes.put("Min Order", restaurant.getMinOrder());
        // Logged in minutes: a null priority counts as 0, and an integer priority of 1830 gives
        // 30, with the remainder dropped.
        eventAttributes.put("Delivery Duration", (restaurant.getPriority() == null ? 0 : restaurant.getPriority()) / 60);
        eventAttributes.put("Status", restaurant.isOpenNow() ? "Open" : "Close");
        eventAttributes.put("Locality Id", AppDataManager.getInstance().getLocalityManager(activity).getLocalityId());
        eventAttributes.put("Source", "Banner");
        AnalyticsHelper.AnalyticsData event = new AnalyticsHelper.AnalyticsData("Select Restaurant", eventAttributes, AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.dispatchEvent(activity, event);
        KaleidoscopeEvents.trackRestaurantSelected(restaurant, AppDataManager.getInstance().getLocalityManager(activity).getLocalityId(), "Banner", null, null);
        // An inactive restaurant only gets a toast; nothing is stored or added to the order.
        if (restaurant.isActive()) {
            AppDataManager.getInstance().setRestaurant(restaurant);
            // A null sourceTag picks the default add variant. Either way the order is then marked
            // not dirty, and the menu fragment slides in from the right.
            if (sourceTag != null) {
                ModelUtils.addRestaurantToOrder(activity, restaurant, sourceTag, index);
            } else {
                ModelUtils.addRestaurantToOrderDefault(activity, restaurant, index);
            }
            AppDataManager.getInstance().getOrder().setDirty(false);
            activity.showFragment(new MenuParentFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
        } else {
            AppUtils.showToast(getActivity(), "Restaurant not active", false);
        }
    }

    /**
     * Each call starts a new request with the current ids and promotion id. Nothing here cancels
     * an earlier request, so overlapping calls each refill the adapter when they finish.
     */
    public void onWishSubmitted() {
        ApiClient.OnApiCallCompleteListener listener = new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                if (result.isSuccess()) {
                    List<Restaurant> restaurants = (List) result.getData();
                    adapter.setRestaurants(restaurants);
                    adapter.notifyDataSetChanged();
                    // An empty result counts as a successful fetch with nothing to show, which is
                    // a different message from a failed request.
                    if (restaurants.size() > 0) {
                        showMessageMode(MessageModes.MODE_DISPLAY_RESTAURANT_LISTVIEW, null);
                    } else {
                        showMessageMode(MessageModes.MODE_NO_RESTAURANTS_AVAILABLE, "No restaurants for this promotion");

                    }
                } else {
                    showMessageMode(MessageModes.MODE_UNABLE_TO_FETCH_RESTAURANTS, "Unable to fetch restaurants");
                }
            }
        };

        ApiClient.createAsync(activity, listener).execute(ApiClient.ApiType.GetPromotionRestaurantsByIds, restaurantIds, promotionId);

        // The loading state is set just after the request starts; the listener's mode replaces it
        // when the request completes.
        showMessageMode(MessageModes.MODE_FETCHING_RESTAURANTS, "Fetching restaurants");
    }


    private enum MessageModes {
        MODE_FETCHING_RESTAURANTS,
        MODE_UNABLE_TO_FETCH_RESTAURANTS,
        MODE_DISPLAY_RESTAURANT_LISTVIEW,
        MODE_NO_RESTAURANTS_AVAILABLE
    }

    /**
     * Each mode sets only some views and leaves the rest as they were. Only FETCHING shows
     * progressErrorView and only DISPLAY hides it, so a retry after an error shows it again. The
     * message argument is ignored in DISPLAY mode.
     */
    public void showMessageMode(MessageModes mode, String message) {
        switch (mode) {
            case MODE_FETCHING_RESTAURANTS:
                progressBar.setVisibility(View.VISIBLE);
                messageTextView.setText(message);
                messageTextView.setVisibility(View.VISIBLE);
                progressErrorView.setVisibility(View.VISIBLE);
                restaurantListView.setVisibility(View.GONE);
                tapToRetryTextView.setVisibility(View.GONE);
                break;
            case MODE_UNABLE_TO_FETCH_RESTAURANTS:
                messageTextView.setVisibility(View.VISIBLE);
                messageTextView.setText(message);
                tapToRetryTextView.setVisibility(View.VISIBLE);
                restaurantListView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
            case MODE_DISPLAY_RESTAURANT_LISTVIEW:
                restaurantListView.setVisibility(View.VISIBLE);
                progressErrorView.setVisibility(View.GONE);
                break;
            case MODE_NO_RESTAURANTS_AVAILABLE:
                messageTextView.setVisibility(View.VISIBLE);
                messageTextView.setText(message);
                tapToRetryTextView.setVisibility(View.GONE);
                restaurantListView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Configures the action bar rather than finding views: it sets a back arrow that forwards to
     * onBackPressed and puts a custom title in the middle slot.
     */
    private void findViews() {
        actionBarConfig.setLeftIcon(R.drawable.ic_arrow_back_black_24dp);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        ViewGroup middleLayout = (ViewGroup) actionBarConfig.getMiddleLayout();
        if (middleLayout != null) middleLayout.removeAllViews();
        // With a non-null middle layout, inflate attaches the title to it and returns that same
        // layout, which is then set back; with null it returns the new title view itself. Clearing
        // the layout first stops a second call from stacking two titles.
        View titleView = activity.getLayoutInflater().inflate(R.layout.layout_custom_title, middleLayout);
        TextView titleTextView = (TextView) titleView.findViewById(R.id.custom_title_text);
        titleTextView.setText(title);
        actionBarConfig.setMiddleLayout(titleView);
    }

    /**
     * Bound to the retry text; it simply reruns the fetch.
     */
    public void onLimitReached() {
        onWishSubmitted();
    }

    @Override
    public String getScreenName() {
        return ScreenNames.PROMOTION_BROWSE_RESTAURANT;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }
}
