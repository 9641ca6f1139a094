/*
 * Shows a post-order feedback screen for the order whose id arrives as the "order_id" intent
 * extra, and saves the answers on submit. onCreate loads the order, builds
 * FeedbackActivityViewModel and hands its three child view models to FeedbackAdapter through a
 * BehaviorSubject. Submission travels from the view model's submitSubject to a subscription here,
 * which saves the answers, broadcasts "refresh_rating_receiver" and closes the screen. A local
 * "finish_feedback_activity" broadcast also closes it. onDestroy releases the adapter, the
 * subscription and the receiver.
 */
package com.dorveza.dravevan.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.dorveza.dravevan.databinding.ActivityFeedbackBinding;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class FeedbackActivity extends AppCompatActivity {
    /**
     * Filled lazily by loadOrder and then reused, so later calls skip the database lookup.
     */
    Order order;
    FeedbackAdapter adapter;
    /**
     * A BehaviorSubject keeps the last list and replays it to later subscribers, so the list
     * pushed before the adapter is built still reaches it.
     */
    BehaviorSubject<List<ViewModel>> viewModelsSubject = BehaviorSubject.create();
    FeedbackActivityViewModel viewModel;
    Subscription subscription;
    /**
     * Registered in onCreate and unregistered in onDestroy, so a local broadcast from anywhere in
     * the app can close this screen.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_feedback_activity")) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initViews, which calls loadOrder again and gets the cached order; the view
        // model needs a non-null order.
        loadOrder();
        initViews();

        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                new IntentFilter("finish_feedback_activity"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    private void initViews() {
        ActivityFeedbackBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_feedback);

        // The null checks keep an existing view model and adapter if initViews runs again.
        if (viewModel == null) {
            viewModel = new FeedbackActivityViewModel(loadOrder());
        }

        // Must run after the view model exists, because it reads the view model's child view
        // models.
        refreshViewModels();

        if (adapter == null) {
            adapter = new FeedbackAdapter(viewModelsSubject);
        }

        binding.recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.recycler.setAdapter(adapter);
        binding.recycler.setNestedScrollingEnabled(false);

        setSupportActionBar(binding.toolbar);

        binding.setVariable(81, viewModel);

        // The subscription is kept so onDestroy can unsubscribe it; each submit click sends the
        // answered sub-questions here.
        subscription = viewModel.submitSubject.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                submitFeedback((List<OrderStatusSubQuestion>) o);
            }

            public void submitFeedback(List<OrderStatusSubQuestion> subQuestions) {
                // Each answer has multiple set to false and is then saved on its own.
                for (OrderStatusSubQuestion subQuestion : subQuestions) {
                    subQuestion.setMultiple(false);
                    subQuestion.saveChanges();
                }
                order.setShowNote(true);
                order.deleteRecord();
                // Tells other screens listening for this local action to reload their rating state
                // before this one closes.
                Intent localIntent = new Intent("refresh_rating_receiver");
                LocalBroadcastManager.getInstance(FeedbackActivity.this).sendBroadcast(localIntent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored on this screen.
    }

    public void refreshViewModels() {
        List<ViewModel> items = new ArrayList<>();
        items.add(viewModel.restaurantViewModel);
        items.add(viewModel.experienceViewModel);
        items.add(viewModel.itemsFeedbackViewModel);

        viewModelsSubject.onNext(items);
    }

    @Override
    protected void onDestroy() {
        // Both checks guard against onDestroy running before initViews has set these fields.
        if (adapter != null) {
            adapter.unsubscribeAll();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // A failed unregister is only printed, so super.onDestroy still runs.
        try {
            if (finishReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Returns null when the extra is missing or empty or no order matches it; in that case the
     * lookup runs again on the next call.
     */
    public Order loadOrder() {
        if (order == null) {
            String orderId = getIntent().getStringExtra("order_id");
            if (!TextUtils.isEmpty(orderId)) {
                order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
            }
        }
        return order;
    }
}
