// Stand-in for the Citrus payment SDK (com.citrus.sdk.classes.CashoutInfo): a withdrawal to a
// bank account.
package com.citrus.sdk.classes;

public class CashoutInfo {
    private final Amount amount;
    private final String accountNumber;
    private final String accountHolderName;
    private final String ifscCode;

    public CashoutInfo(Amount amount, String accountNumber, String accountHolderName, String ifscCode) {
        this.amount = amount;
        this.accountNumber = accountNumber;
        this.accountHolderName = accountHolderName;
        this.ifscCode = ifscCode;
    }
}
