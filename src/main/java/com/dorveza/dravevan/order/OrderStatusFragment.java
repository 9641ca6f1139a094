/*
 * Shows the user's ongoing orders as swipeable pages, one child fragment per order, with a dot
 * indicator and an empty state. onCreateView builds a static order list and a static adapter that
 * holds that same list. Each onResume starts a background order-questions request and an
 * OngoingOrdersLoader, and onLoadFinished copies the result into the list, refreshes the adapter
 * and, 200 ms later, updates visibility and scrolls to a pending order. onPause posts pending
 * sub-question responses. Two nested broadcast receivers act on push messages through the static
 * fields, which onDestroyView nulls and the later code checks before use.
 */
package com.dorveza.dravevan.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.parse.ParseHelper;
import com.dorveza.dravevan.provider.OngoingOrdersLoader;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the action bar provider through loadConfig and receives the ongoing orders as loader id
 * 4.
 */
public class OrderStatusFragment extends ActionBarFragment implements LoaderManager.LoaderCallbacks<List<Order>>,
        ActionBarProvider {
    // Shared with the broadcast receivers below so they can refresh the visible page.
    protected static OrderStatusPagerAdapter pagerAdapter;
    public static String statusChangeAction = "OrderStatusChange";
    // Order to scroll to once the ongoing orders have been loaded.
    private static String pendingOrderId = null;
    /**
     * Static so the receivers can read it. The adapter keeps this same instance, so it is cleared
     * and refilled in place rather than replaced. It is null between onDestroyView and the next
     * onCreateView.
     */
    private static List<Order> orders = null;
    ActionBarConfig actionBarConfig;
    protected ViewPager pager;
    ErrorRelativeLayout errorLayout;
    protected RelativeLayout loadingProgressBar;
    protected CirclePageIndicator indicator;
    /**
     * Set when a refresh after a load threw IllegalStateException; onResume retries that refresh
     * once and clears the flag.
     */
    private boolean pendingRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_status, container, false);
        ButterKnife.inject(this, view);
        actionBarConfig = new ActionBarConfig();
        // Must exist before the adapter is built, because the adapter keeps this list reference
        // and reads its size and items.
        orders = new ArrayList<>();
        pendingOrderId = null;
        // Missing arguments raise a NullPointerException that is caught, leaving pendingOrderId
        // null. Any id the notification receiver stored earlier has already been cleared on the
        // line above, so only the arguments can supply one here.
        try {
            pendingOrderId = (String) getArguments().get("order_id");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        pagerAdapter = new OrderStatusPagerAdapter(getChildFragmentManager(), orders);
        pager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so their child fragments
        // are not rebuilt while swiping.
        pager.setOffscreenPageLimit(4);
        indicator.setViewPager(pager);
        pager.setPageTransformer(true, new DepthPageTransformer());
        activity.navigationDrawerFragment.selectItem(activity.navigationDrawerFragment.getPositionOfTitle(R.string.title_section2));
        // Must run after actionBarConfig is created, since it fills that object with the title,
        // menu icon and back listener.
        onLimitReached();

        // The same screen view is reported to three analytics tools, each under its own event
        // name.
        AnalyticsHelper.AnalyticsData analyticsData1 = new AnalyticsHelper.AnalyticsData
                ("View Order Status", AnalyticsHelper.AnalyticsTool
                        .MIXPANEL);
        AnalyticsHelper.AnalyticsData analyticsData2 = new AnalyticsHelper.AnalyticsData
                ("Viewed Order Status", AnalyticsHelper.AnalyticsTool
                        .KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, analyticsData1);
        AnalyticsHelper.dispatchEvent(activity, analyticsData2);
        AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData
                ("Viewed Order Status", AnalyticsHelper.AnalyticsTool
                        .MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, analyticsData);
        return view;
    }

    void onLimitReached() {
        actionBarConfig.setTitle(R.string.title_order_status);
        actionBarConfig.setLeftIcon(R.drawable.ic_nav_menu);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.navigateBack();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.onFragmentResumed();

        if(pendingRefresh && pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            pendingRefresh = false;
        }

        // Reads the stored order ids off the main thread and, when there is at least one, requests
        // the order questions for them. An empty id list sends no request.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return loadOrderIds((String[]) params);
            }

            protected Void loadOrderIds(String... params) {

                List<String> order_ids = DatabaseManager.getInstance().getOrderDao().getOrderIds();
                if(order_ids.size() > 0) {
                    ApiClient.createAsync(getActivity(), new ApiClient.OnApiCallCompleteListener() {
                        @Override
                        public void onComplete(ApiClient.ApiCallResult result) {
                            if (result.isSuccess()) {
                            }
                        }
                    }).execute(ApiClient.ApiType.GetOrderQuestions,order_ids);

                }
                return null;
            }
        }.execute(new String[]{"params"});
        // onLoadFinished destroys this loader, so every resume creates a fresh one and reloads the
        // orders instead of reusing a cached result.
        getLoaderManager().initLoader(4, null, this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Looks for pending sub-question responses off the main thread and posts them only when at
        // least one exists.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return recordResponses((String[]) params);
            }

            protected Void recordResponses(String... params) {

                if(DatabaseManager.getInstance().getOrderStatusSubQuestionDao().loadPendingSubQuestions().size() > 0) {
                    postRecordResponses();

                }
                return null;
            }
        }.execute(new String[]{"params"});

        activity.onFragmentPaused();
    }

    /**
     * On success, reloads the pending sub-questions from the database and calls setMultiple(true)
     * on each of them.
     */
    private void postRecordResponses() {
        ApiClient.createAsync(activity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                if (result.isSuccess()) {
                    List<OrderStatusSubQuestion> subQuestions = DatabaseManager.getInstance()
                            .getOrderStatusSubQuestionDao().loadPendingSubQuestions();
                    for(int i = 0; i < subQuestions.size(); i++){
                        subQuestions.get(i).setMultiple(true);
                    }
                }
            }
        }).execute(ApiClient.ApiType.PostRecordResponses);
    }

    /**
     * Hides the indicator and the error view and shows the spinner; the spinner stays visible
     * until the delayed task in updateOrders runs.
     */
    @Override
    public Loader<List<Order>> onCreateLoader(int id, Bundle args) {
        indicator.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        return new OngoingOrdersLoader(activity);
    }

    @Override
    public void onLoadFinished(Loader<List<Order>> loader, List<Order> data) {
        updateOrders(loader, data);
    }

    /**
     * Copies data into the shared list in place, so the adapter sees the new orders. The copy is
     * skipped when the view has been destroyed and the list is null.
     */
    public void updateOrders(Loader<List<Order>> loader, List<Order> data) {
        if (orders != null) {
            orders.clear();
            for (Order order : data) {
                orders.add(order);
            }
        }
        if (pagerAdapter != null) {
            // When the refresh throws IllegalStateException, the exception is caught and
            // pendingRefresh makes the next onResume retry it.
            try {
                pagerAdapter.notifyDataSetChanged();
            }catch (IllegalStateException e) {
                    e.printStackTrace();
                pendingRefresh = true;
            }
        }

        // After 200 ms, hides the spinner and updates the views. The null checks cover a view that
        // was destroyed during the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.GONE);
                }
                if(orders != null) {
                    updateViewState();
                }
            }
        }, 200);

        // Destroying loader 4 lets the next initLoader in onResume start a new load.
        getLoaderManager().destroyLoader(4);
    }

    @Override
    public void onLoaderReset(Loader<List<Order>> loader) {
        if (orders != null) {
            orders.clear();
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the pager; the adapter's notifyIfCurrent uses it to read the page currently shown.
     */
    public ViewPager onWishSubmitted() {
        return pager;
    }

    /**
     * For example, 0 orders shows the NO_LIVE_ORDERS error and hides the indicator. 1 order shows
     * the pager and hides the indicator, and 3 orders also show the indicator. The pager is not
     * hidden here when the list is empty.
     */
    private void updateViewState() {
        if (orders.size() == 0) {
            errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_LIVE_ORDERS);
            errorLayout.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.GONE);
        } else if (orders.size() > 0) {
            pager.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            if(orders.size() > 1){
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }
        }

        // The stored order is matched against the list with contains and indexOf, so Order
        // equality decides the match. The id is cleared only once it is found, so an order missing
        // from this load is tried again on a later load.
        if(orders.size() > 0 && pendingOrderId != null){
            Order o = DatabaseManager.getInstance().getOrderDao().findByOrderId(pendingOrderId);
            if(orders.contains(o)){
                int itemIndex = orders.indexOf(o);
                pager.setCurrentItem(itemIndex);
                pendingOrderId = null;
            }
        }
    }

    /**
     * Reuses the activity's home page fragment when it has one, otherwise builds a new one, and
     * swaps it in with a from-right animation.
     */
    void findViews() {
        HomePageFragment homePageFragment = activity.homePageFragment;
        if (homePageFragment == null) {
            homePageFragment = new HomePageFragment();
        }
        activity.replaceFragment(homePageFragment, BaseActivity
                .FragmentTransactionAnimationType.FROM_RIGHT, true);
    }

    @Override
    public String getScreenName() {
        return ScreenNames.ORDER_STATUS;
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

    /**
     * Nulls the shared list and adapter, so the receivers and any pending delayed task skip their
     * work until the view is created again.
     */
    @Override
    public void onDestroyView() {
        orders.clear();
        orders = null;
        pagerAdapter = null;
        super.onDestroyView();
    }

    /**
     * Returning POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages, so each
     * child fragment is created again from the current order data.
     */
    private class OrderStatusPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * This initial list is replaced by the constructor argument, which is the fragment's
         * shared list.
         */
        List<Order> orders = new ArrayList<Order>();

        public OrderStatusPagerAdapter(FragmentManager fm, List<Order> orders) {
            super(fm);
            this.orders = orders;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new child fragment for the order at this index in the shared list.
            return new OrderStatusChildFragment(orders.get(position),getActivity());
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        /**
         * Refreshes the pages only while the fragment is resumed and the pager is showing this
         * position. It returns false in every case.
         */
        public boolean notifyIfCurrent(int position) {
            if(isResumed() && onWishSubmitted().getCurrentItem() ==position){
                notifyDataSetChanged();
            }
            return false;
        }
    }

    /**
     * Reads the "com.parse.Data" JSON extra. When its collapse_key is an order type, it stores
     * order_id as the order for updateViewState to scroll to. A missing order_id is caught and
     * stores null. Any JSONException or IllegalArgumentException in the block is logged.
     */
    public static class OrderStatusFragmentNotificationOpenedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.logInfo("Receiver", "OrderStatusFragmentNotificationOpenedReceiver called");
            try {

                JSONObject data = new JSONObject(intent.getExtras().getString("com.parse.Data"));
                String status = data.getString("collapse_key");
                if (ParseHelper.isOrderType(status)) {
                    String orderId = null;
                    try {
                        orderId = data.getString("order_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    OrderStatusFragment.pendingOrderId = orderId;
                    LogHelper.logDebug(OrderStatusFragment.class.getName(), "Order Status Changed Status : "+ data
                            .toString());
                }
            } catch (JSONException e) {
                LogHelper.logError("OrderStatusFragmentNotificationOpenedReceiver", "JSONException");
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                LogHelper.logError("OrderStatusFragmentNotificationOpenedReceiver", "Incorrect status received");
                e.printStackTrace();
            }
        }
    }

    /**
     * For "order_update" and "order_experience" messages, it finds the order's page index and asks
     * the adapter to refresh if that page is the one shown. When the view is gone the list is
     * null, so the index comes from all stored orders, but the adapter is then null and nothing is
     * refreshed.
     */
    public static class OrderStatusAndFeedbackUpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.logInfo("Receiver", "OrderStatusAndFeedbackUpdateBroadcastReceiver called");
            RemoteMessage remoteMessage = intent.getParcelableExtra("remote_message");
            Map<String, String> map = remoteMessage.getData();
            try {
                String orderId = map.get("order_id");
                String action = remoteMessage.getCollapseKey();
                if(action.equals("order_update") || action.equals("order_experience")) {
                    Order order = DatabaseManager.getInstance().getOrderDao().findByOrderId(orderId);

                    int index = -1;
                    List<Order> tempOrders = new ArrayList<>();
                    if (orders != null)
                        tempOrders.addAll(orders);
                    else
                        tempOrders = DatabaseManager.getInstance().getOrderDao().loadAll();
                    // indexOf relies on Order equality and gives -1 when the order is not in the
                    // list, which skips the refresh.
                    index = tempOrders.indexOf(order);
                    if (index != -1 && pagerAdapter != null)
                        pagerAdapter.notifyIfCurrent(index);

                }
            } catch (IllegalArgumentException e) {
                LogHelper.logError("OrderStatusUpdateBroadcastReceiver", "Incorrect status received");
                e.printStackTrace();
            }
        }
    }

    /**
     * Pages moving left slide normally. The page entering from the right stays in place, because
     * its translation cancels the slide, while it fades in and grows from MIN_SCALE.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1);
                // Resets translation and scale that this view may have kept from an earlier (0,1]
                // position.
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                // For example, at position 0.5 the page has alpha 0.5, is shifted left by half its
                // width, and is scaled to 0.75 + 0.25 × 0.5 = 0.875.
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }
}
