// Stand-in for the wallet SDK library's result object (com.sellerix.sdk.lib, not in this build):
// the checkout activity hands it back to the app in the MK_EXT_TXN_RESP extra.
package com.sellerix.sdk.lib;

import java.io.Serializable;

public class MKTransactionResponse implements Serializable {
    public final String orderId;
    public final String statusCode;
    public final String statusMessage;
    public final String amount;

    public MKTransactionResponse(String orderId, String statusCode, String statusMessage, String amount) {
        this.orderId = orderId;
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.amount = amount;
    }
}
