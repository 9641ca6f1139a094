// Stand-in for the Citrus payment SDK (com.citrus.sdk.payment.NetbankingOption): a bank to pay
// through.
package com.citrus.sdk.payment;

public class NetbankingOption extends PaymentOption {
    private final String bankCode;

    public NetbankingOption(String bankName, String bankCode) {
        this.name = bankName;
        this.bankCode = bankCode;
    }
}
