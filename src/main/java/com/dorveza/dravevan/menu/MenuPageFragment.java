/*
 * Shows one restaurant's menu as tabbed category pages in a ViewPager, with a status row, a
 * veg-only filter, search results and a call-restaurant banner. onCreate reads the arguments and
 * onCreateView binds the views and sets up the pager. onActivityCreated then either starts
 * MenuLoader or rebinds a restaurant the instance already holds. A loaded restaurant flows through
 * handleRestaurantLoaded into bindRestaurant. bindRestaurant stores it in AppDataManager, adds any
 * deep-link items to the cart, and rebuilds the categories list; the pager adapter holds that same
 * list, so it is refilled in place. The static subjects vegFilterSubject and addonsSubject carry
 * the filter state and fetched addons to the category pages.
 */
package com.dorveza.dravevan.menu;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AppEvents;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.GetItemAddonsApi;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.ItemSize;
import com.dorveza.dravevan.dao.MenuCategory;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.dao.RestaurantMenu;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.offers.InteractiveOfferFragment;
import com.dorveza.dravevan.offers.OfferController;
import com.dorveza.dravevan.offers.OfferStatusListener;
import com.dorveza.dravevan.provider.MenuLoader;
import com.dorveza.dravevan.restaurant.RestaurantListViewAdapter;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class MenuPageFragment extends BaseFragment implements MenuNavigator, OfferStatusListener {

    private static String moodIdKey = "mood_id";
    /**
     * Static and seeded with false, so its last value outlives this instance, and a later
     * fragment's selectMenuId reads whatever the previous one set.
     */
    public static BehaviorSubject<Boolean> vegFilterSubject = BehaviorSubject.create(false);

    // Publishes the item addons once they have been fetched for the loaded restaurant.
    public static BehaviorSubject<HashMap<String, List<String>>> addonsSubject;
    private LoginFragment.OnSignInListener signInListener;

    /**
     * Holds one entry of the deep-link JSON array: an item id and how many of it to add to the
     * cart.
     */
    private static class DeepLinkItem {
        String itemId;
        int quantity;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        /**
         * optString and optInt return defaults instead of throwing when a key is missing, so a
         * missing field never aborts the parse.
         */
        void readFromJson(JSONObject json) {
            setItemId(json.optString("id"));
            setQuantity(json.optInt("quantity"));
        }
    }

    private static int menuLoaderId = 2;

    /**
     * Reset in onCreateLoader; sendLoadFailedAnalytics measures the failed load from this value.
     */
    private Long startTime = System.currentTimeMillis();

    /**
     * This same list instance is handed to CategoriesPagerAdapter in setupPager. rebuildCategories
     * therefore clears and refills it rather than replacing it.
     */
    List<MenuCategory> categories = new ArrayList<>();

    protected ViewPager viewPager;

    private CategoriesPagerAdapter categoriesAdapter;

    protected TextView statusText;

    protected TextView offerStripText;

    protected View menuSearchView;

    protected ErrorRelativeLayout errorLayout;

    protected TextView messageText;

    protected TabPageIndicator indicator;

    protected ProgressBar progressBar;

    protected TextView actionViewText;

    protected RelativeLayout searchTabLayout;

    protected TextView searchItemNameText;

    protected ImageButton vegFilterButton;

    protected TextView vegOnlyText;

    protected RelativeLayout callRestaurantLayout;

    protected TextView callReasonText;

    protected TextView callMessageText;

    protected TextView minAmountText;

    protected TextView minDeliveryTimeText;

    protected TextView dotText;

    protected ImageView timeIcon;

    /**
     * Set when the loader delivers. It survives view recreation, which lets onActivityCreated
     * rebind without loading again.
     */
    private Restaurant restaurant;
    private ArrayList<String> searchItems;
    private String searchQuery;
    private boolean fromHomemade = false;

    /**
     * Set by onViewMenuClick. Once true, search results no longer replace the full menu, so the
     * full menu tabs appear alongside the search tab.
     */
    private boolean viewMenuRequested = false;

    private View rootView;

    /**
     * Stays 0 when there are no arguments and -1 when the key is absent. Only a value above 0
     * hides the veg filter.
     */
    private int moodId;

    /**
     * Deep link items, as a JSON array, to be added to the cart once the menu has been loaded
     */
    private String itemsJson;

    protected LinearLayout actionBarLayout;

    /**
     * This handles loading of the restaurant menu.
     */
    private LoaderManager.LoaderCallbacks<Restaurant> menuLoaderCallbacks = new LoaderManager.LoaderCallbacks<Restaurant>() {

        // Clears cached menu data first so the loader fetches fresh data. In delivery mode it
        // clears only the order's restaurant caches; otherwise it refreshes all stored menus.
        // Restarting startTime here makes the failure timing cover only this load.
        @Override
        public Loader<Restaurant> onCreateLoader(int id, Bundle args) {
            Order order = AppDataManager.getInstance().getOrder();
            if (order != null) {
                if (AppDataManager.getInstance().getOrderGroup().isDeliveryMode()) {
                    AppDataManager.getInstance().getOrderGroup().getRestaurant(order.getRestaurantId()).clearCaches();
                } else {
                    RestaurantMenu.refreshAll(DatabaseManager.getInstance());
                }
            }
            showLoading();
            startTime = System.currentTimeMillis();
            // The loader is keyed to the current order's restaurant id, and moodId is passed
            // through.
            return new MenuLoader(activity, AppDataManager.getInstance().getOrder().getRestaurantId(), moodId);
        }

        // Sorts the result three ways. If there is no restaurant or it has no menu, it shows the
        // error layout and sends failure analytics. If the restaurant is INACTIVE, it ends the
        // session and leaves the screen. Otherwise it binds the restaurant and fetches its addons.
        public void handleRestaurantLoaded(Loader<Restaurant> loader, Restaurant restaurant) {
            MenuPageFragment.this.restaurant = restaurant;
            if (MenuPageFragment.this.restaurant != null && MenuPageFragment.this.restaurant.hasMenu()) {
                if (MenuPageFragment.this.restaurant != null && MenuPageFragment.this.restaurant.getStatus() == Restaurant.ActiveStatus.INACTIVE) {
                    LogHelper.debug("MenuLoader", "restaurant inactive");
                    // Posted 100 ms later rather than run inline, so the session is cleared, the
                    // cart is emptied and the screen is popped after this callback returns.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppDataManager.getInstance().clearSession(activity);
                            if (AppDataManager.getInstance().getCartManager() != null) {
                                AppDataManager.getInstance().getCartManager().clearCart();
                            }
                            activity.onBackPressed();
                        }
                    }, 100);
                } else {
                    LogHelper.debug("MenuLoader", "restaurant valid");
                    HashMap<String, Object> properties = new HashMap<>();
                    properties.put("Restaurant Id", MenuPageFragment.this.restaurant.getId());
                    AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Browse Menu", properties, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    AnalyticsHelper.dispatchEvent(activity, data);
                    errorLayout.setVisibility(View.GONE);
                    messageText.setVisibility(View.GONE);
                    // The veg filter is shown only when the queue size is 0. For example, a queue
                    // size of 3 hides it.
                    if (MenuPageFragment.this.restaurant.getQueueSize() == 0) {
                        setVegFilterVisibility(true);
                    } else {
                        setVegFilterVisibility(false);
                    }
                    setStatusRowVisibility(View.VISIBLE);
                    // retry is passed as true here; setRestaurant passes false.
                    bindRestaurant(MenuPageFragment.this.restaurant, true);
                    GetItemAddonsApi.fetchItemAddons(getContext(), MenuPageFragment.this.restaurant.getId())
                            .subscribe(new Action1<ApiClient.ApiCallResult<HashMap<String, List<String>>>>() {
                                @Override
                                public void call(ApiClient.ApiCallResult<HashMap<String, List<String>>> hashMapApiCallResult) {
                                    handleAddonsResult(hashMapApiCallResult);
                                }

                                // Publishes only while the fragment manager exists and is not
                                // destroyed, the call succeeded with data, and the subject has not
                                // been nulled by onDestroy. A response arriving after teardown is
                                // dropped.
                                public void handleAddonsResult(ApiClient.ApiCallResult<HashMap<String, List<String>>> result) {
                                    if (getFragmentManager() != null && result.isSuccessful() && result.getData() != null && addonsSubject != null && !getFragmentManager().isDestroyed()) {
                                        addonsSubject.onNext(result.getData());
                                    }
                                }
                            });
                }
            } else {
                LogHelper.debug("MenuLoader", "restaurant null or doesn't contain menu");
                errorLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                setVegFilterVisibility(false);
                messageText.setVisibility(View.GONE);
                setStatusRowVisibility(View.GONE);
                sendLoadFailedAnalytics();
            }

            // The banner needs all of these: a restaurant with a menu, not opened from homemade,
            // open now, and at least one category. This check runs whichever branch above was
            // taken, including the inactive one.
            if (MenuPageFragment.this.restaurant != null && MenuPageFragment.this.restaurant.hasMenu() && !fromHomemade && MenuPageFragment.this.restaurant.isOpenNow() && MenuPageFragment.this.restaurant.getCategories().size()>0) {
                showCallRestaurantBanner(MenuPageFragment.this.restaurant);
            }

            // Destroys the loader after each delivery. A later initMenuLoader then builds a fresh
            // MenuLoader instead of redelivering this result.
            getLoaderManager().destroyLoader(loader.getId());
        }

        @Override
        public void onLoadFinished(Loader<Restaurant> loader, Restaurant restaurant) {
            handleRestaurantLoaded(loader, restaurant);
        }

        @Override
        public void onLoaderReset(Loader<Restaurant> loader) {
        }
    };

    private Long menuLoadTime;

    /**
     * Flips the clicked button's own selected state and records it on the restaurant.
     * setVegFilterVisibility later reads that value back through isRecommended. The subject is
     * updated before refreshCategories because selectMenuId reads it to choose between the
     * veg-only and sorted lists.
     */
    void toggleVegFilter(View v) {
        boolean toggledValue = !v.isSelected();
        vegFilterButton.setSelected(toggledValue);
        restaurant.setRecommended(toggledValue);

        AppEvents.trackVegFilterClicked(toggledValue, restaurant.getId());

        vegFilterSubject.onNext(toggledValue);
        refreshCategories();

        Toast.makeText(getContext(),
                toggledValue ? "Pure veg. filter on" : "Pure veg. filter off",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses restartLoader, so a new load starts even if a loader with this id already exists.
     */
    public void retryFetchingMenus() {
        errorLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);
        restartMenuLoader();
    }

    public void onBackActionViewClick() {
        getActivity().onBackPressed();
    }

    /**
     * Sends the same click to three analytics tools, then opens MenuSearchFragment sliding in from
     * the bottom.
     */
    public void onMenuSearchClick() {
        // Analytics
        AnalyticsHelper.AnalyticsData mixpanelAnalytics = new AnalyticsHelper.AnalyticsData(
                "Menu Search OnClick", AnalyticsHelper.AnalyticsTool.MIXPANEL);
        HashMap<String, Object> event = new HashMap<String, Object>();
        event.put("restaurant_id", restaurant.getId());
        AnalyticsHelper.AnalyticsData kaleidoscopeAnalytics = new AnalyticsHelper.AnalyticsData("Searched Menu", event, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, mixpanelAnalytics);
        AnalyticsHelper.dispatchEvent(activity, kaleidoscopeAnalytics);

        AnalyticsHelper.AnalyticsData moEngageAnalytics = new AnalyticsHelper.AnalyticsData("Searched Menu", event, AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, moEngageAnalytics);

        activity.showFragment(new MenuSearchFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM);
    }

    /**
     * Sets the flag before rebuilding so isSearchOnly turns false, then scrolls to the page that
     * scrollToSelectedCategory picks.
     */
    public void onViewMenuClick() {
        viewMenuRequested = true;
        refreshCategories();
        scrollToSelectedCategory();
    }

    /**
     * All arguments go in the Bundle, so they are restored when the system recreates the fragment.
     * onCreate reads them back under the same keys.
     */
    private static MenuPageFragment newInstanceFull(boolean fromHomemade, String searchQuery, ArrayList<String> searchItems, String itemsJson, int moodId) {

        Bundle args = new Bundle();
        args.putBoolean("FROM_HOMEMADE", fromHomemade);
        args.putString("search_query", searchQuery);
        args.putStringArrayList("search_items", searchItems);
        args.putString("items", itemsJson);
        args.putInt(moodIdKey, moodId);

        MenuPageFragment fragment = new MenuPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static MenuPageFragment newInstance(boolean fromHomemade, String searchQuery, ArrayList<String> searchItems, int moodId) {
        return newInstanceFull(fromHomemade, searchQuery, searchItems, null, moodId);
    }

    public static MenuPageFragment newInstanceWithItems(String items, int moodId) {
        return newInstanceFull(false, null, null, items, moodId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            fromHomemade = args.getBoolean("FROM_HOMEMADE");
            searchQuery = args.getString("search_query");
            searchItems = args.getStringArrayList("search_items");
            itemsJson = args.getString("items");
            moodId = args.getInt(moodIdKey, -1);
        }

        // Recreated on every onCreate and nulled in onDestroy. Being static, it belongs to the most
        // recently created instance, or to a kept one whose view is made again after that one's
        // onDestroy: onCreateView makes it anew then.
        addonsSubject = BehaviorSubject.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // restaurant is non-null only when this instance already loaded once and its view is being
        // created again. In that case the kept data is rebound instead of loading again.
        if (restaurant == null) {
            initMenuLoader();
        } else {
            if (restaurant.getQueueSize() == 0) {
                setVegFilterVisibility(true);
            } else {
                setVegFilterVisibility(false);
                // A kitchen's slot cleared meanwhile (DISCARD) is stored again as its load stores
                // it (MenuLoader), before the kept chef page is made again and reads it.
                if (AppDataManager.getInstance().getTimeSlot().getSlotId() == null)
                    AppDataManager.getInstance().setTimeSlot(AppUtils.getCurrentTimeSlot(restaurant.getTimingsForDay(AppUtils.getDayNames(restaurant.getQueueSize()).get(0))));
            }
            setStatusRowVisibility(View.VISIBLE);
            setRestaurant(restaurant);
            viewPager.setVisibility(View.VISIBLE);
            // With one category or none the tab strip is hidden. Otherwise its refresh is posted
            // to the indicator's queue instead of run inline.
            if (categories.size() <= 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
                indicator.post(new Runnable() {
                    @Override
                    public void run() {
                        indicator.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Must run before anything touches a view field, since ButterKnife.inject fills them from
        // this layout.
        rootView = inflater.inflate(R.layout.fragment_menu_restaurant, container, false);
        ButterKnife.inject(this, rootView);
        if (addonsSubject == null) {
            addonsSubject = BehaviorSubject.create();
        }

        // NO_INTERNET is the default error shown when a load fails; showNoResults switches it to
        // NO_RESULTS.
        errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);

        setupPager();

        Order order = AppDataManager.getInstance().getOrder();
        if (order != null && order.getRestaurantName() != null) {
            actionViewText.setText(order.getRestaurantName());
        }

        if (fromHomemade) {
            actionBarLayout.setVisibility(View.GONE);
        }

        // Registered here and removed in onDestroyView, so the listener lives only as long as this
        // view. It is also called once at once with the currently applied offer.
        OfferController offerController = AppDataManager.getInstance().getOfferController();
        if (offerController != null) {
            offerController.addStatusListener(this);
            onOfferChanged(offerController.getAppliedOffer());
        }

        return rootView;
    }

    public void showNoResults() {
        errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_RESULTS);
        errorLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        setVegFilterVisibility(false);
        messageText.setVisibility(View.GONE);
        setStatusRowVisibility(View.GONE);
    }

    /**
     * The reason text reuses the status string from the restaurant list, and the message shows the
     * restaurant's note.
     */
    private void showCallRestaurantBanner(Restaurant restaurant) {
        callRestaurantLayout.setVisibility(View.VISIBLE);
        callMessageText.setVisibility(View.VISIBLE);
        String status = RestaurantListViewAdapter.getRestaurantStatus(restaurant);
        callReasonText.setText(status);
        callMessageText.setText(restaurant.getNote());
    }

    public void callRestaurant() {
        // Uses the restaurant held by AppDataManager, which bindRestaurant sets, and the first
        // entry of its categories, which hold its phone numbers (RestaurantDao fills them from "phone_no").
        AppUtils.callRestaurant(
                activity,
                AppDataManager.getInstance().getRestaurant().getCategories().get(0),
                "Menu Page Fragment",
                AppDataManager.getInstance().getRestaurant().getId()
        );
    }

    private void setStatusRowVisibility(int visible) {
        statusText.setVisibility(visible);
        dotText.setVisibility(visible);
        timeIcon.setVisibility(visible);
        minDeliveryTimeText.setVisibility(visible);
        minAmountText.setVisibility(visible);
    }

    private void initMenuLoader() {
        getLoaderManager().initLoader(menuLoaderId, null, menuLoaderCallbacks);
    }

    private void restartMenuLoader() {
        getLoaderManager().restartLoader(menuLoaderId, null, menuLoaderCallbacks);
    }

    /**
     * The status row takes its detailed form only when the restaurant accepts orders and is either
     * closed or has no categories. In that form it shows the rounded price, or hides it when the
     * effective value is 0, followed by cost for two; the whole row is hidden when the queue size
     * is above 0. Every other restaurant shows just the status text. It then stores the restaurant
     * globally before refreshCategories, which reads it from AppDataManager.
     */
    public void bindRestaurant(Restaurant restaurant, boolean retry) {
        Resources resources = getResources();
        actionViewText.setText(restaurant.getTitle());
        if (restaurant.isAcceptingOrders() && (!restaurant.isOpenNow() || restaurant.getCategories().size() <= 0)) {
            statusText.setVisibility(View.GONE);
            if (restaurant.getSurcharge() != null) {
                minAmountText.setText(String.format(resources.getString(R.string.below), ModelUtils.formatRoundedPrice(restaurant.getEffectiveRating(restaurant.getSurcharge()))));
                minAmountText.setVisibility(restaurant.getEffectiveRating(restaurant.getSurcharge()) == 0 ? View.GONE : View.VISIBLE);
            } else {
                minAmountText.setVisibility(View.GONE);
            }
            if (restaurant.getPriority() != null) {
                minDeliveryTimeText.setText(restaurant.getFormattedCostForTwo());

                // The dot separator copies the amount's visibility, so it appears only when there
                // is an amount in front of it.
                dotText.setVisibility(minAmountText.getVisibility());
                timeIcon.setVisibility(View.VISIBLE);
                minDeliveryTimeText.setVisibility(View.VISIBLE);
            } else {
                dotText.setVisibility(View.GONE);
                timeIcon.setVisibility(View.GONE);
                minDeliveryTimeText.setVisibility(View.GONE);
            }
            // This reads the field, not the parameter. Both callers set the field to the same
            // restaurant first.
            if (this.restaurant.getQueueSize() > 0)
                setStatusRowVisibility(View.GONE);
        } else {
            statusText.setText(RestaurantListViewAdapter.getRestaurantStatus(restaurant));
            statusText.setVisibility(View.VISIBLE);
            dotText.setVisibility(View.GONE);
            timeIcon.setVisibility(View.GONE);
            minDeliveryTimeText.setVisibility(View.GONE);
            minAmountText.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.GONE);
        AppDataManager.getInstance().setRestaurant(restaurant);
        CartManager cartManager = AppDataManager.getInstance().getCartManager();
        if (cartManager != null) {
            cartManager.notifyListeners();
            if (cartManager.isEmpty()) {
            }
        }
        // Runs before refreshCategories so the search tab is built from the id list as filtered
        // here.
        updateSearchResultsText();
        // Adds the deep-link items before the parent refreshes its cart state on the next line, so
        // the parent sees them.
        applyDeepLinkItems();

        ((MenuParentFragment) getParentFragment()).refreshCartState();
        refreshCategories();
        menuShown = true;
        Order order = AppDataManager.getInstance().getOrder();
        // The order takes the restaurant's details, and CARD becomes its payment mode whenever the
        // restaurant supports card. Cart listeners are then notified a second time so they see the
        // updated order.
        if (order != null) {
            Order.applyRestaurantDetails(order, restaurant);
            if (restaurant.supportsPaymentMode(Order.PaymentMode.CARD)) {
                order.setPaymentMode(Order.PaymentMode.CARD);
            }
        }
        if (cartManager != null) {
            cartManager.notifyListeners();
        }

    }

    public void setRestaurant(Restaurant restaurant) {
        bindRestaurant(restaurant, false);
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
    }

    /**
     * Re-notifies cart listeners and reapplies the CARD payment mode on each resume, using the
     * restaurant stored in AppDataManager.
     */
    @Override
    public void onResume() {
        super.onResume();
        CartManager cartManager = AppDataManager.getInstance().getCartManager();
        if (cartManager != null) {
            cartManager.notifyListeners();
        }
        Order order = AppDataManager.getInstance().getOrder();
        if (order != null && AppDataManager.getInstance().getRestaurant() != null && AppDataManager.getInstance().getRestaurant().supportsPaymentMode(Order.PaymentMode.CARD)) {
            order.setPaymentMode(Order.PaymentMode.CARD);
        }
    }

    /**
     * The adapter is created once per instance and reused when the view is rebuilt, so it keeps
     * pointing at the same categories list. Only the page next to the current one on each side is
     * kept in memory.
     */
    public void setupPager() {
        if (categoriesAdapter == null) {
            categoriesAdapter = new CategoriesPagerAdapter(getChildFragmentManager(), activity, this, categories);
        }
        viewPager.setAdapter(categoriesAdapter);
        indicator.setViewPager(viewPager);

        viewPager.setOffscreenPageLimit(1);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Indexes the shared list by page position. Only a RECOMMENDATIONS page sends
                // analytics.
                if (categories.get(position).getDisplayMode() == MenuCategory.DisplayMode.RECOMMENDATIONS) {
                    AnalyticsHelper.AnalyticsData analyticsDataMixpanel = new AnalyticsHelper.AnalyticsData("Recommended Tab Accessed", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    HashMap<String, Object> event = new HashMap<String, Object>();
                    event.put("restaurant_id", restaurant.getId());
                    AnalyticsHelper.AnalyticsData analyticsDataKaleidoscope =
                            new AnalyticsHelper.AnalyticsData(
                                    "Loaded Recommended Items Page",
                                    event,
                                    AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE
                            );
                    AnalyticsHelper.dispatchEvent(activity, analyticsDataMixpanel);
                    AnalyticsHelper.dispatchEvent(activity, analyticsDataKaleidoscope);

                    AnalyticsHelper.AnalyticsData analyticsDataMoEngage = new AnalyticsHelper.AnalyticsData("Loaded Recommended Items Page", event, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                    AnalyticsHelper.dispatchEvent(activity, analyticsDataMoEngage);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Does nothing until AppDataManager holds a restaurant with a menu. updateSearchTabVisibility
     * runs after updatePager, so its indicator visibility is the one that takes effect.
     */
    private void refreshCategories() {
        if (AppDataManager.getInstance().getRestaurant().hasMenu()) {
            rebuildCategories();
            updatePager();
            updateSearchTabVisibility(isSearchOnly());
        }
    }

    /**
     * Zeroes MenuCategory.instanceCount before building, and the pager code uses that count as an
     * offset. For example, with two search ids and viewMenuRequested false, the list holds only
     * the Search Results tab. After onViewMenuClick it holds that tab, then the special tabs, then
     * the menu.
     */
    private void rebuildCategories() {
        categories.clear();

        MenuCategory.instanceCount = 0;

        if (hasSearchResults()) {
            addSearchResultsCategory();
        }

        if (!isSearchOnly()) {
            addSpecialCategories();
            addCategoriesFromManager();
        }
    }

    /**
     * selectMenuId runs first so the manager's categories match the current veg filter value.
     */
    private void addCategoriesFromManager() {
        selectMenuId();
        categories.addAll(AppDataManager.getInstance().getMenuCategories());
    }

    public void updatePager() {
        categoriesAdapter.notifyDataSetChanged();
        viewPager.setVisibility(View.VISIBLE);
        // The tab strip is hidden when there is one page or none.
        indicator.setVisibility(categoriesAdapter.getCount() <= 1 ? View.GONE : View.VISIBLE);
        indicator.notifyDataSetChanged();
        DishNavigator dishNavigator = AppDataManager.getInstance().getDishNavigator();
        // The restaurant ids are compared ignoring case. When they match, the tab holding the dish
        // is selected, and its index within the manager's categories is shifted by
        // MenuCategory.instanceCount.
        if (dishNavigator != null && dishNavigator.restaurantId.equalsIgnoreCase(AppDataManager.getInstance().getRestaurant().getId())) {
            int position = dishNavigator.indexOfCategoryContaining(AppDataManager.getInstance().getMenuCategories());
            if (position >= 0)
                indicator.onPageSelected(position + MenuCategory.instanceCount);
        }

    }

    /**
     * Picks the veg-only categories when vegFilterSubject holds true and the sorted ones
     * otherwise. It does nothing when no restaurant is stored.
     */
    public void selectMenuId() {
        Restaurant r = AppDataManager.getInstance().getRestaurant();
        if (r != null) {
            if (vegFilterSubject.getValue()) {
                AppDataManager.getInstance().setMenuCategories(r.getOnlyVegMenuCategories());
            } else {
                AppDataManager.getInstance().setMenuCategories(r.getSortedMenuCategories());
            }
        }
    }

    /**
     * This pushes the current order to the parent fragment
     */
    public void pushOrderToParent() {
        ((MenuParentFragment) getParentFragment()).discardOrderBooking(AppDataManager.getInstance().getOrder());
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void scrollToSelectedCategory() {
        // Moves to page MenuCategory.instanceCount, but only when the adapter has more pages than
        // that, so the index stays in range.
        if (viewPager != null && categoriesAdapter != null && categoriesAdapter.getCount() > MenuCategory.instanceCount) {
            viewPager.setCurrentItem(MenuCategory.instanceCount);
        }
    }

    public void setBackgroundRes(int resource) {
        this.actionBarLayout.setBackgroundResource(resource);
    }

    private void addSpecialCategories() {
        Restaurant restaurant = AppDataManager.getInstance().getRestaurant();

        // The offers tab needs a deliverable restaurant while the order group is not in delivery
        // mode. The recommended tab needs pickup support.
        if (restaurant.isDeliverable() && !AppDataManager.getInstance().getOrderGroup().isDeliveryMode()) {
            MenuCategory offersCategory = new MenuCategory(getString(R.string.my_offers), MenuCategory.DisplayMode.OFFERS);
            categories.add(offersCategory);
        }

        if (restaurant.getAcceptsPickup()) {
            MenuCategory recommendedCategory = new MenuCategory(getString(R.string.recommended), MenuCategory.DisplayMode.RECOMMENDATIONS);
            categories.add(recommendedCategory);
        }
    }

    /**
     * Reloads the search ids from the database and keeps only the items found. For example, if 5
     * ids are passed and 3 load, the text reads "3 Results for 'query'". If none load,
     * hasSearchResults becomes false and the full menu shows.
     */
    private void updateSearchResultsText() {
        if (searchQuery != null && searchItems != null) {
            List<Item> resultItems = DatabaseManager.getInstance().getItemDao().loadByKeys(searchItems);
            searchItems = new ArrayList<>();
            for (Item item : resultItems) {
                searchItems.add(item.getItemId());
            }
            searchItemNameText.setText(searchItems.size() + " Results for '" + searchQuery + "'");
        }
    }

    /**
     * A JSONException is printed and the list built so far is returned. If the text is not a JSON
     * array at all, the list is empty.
     */
    public static ArrayList<DeepLinkItem> parseDeepLinkItems(String itemsJson) {
        ArrayList<DeepLinkItem> items = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(itemsJson);
            for (int i = 0; i < array.length(); i++) {
                DeepLinkItem item = new DeepLinkItem();
                JSONObject jsonItem = array.optJSONObject(i);
                item.readFromJson(jsonItem);
                items.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return items;
    }

    /**
     * Each item found in the database is added at its smallest size with the deep-link quantity.
     * Unknown ids and items without a size are skipped. itemsJson is cleared even when there is no
     * order or cart, so later rebinds never add the items a second time.
     */
    private void applyDeepLinkItems() {
        if (itemsJson != null) {
            Order order = AppDataManager.getInstance().getOrder();
            if (order != null) {
                Cart cart = order.getCart();
                if (cart != null) {
                    ArrayList<DeepLinkItem> deepLinkItems = parseDeepLinkItems(itemsJson);
                    for (DeepLinkItem deepLinkItem : deepLinkItems) {
                        Item item = (Item) DatabaseManager.getInstance().getItemDao().load(deepLinkItem.getItemId());
                        if (item != null) {
                            ItemSize size = item.getSmallestSize();
                            if (size != null) {
                                OrderItem orderItem = OrderItem.createFromSize(deepLinkItem.getQuantity(), size);
                                cart.insertOrderItem(orderItem, -1);
                            }
                        }
                    }

                    // The cart is flagged and recalculated, and then its listeners are notified.
                    if (cart.getItemCount() > 0) {
                        cart.setHasItems(true);
                    }

                    cart.recalculate();
                    AppDataManager.getInstance().getCartForRestaurant(order.getRestaurantId()).notifyListeners();
                }
            }

            itemsJson = null;
        }
    }

    private void addSearchResultsCategory() {
        MenuCategory searchCategory = new MenuCategory("Search Results", MenuCategory.DisplayMode.SEARCH_RESULTS, searchItems);
        categories.add(searchCategory);
    }

    /**
     * In search-only mode the search banner shows and the tab strip and veg filter are hidden.
     * Otherwise the filter appears only when the queue size is 0 or less.
     */
    private void updateSearchTabVisibility(boolean isSearchOnly) {
        searchTabLayout.setVisibility(isSearchOnly ? View.VISIBLE : View.GONE);
        int indicatorVisibility = !isSearchOnly ? View.VISIBLE : View.GONE;
        indicator.setVisibility(indicatorVisibility);
        setVegFilterVisibility(!isSearchOnly && restaurant.getQueueSize() <= 0);
    }

    private boolean hasSearchResults() {
        return searchItems != null && searchItems.size() > 0;
    }

    private boolean isSearchOnly() {
        return hasSearchResults() && !viewMenuRequested;
    }

    /**
     * When moodId is above 0 the filter is always hidden and deselected. Otherwise its selection
     * comes from the restaurant's isRecommended. The menu search view follows isVisible in both
     * cases.
     */
    private void setVegFilterVisibility(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        if (moodId > 0) {
            vegFilterButton.setVisibility(View.GONE);
            vegFilterButton.setSelected(false);
            vegOnlyText.setVisibility(View.GONE);
        } else {
            vegFilterButton.setVisibility(visibility);
            boolean pureVeg = restaurant != null && restaurant.isRecommended();
            vegFilterButton.setSelected(pureVeg);
            vegOnlyText.setVisibility(visibility);
        }
        menuSearchView.setVisibility(visibility);
    }

    private void onOfferChanged(Offer offer) {
    }

    @Override
    public void onOfferSelected(Offer offer) {
        openInteractiveOffer(offer);
    }

    private void openInteractiveOffer(Offer offer) {

        InteractiveOfferFragment offerFragment = new InteractiveOfferFragment(offer, activity);
        ((MainActivity) getActivity()).showFragment(offerFragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM);
    }

    @Override
    public void onLoginRequested() {
        showLoginScreen();
    }

    /**
     * The listener is kept in a field, and on sign-in it pops the back stack to close the login
     * popup.
     */
    private void showLoginScreen() {
        signInListener = new LoginFragment.OnSignInListener() {
            @Override
            public void onSignIn() {
                activity.getSupportFragmentManager().popBackStack();
            }
        };
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setSignInListener(signInListener);
        activity.showFragmentPopup(loginFragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, false);
    }

    @Override
    public void onOfferAdded() {
        scrollToSelectedCategory();
    }

    @Override
    public void onOfferUpdated(Offer offer) {
        onOfferChanged(offer);
    }

    @Override
    public void onStatusChanged() {
        onOfferChanged(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        OfferController controller = AppDataManager.getInstance().getOfferController();
        if (controller != null) {
            controller.removeStatusListener(this);
        }
    }

    Boolean menuShown = false;

    /**
     * Uses the loaded restaurant's id, falling back to the order's id; the id is left out when
     * neither exists. For example, with startTime at 1000 ms and a failure at 3500 ms, time_taken
     * is 2500.
     */
    private void sendLoadFailedAnalytics() {
        Order order = AppDataManager.getInstance().getOrder();
        String restaurantId = null;
        if (restaurant != null) {
            restaurantId = restaurant.getId();
        } else if (order != null) {
            restaurantId = order.getRestaurantId();
        }

        HashMap<String, Object> event = new HashMap<String, Object>();
        menuLoadTime = System.currentTimeMillis() - startTime;
        LogHelper.info("Time to show menu", String.valueOf(menuLoadTime));
        event.put("time_taken", menuLoadTime);
        if (restaurantId != null) {
            event.put("restaurant_id", restaurantId);
        }

        AnalyticsHelper.AnalyticsData KaleidoscopeMenuAnalytics = new AnalyticsHelper.AnalyticsData("Failed To Load Menu", event, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, KaleidoscopeMenuAnalytics);

        AnalyticsHelper.AnalyticsData MoEngageMenuAnalytics = new AnalyticsHelper.AnalyticsData("Failed To Load Menu", event, AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, MoEngageMenuAnalytics);

    }

    @Override
    public void onDestroy() {
        // Nulled before super.onDestroy, so addon results that arrive later fail the null check
        // and are dropped.
        addonsSubject = null;
        super.onDestroy();
    }
}
