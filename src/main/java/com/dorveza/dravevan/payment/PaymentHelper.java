/*
 * Static checks that decide whether a payment mode can be offered for an order group, and whether
 * a failed non-cash payment may fall back to cash on delivery.
 */
package com.dorveza.dravevan.payment;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.offers.OfferController;
import com.dorveza.dravevan.payment.cash.CashPayment;

public class PaymentHelper {
    /**
     * A mode is available when the order group allows it and the offer controller, if there is
     * one, reports no offer error for it; with no controller, only the order's rule applies.
     */
    public static boolean isPaymentModeAvailable(OrderGroup order, Order.PaymentMode paymentMode) {
        OfferController offerController = AppDataManager.getInstance().getOfferController();
        return order.isPaymentModeAllowed(paymentMode)
                && (offerController == null
                || offerController.getOfferErrorForPaymentMode(paymentMode) == null);
    }

    /**
     * Fallback needs a non-cash payment, ready settings, COD available for the order and a
     * throwable that is not a blocking PaymentException; any other throwable, including null,
     * counts as non-blocking.
     */
    public static boolean canFallbackToCod(OrderGroup order, Payments payment, Throwable throwable) {
        boolean isCodAvailable = PaymentHelper.isPaymentModeAvailable(order, Order.PaymentMode.COD);
        boolean isSettingsInitialized = SettingsManager.getInstance().isReady();
        boolean isBlocking = throwable instanceof PaymentException && ((PaymentException) throwable).isBlocking();
        return !(payment instanceof CashPayment)
                && isSettingsInitialized
                && isCodAvailable
                && !isBlocking;
    }
}
