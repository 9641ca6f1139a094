/*
 * Shows the order to be paid from the wallet, lets the user apply or remove a coupon, and starts
 * the subscription debit. onCreateView reads the balance argument, takes the transaction and
 * configuration from PaymentManager, builds the WalletAPIs instance, fills the labels and wires
 * the buttons. Each coupon or payment request shows a progress dialog and passes a callback. The
 * callbacks reach back into the package-private fields to dismiss the dialog and record results,
 * and may call requestOtp or showNextStep to move on to OtpFragment.
 */
package com.sellerix.sdk.ui.checkout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sellerix.sdk.R;
import com.sellerix.sdk.lib.Transaction;
import com.sellerix.sdk.lib.TransactionConfiguration;
import com.sellerix.sdk.lib.utils.Network;
import com.sellerix.sdk.lib.utils.Utils;
import com.sellerix.sdk.lib.wallet.WalletAPIs;
import com.sellerix.sdk.ui.data.Checksum;
import com.sellerix.sdk.ui.session.PaymentManager;
import com.sellerix.sdk.ui.util.SubscriptionDetailsView;
import com.sellerix.sdk.ui.util.views.MBKIconEditText;
import com.sellerix.sdk.ui.util.views.MBKIconLable;

/**
 * Fragment which handles the confirmation for user by showing all details of the transaction.
 *
 */
public class WalletDebitConfirmationFragment extends Fragment
{
    /**
     * Shared with the coupon callbacks and the promo click listeners, which change its text,
     * button and error state.
     */
    MBKIconEditText promoCodeField;
    /**
     * Set in onAttach, which runs before onCreateView, so it is available to the view setup and to
     * every request method.
     */
    Activity activity;
    // User stuff
    private Transaction transaction;
    private Double balance;
    // MobiKwik stuff
    private PaymentManager walletSession;
    private WalletAPIs walletApis;
    /**
     * Holds the dialog of the latest request; each callback dismisses it only if it is still
     * showing.
     */
    ProgressDialog progressDialog;
    // Coupon stuff: 0 = none, 1 = applied, 2 = not applicable
    int couponStatus;
    String couponMessage;

    private boolean couponApplied;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Bundle.getDouble returns 0.0 when "BALANCE" is missing; getArguments() must not be null
        // here.
        balance = getArguments().getDouble("BALANCE");

        PaymentManager.getInstance(getActivity());
        TransactionConfiguration configuration = PaymentManager.getInstance(getActivity()).getConfiguration();
        transaction = PaymentManager.getInstance(activity).getTransaction();
        walletSession = PaymentManager.getInstance(activity);

        // Mode "1" gives true as the first argument; the kind is "SINGLE" without subscription
        // details and "SUBSCRIBE" with them.
        walletApis = WalletAPIs.getInstance("1".equals(configuration.getMode()), getActivity(), transaction.getSubscriptionDetails() == null ? "SINGLE" : "SUBSCRIBE");

        View rootView = inflater.inflate(R.layout.mk_frag_wallet_debit_confirmation, container, false);

        TextView merchantName = (TextView) rootView.findViewById(R.id.confirmpayment_heading);

        TextView merchantInfo = (TextView) rootView.findViewById(R.id.order_id_value);
        merchantInfo.setText(transaction.getOrderId());

        MBKIconLable walletBalance = (MBKIconLable) rootView.findViewById(R.id.wallet_balance_value);

        MBKIconLable orderAmount = (MBKIconLable) rootView.findViewById(R.id.order_amount_value);

        // Parsing and reprinting normalizes the amount, so "100" shows as 100.0; a non-numeric
        // amount throws NumberFormatException.
        merchantName.setText("Please pay \u20b9" + (String.valueOf(Double.parseDouble(transaction.getAmount()))));

        walletBalance.setLabelText(balance + "");

        orderAmount.setLabelText((String.valueOf((Double.parseDouble(transaction.getAmount())))));

        Button btnPay = (Button) rootView.findViewById(R.id.confPay);
        btnPay.setOnClickListener(new ConfirmPayClickListener(this));

        promoCodeField = (MBKIconEditText) rootView.findViewById(R.id.edit_promocode);
        promoCodeField.getLeftIcon().setTextColor(getResources().getColor(R.color.mk_blue));

        promoCodeField.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        // The coupon callbacks later replace this first Apply listener with Remove or Apply
        // listeners of their own.
        promoCodeField.setActionButton("Apply", new DebitApplyCouponClickListener(this));

        Utils.setHeaderText(activity, "Payment Details");

        MBKIconLable haveCode = (MBKIconLable) rootView.findViewById(R.id.btn_have_promocode);

        haveCode.getTextView().setTextColor(getResources().getColorStateList(R.color.mk_have_promo_text_selector));
        haveCode.getIconView().setTextColor(getResources().getColor(R.color.mk_text_color_semi_trans));
        haveCode.setOnClickListener(new PromoLabelClickListener(this, haveCode));

        SubscriptionDetailsView subsDetails = (SubscriptionDetailsView) rootView.findViewById(R.id.subsDetails);
        subsDetails.bindView();

        return rootView;
    }

    /**
     * Sends the subscription debit with the order, user and configuration data plus a checksum
     * computed from the user, and routes the reply to DebitWalletResponseCallback. Without a
     * network connection, nothing is sent and nothing is shown. Every product field is read from
     * the subscription details, so the transaction must carry them.
     */
    final void startSubscription()
    {
        if (Network.isConnected(activity))
        {
            // Stored in the field so DebitWalletResponseCallback can dismiss it.
            progressDialog = ProgressDialog.show(activity, "", "Processing...", false);

            walletApis.subscribe(
                    transaction.getUser().getEmail(),
                    transaction.getUser().getCell(),
                    transaction.getOrderId(),
                    transaction.getAmount(),
                    walletSession.getConfiguration().getMbkId(),
                    PaymentManager.getInstance(activity).getAuthToken(),
                    true,
                    Checksum.calculateChecksum(activity, transaction.getUser()),
                    true,
                    walletSession.getConfiguration().getPgResponseUrl(),
                    walletSession.getConfiguration().getMerchantName(),
                    transaction.getSubscriptionDetails().getProductid(),
                    transaction.getSubscriptionDetails().getProductName(),
                    transaction.getSubscriptionDetails().getInstalmentInterval(),
                    transaction.getSubscriptionDetails().getInstalmentCount(),
                    transaction.getSubscriptionDetails().getUserIdFromMerchant(), new DebitWalletResponseCallback(this));
        }
    }

    /**
     * Replaces the fragment in payment_frame with an OtpFragment that carries the message under
     * "MSG" and either "NEWUSER" or "ISTODEBIT" set to "true". The activity must be a
     * FragmentActivity for the cast below to succeed.
     */
    final void showNextStep(boolean newUser, String message)
    {
        Fragment nextFrag = new OtpFragment();
        Bundle args = new Bundle();
        args.putString("MSG", message);
        if (newUser)
        {
            args.putString("NEWUSER", "true");
        }
        else
        {
            args.putString("ISTODEBIT", "true");
        }
        nextFrag.setArguments(args);

        // This local transaction is a fragment transaction; it hides the field of the same name
        // inside this method.
        FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.payment_frame, nextFrag);
        transaction.commit();
    }

    /**
     * Applies the typed code when applying is true, or removes the current coupon when false.
     * couponStatus is reset to 0 first, so it reads 0 until a reply arrives. The flag is passed to
     * CouponFragmentResponseCallback as showAsDialog, so an apply reply shows its message on the
     * field and a removal reply clears the field.
     */
    final void applyOrRemoveCoupon(boolean applying)
    {
        couponStatus = 0;
        couponApplied = applying;

        String couponCode = "";

        if (applying)
        {
            couponCode = promoCodeField.getEditText().getText().toString();

            // A code that Utils.isNull rejects shows the empty-field error and returns before any
            // request, so no dialog appears.
            if (Utils.isNull(couponCode))
            {
                promoCodeField.setError(getResources().getString(R.string.empty_field_error), MBKIconEditText.TextStyle.NEGATIVE);
                promoCodeField.getEditText().requestFocus();
                return;
            }
            Utils.hideKeyBoard(promoCodeField);
        }
        // Offline, nothing is sent; for an apply, the keyboard has already been hidden by this
        // point.
        if (Network.isConnected(activity))
        {
            String message;

            if (!applying)
            {
                message = "Removing coupon code...";
                // placeholder code sent when removing the coupon
                couponCode = "nopevalue";
            }
            else
            {
                message = "Applying coupon code...";
            }

            // Stored so CouponFragmentResponseCallback can dismiss it.
            progressDialog = ProgressDialog.show(activity, "", message, false);

            walletApis.applyCBCoupon(
                    couponCode,
                    transaction.getOrderId(),
                    transaction.getAmount(),
                    walletSession.getConfiguration().getMbkId(),
                    PaymentManager.getInstance(activity).getAuthToken(),
                    new CouponFragmentResponseCallback(this, applying));
        }
    }

    /**
     * Asks for an OTP, with the reply going to OtpResponseCallback along with newUser.
     * No network check is made here.
     */
    protected void requestOtp(boolean newUser)
    {
        // Called from DebitWalletResponseCallback after it has dismissed its progress dialog; this
        // method shows no dialog of its own.
        walletApis.generateOtp(
                transaction.getUser().getEmail(),
                transaction.getUser().getCell(),
                transaction.getOrderId(), transaction.getAmount(),
                walletSession.getConfiguration().getMbkId(),
                PaymentManager.getInstance(activity).getAuthToken(),
                walletSession.getConfiguration().getPgResponseUrl(),
                walletSession.getConfiguration().getMerchantName(),
                new OtpResponseCallback(this, newUser));
    }
}
