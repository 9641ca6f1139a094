/*
 * Screen shown after a failed payment that offers to place the same order group as cash on
 * delivery or to go back. onCreateView binds the views; onViewCreated sends analytics, sets up the
 * action bar with a back icon, shows the failed-payment error and puts the rounded gross total on
 * the place-order button. onLimitReached switches the group to COD and runs a CashPayment, whose
 * PaymentResult callbacks drive the progress bar, the buttons and the back navigation;
 * onWishSubmitted just goes back.
 */
package com.dorveza.dravevan.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AppEvents;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.payment.cash.CashPayment;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

import rx.functions.Action1;

public class RetryPaymentFragment extends ActionBarFragment implements ActionBarProvider {

    private ActionBarConfig mConfig = new ActionBarConfig();

    protected ErrorRelativeLayout errorView;

    protected Button placeOrderButton;

    protected Button retryButton;

    protected CustomProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_retry_payment, container, false);
        // Binding must follow inflation and come before onViewCreated, which uses the bound
        // fields.
        ButterKnife.inject(this , view);
        return view;
    }

    @Override
    public String getScreenName() {
        return ScreenNames.RETRY_PAYMENT;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AnalyticsHelper.AnalyticsData data =
                new AnalyticsHelper.AnalyticsData("Convert COD seen", AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.dispatchEvent(activity, data);

        AppEvents.trackPageLoaded("Convert to COD Payment");

        mConfig.setLeftIcon(R.drawable.btn_backs_as);

        mConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        mConfig.setTitle(R.string.payment_failed);


        //Setting the Error layout here
        errorView.setError(ErrorRelativeLayout.ErrorType.FAILED_PAYMENT);

        OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();

        // The gross total is rounded to a whole number before formatting; for example 249.6
        // becomes 250.
        String buttonLayout = String.format(getResources().getString(R.string.place_your_order),Math.round(orderGroup.getGrossTotal().floatValue()));

        placeOrderButton.setText(buttonLayout);




    }

    // Goes back one screen
    public void onWishSubmitted() {
        // onBackPressed may throw IllegalStateException; it is printed and ignored, leaving the
        // screen in place.
        try {
            getActivity().onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ActionBarConfig loadConfig() {
        return mConfig;
    }

    // Places the order again as cash on delivery
    public void onLimitReached() {

        final Payments payment = new CashPayment(getActivity());
        final OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();
        // The mode is switched to COD before the payment starts and is not restored here if the
        // payment fails.
        orderGroup.setPaymentMode(Order.PaymentMode.COD);

        payment.startPayment(AppDataManager.getInstance().getOrderGroup(), new PaymentResult() {
            @Override
            public void onPaymentSuccess() {
                // Progress is hidden first; navigateToOrders then finishes the orders without a
                // toast.
                progressBar.setVisibility(View.GONE);
                payment.navigateToOrders(false,activity);
            }

            @Override
            public void onPaymentError(Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                // Waits for the activity to resume, then shows the PaymentException's message
                // (logging its reason) or a generic error, and goes back.
                activity.observeResumed().subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (throwable instanceof PaymentException) {
                            LogHelper.error("Payments", "reason "+((PaymentException) throwable).getReason());
                            AppUtils.showToast(activity, throwable.getMessage(), false);
                        } else {
                            AppUtils.showToast(activity, getResources().getString(R.string.payment_error), false);
                        }
                        getActivity().onBackPressed();
                    }
                });
            }

            @Override
            public void onPaymentCompleted() {
                // Leaves this screen once the payment chain completes.
                getActivity().onBackPressed();
            }

            @Override
            public void onPaymentStarted() {
                // Both buttons are disabled so a second payment cannot start; nothing in this
                // fragment turns them back on.
                placeOrderButton.setText("");
                placeOrderButton.setClickable(false);
                retryButton.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);

                // Conversion events go to Mixpanel, Kaleidoscope and MoEngage.
                AnalyticsHelper.AnalyticsData data =
                        new AnalyticsHelper.AnalyticsData("Converted to COD", AnalyticsHelper.AnalyticsTool
                                .MIXPANEL);
                AnalyticsHelper.AnalyticsData kData =
                        new AnalyticsHelper.AnalyticsData("Converted to COD Payment", AnalyticsHelper
                                .AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(activity, data);
                AnalyticsHelper.dispatchEvent(activity, kData);

                data =
                        new AnalyticsHelper.AnalyticsData("Converted to COD Payment",
                                AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(activity, data);
            }
        });
    }

}
