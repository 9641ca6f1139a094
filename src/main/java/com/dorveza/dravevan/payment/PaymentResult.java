package com.dorveza.dravevan.payment;

/**
 * What the screen that starts a payment hears of it, in order: started, then success or error,
 * then completed after a success.
 */
public interface PaymentResult {
    void onPaymentStarted();

    void onPaymentSuccess();

    void onPaymentError(Throwable throwable);

    void onPaymentCompleted();
}
