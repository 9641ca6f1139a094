/*
 * Describes a payment option to select: its prompt message, whether it is enabled, and its
 * payment.
 */
package com.dorveza.dravevan.payment;

public interface PaymentInfo {
    String getSelectPaymentMessage();

    boolean isEnabled();

    Payments getPayment();
}
