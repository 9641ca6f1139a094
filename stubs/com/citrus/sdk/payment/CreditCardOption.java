// Stand-in for the Citrus payment SDK (com.citrus.sdk.payment.CreditCardOption).
package com.citrus.sdk.payment;

import com.citrus.sdk.classes.Month;
import com.citrus.sdk.classes.Year;

public class CreditCardOption extends CardOption {

    public CreditCardOption(String cardHolderName, String cardNumber, String cardCVV, Month month, Year year) {
        super(cardHolderName, cardNumber, cardCVV, month, year);
    }

    public CreditCardOption(String token, String cardCVV) {
        super(token, cardCVV);
    }
}
