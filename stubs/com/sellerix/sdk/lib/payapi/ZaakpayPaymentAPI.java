// Stand-in for the wallet SDK library's Zaakpay net banking request (not in this build): the
// values PGWebView would post to that gateway.
package com.sellerix.sdk.lib.payapi;

import com.sellerix.sdk.lib.User;

import java.io.Serializable;

public class ZaakpayPaymentAPI implements Serializable {
    final String bankCode;
    final User user;
    final String amount;
    final String orderId;
    final String mode;
    final boolean wallet;
    final String mbkId;
    final String pgUrl;
    final String sessionToken;
    final String checksumUrl;
    final String merchantId;

    public ZaakpayPaymentAPI(String bankCode, User user, String amount, String orderId, String mode, boolean wallet,
            String mbkId, String pgUrl, String sessionToken, String checksumUrl, String merchantId) {
        this.bankCode = bankCode;
        this.user = user;
        this.amount = amount;
        this.orderId = orderId;
        this.mode = mode;
        this.wallet = wallet;
        this.mbkId = mbkId;
        this.pgUrl = pgUrl;
        this.sessionToken = sessionToken;
        this.checksumUrl = checksumUrl;
        this.merchantId = merchantId;
    }
}
