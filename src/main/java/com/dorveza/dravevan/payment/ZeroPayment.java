/*
 * Payment mode that needs no external payment step. runPaymentRequest reports finished at once and
 * validation always passes. prepare sets the card, cash, net-banking and wallet amounts of each
 * order in the group to zero, and runApi places the order under DRAVEVAN_MONEY. It serves as its
 * own PaymentInfo, always enabled and with no prompt message.
 */
package com.dorveza.dravevan.payment;

import android.content.Context;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Order;

import org.json.JSONObject;

import rx.Observable;

public class ZeroPayment extends Payments implements PaymentInfo {

    public ZeroPayment(Context context) {
        super(context);
    }

    @Override
    public void runPaymentRequest(final JSONObject paymentParameters, final PaymentStatusListener listener) {
        // Calls the listener synchronously on the caller's thread, before this method returns.
        listener.onPaymentFinished();
    }

    @Override
    public Order.PaymentMode getPaymentMode() {
        return Order.PaymentMode.DRAVEVAN_MONEY;
    }

    @Override
    protected void sendSuccessAnalytics() {
        //do nothing
    }

    @Override
    public void runApi(ApiClient apiClient) {
        // The order is still placed through the API, under mode DRAVEVAN_MONEY and the default SDK.
        apiClient.execute(ApiClient.ApiType.PlaceOrder, orderGroup, getPaymentMode(), getPaymentSdk());
    }

    @Override
    public AppDataManager.PaymentSdk getPaymentSdk() {
        return AppDataManager.PaymentSdk.DRAVEVAN_DEFAULT;
    }

    @Override
    public Observable<Boolean> validateChecks() throws PaymentException {
        // Emits true immediately; nothing here throws PaymentException.
        return Observable.just(true);
    }

    @Override
    public String getModeOfPayment() {
        return "Dravevan Money";
    }

    @Override
    public void prepare() {
        // Mutates the orders in the inherited orderGroup, the same group runApi sends, so amounts
        // zeroed here reach the order request when prepare runs first.
        for (Order order : orderGroup.getOrders()) {
            order.setPaidByCard(0f);
            order.setPaidByCod(0f);
            order.setPaidByNetBanking(0f);
            order.setPaidByWallet(0f);
        }
    }

    @Override
    public Payments getPayment() {
        return this;
    }

    @Override
    public String getSelectPaymentMessage() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
