/*
 * Shows the universal cart, which CartVM builds from the app's order group and CartAdapter lists
 * as a restaurant header, item rows and an optional minimum-order row per order. The proceed
 * button leads to onLimitReached, which reloads the cart's restaurants and on success checks out
 * only the first restaurant's order. The other orders are moved into the static waitingOrders and
 * come back when the group empties or this fragment resumes. Guests sign in first; signed-in users
 * go to the home-made cart for a hidden order, or else the cart is saved at the server and the
 * order summary opens.
 */
package com.dorveza.dravevan.cart;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AppEvents;
import com.dorveza.dravevan.analytics.KaleidoscopeEvents;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.DeliveryArea;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.databinding.FragmentCartBinding;
import com.dorveza.dravevan.homemade.HomeMadeCartFragment;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.models.orders.MiniOrderItem;
import com.dorveza.dravevan.ordersummary.OrderSummaryFragment;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.SaveCurrentCartRequest;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.GeneralResponse;
import com.dorveza.dravevan.runnrnetwork.rx.RunnrApiObservables;
import com.dorveza.dravevan.widgets.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class CartFragment extends  ActionBarFragment implements ActionBarProvider {

    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    private CartVM viewModel;
    private CartAdapter adapter;
    protected RecyclerView recyclerView;
    private Subscription subscription;
    private CustomProgressDialog progressDialog;
    /**
     * Static, so the parked orders outlive this fragment instance; holdOtherOrders and
     * restoreWaitingOrders are its only writers.
     */
    private static final List<Order> waitingOrders = new ArrayList<>();

    /**
     * Returns a plain new instance with no arguments.
     */
    public static CartFragment onWishSubmitted() {
        return new CartFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();
        // The view model is built once per fragment here and reused when the view is recreated.
        viewModel = new CartVM(orderGroup, getActivity(), new CartQuantityModifyHandler(activity));
        adapter = new CartAdapter(viewModel.itemsObservable);
        // A restaurant picked from a minimum-order row opens that restaurant's menu along with the
        // cart.
        viewModel.restaurantsObservable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onRestaurantSelected((Restaurant)o);
            }
            public void onRestaurantSelected(Restaurant restaurant) {
                activity.openMenuWithCart(restaurant);
            }
        });
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentCartBinding binding = FragmentCartBinding.inflate(inflater, container, false);
        findViews();

        // Injection assigns recyclerView and the proceed click, so it must run before recyclerView
        // is used below.
        ButterKnife.inject(this, binding.getRoot());

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));
        recyclerView.setAdapter(adapter);
        binding.setCartViewModel(viewModel);

        progressDialog = new CustomProgressDialog(activity);
        // This subscription is made for each new view and ended in onDestroyView; the add-item row
        // sends the user back to the previous screen.
        subscription = viewModel.addNewItem.observable.subscribe(new Action1() {
            @Override
            public void call(Object addNewItemVM) {
                onAddNewItemRequested((AddNewItemVM)addNewItemVM);
            }
            public void onAddNewItemRequested(AddNewItemVM vm) {
                activity.onBackPressed();
            }
        });

        AppEvents.trackPageLoaded("Universal Cart");
        return binding.getRoot();
    }

    public void onLimitReached () {
        final SessionManager sessionManager = SessionManager.getInstance();
        // Holds only the success flag of the call below, and nothing else reads it.
        final ApiClient.ApiCallResult<Boolean> callResult = new ApiClient.ApiCallResult<>(null);

        final ApiClient client = ApiClient.createAsync(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                // The dialog is dismissed whatever the result; on failure nothing else happens.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                callResult.setSuccess(result.isSuccess());
                if(result.isSuccess()) {
                    // The landing page adds to the restaurants' carts of the order
                    // group only, and nothing else makes one of them the current order, which the address
                    // list, the sign-in and the order summary read. The cart's first order becomes
                    // the current one (VerifySmsFragment saves it at the server after a sign-in).
                    Order first = AppDataManager.getInstance().getOrderGroup().getFirstOrder();
                    holdOtherOrders(AppDataManager.getInstance().getOrderGroup(), first);
                    // startOrder runs only when the first order isn't already the current one, so
                    // it isn't started twice.
                    if (AppDataManager.getInstance().getOrder() != first) {
                        AppDataManager.getInstance().startOrder(activity, first);
                    }
                    if(sessionManager.isGuestUser()) {
                        activity.showFragmentPopup(LoginFragment.newInstance(activity), BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, true);
                    } else {
                        // An order flagged hidden goes to the home-made cart instead of the
                        // summary.
                        if (AppDataManager.getInstance().getOrderGroup().getFirstOrder().isHidden()) {
                            HomeMadeCartFragment cartFragment = new HomeMadeCartFragment();
                            activity.showFragmentPopup(cartFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, false);
                        } else {
                            // A signed-in user's cart goes on as a guest's does after the
                            // sign-in: saved at the server, then the order summary (the address
                            // list alone, showAddresses, leads back here).
                            saveCartAndShowSummary(first);
                        }

                    }
                }
            }
        });

        // The delivery mode flag is sent with the restaurant ids and the default delivery type to
        // fetch the restaurants again before checkout.
        boolean HLSEnabled = AppDataManager.getInstance().getOrderGroup().isDeliveryMode()? true: false;
        client.execute(ApiClient.ApiType.GetRestaurantsByIds,AppDataManager.getInstance().getOrderGroup().getRestaurantIds(), DeliveryArea.DeliveryType.DEFAULT, HLSEnabled);
        // The dialog is shown after execute returns, and the callback dismisses it when the call
        // completes.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(context.getString(R.string.please_wait));
            progressDialog.show();
        }
        KaleidoscopeEvents.trackEvent(activity,"Universal Cart Checkout");
    }

    /**
     * The order summary, the server's cart and the payment screen take one
     * restaurant's order (the payment writes the one bill into every order of the group and sums
     * them, and placing the order empties the group). The cart's other restaurants wait outside
     * the group while the first one is checked out, and come back to the cart once it is placed
     * (the group is emptied) or when the user is back on the cart.
     */
    private static void holdOtherOrders(OrderGroup orderGroup, Order first) {
        // Every order except first is appended to waitingOrders and removed from the group; a
        // second call before a restore adds to what is already parked.
        for (Order order : orderGroup.getOrders()) {
            if (order != first) {
                waitingOrders.add(order);
                orderGroup.removeOrder(order);
            }
        }
        if (!waitingOrders.isEmpty()) {
            // The listener waits for the first change that leaves the group empty, such as placing
            // the order, restores the parked orders once, then ends because of first().
            orderGroup.observeChanges().filter(new Func1<OrderGroup, Boolean>() {
                @Override
                public Boolean call(OrderGroup group) {
                    return group.getOrders().isEmpty();
                }
            }).first().subscribe(new Action1<OrderGroup>() {
                @Override
                public void call(OrderGroup group) {
                    restoreWaitingOrders();
                }
            });
        }
    }

    private static void restoreWaitingOrders() {
        // The early return skips notifyChanged when nothing is parked, so resuming doesn't rebuild
        // the cart needlessly.
        if (waitingOrders.isEmpty())
            return;
        OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();
        for (Order order : waitingOrders) {
            // Orders are attached without notice and announced once at the end, after the static
            // list is cleared.
            orderGroup.attachOrder(order);
        }
        waitingOrders.clear();
        orderGroup.notifyChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the cart, for example from the order summary, puts the parked restaurants
        // back.
        restoreWaitingOrders();
    }

    private void saveCartAndShowSummary(Order order) {
        SaveCurrentCartRequest request = new SaveCurrentCartRequest();
        List<MiniOrderItem> items = new ArrayList<>();
        // Each order item is sent in its reduced MiniOrderItem form, together with the restaurant
        // id and the session token.
        for (OrderItem item : order.getOrderItems()) {
            items.add(item.toMiniOrderItem());
        }
        request.setOrderItems(items);
        request.setRestaurantId(order.getRestaurantId());
        request.setSessionToken(SessionManager.sessionToken);
        new RunnrApiObservables().saveCurrentCart(request).subscribe(new SingleSubscriber<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse response) {
                // A reply with a false status shows the server's message and stays on the cart; an
                // error shows a generic message.
                if (response.isStatus()) {
                    activity.showFragment(OrderSummaryFragment.newInstance(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                } else {
                    AppUtils.showToast(activity, response.getMessage(), false);
                }
            }

            @Override
            public void onError(Throwable error) {
                AppUtils.showToast(activity, R.string.error_generic, false);
            }
        });
    }

    private void findViews() {
        // Only fills the action bar config with the back icon, its behaviour and the title; no
        // views are looked up.
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        actionBarConfig.setLeftIcon(R.drawable.ic_arrow_back_green);
        actionBarConfig.setTitle(R.string.cart);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new add-item subscription is made for every view, so the old one is ended here.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
    
    @Override
    public void onDestroy() {
        // The adapter is created in onCreate, so it is released in onDestroy rather than with the
        // view.
        adapter.unsubscribeAll();
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

}
