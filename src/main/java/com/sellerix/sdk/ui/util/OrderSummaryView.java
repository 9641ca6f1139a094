/*
 * Compound view that inflates the order-summary layout and fills it from the transaction held by
 * the PaymentManager singleton. The caller constructs it and then calls updateView. That call
 * fills a subscription section (merchant, amount, product with frequency, start and end dates)
 * only when asked to, and always fills the order id and three amounts. Each amount string is
 * parsed as a double and shown again through String.valueOf.
 */
package com.sellerix.sdk.ui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellerix.sdk.R;
import com.sellerix.sdk.lib.Transaction;
import com.sellerix.sdk.ui.session.PaymentManager;
import com.sellerix.sdk.ui.util.views.MBKIconLable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OrderSummaryView extends LinearLayout {

    public OrderSummaryView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public OrderSummaryView(Context context, AttributeSet attrs) {
        super(context,attrs);
        inflateLayout(context);
    }

    /**
     * Formats the date as a two-digit day, the full month name and a four-digit year, using the
     * default locale.
     */
    private String formatDate(Date date) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMMM yyyy");
        return dateFormatter.format(date);
    }

    /**
     * Adds interval × count − 1 days to the current time. For example, interval 7 and count 4 adds
     * 27 days, so the end date is the 28th day when today counts as day one.
     */
    private Date computeEndDate(int interval, int totalInstallments) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, (interval * totalInstallments) - 1);
        return calendar.getTime();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view and the
     * findViewById calls in updateView find them.
     */
    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.mk_layout_order_summary, this, true);
	}

    /**
     * Reads the shared state at call time, so call it again after the transaction or the add-money
     * amount changes. wallet_balance, the transaction amount and the add-money amount must parse
     * as doubles: Double.parseDouble throws NumberFormatException on other text and
     * NullPointerException on null.
     */
    public void updateView(boolean isSubscription, String wallet_balance) {
        Transaction transaction = PaymentManager.getInstance(getContext()).getTransaction();
        PaymentManager paymentManager= PaymentManager.getInstance(getContext());
        View subsContainer = findViewById(R.id.subscriptionDetailsContainer);

        // When this is false the container is hidden and getSubscriptionDetails is never read, so
        // such a transaction need not carry subscription details.
        if (isSubscription) {

            subsContainer.setVisibility(VISIBLE);

            Transaction.SubscriptionDetails subscriptionDetails = transaction.getSubscriptionDetails();

            TextView fromText = (TextView)findViewById(R.id.sub_txtMerchantName);
            MBKIconLable amountText = (MBKIconLable)findViewById(R.id.sub_txtSubscriptionAmount);
            amountText.getArrowView().setVisibility(GONE);
            TextView productName = (TextView)findViewById(R.id.sub_txtProductName);
            TextView startDate = (TextView)findViewById(R.id.sub_txtStartDate);
            TextView endDate = (TextView)findViewById(R.id.sub_txtEndDate);
            // Parsing normalises the display: "100" becomes "100.0" and "99.50" becomes "99.5".
            amountText.setLabelText(String.valueOf(Double.parseDouble(transaction.getAmount())));
            fromText.setText(paymentManager.getConfiguration().getMerchantName());
            // The plural is used only above one. An interval of 0 or 1 gives " Day" and 7 gives "
            // Days", so the product line reads like "Plan(Frequency : 7 Days)".
            String frequency = subscriptionDetails.getInstalmentInterval() > 1 ? " Days" : " Day";
            productName.setText(subscriptionDetails.getProductName() + "(Frequency : " +  subscriptionDetails.getInstalmentInterval() + frequency + ")");
            // The start date is the device's current date, not a value taken from the transaction.
            startDate.setText(formatDate(new Date()));
            endDate.setText(formatDate(computeEndDate(subscriptionDetails.getInstalmentInterval(), subscriptionDetails.getInstalmentCount())));
        } else {
            subsContainer.setVisibility(GONE);
        }

        /***
         * set order summary values
         */

        TextView orderId = (TextView) findViewById(R.id.sub_order_id_value);
        MBKIconLable wallet_balance_value = (MBKIconLable) findViewById(R.id.sub_wallet_balance_value);
        MBKIconLable order_amount_value = (MBKIconLable) findViewById(R.id.sub_order_amount_value);
        MBKIconLable add_money_value = (MBKIconLable) findViewById(R.id.sub_add_money_amount);

        // The arrows are hidden on every call because the views are looked up again each time
        // rather than configured once.
        wallet_balance_value.getArrowView().setVisibility(GONE);
        order_amount_value.getArrowView().setVisibility(GONE);
        add_money_value.getArrowView().setVisibility(GONE);

        orderId.setText(transaction.getOrderId());
        order_amount_value.setLabelText(String.valueOf(Double.parseDouble(transaction.getAmount())));
        add_money_value.setLabelText(String.valueOf(Double.parseDouble(paymentManager.getAddMoneyAmount())));
        wallet_balance_value.setLabelText(String.valueOf(Double.parseDouble(wallet_balance)));

    }
}
