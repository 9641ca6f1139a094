/*
 * Runs a wallet payment through the Paytm gateway SDK. runPaymentRequest first copies gateway
 * settings from the server's payment options into fields, then launchPaytm builds an order
 * parameter map from those fields, the session user and the order group. It starts the SDK
 * transaction and translates each SDK callback into either onPaymentFinished or onPaymentFailed on
 * the listener.
 */
package com.dorveza.dravevan.payment.wallet;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.payment.PaymentException;
import com.dorveza.dravevan.payment.PaymentStatusListener;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class PayTmWallet extends Wallet {

    /**
     * Gateway settings set by parseConfig; a key that is missing or JSON null leaves the earlier
     * value in place, except promoCampId.
     */
    String theme;
    String merchantId;
    String industryId;
    String website;
    String checksumGenerationUrl;
    String checksumVerificationUrl;
    String channelId;
    String promoCampId;

    public PayTmWallet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void runPaymentRequest(JSONObject paymentOptions, PaymentStatusListener listener) {
        // A JSONException while parsing is reported to the listener as a failure built from
        // subtitle, and Paytm is not launched.
        try {
            parseConfig(paymentOptions);
            launchPaytm(listener);
        } catch (JSONException e) {
            e.printStackTrace();
            PaymentException paymentException = new PaymentException(subtitle);
            listener.onPaymentFailed(paymentException);
        }
    }

    @Override
    public int getDisplayNameResourceId() {
        return R.string.pytm;
    }

    @Override
    public int getIconResourceId() {
        return R.drawable.ic_paytm;
    }

    @Override
    public Observable<Boolean> validateChecks() throws PaymentException {
        return Observable.just(true);
    }

    @Override
    public AppDataManager.PaymentSdk getPaymentSdk() {
        return AppDataManager.PaymentSdk.PAYTM;
    }


    private void parseConfig(JSONObject paymentOptions) throws JSONException{
        if(!paymentOptions.isNull("checksumGenerationUrl"))
            checksumGenerationUrl = paymentOptions.getString("checksumGenerationUrl");

        if(!paymentOptions.isNull("checksumVerificationUrl"))
            checksumVerificationUrl = paymentOptions.getString("checksumVerificationUrl");

        if(!paymentOptions.isNull("merchantId"))
            merchantId = paymentOptions.getString("merchantId");

        if(!paymentOptions.isNull("industryId"))
            industryId = paymentOptions.getString("industryId");

        if(!paymentOptions.isNull("theme"))
            theme = paymentOptions.getString("theme");

        if(!paymentOptions.isNull("website"))
            website = paymentOptions.getString("website");

        if(!paymentOptions.isNull("channelId"))
            channelId = paymentOptions.getString("channelId");

        // promoCampId is reset to null when absent, so a promo from an earlier request is not sent
        // with this one.
        if(paymentOptions.has("promoCampId") && !paymentOptions.isNull("promoCampId")){
            promoCampId = paymentOptions.getString("promoCampId");
        }else {
            promoCampId = null;
        }
    }

    private void launchPaytm(final PaymentStatusListener listener){
        // Chooses the staging or production service from the test mode flag.
        PaytmPGService Service = WalletHelper.getPaytmService();
        User user = SessionManager.getInstance().getUser();
        String orderId = orderGroup.getRestaurantId();
        String custId = SessionManager.getInstance().getUserId();
        String email = user.email;
        String mobile = user.phone;
        // The amount is the order group's net amount rendered as a float string, for example 250
        // becomes "250.0".
        String txnAmount = WalletHelper.formatAmount(orderGroup);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put( "REQUEST_TYPE", "DEFAULT");
        paramMap.put( "ORDER_ID", orderId);
        paramMap.put( "MID" , merchantId);
        paramMap.put( "CUST_ID" , custId);
        paramMap.put( "CHANNEL_ID" , channelId);
        paramMap.put( "INDUSTRY_TYPE_ID" , industryId);
        paramMap.put( "WEBSITE" , website);
        paramMap.put( "TXN_AMOUNT" , txnAmount);
        paramMap.put( "EMAIL" , email);
        paramMap.put( "MOBILE_NO" , mobile);
        paramMap.put("THEME", theme);
        // PROMO_CAMP_ID is added only when a promo was configured; every other key is put even if
        // its value is null.
        if(null != promoCampId){
            paramMap.put("PROMO_CAMP_ID", promoCampId);
        }

        PaytmOrder Order = new PaytmOrder(paramMap);
        PaytmMerchant Merchant = new PaytmMerchant(checksumGenerationUrl, checksumVerificationUrl);
        // initialize must run before startPaymentTransaction so the service has the order and
        // checksum URLs.
        Service.initialize(Order, Merchant, null);
        Service.startPaymentTransaction(getContext(), true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionSuccess(Bundle bundle) {
                // Success is reported without reading the result bundle.
                listener.onPaymentFinished();
            }

            @Override
            public void onTransactionFailure(String errorMessage, Bundle bundle) {
                PaymentException paymentException = new PaymentException("Transaction Failure", errorMessage);
                // A failure counts as a user cancel only when the message equals "Transaction
                // cancelled by user." exactly; any other text or a null message is a plain
                // failure.
                paymentException.setCancelled(null != errorMessage && errorMessage.contentEquals("Transaction cancelled by user."));
                listener.onPaymentFailed(paymentException);
            }

            @Override
            public void networkNotAvailable() {
                listener.onPaymentFailed(new PaymentException("Network Not Available"));
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                listener.onPaymentFailed(new PaymentException("Client Authentication Failed", inErrorMessage));
            }

            @Override
            public void someUIErrorOccurred(String errorMessage) {
                listener.onPaymentFailed(new PaymentException("UI Error", errorMessage));
            }

            @Override
            public void onErrorLoadingWebPage(int errorCode, String inErrorMessage, String inFailingUrl) {
                // The message joins the error text and the failing URL with "::".
                listener.onPaymentFailed(new PaymentException("Error Loading Page", inErrorMessage+"::"+inFailingUrl));
            }
        });
    }
}
