// Stand-in for the Citrus payment SDK (com.citrus.sdk.classes.Amount): a value in a currency.
package com.citrus.sdk.classes;

public class Amount {
    private final String value;
    private final String currency;

    public Amount(String value, String currency) {
        this.value = value;
        this.currency = currency;
    }

    public String getValue() {
        return value;
    }
}
