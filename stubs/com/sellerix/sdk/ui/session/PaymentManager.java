// Stand-in for the wallet SDK's checkout session (com.sellerix.sdk.ui.session, not in this build):
// one per process, holding the merchant configuration and transaction the app handed to
// MobikwikSDK, the saved cards and the amount still to add to the wallet.
package com.sellerix.sdk.ui.session;

import android.content.Context;

import com.sellerix.sdk.R;
import com.sellerix.sdk.lib.Transaction;
import com.sellerix.sdk.lib.TransactionConfiguration;
import com.sellerix.sdk.lib.User;
import com.sellerix.sdk.lib.model.ConfigResponse;
import com.sellerix.sdk.lib.model.SavedCardResponse;

import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class PaymentManager {

    private static PaymentManager instance;

    private Context context;
    private TransactionConfiguration configuration;
    private Transaction transaction;
    private SavedCardResponse.CardDetails[] savedCards;
    private String addMoneyAmount;
    private ConfigResponse config;
    private boolean userResolved;
    private boolean newUser;

    public static synchronized PaymentManager getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** A new checkout: forgets the cards and amount of the previous one. */
    public void start(TransactionConfiguration configuration, Transaction transaction) {
        this.configuration = configuration;
        this.transaction = transaction;
        this.savedCards = null;
        this.addMoneyAmount = null;
        this.userResolved = false;
        this.newUser = false;
    }

    /** The user lookup found the wallet user. */
    public void setUserResolved(boolean userResolved) {
        this.userResolved = userResolved;
    }

    /** The user is signing up for a new wallet. */
    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public TransactionConfiguration getConfiguration() {
        return configuration;
    }

    public User getUser() {
        return transaction.getUser();
    }

    /** The app configures no separate key: requests are signed with its merchant id. */
    public String getMerchantKey() {
        return configuration.getMbkId();
    }

    public String getAuthToken() {
        return TokenStore.getToken(context, getUser());
    }

    public String getSessionToken() {
        return SessionHelper.getSessionId(context, getUser());
    }

    public SavedCardResponse.CardDetails[] getSavedCards() {
        return savedCards;
    }

    public void setSavedCards(SavedCardResponse.CardDetails[] savedCards) {
        this.savedCards = savedCards;
    }

    /** What must be added to the wallet before paying; the whole amount until a balance is known. */
    public String getAddMoneyAmount() {
        return addMoneyAmount != null ? addMoneyAmount : transaction.getAmount();
    }

    public void setAddMoneyAmount(String addMoneyAmount) {
        this.addMoneyAmount = addMoneyAmount;
    }

    public String getAmountText() {
        return String.valueOf(Double.parseDouble(getAddMoneyAmount()));
    }

    public ConfigResponse getConfig() {
        if (config == null) {
            try (InputStream in = context.getResources().openRawResource(R.raw.bank_mapping)) {
                config = ConfigResponse.parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("bank_mapping", e);
            }
        }
        return config;
    }
}
