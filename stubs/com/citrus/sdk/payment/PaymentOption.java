// Stand-in for the Citrus payment SDK (com.citrus.sdk.payment.PaymentOption): a way to pay, saved
// in the wallet under a token. fromJSONObject reads a saved card: "type" credit or debit,
// "token", "name" and "scheme", and where the wallet lists them "number", "expiry_month" and
// "expiry_year".
package com.citrus.sdk.payment;

import org.json.JSONObject;

public abstract class PaymentOption {
    protected String token;
    protected String name;

    public String getToken() {
        return token;
    }

    public static PaymentOption fromJSONObject(JSONObject json) {
        String token = json.optString("token", null);
        CardOption option = "credit".equals(json.optString("type"))
                ? new CreditCardOption(token, null)
                : new DebitCardOption(token, null);
        option.setNickName(json.optString("name", null));
        option.cardScheme = CardOption.CardScheme.fromName(json.optString("scheme", null));
        if (json.has("number")) {
            option.setDetails(json.optString("number"), json.optString("expiry_month"), json.optString("expiry_year"));
        }
        return option;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", token=" + token + "}";
    }
}
