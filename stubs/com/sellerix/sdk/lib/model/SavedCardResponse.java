// Stand-in for the wallet SDK library's saved cards of a wallet user (com.sellerix.sdk.lib.model, not in this build).
package com.sellerix.sdk.lib.model;

import java.io.Serializable;

public class SavedCardResponse {
    public static class CardDetails implements Serializable {
        public String cardId;
        public String cardType;
        public String first4;
        public String last4;
        public String formattedCardNum;
    }
}
