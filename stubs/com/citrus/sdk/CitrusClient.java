// Stand-in for the Citrus payment SDK (com.citrus.sdk.CitrusClient), a billing stand-in: there is
// no Citrus server. Payments (simpliPay, loadMoney) end unpaid: the callback hears an error with
// status CANCELLED, unless a test's call to setTestPaymentStatus chose another status
// (SUCCESSFUL pays). No wallet user is signed in: isUserSignedIn and isCitrusMember answer false,
// signOut succeeds, getBalance answers an empty wallet (0), and the calls that need a wallet
// account answer FAILED. Saved cards (savePaymentOption, getWallet, deletePaymentOption) are kept
// for this process under a token, listed masked with the scheme their number shows. Every answer
// arrives on the main thread.
package com.citrus.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CashoutInfo;
import com.citrus.sdk.classes.MemberInfo;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.CreditCardOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.citrus.sdk.response.PaymentResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CitrusClient {
    private static final String NOT_SIGNED_IN = "User not signed in to the Citrus wallet";
    private static CitrusClient instance;
    private static volatile CitrusResponse.Status testPaymentStatus = CitrusResponse.Status.CANCELLED;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Environment environment;
    private final List<JSONObject> savedCards = new ArrayList<>();

    private CitrusClient() {
    }

    public static synchronized CitrusClient getInstance(Context context) {
        if (instance == null) {
            instance = new CitrusClient();
        }
        return instance;
    }

    /** For tests only: how the next payments end (default CANCELLED; SUCCESSFUL pays). */
    public static void setTestPaymentStatus(CitrusResponse.Status status) {
        testPaymentStatus = status;
    }

    public void init(String signUpId, String signUpSecret, String signInId, String signInSecret,
                     String vanity, Environment environment) {
        this.environment = environment;
    }

    public void enableAutoOtpReading(boolean enable) {
    }

    public void enableLog(boolean enable) {
    }

    public void destroy() {
    }

    public void simpliPay(PaymentType paymentType, Callback<TransactionResponse> callback) {
        pay(callback);
    }

    public void loadMoney(PaymentType.LoadMoney loadMoney, Callback<TransactionResponse> callback) {
        pay(callback);
    }

    private void pay(final Callback<TransactionResponse> callback) {
        final CitrusResponse.Status status = testPaymentStatus;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (status == CitrusResponse.Status.SUCCESSFUL) {
                    callback.success(new TransactionResponse("Transaction successful"));
                } else if (status == CitrusResponse.Status.CANCELLED) {
                    callback.error(new CitrusError("Transaction cancelled by user", status));
                } else {
                    callback.error(new CitrusError("Transaction declined", status));
                }
            }
        });
    }

    public void isUserSignedIn(Callback<Boolean> callback) {
        succeed(callback, Boolean.FALSE);
    }

    public void isCitrusMember(String email, String mobile, Callback<Boolean> callback) {
        succeed(callback, Boolean.FALSE);
    }

    public void signOut(Callback<CitrusResponse> callback) {
        succeed(callback, new CitrusResponse("User signed out", CitrusResponse.Status.SUCCESSFUL));
    }

    public void signIn(String email, String password, Callback<CitrusResponse> callback) {
        fail(callback, "Citrus wallet service is not available");
    }

    public void signUp(String name, String email, String password, Callback<CitrusResponse> callback) {
        fail(callback, "Citrus wallet service is not available");
    }

    public void resetPassword(String email, Callback<CitrusResponse> callback) {
        fail(callback, "Citrus wallet service is not available");
    }

    public void bindUser(String email, String mobile, Callback<String> callback) {
        fail(callback, "Citrus wallet service is not available");
    }

    public void getMemberInfo(String email, String mobile, Callback<MemberInfo> callback) {
        fail(callback, "Citrus wallet service is not available");
    }

    public void getBalance(Callback<Amount> callback) {
        succeed(callback, new Amount("0.00", "INR"));
    }

    public void getWallet(Callback<List<PaymentOption>> callback) {
        List<PaymentOption> options = new ArrayList<>();
        for (JSONObject card : savedCards) {
            options.add(PaymentOption.fromJSONObject(card));
        }
        succeed(callback, options);
    }

    public void savePaymentOption(PaymentOption option, Callback<CitrusResponse> callback) {
        String number = option instanceof CardOption ? ((CardOption) option).getCardNumber() : null;
        if (number == null || number.length() < 12) {
            fail(callback, "Invalid card");
            return;
        }
        CardOption card = (CardOption) option;
        String scheme = number.startsWith("4") ? "VISA" : number.startsWith("34") || number.startsWith("37") ? "AMEX"
                : number.matches("(5[1-5]|2[2-7]).*") ? "MASTER CARD" : "MAESTRO";
        try {
            savedCards.add(new JSONObject().put("type", card instanceof CreditCardOption ? "credit" : "debit")
                    .put("token", UUID.randomUUID().toString()).put("name", card.getName()).put("scheme", scheme)
                    .put("number", "XXXXXXXXXXXX" + number.substring(number.length() - 4))
                    .put("expiry_month", card.getCardExpiryMonth()).put("expiry_year", card.getCardExpiryYear()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        succeed(callback, new CitrusResponse("Card saved", CitrusResponse.Status.SUCCESSFUL));
    }

    public void deletePaymentOption(PaymentOption option, Callback<CitrusResponse> callback) {
        for (Iterator<JSONObject> cards = savedCards.iterator(); cards.hasNext(); ) {
            if (cards.next().optString("token").equals(option.getToken())) {
                cards.remove();
                succeed(callback, new CitrusResponse("Card deleted", CitrusResponse.Status.SUCCESSFUL));
                return;
            }
        }
        fail(callback, "No such saved card");
    }

    public void cashout(CashoutInfo cashoutInfo, Callback<PaymentResponse> callback) {
        fail(callback, NOT_SIGNED_IN);
    }

    private <T> void succeed(final Callback<T> callback, final T result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.success(result);
            }
        });
    }

    private void fail(final Callback<?> callback, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.error(new CitrusError(message, CitrusResponse.Status.FAILED));
            }
        });
    }
}
