/*
 * Carries out a net-banking payment for an order group through the Citrus SDK. prepare assigns
 * each order's unpaid balance to net banking, and runApi places the order with the chosen bank
 * code. runPaymentRequest reads the Citrus bill from the server's payment info and starts a
 * gateway payment through simpliPay, reporting the outcome to a PaymentStatusListener. The chosen
 * BankInfo arrives through setBankInfo.
 */
package com.dorveza.dravevan.payment.netbanking;

import android.content.Context;
import android.util.AttributeSet;

import com.citrus.sdk.Callback;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.CitrusException;
import com.citrus.sdk.payment.NetbankingOption;
import com.citrus.sdk.payment.PaymentBill;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.analytics.PaymentAnalyticsEvents;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.payment.PaymentException;
import com.dorveza.dravevan.payment.PaymentStatusListener;
import com.dorveza.dravevan.payment.Payments;
import com.dorveza.dravevan.payment.mywallet.CitrusHelper;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class NetBankingPayment extends Payments {

    private PaymentBill paymentBill;
    private NetbankingOption netbankingOption;
    /**
     * Must be set through setBankInfo before runApi, runPaymentRequest or handleError runs, since
     * each of them reads it.
     */
    private BankInfo bankInfo;

    public NetBankingPayment(Context context, AttributeSet attr){
        super(context, attr);
    }

    @Override
    public Order.PaymentMode getPaymentMode() {
        return Order.PaymentMode.NET_BANKING;
    }

    @Override
    public String getModeOfPayment() {
        return "Net Banking";
    }

    @Override
    public void prepare() {
        // Example: charges of 500 with 120 already paid from Dravevan money give 380 by net
        // banking and zero by cash on delivery, card and wallet.
        for (Order order : orderGroup.getOrders()) {
            order.setPaidByNetBanking(order.getChargesTotal() - order.getPaidByDravevanMoney());
            order.setPaidByCod(0f);
            order.setPaidByCard(0f);
            order.setPaidByWallet(0f);
        }
    }

    @Override
    public void runPaymentRequest(JSONObject paymentInfo, final PaymentStatusListener listener) {
        try {
            String bill = paymentInfo.getString("bill_citrus");
            LogHelper.debug("Citrus", "CitrusBill received");
            paymentBill = PaymentBill.fromJSON(bill);
            // The bank name comes from bankInfo, but the bank code comes from the payment info's
            // bank_code field.
            netbankingOption = new NetbankingOption(bankInfo.getBankName(), paymentInfo.getString("bank_code"));
            startCitrusPayment(listener);
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing bill or bank_code fails the payment with the subtitle text.
            listener.onPaymentFailed(new PaymentException(subtitle));
        }
    }

    private void startCitrusPayment(final PaymentStatusListener listener) {
        try {
            PaymentType.PGPayment pgPayment = new PaymentType.PGPayment(paymentBill, netbankingOption);
            // Success calls onPaymentFinished. An error fails the payment with the title text and
            // flags it as cancelled when Citrus reports the CANCELLED status.
            CitrusHelper.citrusClient.simpliPay(pgPayment, new Callback<TransactionResponse>() {
                @Override
                public void success(TransactionResponse result) {
                    LogHelper.debug("Citrus Payment", "NetbankingPaymentSuccess: " + result.getMessage());
                    listener.onPaymentFinished();
                }

                @Override
                public void error(CitrusError error) {
                    LogHelper.debug("Citrus Payment", "NetbankingPaymentFailure: " + error.getMessage());
                    PaymentException exception = new PaymentException(title);
                    exception.setCancelled(error.getStatus() == CitrusResponse.Status.CANCELLED);
                    listener.onPaymentFailed(exception);
                }
            });
        } catch (CitrusException e) {
            e.printStackTrace();
            listener.onPaymentFailed(new PaymentException(subtitle));
        }

        // This runs after simpliPay returns or after its exception is handled, so the event is
        // sent even when starting the payment failed.
        PaymentAnalyticsEvents paymentAnalyticsEvents = new PaymentAnalyticsEvents();
        paymentAnalyticsEvents.putProperty("Bank Code", bankInfo.getBankCode());
        paymentAnalyticsEvents.trackKaleidoscopeEvent(getContext(), "Order by Net Banking Received");
    }

    @Override
    public AppDataManager.PaymentSdk getPaymentSdk() {
        return AppDataManager.PaymentSdk.CITRUS;
    }

    @Override
    public Observable<Boolean> validateChecks() throws PaymentException {
        // No extra checks are made, so validation always passes.
        return Observable.just(true);
    }

    @Override
    public void runApi(ApiClient apiClient) {
        apiClient.execute(ApiClient.ApiType.PlaceOrder, orderGroup, getPaymentMode(), getPaymentSdk(), bankInfo.getBankCode());
    }

    public void setBankInfo(BankInfo bankInfo){
        this.bankInfo = bankInfo;
    }

    public BankInfo getBankInfo() {
        return bankInfo;
    }

    @Override
    public void handleError(Throwable error, PaymentAnalyticsEvents.PaymentErrorBuilder errorBuilder) {
        // Adds the bank code to the error report before the shared error handling runs.
        errorBuilder.setBankCode(bankInfo.getBankCode());
        super.handleError(error, errorBuilder);
    }
}
