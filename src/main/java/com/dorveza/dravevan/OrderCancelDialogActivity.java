/*
 * Shows a dialog-style screen for cancelling one stored order, found by the order_id extra in the
 * local database; without an id or a stored order it finishes and opens MainActivity instead. The
 * left button sends a cancel request. If the server reports that the order can't be cancelled, a
 * second request fetches the order's latest notifications before a toast and close. The right
 * button only closes the dialog. The views are bound by the generated injector, and the button and
 * progress helpers depend on that binding.
 */
package com.dorveza.dravevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.ApiError;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.order.OngoingOrderAdapter;

public class OrderCancelDialogActivity extends Activity {
    private String orderId;
    private Order order;
    /**
     * Kept so that the anonymous listeners and API callbacks can refer to this activity.
     */
    private Activity activity;
    ProgressBar progressBar;
    TextView rightTextView;
    TextView leftTextView;
    TextView permissionTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_cancel_dialog);

        ButterKnife.inject(this);
        // Touches outside the dialog do not dismiss it; only the buttons close it.
        setFinishOnTouchOutside(false);
        activity = this;

        // On screens wider than 320 dp the window is the screen width less one horizontal margin,
        // so 1080 px minus 48 px gives 1032 px. Narrower screens use the full width.
        if (getResources().getConfiguration().smallestScreenWidthDp > 320) {
            int finalWidth = (int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.activity_horizontal_margin));
            getWindow().setLayout(finalWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        } else {
            getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        orderId = getIntent().getStringExtra("order_id");
        if (orderId == null) {
            // The dialog is finished before MainActivity starts; the same exit is used below when
            // the order is missing.
            finish();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        } else {
            order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
            if (order == null) {
                LogHelper.log("OrderCancelDialogActivity", "Exiting order feedback:: order not found:: orderId:: " + orderId);
                finish();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            } else {
                setLeftButton(getString(R.string.cancel_order), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons stop taking clicks while the request runs, so cancel can't
                        // be sent twice and the close button can't end the dialog mid-request.
                        showProgress();
                        v.setSelected(true);
                        v.setClickable(false);
                        rightTextView.setClickable(false);
                        new ApiClient(activity, new ApiClient.OnApiCallCompleteListener() {
                            @Override
                            public void onComplete(ApiClient.ApiCallResult result) {
                                // Every outcome hides the progress and closes the dialog; only the
                                // toast and the timeline broadcast differ.
                                if(result.isSuccess()) {
                                    OngoingOrderAdapter.broadcastTimeLineUpdate(activity, order);
                                    hideProgress();
                                    close();
                                    AppUtils.showToast(activity, R.string.order_cancelled, false);
                                } else if(result.error!=null && result.error.equals(ApiError.CANT_BE_CANCELLED)){
                                    // Keeps the server's explanation from the first call, because
                                    // the second callback's own result parameter shadows the outer
                                    // one.
                                    final String message = result.message;
                                    new ApiClient(activity, new ApiClient.OnApiCallCompleteListener() {
                                        @Override
                                        public void onComplete(ApiClient.ApiCallResult result) {
                                             String message_toast= null;
                                            if (result.isSuccess()) {
                                                // A successful second call carries a Boolean, and
                                                // true triggers the timeline broadcast for the
                                                // order.
                                                if((Boolean)result.getData()){
                                                    OngoingOrderAdapter.broadcastTimeLineUpdate(activity, order);
                                                }
                                                // The toast text is the saved server message when
                                                // there is one, otherwise the order_delivered
                                                // string.
                                                if(message!=null){
                                                    message_toast = message;
                                                }
                                                else{
                                                    message_toast = activity.getResources().getString(R.string.order_delivered);
                                                }
                                            }
                                            else{
                                                // On failure a toast appears only when the second
                                                // result has no message; when it has one, the dialog
                                                // closes without a toast.
                                                if(result.message==null){
                                                    message_toast = activity.getResources().getString(R.string.order_cancellation_failure);
                                                }
                                            }
                                            if(message_toast!=null){
                                                AppUtils.showToast(activity, message_toast, true);
                                            }
                                            hideProgress();
                                            close();
                                        }
                                    }, true).execute(ApiClient.ApiType.GetLatestNotifications, activity, order.getOrderId());
                                }
                                else{
                                    // Any other failure, including a null error, gets the generic
                                    // failure toast.
                                    hideProgress();
                                    close();
                                    AppUtils.showToast(activity, R.string.order_cancellation_failure, true);
                                }
                            }
                        }, true).execute(ApiClient.ApiType.GetCancelOrder, activity, order.getOrderId());
                    }
                });
                setPermissionText(R.string.cancel_no_warrenty);
                setRightButton(getString(R.string.close), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }});
            }
        }
    }

    public void setPermissionText(int permissionMessageTexType) {
        // The resource string is parsed as HTML, so tags in it are shown as formatting.
        permissionTextView.setText(Html.fromHtml(permissionTextView.getContext().getString(permissionMessageTexType)));
    }
    /**
     * A null text leaves the button as it is; an empty text hides the button but still attaches
     * the listener.
     */
    public void setRightButton(String rightButtonText, View.OnClickListener listener) {
        if (rightButtonText != null) {
            rightTextView.setText(rightButtonText);
            rightTextView.setVisibility(rightButtonText.isEmpty() ? View.GONE : View.VISIBLE);
            rightTextView.setOnClickListener(listener);
        }
    }

    public void setLeftButton(String leftButtonText, View.OnClickListener listener) {
        if (leftButtonText != null) {
            leftTextView.setText(leftButtonText);
            leftTextView.setVisibility(leftButtonText.isEmpty() ? View.GONE : View.VISIBLE);
            leftTextView.setOnClickListener(listener);
        }
    }

    public void close() {
        finish();
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }


    /**
     * The bundle must carry order_id. NEW_TASK lets a non-activity context start this screen, and
     * together with CLEAR_TASK it clears the activities already in the target task first.
     */
    public static void start(Context context, Bundle bundle) {
        Intent i = new Intent(context, OrderCancelDialogActivity.class);
        i.putExtras(bundle);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }
}
