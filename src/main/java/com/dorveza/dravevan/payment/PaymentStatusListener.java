/*
 * Callback for the end of a payment, reporting either success or the PaymentException that caused
 * the failure.
 */
package com.dorveza.dravevan.payment;

public interface PaymentStatusListener {
    void onPaymentFinished();

    void onPaymentFailed(PaymentException paymentException);
}
