// Stand-in for the Citrus payment SDK (com.citrus.sdk.classes.Month): a card's expiry month, kept
// as two digits ("7" gives "07").
package com.citrus.sdk.classes;

public class Month {
    private final String value;

    private Month(String value) {
        this.value = value;
    }

    public static Month getMonth(String month) {
        String digits = month.trim();
        return new Month(digits.length() == 1 ? "0" + digits : digits);
    }

    @Override
    public String toString() {
        return value;
    }
}
