/*
 * Shows the signed-in user's orders as one scrolling list that loads page by page. A
 * GetAllOrdersPresenter drives the list and calls back through the GetAllOrdersViewContract
 * methods. onCreate starts a past-orders fetch and registers a local broadcast receiver.
 * onViewCreated builds the RecyclerView: a MyOrdersAdapterNew over the shared orders list, wrapped
 * in Bookends with a progress footer. The presenter loads the first page, and a scroll listener
 * asks it for more. Each resume uploads pending sub-question responses. A
 * "refresh_rating_receiver" broadcast does the same upload and, on success, clears the list and
 * reloads it from the first page. Signed-out users are sent to UserNotSignedOrderFragment instead.
 */
package com.dorveza.dravevan.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.adapters.Bookends;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.models.orders.Order;
import com.dorveza.dravevan.order.review.MyOrdersAdapterNew;
import com.dorveza.dravevan.presenters.presenter.GetAllOrdersPresenter;
import com.dorveza.dravevan.presenters.viewcontracts.GetAllOrdersViewContract;
import com.dorveza.dravevan.tracking.RunnrLiveTrackingFragment;
import com.dorveza.dravevan.utils.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;


public class MyOrdersFragmentNew extends ActionBarFragment implements ActionBarProvider, MyOrdersAdapterNew.OnTrackClickedListener, GetAllOrdersViewContract {
    private RecyclerView recyclerView;
    private MainActivity mainActivity;
    private Bookends<MyOrdersAdapterNew> bookendsAdapter;
    /**
     * The same list instance is handed to the adapter, so onOrdersLoaded and the refresh path
     * change what the adapter shows. They only need to notify it afterwards.
     */
    private List<Order> orders = new ArrayList<>();
    private int itemSpacing;
    private static final String logTag = MyOrdersFragmentNew.class.getSimpleName();
    private LinearLayoutManager layoutManager;
    /**
     * Scratch values that only the scroll listener fills in and reads, one set per downward scroll
     * event.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Mirrors the last value passed to setLoading. The scroll listener and the progress footer
     * both read it.
     */
    private boolean hasMore = true;
    /**
     * Set to true by showOrdersError. Nothing in this class sets it back, so after an error the
     * scroll listener stops asking for pages.
     */
    private boolean loadingMore;
    private GetAllOrdersPresenter presenter;
    private View progressView;
    private ActionBarConfig actionBarConfig = new ActionBarConfig();

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The host activity has to be a MainActivity; any other activity fails this cast when the
        // fragment is attached.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User user = SessionManager.getInstance().getCurrentUser();

        if (user != null) {
            // This fetch ignores its result. The visible list is filled separately by the
            // presenter in onViewCreated.
            fetchPastOrders();
        }

        // Registered in onCreate and unregistered in onDestroy, so the receiver stays active while
        // the view is destroyed and recreated.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, new IntentFilter("refresh_rating_receiver"));
    }

    /**
     * Despite its name, this only returns a new instance with no arguments.
     */
    public static MyOrdersFragmentNew onWishSubmitted() {
        MyOrdersFragmentNew myOrdersFragmentNew = new MyOrdersFragmentNew();

        return myOrdersFragmentNew;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e(logTag, "onViewCreated");
        User user = SessionManager.getInstance().getCurrentUser();
        setupActionBar();
        if (user != null) {
            // getView() is non-null here because onCreateView has already returned, which is why
            // the lookup happens in this method.
            findRecyclerView();
            itemSpacing = AppUtils.dpToPixels(8, view.getContext());
            MyOrdersAdapterNew adapter = new MyOrdersAdapterNew(mainActivity, orders, this);
            bookendsAdapter = new Bookends<>(adapter);
            layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            VerticalSpaceItemDecoration decoration = new VerticalSpaceItemDecoration(itemSpacing);
            recyclerView.addItemDecoration(decoration);
            recyclerView.setLayoutManager(layoutManager);
            // Inflated with the RecyclerView as parent for layout params but not attached.
            // Bookends adds it as the footer row that shows loading progress.
            progressView = LayoutInflater.from(view.getContext()).inflate(R.layout.progress_view, recyclerView, false);
            bookendsAdapter.addFooter(progressView);
            recyclerView.setAdapter(bookendsAdapter);
            // The presenter is created once per fragment instance. When the view is rebuilt, the
            // new adapter gets the already loaded orders list and no first page is requested
            // again.
            if (presenter == null) {
                presenter = new GetAllOrdersPresenter();
                presenter.attachView(this);
                presenter.loadNextPage();
            }
            recyclerView.addOnScrollListener(scrollListener);
        } else {
            // Without a signed-in user, no list or presenter is set up and the screen is replaced
            // by the not-signed-in fragment.
            activity.showFragment(UserNotSignedOrderFragment.onWishSubmitted(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_fragment_new, container, false);
    }

    @Override
    public String getScreenName() {
        return MyOrdersFragmentNew.class.getSimpleName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches only if the presenter is still attached to this fragment, and does so before
        // the receiver is removed.
        if (presenter != null && presenter.isViewAttached(this)) {
            presenter.detachView(this);
        }
        if ( refreshReceiver != null){
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(logTag, " Calling Record response API +++++++++ ");
        // With refresh false, a successful upload only saves the returned sub-questions and does
        // not reload the list.
        postRecordResponses(getContext(), false);
        activity.onFragmentResumed();
        Log.e(logTag, "onResume");
    }

    @Override
    public void onPause() {
        activity.onFragmentPaused();
        super.onPause();
    }

    private void setupActionBar() {
        actionBarConfig.setLeftIcon(R.drawable.back_button);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLimitReached();
            }
        });
        actionBarConfig.setTitle(R.string.title_activity_my_orders_activtiy);
    }


    public void onLimitReached() {
        activity.navigateBack();
    }

    private void findRecyclerView() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.orders_recyclerview_new);
    }


    @Override
    public void onOrdersLoaded(final List<Order> orders) {
        // Rows are appended without checking for duplicates. A refresh clears the list before the
        // paging restarts.
        this.orders.addAll(orders);
        bookendsAdapter.notifyDataSetChanged();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Upward or horizontal scrolls (dy <= 0) never trigger a load.
            if (dy > 0) {
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                if (!hasMore) {
                    if (!loadingMore) {
                        // True once the last adapter row, counting the footer, is on screen. For
                        // example, 5 visible children starting at position 10 with 15 rows gives
                        // 15 >= 15.
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            presenter.loadNextPage();
                        }
                    }
                } else {
                    if (loadingMore) {

                    }
                }
            }
        }
    };

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void findViews() {
        // Replaces this screen with UserSignedInButNoOrderFragment.
        activity.replaceFragment(UserSignedInButNoOrderFragment.onWishSubmitted(), true, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, "default");
    }

    @Override
    public void showOrdersError() {

        // Blocks any further scroll-triggered loads, and the footer spinner is hidden.
        loadingMore = true;
        hideProgress();
    }

    private void hideProgress() {
        // Changes visibility only when it differs, so repeated calls leave the view alone.
        if (progressView.getVisibility() == View.VISIBLE)
            progressView.setVisibility(View.GONE);
    }

    private void showProgress() {
        if (progressView.getVisibility() == View.GONE)
            progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoading(final boolean loading) {

        // The flag is stored before the footer is shown or hidden, so the scroll listener sees the
        // same value the footer reflects.
        this.hasMore = loading;

        if (hasMore) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

    @Override
    public void onTrackClicked(final String orderId) {
        // Pushes live tracking for the tapped order onto the back stack, so going back returns to
        // this list.
        activity.showFragmentWithBackStack(RunnrLiveTrackingFragment.newInstance(orderId), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
    }

    public void fetchPastOrders() {
        final ApiClient apiclient = ApiClient.createAsync(getContext(), new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                // the response is not used here
            }
        });

        apiclient.execute(ApiClient.ApiType.GetPastOrders, getContext());
    }

    private void postRecordResponses(final Context context, final boolean refresh) {
        final ApiClient apiclient = ApiClient.createAsync(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(final ApiClient.ApiCallResult result) {
                if (result.isSuccessful()) {
                    final List<OrderStatusSubQuestion> orderStatusSubQuestions = (List<OrderStatusSubQuestion>) result.getResult();
                    if (orderStatusSubQuestions != null) {
                        for (OrderStatusSubQuestion orderStatusSubQuestion : orderStatusSubQuestions) {
                            orderStatusSubQuestion.setMultiple(true);
                            orderStatusSubQuestion.saveChanges();
                        }
                    }

                    // Reloads only for refresh requests while the presenter is still attached to
                    // this fragment. The list is cleared and the adapter notified before
                    // resetPaging, so the first page is not appended after the old rows.
                    if (refresh && presenter != null && presenter.isViewAttached(MyOrdersFragmentNew.this)) {
                        orders.clear();
                        if (bookendsAdapter != null)
                            bookendsAdapter.notifyDataSetChanged();

                        presenter.resetPaging();
                        presenter.loadNextPage();
                    }

                }
            }
        });

        // If no sub-questions are pending, nothing is sent. A refresh broadcast then reloads
        // nothing either, because the reload happens only inside the success callback.
        final List<OrderStatusSubQuestion> orderAnalyticsData = DatabaseManager.getSession().getOrderStatusSubQuestionDao().loadPendingSubQuestions();

        if (orderAnalyticsData != null && orderAnalyticsData.size() > 0) {
            apiclient.execute(ApiClient.ApiType.PostRecordResponses, orderAnalyticsData);
        }
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Uses the fragment's context rather than the receiver's, and always asks for a list
            // reload after the upload.
            postRecordResponses(getContext(), true);
        }
    };
}
