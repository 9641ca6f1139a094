// Stand-in for the Citrus payment SDK (com.citrus.sdk.TransactionResponse): a paid transaction.
package com.citrus.sdk;

public class TransactionResponse {
    private final String message;

    public TransactionResponse(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
