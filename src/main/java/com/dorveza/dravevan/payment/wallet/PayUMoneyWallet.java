/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.dorveza.dravevan.payment.wallet;

public class PayUMoneyWallet {
}
