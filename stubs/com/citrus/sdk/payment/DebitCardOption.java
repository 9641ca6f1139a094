// Stand-in for the Citrus payment SDK (com.citrus.sdk.payment.DebitCardOption).
package com.citrus.sdk.payment;

import com.citrus.sdk.classes.Month;
import com.citrus.sdk.classes.Year;

public class DebitCardOption extends CardOption {

    public DebitCardOption(String cardHolderName, String cardNumber, String cardCVV, Month month, Year year) {
        super(cardHolderName, cardNumber, cardCVV, month, year);
    }

    public DebitCardOption(String token, String cardCVV) {
        super(token, cardCVV);
    }
}
