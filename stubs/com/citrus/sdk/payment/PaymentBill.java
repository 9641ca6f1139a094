// Stand-in for the Citrus payment SDK (com.citrus.sdk.payment.PaymentBill): the bill the merchant's
// server signs for a payment. fromJSON gives null for text that is not a JSON object.
package com.citrus.sdk.payment;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentBill {
    private final JSONObject json;

    private PaymentBill(JSONObject json) {
        this.json = json;
    }

    public static PaymentBill fromJSON(String bill) {
        try {
            return new PaymentBill(new JSONObject(bill));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
