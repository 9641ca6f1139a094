// Stand-in for the Citrus payment SDK (com.citrus.sdk.payment.CardOption): a card, either typed
// in (holder, number, cvv, expiry) or saved (token, cvv).
package com.citrus.sdk.payment;

import com.citrus.sdk.classes.Month;
import com.citrus.sdk.classes.Year;

public abstract class CardOption extends PaymentOption {

    public enum CardScheme {
        VISA, MASTER_CARD, MAESTRO, AMEX;

        /** "MASTER CARD", "MAESTRO CARD", "VISA" and the enum names; null for anything else. */
        static CardScheme fromName(String name) {
            if (name == null) {
                return null;
            }
            String key = name.trim().toUpperCase();
            if (key.equals("MASTER CARD")) {
                return MASTER_CARD;
            }
            if (key.endsWith(" CARD")) {
                key = key.substring(0, key.length() - " CARD".length());
            }
            try {
                return valueOf(key.replace(' ', '_'));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    private String cardHolderName;
    private String cardNumber;
    private String cardCVV;
    private Month expiryMonth;
    private Year expiryYear;
    CardScheme cardScheme;

    CardOption(String cardHolderName, String cardNumber, String cardCVV, Month month, Year year) {
        this.cardHolderName = cardHolderName;
        this.cardNumber = cardNumber;
        this.cardCVV = cardCVV;
        this.expiryMonth = month;
        this.expiryYear = year;
    }

    CardOption(String token, String cardCVV) {
        this.token = token;
        this.cardCVV = cardCVV;
    }

    /** A saved card's number (masked) and expiry as the wallet lists them. */
    void setDetails(String cardNumber, String month, String year) {
        this.cardNumber = cardNumber;
        this.expiryMonth = Month.getMonth(month);
        this.expiryYear = Year.getYear(year);
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public CardScheme getCardScheme() {
        return cardScheme;
    }

    public String getCardExpiryMonth() {
        return expiryMonth == null ? null : expiryMonth.toString();
    }

    public String getCardExpiryYear() {
        return expiryYear == null ? null : expiryYear.toString();
    }

    public String getName() {
        return name != null ? name : cardHolderName;
    }

    public void setNickName(String nickName) {
        this.name = nickName;
    }

    public void setCardCVV(String cardCVV) {
        this.cardCVV = cardCVV;
    }
}
