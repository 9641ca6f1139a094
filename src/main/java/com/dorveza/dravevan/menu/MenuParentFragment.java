/*
 * Shows a restaurant's menu in a child container, with a cart bar below it that shows the item
 * count and subtotal, and drives the path from that bar to checkout. onCreate reads the arguments
 * that the static factories wrote. onCreateView injects the views, then either shows the menu page
 * at once or first fetches the homemade restaurant id for the current locality, holding the reply
 * until the view is ready. showMenuPage runs setupCart, which hangs listeners on the shared
 * CartManager; onDestroyView removes them. Checkout validates the address of fully paid orders,
 * then closes a modal, opens the cart screen for an active order group, or continues only when
 * offers are reported available.
 */
package com.dorveza.dravevan.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.TabsFragment;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.ApiError;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.Mood;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.homemade.HomeMadeCartFragment;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.models.orders.MiniOrderItem;
import com.dorveza.dravevan.offers.OfferController;
import com.dorveza.dravevan.ordersummary.OrderSummaryFragment;
import com.dorveza.dravevan.presenters.presenter.SaveCartPresenter;
import com.dorveza.dravevan.presenters.viewcontracts.SaveCartViewContract;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.SaveCurrentCartRequest;
import com.dorveza.dravevan.widgets.CartUndoBarController;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomProgressDialog;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.UserPermissionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.lifecycle.LifecycleEvent;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Acts as the click listener for the sliding panel only, supplies the action bar configuration,
 * and receives the cart-save results from SaveCartPresenter through SaveCartViewContract.
 */
public class MenuParentFragment extends BaseFragment  implements View.OnClickListener, ActionBarProvider, SaveCartViewContract {

    /**
     * Written only when a mood is passed; onCreate reads it with a default of -1.
     */
    private static final String KEY_MOOD_ID = "mood_id";
    private static final String KEY_IS_MODAL = "isModal";

    /**
     * The injector assigns these view fields directly from another class, so they cannot be
     * private; they stay null until ButterKnife.inject runs in onCreateView.
     */
    TextView totalItemsCount;
    TextView subTotal;
    TextView subTotalOriginal;
    protected CustomProgressBar progressBar;
    protected CustomTextView progressBarMessage;
    protected ErrorRelativeLayout errorLayout;
    protected RelativeLayout slidingPanel;
    /**
     * Rebuilt by every showMenuPage call; onItemRemoved uses it to offer undo after an item is
     * removed.
     */
    private CartUndoBarController undoBarController;
    private CartAdapter cartAdapter;
    /**
     * The manager that setupCart added listeners to, kept so that onDestroyView removes them from
     * that same instance; it stays null when no manager existed at setup.
     */
    private CartManager cartManager;
    private CartManager.OnCartUpdatedListener cartUpdatedListener;
    private CartManager.OnCartEmptyListener cartEmptyListener;
    /**
     * The instance that was registered as a cart listener, kept for removal in onDestroyView.
     */
    private OfferController offerController;
    /**
     * Read by the cart-empty listener, which checks menuShown, and by showMenuPage when a kept
     * child page is reused.
     */
    private MenuPageFragment menuPageFragment;
    protected CustomProgressDialog progressDialog;

    /**
     * Set by discardCart when an order existed; once true, handleBackPressed lets back through
     * without the discard dialog.
     */
    private boolean cartDiscarded = false;
    private boolean fromHomemade;
    /**
     * Set when the homemade lookup answers INVALID_JSON, which switches what the retry button
     * does.
     */
    private boolean needsRetry;
    private String searchQuery;
    private ArrayList<String> searchItems;
    private boolean isModal;
    /**
     * When non-null, showMenuPage builds the page from this string instead of from the search or
     * homemade mode.
     */
    private String items;
    private int moodId;
    private SaveCartPresenter saveCartPresenter;

    /**
     * Shared across calls; getActionBarConfig clears its icon layout each time before returning
     * it.
     */
    private ActionBarConfig actionBarConfig = new ActionBarConfig();

    /**
     * Bound to the retry button by the injector. Normally it fetches the restaurant id again;
     * after a not-serviceable reply it opens the locality search instead.
     */
    public void retryFetchingHomemadeRestaurantId() {
        if (!needsRetry) {
            showLoading();
            fetchHomemadeRestaurantId();
        } else {
            // Cleared first, so a later tap on the retry button fetches again rather than
            // reopening the search.
            needsRetry = false;
            notifyParentHomePage();
        }
    }

    /**
     * The home page holds the tabs fragment whose child this homemade tab is.
     */
    private void notifyParentHomePage() {
        // The host activity must be MainActivity, or this cast fails.
        HomePageFragment homePageFragment = ((MainActivity) getActivity()).homePageFragment;
        homePageFragment.openLocalitySearchFragment();
    }

    /**
     * All four public factories funnel through here. These keys must match the ones onCreate
     * reads; onCreate also reads a "uri" key that none of these factories sets.
     */
    private static MenuParentFragment createInstance(boolean fromHomemade, String searchQuery, ArrayList<String> searchItems, boolean isModal, String items, Mood mood) {
        Bundle args = new Bundle();
        args.putBoolean("FROM_HOMEMADE", fromHomemade);
        args.putString("search_query", searchQuery);
        args.putStringArrayList("search_items", searchItems);
        args.putString("items", items);
        args.putBoolean(KEY_IS_MODAL, isModal);
        // Without a mood no key is written, so onCreate's getInt falls back to -1.
        if (mood != null) {
            args.putInt(KEY_MOOD_ID, mood.getId());
        }
        MenuParentFragment fragment = new MenuParentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Search mode; fromHomemade additionally clears the previous homemade restaurant and cart in
     * onCreate.
     */
    public static MenuParentFragment newSearchInstance(boolean fromHomemade, String query, ArrayList<String> searchItems) {
        return createInstance(fromHomemade, query, searchItems, false, null, null);
    }

    /**
     * Items mode: showMenuPage uses MenuPageFragment.newInstanceWithItems with this string.
     */
    public static MenuParentFragment newItemsInstance(String items) {
        return createInstance(false, null, null, false, items, null);
    }

    /**
     * With modal set to true, a successful checkout tap only closes this screen through back.
     */
    public static MenuParentFragment newModalInstance(boolean modal) {
        return createInstance(false, null, null, modal, null, null);
    }

    /**
     * Mood mode: only the mood's id is kept, and it is passed on to the menu page.
     */
    public static MenuParentFragment newMoodInstance(Mood mood) {
        return createInstance(false, null, null, false, null, mood);
    }

    /**
     * Bound to the proceed button by the injector; the sliding panel reaches the same checkout
     * through onClick.
     */
    public void onNextClick() {
        proceedToCheckout();
    }

    /**
     * Does nothing unless there is an order whose cart holds at least one item. It then logs
     * analytics, validates the address when the order is fully paid, and picks the next screen.
     */
    private void proceedToCheckout() {
        final Order order = AppDataManager.getInstance().getOrder();
        if (order != null && order.getCart() != null && order.getCart().getItemCount() != 0) {
            // One proceed tap emits three events: "Cart Proceed" to one analytics tool, and
            // "Clicked Cart Proceed" with the restaurant id to two others.
            AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Cart Proceed", AnalyticsHelper.AnalyticsTool.MIXPANEL);
            HashMap<String, Object> moeproperties = new HashMap<>();
            moeproperties.put("restaurant_id", order.getRestaurantId());
            AnalyticsHelper.AnalyticsData moengage = new AnalyticsHelper.AnalyticsData("Clicked Cart Proceed", moeproperties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(this.activity, data);
            AnalyticsHelper.dispatchEvent(this.activity, moengage);
            AnalyticsHelper.AnalyticsData moengage_cart_proceed = new AnalyticsHelper.AnalyticsData("Clicked Cart Proceed", moeproperties, AnalyticsHelper.AnalyticsTool.MOENGAGE);
            AnalyticsHelper.dispatchEvent(this.activity, moengage_cart_proceed);

            // isFullyPaid is a Boolean; null counts as not paid, which skips address validation
            // entirely.
            Boolean isFullyPaid = order.isFullyPaid();
            if (isFullyPaid != null && isFullyPaid) {
                // Assumes a current restaurant exists; its address text is stored on the order
                // before the delivery address is checked.
                order.setRestaurantArea(AppDataManager.getInstance().getRestaurant().getAddressText());
                Address address = AppDataManager.getInstance().getAddress();
                Order.SetAddressError error = order.validateAddress(address);

                // A non-null error means the address is rejected; null means the address is
                // accepted.
                if (error != null) {

                    // Both known error types log the same three-tool pattern. Only the
                    // minimum-delivery case adds the minimum and the order total, and the message
                    // is added only when non-null.
                    switch (error.type) {
                        case MIN_DELIVERY_ERROR:
                            HashMap<String, Object> moeparams = new HashMap<String, Object>();
                            moeparams.put("Min Order", error.minimumAmount);
                            moeparams.put("Order Total", error.amount);
                            moeparams.put("Restaurant Id", error.restaurantId);
                            moeparams.put("Locality Id", AppDataManager.getInstance().getLocalityManager(activity).getLocalityId());
                            if (error.message != null) {
                                moeparams.put("Error Message", error.message);
                            }
                            AnalyticsHelper.AnalyticsData mixpanel = new AnalyticsHelper.AnalyticsData("Min Order Not Satisfied", moeparams, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                            AnalyticsHelper.AnalyticsData data4 = new AnalyticsHelper.AnalyticsData("Failed To Satisfy MDA", moeparams, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                            AnalyticsHelper.dispatchEvent(this.activity, mixpanel);
                            AnalyticsHelper.dispatchEvent(this.activity, data4);
                            AnalyticsHelper.AnalyticsData data1 = new AnalyticsHelper.AnalyticsData("Failed To Satisfy MDA", moeparams, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                            AnalyticsHelper.dispatchEvent(this.activity, data1);
                            break;
                        case RESTAURANT_DOESNT_DELIVER_ERROR:
                            HashMap<String, Object> moerestaurantparams = new HashMap<String, Object>();
                            moerestaurantparams.put("Restaurant Id", error.restaurantId);
                            moerestaurantparams.put("Locality Id", AppDataManager.getInstance().getLocalityManager(activity).getLocalityId());
                            if (error.message != null) {
                                moerestaurantparams.put("Error Message", error.message);
                            }
                            AnalyticsHelper.AnalyticsData mixpanelNotDeliver = new AnalyticsHelper.AnalyticsData("Restaurant Does Not Deliver", moerestaurantparams, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                            AnalyticsHelper.AnalyticsData data5 = new AnalyticsHelper.AnalyticsData("Restaurant Cannot Deliver", moerestaurantparams, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                            AnalyticsHelper.dispatchEvent(this.activity, mixpanelNotDeliver);
                            AnalyticsHelper.dispatchEvent(this.activity, data5);
                            AnalyticsHelper.AnalyticsData data2 = new AnalyticsHelper.AnalyticsData("Restaurant Cannot Deliver", moerestaurantparams, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                            AnalyticsHelper.dispatchEvent(this.activity, data2);
                            break;
                        default:
                            break;
                    }
                    // Every rejection, including unlisted types, ends here: the message is
                    // toasted, checkout stops, and the address is not attached to the order.
                    AppUtils.showToast(this.activity, error.message, false);
                    return;
                } else {
                    // The address reaches the order only after it passes validation.
                    order.setAddress(address);
                }
            }

            // A modal menu was opened on top of another screen, so proceeding just returns to that
            // screen.
            if (isModal) {
                this.activity.onBackPressed();
            } else if (AppDataManager.getInstance().getOrderGroup().isActive()) {
                // The group cart (the first commit's openGroupCart) is not in the tree; the cart
                // screen, which holds every restaurant's dishes in delivery mode, stands in for it.
                this.activity.openCart(false);
            } else {
                // This local shadows the field of the same name. With no controller nothing
                // happens on the tap.
                OfferController offerController = AppDataManager.getInstance().getOfferController();
                if (offerController != null) {
                    // The chain continues only for a true emission; a false one leaves the user on
                    // the menu.
                    offerController.observeAvailable()
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean availableOffers) {
                                    if (availableOffers) {
                                        SessionManager sessionManager = SessionManager.getInstance();
                                        // Guests, and signed-in users whose session needs a
                                        // re-login, get the login screen instead of going further
                                        // toward checkout.
                                        if (sessionManager.isGuestUser()) {
                                            activity.showFragment(createLoginFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, true);
                                        } else if (sessionManager.getUser() != null && sessionManager.isReLoginRequired()) {
                                            activity.showFragment(createLoginFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, true);
                                        } else {
                                            // Hidden orders go to the homemade cart screen without
                                            // a server save; other orders are saved, and the order
                                            // summary opens after the save succeeds.
                                            if (order.isHidden())
                                                activity.showFragment(new HomeMadeCartFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, false);
                                            else
                                                saveCart(order);
                                        }
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Builds a save request from the order, clears the promos on the order and on the order group,
     * and hands the request to the presenter. The presenter was attached in onViewCreated and
     * answers through the contract methods at the end of this class.
     */
    public void saveCart(final Order order) {
        SaveCurrentCartRequest request = new SaveCurrentCartRequest();
        List<MiniOrderItem> miniOrderItems = new ArrayList<>();
        // With null or no order items, the request carries only the restaurant id and session
        // token.
        if (order.getOrderItems() != null && order.getOrderItems().size() > 0) {
            for (OrderItem item : order.getOrderItems())
                miniOrderItems.add(item.toMiniOrderItem());

            request.setOrderItems(miniOrderItems);
        }
        request.setRestaurantId(order.getRestaurantId());
        // Passes the static session token as it is, which is null when there is no session.
        request.setSessionToken(SessionManager.sessionToken != null ? SessionManager.sessionToken : null);
        order.resetPromos();
        AppDataManager.getInstance().getOrderGroup().resetAll();
        // saveCartPresenter exists only after onViewCreated; this call is reached from taps on the
        // view, which exists by then.
        this.saveCartPresenter.saveCart(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A deep link makes its "id" query parameter the current restaurant. For example, a uri
        // ending in ?id=42 yields Restaurant("42"). A missing parameter gives a null id.
        if (this.getArguments() != null && this.getArguments().getString("uri") != null) {
            String uri = this.getArguments().getString("uri");
            final Uri url = Uri.parse(uri);
            String restaurantId = url.getQueryParameter("id");
            Restaurant restaurant = new Restaurant(restaurantId);
            ModelUtils.addRestaurantToOrderDefault(this.activity, restaurant, null);
        }
        // Registered for the fragment's whole lifetime and unregistered in onDestroy, not per
        // view.
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(removeOffersReceiver, new IntentFilter("remove_offers_receiver"));
        // Homemade entry drops the stored row of the current restaurant and every stored order
        // item, then discards the cart. All of this happens only when a restaurant is current.
        if (this.getArguments() != null && this.getArguments().getBoolean("FROM_HOMEMADE")) {
            this.fromHomemade = true;
            Restaurant restaurant = AppDataManager.getInstance().getRestaurant();
            if(restaurant!=null) {
                DatabaseManager.getSession().getRestaurantDao().deleteByKey(restaurant.getId());
                DatabaseManager.getSession().getOrderItemDao().deleteAll();
                // discardCart also sets cartDiscarded when an order existed, so a later back press
                // skips the discard dialog.
                this.discardCart();
            }
        } else {
            this.fromHomemade = false;
        }

        if (this.getArguments() != null) {
            this.searchQuery = this.getArguments().getString("search_query");
            this.searchItems = this.getArguments().getStringArrayList("search_items");
            this.items = this.getArguments().getString("items");
        }

        if (this.getArguments() != null) {
            this.isModal = this.getArguments().getBoolean(KEY_IS_MODAL, false);
            // -1 means no mood and is passed on to MenuPageFragment as it is.
            this.moodId = this.getArguments().getInt(KEY_MOOD_ID, -1);
        }

        // The arguments above are read before the base onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's returned view is ignored; the layout inflated next is the one returned.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.parent_menu_fragment, container, false);
        // Must come before anything that touches the view fields, such as the progress views in
        // fetchHomemadeRestaurantId and slidingPanel in showMenuPage.
        ButterKnife.inject(this, view);
        // Created per view; setLoading shows and dismisses this dialog while a cart save runs.
        setupProgressDialog();
        if (fromHomemade) {
            this.selectFirstTab();
        }

        // There are three cases. With no current restaurant the id is fetched. In homemade mode
        // with a restaurant that has a null id it is also fetched. Otherwise the menu shows at
        // once. The fetch ends in showMenuPage on success.
        if (AppDataManager.getInstance().getRestaurant() == null) {
            this.fetchHomemadeRestaurantId();
        } else if (fromHomemade && AppDataManager.getInstance().getRestaurant().getId() == null) {
            this.fetchHomemadeRestaurantId();
        } else {
            this.showMenuPage();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created once per fragment instance and reused when the view is recreated; it is detached
        // only in onDestroy.
        if(saveCartPresenter == null){
            saveCartPresenter = new SaveCartPresenter();
            saveCartPresenter.attachView(this);
        }
        // Taps on the cart bar go to onClick, which starts checkout.
        this.slidingPanel.setOnClickListener(this);
    }

    private void selectFirstTab() {
        // The parent must be a TabsFragment; any other parent type only prints the exception, and
        // the tabs stay as they were.
        try {
            ((TabsFragment) getParentFragment()).setTabsVisibility(View.VISIBLE);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * On first show, a new MenuPageFragment is put in the container without a back stack entry.
     * When the view is recreated, the child manager still holds the page, which is reused instead.
     */
    private void showMenuPage() {
        if (getCurrentFragment() == null) {
            // Items mode takes precedence over search or homemade mode; both paths pass moodId.
            if (items != null)
                menuPageFragment = MenuPageFragment.newInstanceWithItems(this.items, moodId);
            else
                menuPageFragment = MenuPageFragment.newInstance(fromHomemade, searchQuery, searchItems, moodId);
            replaceFragment(menuPageFragment, false);
        } else {
            AppDataManager.getInstance().getCartManager();
            // The bar starts hidden; the cart-empty listener and refreshCartState decide later
            // whether it shows.
            slidingPanel.setVisibility(View.GONE);
            // If the child is not a MenuPageFragment, the field keeps its earlier value.
            if (getCurrentFragment() instanceof MenuPageFragment)
                menuPageFragment = (MenuPageFragment) getCurrentFragment();
            // The kept page shown again after another restaurant's menu was opened (whose opener
            // made that restaurant's order the current one): its own restaurant's order is made
            // current again, hidden as the pager hides a kitchen's, so the cart set up below is its own.
            Restaurant restaurant = menuPageFragment.getRestaurant();
            // Assumes a current restaurant with a non-null id. For example, a kept page for
            // restaurant 12 while restaurant 34 is current re-adds 12, and that order is hidden
            // when 12's queue size is above 0.
            if (restaurant != null && !restaurant.getId().equals(AppDataManager.getInstance().getRestaurant().getId())) {
                ModelUtils.addRestaurantToOrderDefault(activity, restaurant, null);
                AppDataManager.getInstance().getOrder().setHidden(restaurant.getQueueSize() > 0);
            }
        }
        // cartAdapter is created only inside setupCart when a cart manager exists, so the next
        // line relies on one being present.
        setupCart();
        cartAdapter.notifyDataSetChanged();
        // The undo snackbar is the activity's undo bar, not a view of this fragment's layout.
        View snackbarView = this.activity.findViewById(R.id.layout_undo_bar);
        this.undoBarController = new CartUndoBarController(snackbarView);
        AppDataManager.getInstance().getOfferController();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushes the current cart through every registered listener, so the subtotal, count and
        // bar reflect changes made while the fragment was in the background.
        CartManager cartManager = AppDataManager.getInstance().getCartManager();
        if (cartManager != null)
            cartManager.notifyListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void showLoading() {
        // Showing progress also hides any earlier error, so a retry does not show both at once.
        progressBar.setVisibility(View.VISIBLE);
        progressBarMessage.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    private void hideLoading() {
        // Leaves the error layout as it is; the callers decide whether to show an error
        // afterwards.
        progressBar.setVisibility(View.GONE);
        progressBarMessage.setVisibility(View.GONE);
    }

    private void showError(ErrorRelativeLayout.ErrorType type) {
        errorLayout.setError(type);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Emits once, as soon as the fragment's view exists (at once when it already does).
     */
    private Observable<Void> whenViewReady() {
        // first() completes after the first matching event, so a subscriber runs exactly once; map
        // drops the event because only the timing matters.
        return lifecycle().filter(new Func1<LifecycleEvent, Boolean>() {
            @Override
            public Boolean call(LifecycleEvent event) {
                return event == LifecycleEvent.CREATE_VIEW || event == LifecycleEvent.START
                        || event == LifecycleEvent.RESUME;
            }
        }).first().map(new Func1<LifecycleEvent, Void>() {
            @Override
            public Void call(LifecycleEvent event) {
                return null;
            }
        });
    }

    /**
     * Asks the server for the homemade restaurant of the current locality. The reply is handled
     * only once whenViewReady emits, so the progress and error views it touches have been injected
     * by then.
     */
    private void fetchHomemadeRestaurantId() {
        showLoading();

        final String localityId = AppDataManager.getInstance().getLocalityManager(this.activity).getLocalityId();
        ApiClient.createAsync(this.activity,
                new ApiClient.OnApiCallCompleteListener() {
                    @Override
                    public void onComplete(final ApiClient.ApiCallResult result) {

                        whenViewReady().subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {

                                hideLoading();
                                if (result.isSuccessful()) {
                                    try {
                                        // Expects a JSON object with a string restaurant_id. For
                                        // example, {"restaurant_id":"77"} makes Restaurant("77")
                                        // current, adds it as the order default with 1, and shows
                                        // the menu. A missing key only prints the stack trace, and
                                        // no error view appears.
                                        String jsonText = result.getData().toString();
                                        JSONObject jsonObject = new JSONObject(jsonText);
                                        String restaurantId = jsonObject.getString("restaurant_id");
                                        Restaurant restaurant = new Restaurant(restaurantId);
                                        AppDataManager.getInstance().setRestaurant(restaurant);
                                        ModelUtils.addRestaurantToOrderDefault(activity, restaurant, 1);
                                        // Marked not fully paid, so proceedToCheckout skips
                                        // address validation for this order.
                                        AppDataManager.getInstance().getOrder().setFullyPaid(false);
                                        showMenuPage();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // INVALID_JSON is shown as the locality not being served,
                                    // naming the locality and offering a change button.
                                    if (result.error == ApiError.INVALID_JSON) {
                                        String localityString = AppDataManager.getInstance().getLocalityManager(getActivity()).getLocalityName();
                                        // the next retry leads to the locality search instead of fetching again
                                        needsRetry = true;
                                        errorLayout.showErrorWithText(R.drawable.non_serviceble, R.string.error_not_serviceable, R.string.subtext_not_serviceable, localityString, false, R.string.my_coupons_action_change_button);
                                        errorLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        // Every other failure is shown as a missing internet
                                        // connection; the retry button fetches again.
                                        showError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
                                    }
                                }
                            }
                        });
                    }
                }).execute(ApiClient.ApiType.GetHomemadeRestaurantId, localityId);
    }

    @Override
    public Fragment getCurrentFragment() {
        // Null until showMenuPage first places a page in the container.
        return getChildFragmentManager().findFragmentById(R.id.menu_fragment_container);
    }

    @Override
    public boolean handleBackPressed() {
        // The base class gets the first chance to consume back.
        if (super.handleBackPressed())
            return true;

        // An active order group, or a cart already discarded, lets back through without asking.
        if (AppDataManager.getInstance().getOrderGroup().isActive() || cartDiscarded) {
            return false;
        }

        Order order = AppDataManager.getInstance().getOrder();
        if (order != null) {
            Boolean isFullyPaid = order.isFullyPaid();
            Cart cart = order.getCart();
            // Asks only for a non-empty cart that is not fully paid. For example, 2 items with
            // isFullyPaid null shows the dialog and consumes the back press.
            if (cart != null && cart.getItemCount() > 0 && (isFullyPaid == null || !isFullyPaid)) {
                showDiscardDialog();
                return true;
            }
        }

        return false;
    }

    protected void discardOrderBooking(Order order) {
        // Wraps the static releaseBooking with this fragment's activity as the context.
        releaseBooking(order, this.activity);
    }

    /**
     * Resets the shared cart manager at once, then asks the server to release the booking
     * identified by the order's sync timestamp. The reply is ignored, and a cart manager must
     * exist.
     */
    public static void releaseBooking(Order order, Context context) {
        AppDataManager.getInstance().getCartManager().reset();
        ApiClient.createAsync(context, new ApiClient.OnApiCallCompleteListener() {
                    @Override
                    public void onComplete(ApiClient.ApiCallResult result) {
                    }
                }).execute(ApiClient.ApiType.PutBookingRelease, Long.valueOf(order.getSyncTimestamp()));
    }

    /**
     * Logs the discard with the cart amount and restaurant, and releases the booking only for
     * hidden orders. The session and time slot are cleared whether or not there was an order.
     */
    private void discardCart() {
        Order order = AppDataManager.getInstance().getOrder();
        if (order != null) {
            HashMap<String, Object> properties = new HashMap<String, Object>();
            // Assumes an existing order always has a cart.
            properties.put("Amount", order.getCart().getAmount());
            properties.put("Restaurant Id", order.getRestaurantId());
            AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Discard Cart", properties, AnalyticsHelper.AnalyticsTool.MIXPANEL);
            AnalyticsHelper.AnalyticsData data3 = new AnalyticsHelper.AnalyticsData("Discarded Cart", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(this.activity, data);
            AnalyticsHelper.dispatchEvent(this.activity, data3);
            AnalyticsHelper.AnalyticsData data1 = new AnalyticsHelper.AnalyticsData("Discarded Cart", properties, AnalyticsHelper.AnalyticsTool.MOENGAGE);
            AnalyticsHelper.dispatchEvent(this.activity, data1);
            cartDiscarded = true;
            if (order.isHidden())
                discardOrderBooking(order);
        }
        AppDataManager.getInstance().clearSession(this.activity);
        AppDataManager.getInstance().clearTimeSlot();
    }

    /**
     * DISCARD clears the cart and then sends back again. Since cartDiscarded is now true,
     * handleBackPressed returns false on that second pass, and the screen closes.
     */
    private void showDiscardDialog() {
        final UserPermissionDialog dialog = new UserPermissionDialog(this.activity);
        dialog.setMessage(this.getString(R.string.text_discard_cart));
        dialog.setPrimaryAction("DISCARD", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discardCart();

                slidingPanel.setVisibility(View.GONE);
                dialog.dismiss();
                activity.onBackPressed();
            }
        });

        dialog.setSecondaryAction("CANCEL", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling leaves the cart and the back stack untouched.
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.menu_fragment_container, fragment);
        if (addToBackStack)
            transaction.addToBackStack(null);

        transaction.commit();
    }

    @Override
    public void replaceFragment(Fragment fragment, boolean addToBackStack, BaseActivity.FragmentTransactionAnimationType transactionAnimationType) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (addToBackStack)
            transaction.addToBackStack(null);

        // The four-argument form sets enter, exit, pop-enter and pop-exit, where 0 means no
        // animation for that slot. Unlisted types, including null, fall back to the close
        // transition.
        if (transactionAnimationType == BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT)
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        else if (transactionAnimationType == BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM)
            transaction.setCustomAnimations(R.anim.slide_in_bottom, 0, 0, R.anim.slide_out_bottom);
        else if (transactionAnimationType == BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT_TO_BOTTOM)
            transaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_bottom);
        else if (transactionAnimationType == BaseActivity.FragmentTransactionAnimationType.FROM_TOP)
            transaction.setCustomAnimations(R.anim.slide_in_top, 0, 0, R.anim.slide_out_top);
        else if (transactionAnimationType == BaseActivity.FragmentTransactionAnimationType.FADE_IN)
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        else
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

        // replace is added after setCustomAnimations because the animations apply only to
        // operations added after them.
        transaction.replace(R.id.menu_fragment_container, fragment);

        transaction.commit();
    }

    /**
     * Handles the "remove_offers_receiver" broadcast. It clears the applied offer, removes the
     * offer from the cart under this class's simple name, hides the struck-through price and shows
     * the discounted total.
     */
    private BroadcastReceiver removeOffersReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            OfferController offerController = AppDataManager.getInstance().getOfferController();
            if (offerController != null) {
                offerController.setAppliedOffer(null);
                offerController.removeOfferFromCart(MenuParentFragment.class.getSimpleName());
            }

            subTotalOriginal.setVisibility(View.GONE);
            CartManager cartManager = AppDataManager.getInstance().getCartManager();
            if (cartManager != null && cartManager.getCart() != null) {
                subTotal.setText(ModelUtils.formatPrice(cartManager.getCart().getDiscountedTotal()));
            }
        }
    };

    /**
     * Wires cart updates to the subtotal, item count and sliding panel. The offer controller is
     * also registered as a cart listener. The listeners are kept in fields and removed again in
     * onDestroyView, so each view adds one set.
     */
    private void setupCart() {
        // With no cart manager, no listener, adapter or cart field is set, and onDestroyView then
        // skips removal.
        final CartManager cartManager = AppDataManager.getInstance().getCartManager();
        if (cartManager != null) {
            this.cartManager = cartManager;
            cartManager.addUpdatedListener(cartUpdatedListener = new CartManager.OnCartUpdatedListener() {
                @Override
                public void onCartUpdated(Cart cart, CartManager.CartOperationType operationType, OrderItem orderItem) {
                    Order order = AppDataManager.getInstance().getOrder();
                    // A positive order discount or cashback shows both prices. For example, an
                    // amount of 500, a discounted total of 450 and a discount of 50 show 450 with
                    // 500 struck through. Otherwise only the discounted total shows.
                    if (order != null && ((order.getOrderDiscount() != null && order.getOrderDiscount() > 0f) || (order.getOrderCashback() != null && order.getOrderCashback() > 0f))) {
                        subTotal.setText(ModelUtils.formatPrice(Float.valueOf(cart.getDiscountedTotal().floatValue())));
                        subTotalOriginal.setVisibility(View.VISIBLE);
                        subTotalOriginal.setText(ModelUtils.formatPrice(Float.valueOf(cart.getAmount())));
                        AppUtils.setStrikeThrough(subTotalOriginal);
                    } else {
                        subTotalOriginal.setVisibility(View.GONE);
                        // Even without a discount or cashback, the subtotal is taken from
                        // getDiscountedTotal, not getAmount.
                        subTotal.setText(ModelUtils.formatPrice(Float.valueOf(cart.getDiscountedTotal().floatValue())));
                    }
                    showItemCount(cart);
                }
            });
            offerController = AppDataManager.getInstance().getOfferController();
            if (offerController != null) {
                // Registered on the same manager, so offer handling sees every cart change;
                // onDestroyView removes it through the offerController field.
                cartManager.addUpdatedListener(offerController);
            }
            cartManager.addEmptyListener(cartEmptyListener = new CartManager.OnCartEmptyListener() {
                // State of the listener itself, overwritten on each call.
                int itemCount;

                @Override
                public void onCartEmpty(Cart cart) {
                    // The bar changes only once the menu page reports it is shown; before that,
                    // the bar keeps its current visibility. menuPageFragment must already be set
                    // when this fires.
                    if (menuPageFragment.menuShown) {
                        itemCount = cart.getItemCount();
                        if (itemCount == 0) {
                            slidingPanel.setVisibility(View.GONE);
                        } else {
                            slidingPanel.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            this.cartAdapter = CartAdapter.create(this.activity, cartManager, new CartAdapter.OnQuantityModifierClickListener() {
                @Override
                public void onItemAdded(OrderItem orderItem) {
                    if (cartManager == null)
                        return;

                    // The plus button raises the quantity by one, stores the item, and notifies,
                    // so the subtotal and count refresh.
                    orderItem.setQuantity(orderItem.getQuantity() + 1);
                    cartManager.updateItem(orderItem);
                    cartManager.notifyListeners();
                }

                @Override
                public void onItemRemoved(OrderItem orderItem, int position) {
                    int count = orderItem.getQuantity();
                    // The minus button at quantity 1 removes the item and offers undo at its list
                    // position; above 1 it only decrements. For example, 3 becomes 2, while 1
                    // becomes removed with the undo bar.
                    if (count == 1 && cartManager != null) {
                        cartManager.removeItem(orderItem);
                        cartManager.notifyListeners();
                        undoBarController.show(true, orderItem, position);
                    } else if (cartManager != null) {
                        orderItem.setQuantity(--count);
                        cartManager.updateItem(orderItem);
                        cartManager.notifyListeners();
                    }
                }
            });
            this.cartAdapter.setEditListener(new CartAdapter.OnEditOrDeleteButtonClick() {
                @Override
                public void onItemEdit(OrderItem item) {
                    // Only items with choices open the customizer; a tap on edit for other items
                    // does nothing.
                    if (item.hasChoices())
                        customizeItem(item);
                }
            });
        }
    }

    public void customizeItem(OrderItem item) {
        // Reopens the customization screen for an item already in the cart.
        CustomizeItemFragment.showAndAddToCart(item, false, this.activity);
    }

    @Override
    public String getScreenName() {
        return ScreenNames.MENU;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        // Cleared on every call, so the menu screen never shows an icon layout.
        actionBarConfig.setIconLayout(null);
        return actionBarConfig;
    }

    private void showItemCount(Cart cart) {
        // The empty-string concatenation hands setText a String; an int would be looked up as a
        // string resource id.
        totalItemsCount.setText("" + cart.getItemCount());
    }

    private LoginFragment createLoginFragment() {
        return LoginFragment.newInstance(this.activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppDataManager.getInstance().getOfferController();
        // Paired with setupCart, which the next view runs again: the shared cart keeps no listener of a gone view.
        if (cartManager != null) {
            cartManager.removeUpdatedListener(cartUpdatedListener);
            cartManager.removeUpdatedListener(offerController);
            cartManager.removeEmptyListener(cartEmptyListener);
            // The adapter also drops its own listener from the manager, so nothing of this view
            // stays registered.
            cartAdapter.removeCartListener(cartManager);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(removeOffersReceiver);
        if (saveCartPresenter != null) {
            // Detaches only if this fragment is still attached, so a second call does nothing.
            if (saveCartPresenter.isViewAttached(this))
                saveCartPresenter.detachView(this);
        }
    }

    /**
     * Syncs the cart bar with the current cart, then toasts a closed restaurant or a pending
     * bill-limit flag. It returns quietly with no order or no cart.
     */
    public void refreshCartState() {
        Order order = AppDataManager.getInstance().getOrder();
        if (order == null)
            return;

        Cart cart = order.getCart();
        if (cart == null)
            return;

        Integer count = cart.getItemCount();
        if (count == 0) {
            slidingPanel.setVisibility(View.GONE);
        } else {
            slidingPanel.setVisibility(View.VISIBLE);
        }

        // Assumes a current restaurant exists.
        if (!AppDataManager.getInstance().getRestaurant().isAcceptingOrders()) {
            AppUtils.showToast(this.activity, R.string.home_restaurant_closed, true);

        } else {
            // A min-bill flag toasts the error text for a non-empty cart and the success text for
            // an empty one, then clears the flag. For example, count 3 shows the min-bill error.
            if (cart.isMinBillFlagged()) {
                int resId = 0;
                if (count != 0)
                    resId = R.string.text_cart_min_bill_error;
                else
                    resId = R.string.text_cart_min_bill_success;

                AppUtils.showToast(this.activity, resId, true);
                cart.setMinBillFlagged(false);
            } else if (cart.isMaxBillFlagged()) {
                AppUtils.showToast(this.activity, R.string.text_cart_max_bill_error, false);
            }

            // The max-bill flag is cleared only for a non-empty cart; with an empty cart it stays
            // set, and the next call toasts it again.
            if (cart.isMaxBillFlagged() && count != 0)
                cart.setMaxBillFlagged(false);
        }
    }

    @Override
    public void onWishSubmitted() {
        // Called after a successful cart save; opens the order summary.
        activity.showFragment(OrderSummaryFragment.newInstance(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, false);
    }

    @Override
    public void onSaveCartError(String errorMsg) {
        // Shows a fixed message whatever errorMsg holds.
        Toast.makeText(this.activity, "Unable to save your cart, please try again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Throwable error) {
        // Falls back to a generic text when the throwable carries no message.
        Toast.makeText(this.activity, error.getMessage() != null ? error.getMessage() : "An unknown error occurred!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setLoading(boolean loading) {
        // progressDialog comes from setupProgressDialog in onCreateView, so this needs the view to
        // have been created.
        if (loading)
            progressDialog.show();
        else progressDialog.dismiss();
    }

    private void setupProgressDialog() {
        progressDialog = new CustomProgressDialog(this.activity);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so the user cannot dismiss it while a save is running.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // Only the sliding panel registers this fragment as its click listener, in onViewCreated;
        // any other id is ignored.
        switch (v.getId()){
            case R.id.sliding_panel:
                proceedToCheckout();
                break;
            default:
                break;
        }
    }
}
