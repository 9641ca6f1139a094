// Stand-in for the Citrus payment SDK (com.citrus.sdk.classes.Year): a card's expiry year, kept
// as four digits ("27" gives "2027").
package com.citrus.sdk.classes;

public class Year {
    private final String value;

    private Year(String value) {
        this.value = value;
    }

    public static Year getYear(String year) {
        String digits = year.trim();
        return new Year(digits.length() == 2 ? "20" + digits : digits);
    }

    @Override
    public String toString() {
        return value;
    }
}
