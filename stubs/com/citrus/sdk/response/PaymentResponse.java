// Stand-in for the Citrus payment SDK (com.citrus.sdk.response.PaymentResponse): the answer to a
// cash-out.
package com.citrus.sdk.response;

public class PaymentResponse extends CitrusResponse {
    public PaymentResponse(String message, Status status) {
        super(message, status);
    }
}
