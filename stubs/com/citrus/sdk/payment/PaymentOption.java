// Stand-in for the Citrus payment SDK (com.citrus.sdk.payment.PaymentOption): a way to pay, saved
// in the wallet under a token. fromJSONObject reads a saved card: "type" credit or debit,
// "token", "name" and "scheme".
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
        return option;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", token=" + token + "}";
    }
}
