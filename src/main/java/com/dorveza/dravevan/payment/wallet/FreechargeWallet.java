/*
 * Runs a payment through the Freecharge checkout SDK and turns each outcome into a call on a
 * PaymentStatusListener. runPaymentRequest stores the listener and then hands the bill JSON to the
 * SDK. The SDK callback reports success, failure and errors to the listener passed in, while a
 * cancel goes through cancelTransaction, which reads the stored field. setResponse is a second
 * path that takes a JSON result string, which handleResponse parses into finished or failed on the
 * stored listener. runPaymentRequest must run before setResponse or cancelTransaction, since only
 * it sets that field.
 */
package com.dorveza.dravevan.payment.wallet;

import android.app.Activity;
import android.util.AttributeSet;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.payment.PaymentException;
import com.dorveza.dravevan.payment.PaymentStatusListener;

import in.freecharge.checkout.android.FreeChargePaymentSdk;
import in.freecharge.checkout.android.handler.FreeChargePaymentCallback;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class FreechargeWallet extends Wallet {
    private FreechargeWebViewListener webViewListener;
    /**
     * Replaced on each runPaymentRequest and read by handleResponse and cancelTransaction, so
     * results always go to the most recent request's listener.
     */
    private PaymentStatusListener paymentListener;
    /**
     * Host activity handed to the SDK to start the payment screen.
     */
    private final Activity activity;
    public void setResponse(String response) {
        handleResponse(response);
    }

    /**
     * Expects an object with a status key, and only COMPLETED in any letter case counts as
     * success. For example, status "completed" finishes, while status "FAILED" reads errorCode and
     * errorMsg and joins them with a space as the detail. A missing key or text that is not JSON
     * lands in the JSONException branch with the generic parsing message.
     */
    private void handleResponse(String response){

        try {
            JSONObject mainJson= new JSONObject(response);
            if(mainJson.getString("status").equalsIgnoreCase("COMPLETED")){
                paymentListener.onPaymentFinished();
            }else{
                String error=mainJson.getString("errorCode");
                String displayMessage=mainJson.getString("errorMsg");
                PaymentException e =new PaymentException("Transaction Failure", error+" " +displayMessage);
                paymentListener.onPaymentFailed(e);
            }

        } catch (JSONException e) {
            PaymentException exception =new PaymentException(getContext().getResources().getString(R.string.error_something_went_wrong_parsing),e.getMessage());
            paymentListener.onPaymentFailed(exception);
        }
    }
    public interface FreechargeWebViewListener{
    }

    /**
     * Reports a failure flagged as cancelled, so the listener can tell a user cancel from a real
     * failure.
     */
    public void cancelTransaction(){
        PaymentException exception = new PaymentException(getContext().getResources().getString(R.string.error_cancelled_transaction));
        exception.setCancelled(true);
        paymentListener.onPaymentFailed(exception);
    }
    public FreechargeWallet(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.activity = activity;
    }

    @Override
    public int getIconResourceId() {
        return R.drawable.freecharge_logo;
    }

    public void setFreechargeWebViewListener(FreechargeWebViewListener webViewListener){
        this.webViewListener=webViewListener;
    }

    @Override
    public void runPaymentRequest(JSONObject object, PaymentStatusListener listener) {

        // A NullPointerException while storing the listener or launching the SDK, for example from
        // a null bill, is reported as a generic failure rather than thrown.
        try {
            paymentListener=listener;
            launchSdk(object,listener);

        }catch (NullPointerException ne){
            listener.onPaymentFailed(new PaymentException(getContext().getResources().getString(R.string.error_something_went_wrong)));

        }

    }

    private void launchSdk(JSONObject object,final PaymentStatusListener listener) {
        // onFailure(), onError(String, String) and onSuccess() report to the listener passed in.
        // onCancel() goes through cancelTransaction, which uses the stored field set just before the
        // launch.
        FreeChargePaymentCallback freeChargePaymentCallback = new FreeChargePaymentCallback() {
            @Override
            public void onFailure() {
                PaymentException exception = new PaymentException("Transaction Failure");
                listener.onPaymentFailed(exception);
            }

            @Override
            public void onCancel() {
                cancelTransaction();
            }

            @Override
            public void onSuccess() {
                listener.onPaymentFinished();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // errorCode is not used, and only errorMessage becomes the detail. Unlike
                // onCancel, this failure is not flagged as cancelled.
                PaymentException exception = new PaymentException("Transaction Cancelled",errorMessage);
                listener.onPaymentFailed(exception);
            }
        };

        // The bill is serialized back to a JSON string for the SDK, and the outcome arrives only
        // through the callback above.
        FreeChargePaymentSdk.startPayment(activity, object.toString(), freeChargePaymentCallback);

    }

    @Override
    public AppDataManager.PaymentSdk getPaymentSdk() throws NullPointerException {
        return AppDataManager.PaymentSdk.FREECHARGE;
    }

    @Override
    public Observable<Boolean> validateChecks() throws PaymentException {
        // No pre-payment checks, so this always emits true.
        return Observable.just(true);
    }

    @Override
    public int getDisplayNameResourceId() {
        return R.string.freecharge;
    }
}
