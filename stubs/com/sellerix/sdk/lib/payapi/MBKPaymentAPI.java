// Stand-in for the wallet SDK library's wallet-gateway net banking request (not in this build):
// the values PGWebView would post to the gateway.
package com.sellerix.sdk.lib.payapi;

import com.sellerix.sdk.lib.User;

import java.io.Serializable;

public class MBKPaymentAPI implements Serializable {
    final String bankCode;
    final User user;
    final String amount;
    final String orderId;
    final String mode;
    final String mbkId;
    final String transactionAmount;
    final boolean wallet;
    final String sessionId;
    final String merchantName;
    final String authToken;

    public MBKPaymentAPI(String bankCode, User user, String amount, String orderId, String mode, String mbkId,
            String transactionAmount, boolean wallet, String sessionId, String merchantName, String authToken) {
        this.bankCode = bankCode;
        this.user = user;
        this.amount = amount;
        this.orderId = orderId;
        this.mode = mode;
        this.mbkId = mbkId;
        this.transactionAmount = transactionAmount;
        this.wallet = wallet;
        this.sessionId = sessionId;
        this.merchantName = merchantName;
        this.authToken = authToken;
    }
}
