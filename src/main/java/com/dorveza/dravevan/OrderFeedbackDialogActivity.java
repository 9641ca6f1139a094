/*
 * Shows delivery-feedback buttons for one order named in the JSON under the com.parse.Data extra,
 * when its collapse_key is order_feedback. The order is loaded from the local database. If it is
 * missing or the payload can't be parsed, the activity finishes and opens MainActivity; if the
 * order already has feedback or is cancelled, it opens My Orders instead. Each of the three
 * injected buttons calls submitFeedback with one OrderDeliveryFeedback value.
 */
package com.dorveza.dravevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.order.OngoingOrderAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFeedbackDialogActivity extends Activity {
    private String orderId;
    private Order order;
    private Activity activity;
    ImageView iconView;
    TextView titleView;
    TextView descriptionView;
    TextView timeView;
    ImageView logoView;
    LinearLayout feedbackLayout;
    TextView itemsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_feedback_dialog);
        ButterKnife.inject(this);
        activity = this;

        // Same sizing as the cancel dialog: wider than 320 dp gives the screen width minus one
        // margin, otherwise the full width.
        if (getResources().getConfiguration().smallestScreenWidthDp > 320) {
            int finalWidth = (int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.activity_horizontal_margin));
            getWindow().setLayout(finalWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        } else {
            getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // A JSONException or NullPointerException is logged; the activity is then finished and
        // MainActivity is opened.
        try {
            Bundle bundle = getIntent().getExtras();
            String dataPara = bundle.getString("com.parse.Data");
            // A null payload is only recorded here; the equalsIgnoreCase call below then throws
            // NullPointerException, which the catch handles.
            if (dataPara==null) {
                AnalyticsHelper.leaveBreadcrumb("null parse data in order feedback");
            }

            // An empty payload is recorded, then new JSONObject throws JSONException and the catch
            // closes the activity.
            if (dataPara.equalsIgnoreCase("")) {
                AnalyticsHelper.leaveBreadcrumb("empty parse data in order feedback");
            }

            JSONObject json = new JSONObject(dataPara);
            LogHelper.log("OrderFeedbackDialogActivity", json.toString());
            // getString throws JSONException when collapse_key is absent. Any value other than
            // order_feedback skips every branch and leaves the layout as inflated.
            final String collapseCode = json.getString("collapse_key");
            if (collapseCode.equals("order_feedback")) {
                orderId = json.getString("order_id");
                if (orderId == null) {
                    finish();
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                } else {
                    order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
                    if (order == null) {
                        LogHelper.log("OrderFeedbackDialogActivity", "Exiting order feedback:: order not found:: orderId:: " + orderId);
                        finish();
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    } else {
                        Order.OrderStatus orderStatus = order.getStatus();
                        // Feedback is asked for only once, so an order that is already answered or
                        // cancelled goes straight to My Orders.
                        if(order.getDeliveryFeedback()!=null || (orderStatus!=null && orderStatus.equals(Order.OrderStatus.CANCELLED))) {
                            //order has been already updated
                            OngoingOrderAdapter.openMyOrders(this, orderId);
                            finish();
                        }
                        else{
                            // optLong gives 0 when created_at is absent. The value is in seconds,
                            // so 90 becomes 90,000 ms before formatting.
                            Long created_time = json.optLong("created_at");
                            String notificationTitle = json.optString("title");
                            String notificationMessage = json.optString("alert");
                            // Shows the feedback row and hides the logo, time and description,
                            // which leaves the alert text in titleView and the item summary
                            // visible.
                            feedbackLayout.setVisibility(View.VISIBLE);
                            this.logoView.setVisibility(View.GONE);
                            this.timeView.setVisibility(View.GONE);
                            this.descriptionView.setVisibility(View.GONE);
                            this.titleView.setText(notificationMessage);
                            this.timeView.setText(AppUtils.formatDate(Long.valueOf(created_time * 1000)));
                            this.descriptionView.setText(notificationMessage);
                            this.itemsText.setText(order.getItemsSummary());
                            this.iconView.setImageResource(R.drawable.notification_feedback);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            LogHelper.logError("OrderFeedbackDialogActivity", "JSONException: " + e.getMessage());
            finish();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        } catch (NullPointerException e) {
            LogHelper.logError("OrderFeedbackDialogActivity", "NullPointerException: " + e.getMessage());
            finish();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
    }

    void submitNotDelivered() {
        submitFeedback(Order.OrderDeliveryFeedback.NOT_YET);
    }

    void submitLate() {
        submitFeedback(Order.OrderDeliveryFeedback.LATE);
    }

    void submitOnTime() {
        submitFeedback(Order.OrderDeliveryFeedback.ON_TIME);
    }

    /**
     * Stored feedback that differs from the tapped value ends with an already-submitted toast. No
     * stored feedback, or the same value again, is passed to handleDeliveryFeedback with the
     * FEEDBACK_DIALOG source. For example, with LATE stored, a tap on on-time only shows the
     * toast, while a tap on late passes LATE again.
     */
    private void submitFeedback(Order.OrderDeliveryFeedback feedback) {
        if (order.getDeliveryFeedback() != null && !order.getDeliveryFeedback().equals(feedback)) {
            finish();
            //Feedback is already received and is different from past feedback.
            AppUtils.showToast(activity, R.string.feedback_already_submitted, false);
        } else {
            OngoingOrderAdapter.handleDeliveryFeedback(this, feedback, order, "FEEDBACK_DIALOG");
            finish();
        }
    }
}
