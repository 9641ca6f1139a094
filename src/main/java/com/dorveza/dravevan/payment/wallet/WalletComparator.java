/*
 * Orders payment options by the amount recorded for each option's SDK, largest first, so options
 * with higher amounts sort to the front.
 */
package com.dorveza.dravevan.payment.wallet;

import com.dorveza.dravevan.payment.Payments;

import java.util.Comparator;
import java.util.HashMap;

public class WalletComparator implements Comparator {
    final HashMap<String, Long> paidAmounts;

    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments are cast to Payments, so any other type throws ClassCastException.
        return compareByAmount((Payments)lhs, (Payments)rhs);
    }

    public WalletComparator(HashMap<String, Long> paidAmounts){
        this.paidAmounts = paidAmounts;
    }

    // Descending order of the mapped amount; missing entries count as 0
    public int compareByAmount( Payments wallet1, Payments wallet2) {
        // The map key is the SDK enum's string form.
        Long left = paidAmounts.get(wallet1.getPaymentSdk().toString()) == null ? 0 : paidAmounts.get(wallet1.getPaymentSdk().toString());
        Long right = paidAmounts.get(wallet2.getPaymentSdk().toString()) == null ? 0 : paidAmounts.get(wallet2.getPaymentSdk().toString());
        // Arguments are swapped for descending order; for left 200 and right 500 the result is
        // positive, so the 500 option sorts first.
        return right.compareTo(left);
    }
}
