// Stand-in for the wallet SDK library's reply to a user lookup (com.sellerix.sdk.lib.model, not in this build).
package com.sellerix.sdk.lib.model;

public class QueryWalletResponse extends ApiResponse {
    private final String email;
    private final String cell;

    public QueryWalletResponse(String statuscode, String statusdescription, String email, String cell) {
        super(statuscode, statusdescription);
        this.email = email;
        this.cell = cell;
    }

    public String getEmail() {
        return email;
    }

    public String getCell() {
        return cell;
    }
}
