// Stand-in for the wallet SDK library's transaction (com.sellerix.sdk.lib, not in this build):
// who pays, for which order and how much; a subscription also carries its instalment details.
package com.sellerix.sdk.lib;

import com.sellerix.sdk.lib.payinstrument.PaymentInstrumentType;

import java.io.Serializable;

public class Transaction implements Serializable {
    private User user;
    private final String orderId;
    private final String amount;
    private final PaymentInstrumentType instrument;
    private SubscriptionDetails subscriptionDetails;

    private Transaction(User user, String orderId, String amount, PaymentInstrumentType instrument) {
        this.user = user;
        this.orderId = orderId;
        this.amount = amount;
        this.instrument = instrument;
    }

    public static class Factory {
        public static Transaction newTransaction(User user, String orderId, String amount,
                PaymentInstrumentType instrument) {
            return new Transaction(user, orderId, amount, instrument);
        }
    }

    public static class SubscriptionDetails implements Serializable {
        private final String productid;
        private final String productName;
        private final int instalmentInterval;
        private final int instalmentCount;
        private final String userIdFromMerchant;

        public SubscriptionDetails(String productid, String productName, int instalmentInterval,
                int instalmentCount, String userIdFromMerchant) {
            this.productid = productid;
            this.productName = productName;
            this.instalmentInterval = instalmentInterval;
            this.instalmentCount = instalmentCount;
            this.userIdFromMerchant = userIdFromMerchant;
        }

        public String getProductid() {
            return productid;
        }

        public String getProductName() {
            return productName;
        }

        public int getInstalmentInterval() {
            return instalmentInterval;
        }

        public int getInstalmentCount() {
            return instalmentCount;
        }

        public String getUserIdFromMerchant() {
            return userIdFromMerchant;
        }
    }

    public User getUser() {
        return user;
    }

    public void updateUser(User user) {
        this.user = user;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public SubscriptionDetails getSubscriptionDetails() {
        return subscriptionDetails;
    }

    public void setSubscriptionDetails(SubscriptionDetails subscriptionDetails) {
        this.subscriptionDetails = subscriptionDetails;
    }
}
