/*
 * Merchant listener; PayInitActivity calls onSuccess, onCancel and onFailure.
 */
package in.freecharge.checkout.android.handler;

public interface FreeChargePaymentCallback {

    void onSuccess();

    void onFailure();

    void onCancel();

    void onError(String errorMessage, String errorCode);
}
