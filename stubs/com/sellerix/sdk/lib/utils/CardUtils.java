// Stand-in for the wallet SDK library's card helpers (not in this build): card network from the
// number's leading digits, and the Luhn check.
package com.sellerix.sdk.lib.utils;

public class CardUtils {

    public static String detectType(String number) {
        if (number.matches("3[47].*")) return "amex";
        if (number.matches("3(0[0-5]|[68]).*")) return "diners";
        if (number.matches("4.*")) return "visa";
        if (number.matches("(5[1-5]|2[2-7]).*")) return "mastercard";
        if (number.matches("(6011|65).*")) return "discover";
        if (number.matches("(508|60|81|82).*")) return "rupay";
        if (number.matches("(50|5[6-9]|6).*")) return "maestro";
        return "";
    }

    public static boolean validateCardNumber(String number) {
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) digit -= 9;
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
