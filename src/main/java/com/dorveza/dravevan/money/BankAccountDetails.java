package com.dorveza.dravevan.money;

/**
 * The bank account a wallet cashout is sent to.
 */
public class BankAccountDetails {
    private String accountNumber;
    private String accountHolderName;
    private String ifscCode;

    public BankAccountDetails(String accountNumber, String accountHolderName, String ifscCode) {
        this.accountNumber = accountNumber;
        this.accountHolderName = accountHolderName;
        this.ifscCode = ifscCode;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getIfscCode() {
        return ifscCode;
    }
}
