/*
 * Error codes the checkout SDK logs or reports, each paired with a human-readable message that
 * getMessage returns.
 */
package in.freecharge.checkout.android.commons;

/**
 * Error codes reported by the sdk, each with its message.
 */
public enum SdkErrorCodes {

    FC_ERR_SDK001("acmepay checkout sdk has not been initialized"),
    FC_ERR_SDK002("start from activity is null"),
    FC_ERR_SDK003("acmepay callback not registered"),
    FC_ERR_SDK004("payment request parameters not found"),
    FC_ERR_SDK005("payment request parameters is not a valid json"),
    FC_ERR_SDK006("payment request success url not found"),
    FC_ERR_SDK007("payment request fail url not found"),
    FC_ERR_SDK008("juspay godel dependency not found please refer doc properly");

    private String message;

    SdkErrorCodes(String message) {
        this.message = message;
    }

    /**
     * Returns the fixed text given in the constant's declaration; the code itself is the
     * constant's name(), so callers that log both join name() and getMessage().
     */
    public String getMessage() {
        return message;
    }
}
