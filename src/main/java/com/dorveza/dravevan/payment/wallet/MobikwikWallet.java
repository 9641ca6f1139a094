/*
 * Starts the Mobikwik SDK activity for a bill and reports its outcome to a PaymentStatusListener.
 * launchSdk puts the configuration and transaction built by the MobikwikController singleton into
 * the intent, registers a listener on that singleton, then starts the activity for a result with
 * requestCode. The singleton's callbacks drive onPaymentFinished or onPaymentFailed.
 */
package com.dorveza.dravevan.payment.wallet;

import android.app.Activity;
import android.content.Intent;
import android.util.AttributeSet;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.payment.PaymentException;
import com.dorveza.dravevan.payment.PaymentStatusListener;
import com.dorveza.dravevan.payment.wallet.mobikwik.MobikwikController;
import com.sellerix.sdk.MobikwikSDK;

import org.json.JSONObject;

import rx.Observable;

public class MobikwikWallet extends Wallet{

    /**
     * Request code used when starting the SDK activity. It is static, so every instance shares it.
     */
    public static int requestCode = 106;

    /**
     * Host activity that starts the SDK activity for a result.
     */
    Activity activity;

    public MobikwikWallet(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.activity = activity;
    }

    @Override
    public void runPaymentRequest(final JSONObject bill, PaymentStatusListener listener) {

        launchSdk(bill,listener);


    }

    @Override
    public AppDataManager.PaymentSdk getPaymentSdk(){
        return AppDataManager.PaymentSdk.MOBIKWIK;
    }

    @Override
    public Observable<Boolean> validateChecks() throws PaymentException {
        return Observable.just(true);
    }

    private void launchSdk(final JSONObject bill, final PaymentStatusListener listener) {
        final Intent intent = new Intent(getContext(),MobikwikSDK.class);
        intent.putExtra("MK_EXT_TXN_CONFIG", MobikwikController.getInstance().buildConfiguration(bill));
        intent.putExtra("MK_EXT_TXN", MobikwikController.getInstance().createTransaction());
        // Set on the shared singleton before the activity starts, so each launch replaces the
        // previous listener, and only the latest bill's listener gets callbacks.
        MobikwikController.getInstance().setListener(new MobikwikController.OnMobikwikApiCompleteListener() {
            @Override
            public void onTransactionSucceeded(String message, String transactionId, String response) {
                listener.onPaymentFinished();
            }

            @Override
            public void onTransactionFailed(String responseCode, int failureCase, String message, String response) {
                String errorMessage;
                // Only two failure codes get specific text: 98 maps to the insufficient-balance
                // string and 43 to the cancelled string. Any other code, for example 12, gets the
                // network-problem string, and the SDK's message is kept as the detail.
                switch (failureCase){
                    case 98: errorMessage=getContext().getResources().getString(R.string.error_insufficient_wallet_balance); break;
                    case 43: errorMessage=getContext().getResources().getString(R.string.error_cancelled_transaction); break;
                    default: errorMessage=getContext().getResources().getString(R.string.error_unknown_network_problem); break;
                }
                PaymentException exception = new PaymentException(errorMessage,message);
                // Only case 43 is flagged as cancelled, matching the message chosen above.
                if(failureCase == 43){
                    exception.setCancelled(true);
                }
                listener.onPaymentFailed(exception);
            }
        });
        activity.startActivityForResult(intent, MobikwikWallet.requestCode);
    }

    @Override
    public int getIconResourceId() {
        return R.drawable.mobikwik_logo;
    }

    @Override
    public int getDisplayNameResourceId() {
        return R.string.mobikwik;
    }

}
