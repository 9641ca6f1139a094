/*
 * Runs a payment through a web page. runPaymentRequest stores the listener and asks the registered
 * OlaWebViewListener to load a URL carrying the encoded bill and the user's phone. The page's
 * result comes back as a JSON string through setResponse, and handleResponse maps it to finished,
 * failed or cancelled on the stored listener, while cancelTransaction reports a user cancel.
 * setOlaWebViewListener must be called before runPaymentRequest, and runPaymentRequest before
 * setResponse or cancelTransaction, because each step reads a field the earlier one sets.
 */
package com.dorveza.dravevan.payment.wallet;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.payment.PaymentException;
import com.dorveza.dravevan.payment.PaymentStatusListener;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class OlaMoneyWallet extends Wallet {

    /**
     * Set by runPaymentRequest and read by both the response path and the cancel path.
     */
    private PaymentStatusListener paymentListener;
    private OlaWebViewListener webViewListener;
    /**
     * Keys and values matched in the page's result. All comparisons against them are
     * case-sensitive.
     */
    private final String statusKey="status";
    private final String errorValue="error";
    private final String errorCodeKey="errorCode";
    private final String messageKey="message";
    private final String commentsKey="comments";
    private final String cancelledComment="Cancelled by user";
    private final String successValue="success";
    private final String paymentUrl="https://om.olacabs.com/olamoney/webview/index.html";


    public void setResponse(String response) {
        handleResponse(response);
    }

    /**
     * Status "error" reports errorCode and message joined by a space, and "success" finishes. Any
     * other status fails with that value in the detail. For example,
     * {"status":"failed","comments":"Cancelled by user"} fails flagged as cancelled. A missing
     * status key or text that is not JSON gives the parsing error.
     */
    private void handleResponse(String response){
        LogHelper.info("Payments","ola final response "+response);
        try {
            JSONObject mainJson=new JSONObject(response);
            String status=mainJson.getString(statusKey);
            if(status.equals(errorValue)){
                String error=mainJson.getString(errorCodeKey);
                String displayMessage=mainJson.getString(messageKey);
                paymentListener.onPaymentFailed(new PaymentException("Transaction Failure", error+" " +displayMessage));
            }else if(status.equals(successValue)){
                paymentListener.onPaymentFinished();
            }else{
                PaymentException exception=new PaymentException("Transaction Failure","status value was "+status);
                if(mainJson.has(commentsKey)) {
                    String cancelled = mainJson.getString(commentsKey);
                    // Flagged as cancelled only when the whole comment matches exactly, letter
                    // case included.
                    exception.setCancelled(cancelled != null && cancelled.contentEquals(cancelledComment));
                }
                paymentListener.onPaymentFailed(exception);
            }

        } catch (JSONException e) {
            PaymentException exception =new PaymentException(getContext().getResources().getString(R.string.error_something_went_wrong_parsing),e.getMessage());
            paymentListener.onPaymentFailed(exception);
        }

    }

    /**
     * Implemented by whatever shows the payment page, and loadUrl receives the full payment URL.
     */
    public interface OlaWebViewListener{
        void loadUrl(String url);
    }

    @Override
    public int getIconResourceId() {
        return R.drawable.ola_money_logo;
    }

    @Override
    public int getDisplayNameResourceId() {
        return R.string.olamoney;
    }

    public void cancelTransaction(){
        PaymentException exception = new PaymentException(getContext().getResources().getString(R.string.error_cancelled_transaction));
        exception.setCancelled(true);
        paymentListener.onPaymentFailed(exception);
    }
    public OlaMoneyWallet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOlaWebViewListener(OlaWebViewListener webViewListener){
        this.webViewListener=webViewListener;
    }

    @Override
    public void runPaymentRequest(JSONObject object, PaymentStatusListener listener) {

        // A missing web view listener, a null bill, or no logged-in user or phone each surface as
        // a NullPointerException and are reported as a generic failure.
        try {
            paymentListener=listener;
            webViewListener.loadUrl(buildPaymentUrl(object.toString()));

        }catch (NullPointerException ne){
            listener.onPaymentFailed(new PaymentException(getContext().getResources().getString(R.string.error_something_went_wrong)));

        }

    }

    @Override
    public AppDataManager.PaymentSdk getPaymentSdk() {
        return AppDataManager.PaymentSdk.OLA;
    }

    @Override
    public Observable<Boolean> validateChecks() throws PaymentException {
        return Observable.just(true);
    }

    /**
     * The bill JSON is Base64-encoded with Base64.DEFAULT into the bill parameter, and the user's
     * phone is URL-encoded into the phone parameter.
     */
    private String buildPaymentUrl(String bill) {
        LogHelper.info("Payments", "bill " + bill);
        StringBuffer urlBuffer = new StringBuffer(paymentUrl);
        String base64Bill = Base64.encodeToString(bill.getBytes(), Base64.DEFAULT);
        urlBuffer.append("?bill=" + base64Bill);
        // URLEncoder.encode without a charset argument uses the platform's default encoding.
        urlBuffer.append("&phone=" + URLEncoder.encode(SessionManager.getInstance().getUser().phone));
        LogHelper.info("Payments", "Ola URL " + urlBuffer.toString());
        return urlBuffer.toString();
    }
}
