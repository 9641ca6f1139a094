// Billing stand-in for the wallet SDK's checkout activity (com.sellerix.sdk, not in this build).
// The app starts it with MK_EXT_TXN_CONFIG and MK_EXT_TXN (payment/wallet/MobikwikWallet); it
// hosts the SDK screens of this build (login, sign-up, OTP, debit confirmation, top-up options) and
// ends through Utils.sendResultBack, whose MK_EXT_TXN_RESP the app reads. The wallet service
// behind the screens is the stand-in WalletAPIs, which declines, so a payment ends unpaid; back or
// the header arrow cancel (status 43).
package com.sellerix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.sellerix.sdk.lib.SDKErrorCodes;
import com.sellerix.sdk.lib.Transaction;
import com.sellerix.sdk.lib.TransactionConfiguration;
import com.sellerix.sdk.lib.utils.Utils;
import com.sellerix.sdk.ui.checkout.LoginFragment2;
import com.sellerix.sdk.ui.checkout.OtpFragment;
import com.sellerix.sdk.ui.checkout.PaymentOptionsFragment;
import com.sellerix.sdk.ui.checkout.SignUpFragment2;
import com.sellerix.sdk.ui.checkout.WalletDebitConfirmationFragment;
import com.sellerix.sdk.ui.session.PaymentManager;

public class MobikwikSDK extends FragmentActivity implements LoginFragment2.Listener,
        SignUpFragment2.SignUpListener, OtpFragment.ResultListener, PaymentOptionsFragment.PaymentHost {

    private final Bundle cancelled = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mk_activity_payment_page);
        cancelled.putString("statuscode", SDKErrorCodes.USER_CANCELLED_TRANSACTION.getErrorCode());
        cancelled.putString("statusmessage", SDKErrorCodes.USER_CANCELLED_TRANSACTION.getErrorDescription());
        findViewById(R.id.header_id).setOnClickListener(new SdkClickListener(this, cancelled));
        if (savedInstanceState == null) {
            PaymentManager.getInstance(this).start(
                    (TransactionConfiguration) getIntent().getSerializableExtra("MK_EXT_TXN_CONFIG"),
                    (Transaction) getIntent().getSerializableExtra("MK_EXT_TXN"));
            goToLogin();
        }
    }

    /** Ends the checkout with the status the bundle carries. */
    void handleClick(Bundle data) {
        Utils.sendResultBack(this, null, data.getString("statuscode"), data.getString("statusmessage"));
    }

    @Override
    public void onBackPressed() {
        handleClick(cancelled);
    }

    private void show(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.payment_frame, fragment).commit();
    }

    private Bundle userArgs() {
        Bundle args = new Bundle();
        args.putSerializable("user", PaymentManager.getInstance(this).getTransaction().getUser());
        return args;
    }

    /**
     * Not enough money: top up first (payment options). Enough: a subscription is confirmed on its
     * own screen, a single payment is debited after an OTP.
     */
    private void continueWithBalance(Double balance) {
        PaymentManager session = PaymentManager.getInstance(this);
        Transaction transaction = session.getTransaction();
        double due = Double.parseDouble(transaction.getAmount());
        double available = balance == null ? 0 : balance;
        Bundle args = new Bundle();
        args.putDouble("BALANCE", available);
        if (available < due) {
            session.setAddMoneyAmount(String.valueOf(due - available));
            show(new PaymentOptionsFragment(), args);
        } else if (transaction.getSubscriptionDetails() != null) {
            show(new WalletDebitConfirmationFragment(), args);
        } else {
            args.putString("ISTODEBIT", "true");
            show(new OtpFragment(), args);
        }
    }

    @Override
    public void onCreateWallet() {
        show(new SignUpFragment2(), userArgs());
    }

    @Override
    public void onBalanceLoaded(Double balance) {
        continueWithBalance(balance);
    }

    @Override
    public void onOtpSent(String otpMsg) {
        Bundle args = new Bundle();
        args.putString("MSG", otpMsg);
        show(new OtpFragment(), args);
    }

    @Override
    public void onFailure(Bundle data) {
        Utils.sendResultBack(this, null, data.getString("ERRORCODE"), data.getString("ERRORMSG"));
    }

    @Override
    public void goToLogin() {
        show(new LoginFragment2(), userArgs());
    }

    @Override
    public void showOtp(Bundle bundle) {
        bundle.putString("MSG", bundle.getString("OTPMSG"));
        bundle.putString("NEWUSER", "true");
        show(new OtpFragment(), bundle);
    }

    @Override
    public void finishWithResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            continueWithBalance((Double) data.getSerializableExtra("balance"));
        } else {
            Utils.sendResultBack(this, null, data.getStringExtra("statuscode"), data.getStringExtra("statusmessage"));
        }
    }

    /** The gateway page (PGWebView) answers here. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            handleClick(cancelled);
        } else {
            Utils.sendResultBack(this, null, data.getStringExtra("statuscode"), data.getStringExtra("statusmessage"));
        }
    }
}
