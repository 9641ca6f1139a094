// Stand-in for the wallet SDK library's reply to a wallet debit (com.sellerix.sdk.lib.model, not in this build).
package com.sellerix.sdk.lib.model;

public class DebitWalletResponse extends ApiResponse {
    private final String token;
    private final Double balanceamount;

    public DebitWalletResponse(String statuscode, String statusdescription, String token, Double balanceamount) {
        super(statuscode, statusdescription);
        this.token = token;
        this.balanceamount = balanceamount;
    }

    public String getToken() {
        return token;
    }

    public Double getBalanceamount() {
        return balanceamount;
    }
}
