// Stand-in for the Citrus payment SDK (com.citrus.sdk.payment.PaymentType): what a payment is -
// a gateway payment of a bill, a payment from the Citrus wallet, or loading money into it. A
// gateway payment or money load without its bill, amount or payment option cannot be set up
// (CitrusException).
package com.citrus.sdk.payment;

import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CitrusException;

public abstract class PaymentType {

    static void require(Object value, String what) throws CitrusException {
        if (value == null) {
            throw new CitrusException(what + " is missing");
        }
    }

    public static class PGPayment extends PaymentType {
        public PGPayment(PaymentBill bill, PaymentOption option) throws CitrusException {
            require(bill, "Payment bill");
            require(option, "Payment option");
        }
    }

    public static class CitrusCash extends PaymentType {
        public CitrusCash(PaymentBill bill) {
        }
    }

    public static class LoadMoney extends PaymentType {
        public LoadMoney(Amount amount, String returnUrl, PaymentOption option) throws CitrusException {
            require(amount, "Amount");
            require(option, "Payment option");
        }
    }
}
