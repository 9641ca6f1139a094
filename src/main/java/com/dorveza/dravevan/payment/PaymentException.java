package com.dorveza.dravevan.payment;

/**
 * Ends a payment attempt. The message is what the user is shown; the reason, when given, is the
 * detail that is logged and tracked. Unchecked, so the Rx steps of {@link Payments} can throw it.
 */
public class PaymentException extends RuntimeException {

    private String reason;
    private boolean cancelled;
    private boolean blocking;
    private boolean unexpectedError;

    public PaymentException(String message) {
        super(message);
    }

    public PaymentException(String message, String reason) {
        super(message);
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Marks a payment the user (or a timed-out cart) stopped, so it is tracked as a cancellation.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * A blocking failure may not fall back to cash on delivery.
     */
    public boolean isBlocking() {
        return blocking;
    }

    public boolean isUnexpectedError() {
        return unexpectedError;
    }
}
