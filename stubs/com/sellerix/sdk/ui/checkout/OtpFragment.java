// The wallet SDK's own OTP screen (not in this build), written from what its callbacks, timer
// tasks and listeners in this package read. Arguments: MSG (the prompt; without it the screen asks
// for an OTP itself), and ISTODEBIT or NEWUSER "true". The OTP is typed, or read from the SMS
// (OtpReader), then sent to the wallet service: a debit (DebitWalletCallback), a new wallet or a
// login (BalanceCallback). Results go to the host activity, which must be a ResultListener.
package com.sellerix.sdk.ui.checkout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellerix.sdk.R;
import com.sellerix.sdk.lib.Transaction;
import com.sellerix.sdk.lib.TransactionConfiguration;
import com.sellerix.sdk.lib.model.SavedCardResponse;
import com.sellerix.sdk.lib.utils.Utils;
import com.sellerix.sdk.lib.wallet.WalletAPIs;
import com.sellerix.sdk.ui.session.PaymentManager;
import com.sellerix.sdk.ui.util.OtpReader;
import com.sellerix.sdk.ui.util.views.MBKIconEditText;

import java.util.Timer;

public class OtpFragment extends Fragment implements View.OnClickListener {

    /** Seconds before the OTP can be sent again. */
    private static final long RESEND_DELAY_MS = 30000;

    static int dotStep;

    Activity activity;
    ProgressDialog progressDialog;
    PaymentManager session;
    CardsListener cardsListener;
    View overlayView;
    View dotView1;
    View dotView2;
    View dotView3;
    View dotView4;
    boolean dotsForward = true;
    final Runnable uiRunnable = new ProgressDotsRunnable(this);

    private View resendButton;
    private MBKIconEditText otpField;
    private WalletAPIs walletApis;
    private Timer timer;
    private OtpReader.OtpSession otpSession;

    public interface ResultListener {
        void finishWithResult(int resultCode, Intent data);
    }

    interface CardsListener {
        void onCardsLoaded(SavedCardResponse.CardDetails[] cards);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        session = PaymentManager.getInstance(activity);
        cardsListener = new CardsListener() {
            @Override
            public void onCardsLoaded(SavedCardResponse.CardDetails[] cards) {
                session.setSavedCards(cards);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Transaction transaction = session.getTransaction();
        walletApis = WalletAPIs.getInstance("1".equals(session.getConfiguration().getMode()), activity,
                transaction.getSubscriptionDetails() == null ? "SINGLE" : "SUBSCRIBE");
        View view = inflater.inflate(R.layout.mk_frag_otplogin, container, false);
        otpField = (MBKIconEditText) view.findViewById(R.id.editOTP);
        overlayView = view.findViewById(R.id.layoutLoader);
        dotView1 = view.findViewById(R.id.dot1);
        dotView2 = view.findViewById(R.id.dot2);
        dotView3 = view.findViewById(R.id.dot3);
        dotView4 = view.findViewById(R.id.dot4);
        resendButton = view.findViewById(R.id.btnRetry);
        resendButton.setOnClickListener(new ButtonClickListener(this));
        view.findViewById(R.id.btnSubmit).setOnClickListener(this);
        String message = argument("MSG");
        if (message != null) {
            ((TextView) view.findViewById(R.id.otpMsg)).setText(message);
        }
        Utils.setHeaderText(activity, "Verify OTP");

        timer = new Timer(true);
        timer.schedule(new UiTimerTask(this), 0, 400);
        timer.schedule(new ResendTimerTask(this), RESEND_DELAY_MS);
        otpSession = OtpReader.listen(activity, new OtpReader.OtpCallback() {
            @Override
            public void onOtpReceived(String otp) {
                otpField.setText(otp);
                overlayView.setVisibility(View.GONE);
            }
        });
        if (message == null) {
            requestOtp();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timer.cancel();
        otpSession.stop();
    }

    private String argument(String key) {
        return getArguments() == null ? null : getArguments().getString(key);
    }

    /** Called from the timer thread, hence through the UI thread. */
    static void enableResend(final OtpFragment fragment, final boolean enabled) {
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.resendButton.setEnabled(enabled);
            }
        });
        if (enabled) {
            fragment.activity.runOnUiThread(new HideViewRunnable(fragment));
        }
    }

    /** The resend button: a new OTP, and a new wait before the next resend. */
    void onRetry() {
        resendButton.setEnabled(false);
        timer.schedule(new ResendTimerTask(this), RESEND_DELAY_MS);
        requestOtp();
    }

    private void requestOtp() {
        Transaction transaction = session.getTransaction();
        TransactionConfiguration config = session.getConfiguration();
        progressDialog = ProgressDialog.show(activity, "", "Sending OTP...", false);
        walletApis.generateOtp(transaction.getUser().getEmail(), transaction.getUser().getCell(),
                transaction.getOrderId(), transaction.getAmount(), config.getMbkId(), session.getMerchantKey(),
                config.getPgResponseUrl(), config.getMerchantName(), new ResendOtpResponseCallback(this));
    }

    @Override
    public void onClick(View v) {
        Utils.hideKeyBoard(v);
        String otp = otpField.getEditText().getText().toString();
        if (Utils.isNull(otp)) {
            otpField.setError(getResources().getString(R.string.empty_field_error), MBKIconEditText.TextStyle.NEGATIVE);
            otpField.getEditText().requestFocus();
            return;
        }
        Transaction transaction = session.getTransaction();
        TransactionConfiguration config = session.getConfiguration();
        String email = transaction.getUser().getEmail();
        String cell = transaction.getUser().getCell();
        progressDialog = ProgressDialog.show(activity, "", "Processing...", false);
        if ("true".equals(argument("ISTODEBIT"))) {
            walletApis.debitWallet(email, cell, transaction.getOrderId(), transaction.getAmount(), config.getMbkId(),
                    session.getMerchantKey(), otp, config.getPgResponseUrl(), config.getMerchantName(),
                    new DebitWalletCallback(this));
        } else if ("true".equals(argument("NEWUSER"))) {
            walletApis.createWallet(argument("EMAIL") != null ? argument("EMAIL") : email,
                    argument("MOBILE") != null ? argument("MOBILE") : cell, argument("PASSWORD"), otp,
                    transaction.getOrderId(), transaction.getAmount(), config.getMbkId(), session.getMerchantKey(),
                    config.getPgResponseUrl(), config.getMerchantName(), new BalanceCallback(this));
        } else {
            walletApis.getUserBalance(email, cell, transaction.getOrderId(), transaction.getAmount(),
                    config.getMbkId(), session.getMerchantKey(), false, otp, true, !config.isDebitWallet(),
                    config.getPgResponseUrl(), config.getMerchantName(), new BalanceCallback(this));
        }
    }
}
