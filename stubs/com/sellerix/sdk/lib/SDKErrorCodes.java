// Stand-in for the wallet SDK library's status codes (com.sellerix.sdk.lib, not in this build).
// 0, 43 and 98 are the codes the app reads (payment/wallet/MobikwikWallet); the others only need
// to differ from them.
package com.sellerix.sdk.lib;

public enum SDKErrorCodes {
    SUCCESS("0", "Transaction successful"),
    USER_CANCELLED_TRANSACTION("43", "Transaction cancelled by the user"),
    WALLET_INSUFFICIENT_BALANCE("98", "Insufficient balance in the wallet"),
    INVALID_OTP("51", "Invalid OTP"),
    USER_NOT_REGISTERED("52", "This user has no wallet"),
    INVALID_TOKEN("53", "Login has expired"),
    /** What the stand-in wallet service answers to every request. */
    TRANSACTION_DECLINED("99", "Wallet payments are not available in this build");

    private final String errorCode;
    private final String errorDescription;

    SDKErrorCodes(String errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
