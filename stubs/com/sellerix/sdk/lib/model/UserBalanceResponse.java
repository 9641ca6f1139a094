// Stand-in for the wallet SDK library's reply to a balance request (com.sellerix.sdk.lib.model, not in this build).
package com.sellerix.sdk.lib.model;

import java.util.List;

public class UserBalanceResponse extends ApiResponse {
    private final Double balance;
    private final String token;
    private final List<SavedCardResponse.CardDetails> storedCards;

    public UserBalanceResponse(String statuscode, String statusdescription, Double balance, String token,
            List<SavedCardResponse.CardDetails> storedCards) {
        super(statuscode, statusdescription);
        this.balance = balance;
        this.token = token;
        this.storedCards = storedCards;
    }

    public Double getBalance() {
        return balance;
    }

    public String getToken() {
        return token;
    }

    public List<SavedCardResponse.CardDetails> getStoredCards() {
        return storedCards;
    }
}
