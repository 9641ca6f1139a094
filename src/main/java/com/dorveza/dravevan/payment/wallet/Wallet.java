/*
 * Base for wallet payments: fixes the payment mode to WALLET, places the order through the API
 * client with the wallet's SDK, and assigns order charges to the wallet. Subclasses supply their
 * display name, icon and SDK.
 */
package com.dorveza.dravevan.payment.wallet;

import android.content.Context;
import android.util.AttributeSet;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.payment.Payments;

public abstract class Wallet extends Payments {

    public Wallet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Order.PaymentMode getPaymentMode() {
        return Order.PaymentMode.WALLET;
    }

    @Override
    public String getModeOfPayment(){
        return "Wallet";
    }

    public abstract int getDisplayNameResourceId();

    public abstract int getIconResourceId();

    @Override
    public void runApi(ApiClient apiClient) {
        // Sends the order group, its payment mode and this wallet's SDK in one PlaceOrder call.
        apiClient.execute(ApiClient.ApiType.PlaceOrder, orderGroup, orderGroup.getPaymentMode(), getPaymentSdk());
    }

    @Override
    public void prepare(){
        // Clears net banking, COD and card shares on each order, so the wallet covers whatever
        // Dravevan money does not; for example charges of 300 with 50 in Dravevan money leave 250
        // on the wallet.
        for(Order order : orderGroup.getOrders()) {
            order.setPaidByNetBanking(0f);
            order.setPaidByCod(0f);
            order.setPaidByCard(0f);
            order.setPaidByWallet(order.getChargesTotal() - order.getPaidByDravevanMoney());
        }
    }


}
