// Stand-in for the wallet SDK library's net banking table reader (not in this build). Bank ids
// start at 1: id n is the n-th entry of the table.
package com.sellerix.sdk.lib.utils;

import com.sellerix.sdk.lib.model.BankMapping;

import java.util.ArrayList;
import java.util.List;

public class PaymentOptionsDecoder {

    public static List<String> getNames(List<BankMapping.NetBankingMapping> mappings) {
        List<String> names = new ArrayList<>();
        for (BankMapping.NetBankingMapping mapping : mappings) {
            names.add(mapping.name);
        }
        return names;
    }

    public static String getBankCodeForPaymentOption(List<BankMapping.NetBankingMapping> mappings, int bankId) {
        return mappings.get(bankId - 1).code;
    }

    public static String getPGUrlForPaymentOption(BankMapping bankMapping, List<BankMapping.NetBankingMapping> mappings,
            int bankId) {
        return mappings.get(bankId - 1).pgUrl;
    }

    public static String getCCAVMerchantIdForAmount(String amount, boolean wallet, BankMapping bankMapping) {
        return bankMapping.getCcavMerchantId();
    }

    public static String getZaakpayMerchantIdForAmount(String amount, boolean wallet, BankMapping bankMapping) {
        return bankMapping.getZaakpayMerchantId();
    }
}
