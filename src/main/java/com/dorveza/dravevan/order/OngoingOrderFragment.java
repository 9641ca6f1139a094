/*
 * Shows the ongoing orders held in the local database in a floating-group expandable list, and
 * starts OngoingOrderService each time the view is built. The orders passed in the arguments feed
 * the chat context and the notification refresh. The adapter pushes values through two streams
 * that the fragment turns into a dial screen or a live tracking screen. A receiver registered in
 * onCreateView and removed in onDestroyView shows or hides a blocking progress dialog.
 * onDestroyView also drops any pending refresh on the handler created with the view.
 */
package com.dorveza.dravevan.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AppEvents;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.HotlineHelper;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.maps.LiveTrackingFragment;
import com.dorveza.dravevan.models.orders.Order;
import com.dorveza.dravevan.order.ongoing.OngoingOrderService;
import com.dorveza.dravevan.widgets.CustomProgressDialog;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ralrolor.hotline.Hotline;

import java.util.ArrayList;
import java.util.List;

import rx.android.lifecycle.LifecycleEvent;
import rx.android.lifecycle.LifecycleObservable;
import rx.functions.Action1;

/**
 * Screen for the user's ongoing orders. It lists those stored on the device, reads the
 * "ongoing_orders" argument for the chat and the notification refresh, shows or hides a progress
 * dialog on broadcasts, and opens the dialer or live tracking from adapter events.
 */
public class OngoingOrderFragment extends BaseFragment {
    protected FloatingGroupExpandableListView ongoingOrderList;
    protected ErrorRelativeLayout errorLayout;
    protected RelativeLayout orderLoadingProgressBar;
    protected LinearLayout helpChatLayout;
    protected RelativeLayout referralBannerLayout;
    protected TextView referralHeaderText;
    protected TextView referralSubText;

    /**
     * Delay between notification refreshes, one minute; at zero or below, refreshRunnable runs
     * once and does not post itself again.
     */
    private static long refreshIntervalMs = 60 * 1000;
    private boolean isReferralEnabled;
    private List<Order> orders;
    private ReferralBanner referralBanner;
    private OngoingOrderAdapter ongoingOrderAdapter;
    /**
     * Created in onCreateView; stopRefreshing and refreshRunnable both use it, so they need the
     * view to have been built.
     */
    private Handler handler;
    private CustomProgressDialog progressDialog;
    private OnGoingOrderStateReceiver stateReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle; a missing "ongoing_orders" entry leaves orders null, which
        // openChat handles by attaching no order.
        Bundle bundle = getArguments();
        orders = bundle.getParcelableArrayList("ongoing_orders");
        float probability = SettingsManager.getInstance().getHelpshiftProbability();
        initProgressDialog();

        // A probability of exactly -1 turns the referral flag off whatever the stored chat-support
        // preference says; any other value defers to that preference.
        isReferralEnabled = probability == -1.0F ? false :
                SharedPreferencesManager.isShowChatSupport(getActivity());

        referralBanner = ReferralBanner.fromJson(SettingsManager.getInstance().getOngoingOrderReferralBanner());

        // Every creation of the fragment sends one "Seen Ongoing Orders" event to Mixpanel and one
        // page-load event.
        AnalyticsHelper.AnalyticsData seenOngoingData = new AnalyticsHelper.AnalyticsData("Seen Ongoing Orders",
                AnalyticsHelper.AnalyticsTool.MIXPANEL);

        AnalyticsHelper.dispatchEvent(activity, seenOngoingData);
        AppEvents.trackPageLoaded("Ongoing Orders");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("TimeLineUpdate");
        filter.addAction("sendingNotDelivered");
        // Registered once per view and unregistered in onDestroyView, so the pair stays balanced
        // when the view is recreated.
        activity.registerReceiver(sendingReceiver, filter);

        handler = new Handler();
        View rootView = inflater.inflate(R.layout.ongoing_order_layout, container, false);
        ButterKnife.inject(this, rootView);
        // The list shows the ongoing orders stored on the device, whose stored status the view
        // models read. notifyDataSetChanged fills the timers and view models before rows are drawn.
        ongoingOrderAdapter = new OngoingOrderAdapter(activity, DatabaseManager.getSession().getOrderDao().getOngoingOrders(),
                R.layout.custom_list_last_order_header, R.layout.ongoing_order_header_layout,
                R.layout.group_expandable_button_layout, ongoingOrderList);
        ongoingOrderAdapter.notifyDataSetChanged();
        ongoingOrderList.setAdapter(new WrapperExpandableListAdapter(ongoingOrderAdapter));

        Intent ongoingService = new Intent(activity,OngoingOrderService.class);
        // Starting a service that is already running only delivers another start command to it, so
        // rebuilding the view does not create a second instance.
        activity.startService(ongoingService);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each value the adapter emits on errorMessages is treated as a phone number and opens the
        // dialer prefilled with it. ACTION_DIAL shows the number without placing the call. The
        // subscription ends at DESTROY_VIEW, so no emission reaches a fragment without a view.
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(),
                ongoingOrderAdapter.errorMessages, LifecycleEvent.DESTROY_VIEW)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        dialPhone((String) o);
                    }

                    public void dialPhone(String phoneNumber) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                        startActivity(callIntent);
                    }

                });

        // Each value on statusMessages is treated as an order id and replaces this screen with
        // that order's live tracking, sliding in from the right. This subscription also ends at
        // DESTROY_VIEW.
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(),
                ongoingOrderAdapter.statusMessages, LifecycleEvent.DESTROY_VIEW)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        openLiveTracking((String) o);
                    }

                    public void openLiveTracking(String orderId) {
                        activity.replaceFragment(LiveTrackingFragment.newInstance(orderId),
                                BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                    }
                });


    }

    @Override
    public void onResume() {
        super.onResume();
        activity.onFragmentResumed();
    }

    @Override
    public void onPause() {
        activity.onFragmentPaused();
        super.onPause();
    }

    /**
     * Clears the field after unregistering, so a second call does nothing.
     */
    private void unregisterStateReceiver() {
        if (stateReceiver != null) {
            activity.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    @Override
    public String getScreenName() {
        return ScreenNames.ONGOING_ORDERS;
    }

    @Override
    public void onDestroyView() {
        // Tears down in reverse of setup: receivers first, then pending refresh callbacks, then
        // the dialog, before the base class releases the view.
        if(sendingReceiver != null){
            activity.unregisterReceiver(sendingReceiver);
        }
        unregisterStateReceiver();
        stopRefreshing();
        progressDialog.dismiss();
        super.onDestroyView();
    }

    BroadcastReceiver sendingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.log("ONGOING ORDERS","Receiver Called");
            Bundle bundle = intent.getExtras();
            String action = intent.getAction();
            // Only a "sendingNotDelivered" broadcast with extras changes anything;
            // "TimeLineUpdate" broadcasts and broadcasts without extras reach only the log line. A
            // missing "isSendingResponse" flag counts as false and hides the dialog.
            if (action != null && bundle != null) {
                if(action.equals("sendingNotDelivered")) {
                    boolean status = bundle.getBoolean("isSendingResponse",false);
                    if (status) {
                        showProgress();
                    } else {
                        hideProgress();
                    }
                }
            }
        }
    };

    /**
     * Asks the server for new notifications on the given orders and redraws the list when it
     * reports a change. Ids are gathered in list order, and an empty list sends no request. The
     * adapter is also refreshed at once, before the asynchronous result arrives, so it redraws
     * from local data either way. The callback reads the result data as a boolean; a failed call
     * leaves the list as it is.
     */
    private void loadLatestNotifications(List<Order> orders) {
        ApiClient apiClient = ApiClient.createAsync(this.activity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                if (result.isSuccess()) {
                    boolean isModified = (boolean) result.getData();
                    if (isModified) {
                        ongoingOrderAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        List<String> ids = new ArrayList<>();
        for (Order o : orders) {
            ids.add(o.getOrderId());
        }

        if (orders.size() > 0){
            apiClient.execute(ApiClient.ApiType.GetLatestNotifications, activity, ids);
        }
        ongoingOrderAdapter.notifyDataSetChanged();
    }


    /**
     * Removes any queued refreshRunnable from the handler; it cannot stop a run already in
     * progress.
     */
    void stopRefreshing() {
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Each run refreshes notifications for the argument orders and, while refreshIntervalMs is
     * positive, posts itself again. Once posted, it therefore repeats every minute until
     * stopRefreshing removes it.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadLatestNotifications(orders);
            if (refreshIntervalMs > 0) {
                handler.postDelayed(refreshRunnable, refreshIntervalMs);
            }
        }
    };

    /**
     * On any broadcast it asks the adapter to publish its view models again; the fragment field
     * must be assigned before the first broadcast arrives.
     */
    public class OnGoingOrderStateReceiver extends BroadcastReceiver {

        OngoingOrderFragment fragment;

        @Override
        public void onReceive(Context context, Intent intent) {
            fragment.ongoingOrderAdapter.publishViewModels();
        }
    }

    /**
     * Reuses the activity's home page fragment when one exists and builds a new one otherwise.
     */
    void goToHomePage() {
        HomePageFragment restaurantsFragment = activity.homePageFragment;
        if (restaurantsFragment == null) {
            restaurantsFragment = new HomePageFragment();
        }
        activity.replaceFragment(restaurantsFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
    }

    /**
     * The first order from the arguments, if there is one, is attached to the chat user. With no
     * signed-in user the update is skipped, but the conversation list still opens.
     */
    void openChat() {
        User user = SessionManager.getInstance().getUser();
        Order order = null;

        if (orders != null && orders.size() > 0) {
            order = orders.get(0);
        }

        if (user != null) {
            HotlineHelper.updateHotlineWithOrder(getActivity(), user, order);
        }
        Hotline.showConversations(getActivity());
    }

    private void showProgress() {
        progressDialog.show();
    }

    private void hideProgress() {
        // cancel dismisses the dialog as well as notifying any cancel listener.
        progressDialog.cancel();
    }

    private void initProgressDialog() {
        progressDialog = new CustomProgressDialog(activity);
        progressDialog.setMessage(getString(R.string.string_please_wait));
        // Not cancelable, so the back key does not close it. Only a "sendingNotDelivered"
        // broadcast with a false flag, or destroying the view, hides it.
        progressDialog.setCancelable(false);
    }
}
