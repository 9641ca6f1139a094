/*
 * Shows a notification as a dialog-styled activity asking whether the restaurant should be called
 * about an order. The order id, title, message and time come from the launching intent. onCreate
 * binds views, sizes the window and, if the order is not in the local database, closes and opens
 * the main screen instead. Both buttons send the answer through sendDingResponse. YES closes at
 * once, while NO waits for the request and closes only when it succeeds.
 */
package com.dorveza.dravevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.notification.NotificationHelper;

public class OrderRestaurantCallDialogActivity extends Activity {
    private String orderId;
    /**
     * Kept so the completion listener can show its toasts with this activity as the context.
     */
    private Activity activity;
    ProgressBar apiCallProgressBar;
    TextView notificationTitleView;
    TextView notificationDescriptionView;
    TextView notificationTimeView;
    View notificationDividerView;
    Button leftButton;
    LinearLayout buttonLayout;
    TextView itemsTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_alert_dialog);
        activity = this;

        ButterKnife.inject(this);

        // Keep a side margin on wider screens, use the full width on small ones
        if(getResources().getConfiguration().smallestScreenWidthDp > 320)
            getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.dimen_40)), ViewGroup.LayoutParams.WRAP_CONTENT);
        else
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        orderId = getIntent().getStringExtra(NotificationHelper.EXTRA_ORDER_ID);
        String title = getIntent().getStringExtra(NotificationHelper.EXTRA_TITLE);
        String message = getIntent().getStringExtra(NotificationHelper.EXTRA_MESSAGE);
        // A missing time extra falls back to the current time, so the dialog shows the moment it
        // opened.
        long times = getIntent().getLongExtra(NotificationHelper.EXTRA_TIME, AppUtils.getCurrentTime());
        NotificationHelper.NotificationSubType.fromString(getIntent().getStringExtra(NotificationHelper.EXTRA_SUB_TYPE));

        buttonLayout.setVisibility(View.VISIBLE);
        notificationDividerView.setVisibility(View.GONE);
        itemsTextView.setVisibility(View.GONE);

        notificationTitleView.setText(title);
        notificationTimeView.setText(AppUtils.formatTime((Long)times));
        notificationDescriptionView.setText(message);

        // finish only marks the activity for closing, and onCreate runs on to its end. The views
        // above are already filled, and MainActivity is started in its place.
        if(DatabaseManager.getInstance().getOrderDao().findByOrderId(orderId) == null) {
            LogHelper.log("OrderFeedbackDialogActivity", "Exiting as order not found:: orderId:: "+orderId);
            finish();

            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
        }

    }


    enum DingResponse {
        YES,
        NO
    }
    void respondYes() {
        // Nothing waits for the result here: the listener ignores the outcome for YES, and the
        // dialog closes right away.
        sendDingResponse(orderId, DingResponse.YES);
        finish();

    }

    void respondNo() {
        sendDingResponse(orderId, DingResponse.NO);
        // The spinner and the selected left button mark the request as in flight; the completion
        // listener turns both off again.
        apiCallProgressBar.setVisibility(View.VISIBLE);
        leftButton.setSelected(true);
    }

    private void sendDingResponse(final String orderId, final DingResponse response) {
        ApiClient.OnApiCallCompleteListener listener = new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                // Reset on every completion, including YES, where neither was turned on.
                leftButton.setSelected(false);
                apiCallProgressBar.setVisibility(View.GONE);
                if (response.equals(DingResponse.NO)){
                    if (result.isSuccess()) {
                        AppUtils.showToast(activity, R.string.calling_restaurant, true);
                        finish();
                    } else {
                        AppUtils.showToast(activity, R.string.error_calling_restaurant, true);
                    }
                }
            }
        };

        // The answer is sent as the enum name, "YES" or "NO", after the order id.
        ApiClient.createAsync(this, listener).execute(ApiClient.ApiType.GetRestaurantCallApi, orderId, response.toString());
    }
}
