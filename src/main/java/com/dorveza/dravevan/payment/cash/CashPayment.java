/*
 * Implements cash-on-delivery payment for an order group. prepare() writes the cash split into
 * each order of orderGroup, and runApi() then sends that same orderGroup in the place-order
 * request, together with the COD mode, the default payment SDK and the optional change amount.
 * validateChecks() rejects cash when an order reports itself fully paid and the settings forbid
 * cash in gifts. No gateway step exists, so runPaymentRequest only reports completion.
 */
package com.dorveza.dravevan.payment.cash;

import android.content.Context;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.payment.PaymentException;
import com.dorveza.dravevan.payment.PaymentStatusListener;
import com.dorveza.dravevan.payment.Payments;

import org.json.JSONObject;

import rx.Observable;

public class CashPayment extends Payments {

    /**
     * Amount the customer wants change for, passed as the last argument of the place-order call;
     * it stays null until the setter is called, and null is passed on as is.
     */
    private Float bringChangeOfAmount;

    public CashPayment(Context context) {
        super(context);
    }

    @Override
    public Order.PaymentMode getPaymentMode() {
        return Order.PaymentMode.COD;
    }

    @Override
    public String getModeOfPayment() {
        return "Cash";
    }

    @Override
    protected void sendSuccessAnalytics() {

    }

    @Override
    public void prepare() {
        // the whole charge of every order is collected as cash
        for (Order order : orderGroup.getOrders()) {
            order.setPaidByNetBanking(0f);
            // For example, an order with a charges total of 250 ends with 250 paid by COD and 0
            // for each other channel; all four shares are written so none keeps a value set for
            // another mode.
            order.setPaidByCod(order.getChargesTotal());
            order.setPaidByCard(0f);
            order.setPaidByWallet(0f);
        }
    }

    @Override
    public void runPaymentRequest(JSONObject responsePayload, PaymentStatusListener paymentStatusListener) {
        // Cash needs no gateway round trip, so the response payload is ignored and completion is
        // signalled at once.
        paymentStatusListener.onPaymentFinished();
    }

    @Override
    public void runApi(ApiClient apiClient) {
        // getBringChangeOfAmount() may be null here when no change amount was set.
        apiClient.execute(ApiClient.ApiType.PlaceOrder, orderGroup, getPaymentMode(),
                AppDataManager.PaymentSdk.DRAVEVAN_DEFAULT, getBringChangeOfAmount());
    }

    @Override
    public AppDataManager.PaymentSdk getPaymentSdk() {
        return AppDataManager.PaymentSdk.DRAVEVAN_DEFAULT;
    }

    @Override
    public Observable<Boolean> validateChecks() throws PaymentException {
        for( final Order order : orderGroup.getOrders()) {
            // isFullyPaid() may return null; Boolean.TRUE.equals treats null as not fully paid
            // instead of failing on unboxing.
            boolean isFullyPaid = Boolean.TRUE.equals(order.isFullyPaid());
            // The first fully paid order aborts with a localized error when cash in gifts is
            // disallowed; otherwise an Observable emitting true is returned, also for an empty
            // order group.
            if(isFullyPaid && !SettingsManager.getInstance().isCodAllowedInGifts()) {
                throw new PaymentException(getContext().getResources().getString(R.string.not_available_cash_payment));
            }
        }

        return Observable.just(true);
    }

    public Float getBringChangeOfAmount() {
        return bringChangeOfAmount;
    }

    public void setBringChangeOfAmount(Float bringChangeOfAmount) {
        this.bringChangeOfAmount = bringChangeOfAmount;
    }
}
