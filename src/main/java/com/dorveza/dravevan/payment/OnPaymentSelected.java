package com.dorveza.dravevan.payment;

/**
 * Told when the user picks a payment option (a wallet, a bank) on a payment page.
 */
public interface OnPaymentSelected {
    void onPaymentSelected(Payments payments);
}
