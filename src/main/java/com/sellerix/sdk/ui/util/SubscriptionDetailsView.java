/*
 * Compound view that shows subscription details for the transaction held by the PaymentManager
 * singleton: merchant name, amount, product name with instalment frequency, and a start date and
 * an end date. The constructor inflates the layout and styles the container. bindView must then be
 * called to fill the fields, and it repeats all of that work on each call.
 */
package com.sellerix.sdk.ui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellerix.sdk.R;
import com.sellerix.sdk.lib.Transaction;
import com.sellerix.sdk.ui.session.PaymentManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SubscriptionDetailsView extends LinearLayout {

    public SubscriptionDetailsView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public SubscriptionDetailsView(Context context, AttributeSet attrs) {
        super(context,attrs);
        inflateLayout(context);
    }

    private String formatDate(Date date) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMMM yyyy");
        return dateFormatter.format(date);
    }

    /**
     * The end date is today plus interval × count − 1 days. For example, interval 30 and count 3
     * adds 89 days, counting today as the first day.
     */
    private Date computeEndDate(int interval, int totalInstallments) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, (interval * totalInstallments) - 1);
        return calendar.getTime();
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.mk_subs_details, this, true);
        // Orientation and background are set on this view itself after inflation, so the inflated
        // children stack vertically inside the container drawable.
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.mk_s_container);
	}

    /**
     * Reads getSubscriptionDetails unconditionally, so call it only for a transaction that carries
     * subscription details. The amount goes through Double.parseDouble, so "250" shows as "250.0"
     * and non-numeric text throws NumberFormatException.
     */
    public void bindView() {
        Transaction transaction = PaymentManager.getInstance(getContext()).getTransaction();
        PaymentManager paymentManager= PaymentManager.getInstance(getContext());
        Transaction.SubscriptionDetails subscriptionDetails = transaction.getSubscriptionDetails();

        TextView fromText = (TextView)findViewById(R.id.sub_txtMerchantName);
        TextView amountText = (TextView)findViewById(R.id.sub_txtSubscriptionAmount);
        TextView productName = (TextView)findViewById(R.id.sub_txtProductName);
        TextView startDate = (TextView)findViewById(R.id.sub_txtStartDate);
        TextView endDate = (TextView)findViewById(R.id.sub_txtEndDate);
        amountText.setText(String.valueOf(Double.parseDouble(transaction.getAmount())));
        fromText.setText(paymentManager.getConfiguration().getMerchantName());
        // Gives " Day" for an interval of 0 or 1 and " Days" for anything above 1.
        String frequency = subscriptionDetails.getInstalmentInterval() > 1 ? " Days" : " Day";
        productName.setText(subscriptionDetails.getProductName() + "(Frequency : " +  subscriptionDetails.getInstalmentInterval() + frequency + ")");
        // The start date is the device's current date.
        startDate.setText(formatDate(new Date()));
        endDate.setText(formatDate(computeEndDate(subscriptionDetails.getInstalmentInterval(), subscriptionDetails.getInstalmentCount())));
    }
}
