/*
 * Carries a card payment through the shared Payments flow using the Citrus SDK. validateChecks
 * must run first: it rejects a missing card and, for non-Maestro cards, waits on a CVV dialog to
 * build the CardOption that the payment request later uses. prepare puts each order's remainder on
 * the card, and runApi places the order naming the chosen card. runPaymentRequest parses the
 * server's Citrus bill and hands the bill and CardOption to the SDK, whose callback reports
 * success or failure to the listener.
 */
package com.dorveza.dravevan.payment.card;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.citrus.sdk.Callback;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.CitrusException;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.PaymentBill;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.PaymentAnalyticsEvents;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Card;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.payment.PaymentException;
import com.dorveza.dravevan.payment.PaymentStatusListener;
import com.dorveza.dravevan.payment.Payments;
import com.dorveza.dravevan.payment.mywallet.CitrusHelper;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Payment class for Card payments.
 * Provides an interface to {@link Payments}. Keep all card specific logic here.
 */
public class CardPayment extends Payments implements DialogInterface.OnCancelListener {
    /**
     * Card picked by the hosting fragment; null until one is selected, and validateChecks throws
     * while it is null.
     */
    private Card card;
    /**
     * Built in validateChecks from the card and a CVV; startCitrusPayment passes it to the SDK, so
     * it must be set before a payment request runs.
     */
    private CardOption cardOption;
    /**
     * Parsed from the bill_citrus string of the server's payment JSON in runPaymentRequest.
     */
    private PaymentBill paymentBill;

    public CardPayment(Context context) {
        super(context);
    }

    @Override
    public Order.PaymentMode getPaymentMode() {
        return Order.PaymentMode.CARD;
    }

    @Override
    public String getModeOfPayment() {
        return "Card";
    }

    /**
     * Split the order price and prepare them for placing the order.
     */
    @Override
    public void prepare() {
        // Card pays whatever DraveVan money does not cover, and every other mode is zeroed. For
        // example, charges 250 with 50 in DraveVan money means 200 by card.
        for (Order order : orderGroup.getOrders()) {
            order.setPaidByNetBanking(0.0f);
            order.setPaidByCod(0.0f);
            order.setPaidByCard(order.getChargesTotal() - order.getPaidByDravevanMoney());
            order.setPaidByWallet(0.0f);
        }
    }

    @Override
    public void runPaymentRequest(JSONObject paymentJson, final PaymentStatusListener listener) {
        try {
            // A missing or non-string bill_citrus key throws JSONException, which fails the
            // payment with the subtitle as its message instead of starting the SDK.
            String citrusBill = paymentJson.getString("bill_citrus");
            LogHelper.log("Citrus", "CitrusBill: " + citrusBill);
            paymentBill = PaymentBill.fromJSON(citrusBill);
            startCitrusPayment(listener);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onPaymentFailed(new PaymentException(subtitle));
        }
    }

    private void startCitrusPayment(final PaymentStatusListener listener) {
        new PaymentAnalyticsEvents().trackMixpanelEvent(getContext(), "Order by Card Received");
        try {
            PaymentType.PGPayment pgPayment = new PaymentType.PGPayment(paymentBill, cardOption);
            // simpliPay reports asynchronously: success finishes the payment on the listener and
            // error fails it, while a CitrusException thrown when starting fails it at once.
            CitrusHelper.citrusClient.simpliPay(pgPayment, new Callback<TransactionResponse>() {
                @Override
                public void success(TransactionResponse transactionResponse) {
                    handleSuccess(transactionResponse);
                }

                public void handleSuccess(TransactionResponse transactionResponse) {
                    LogHelper.log("Card Payment",
                            "CardPaymentSuccess: " + transactionResponse.getMessage());
                    listener.onPaymentFinished();
                }

                @Override
                public void error(CitrusError error) {
                    LogHelper.log("Card Payment", "CardPaymentFailure: " +
                            error.getMessage());
                    PaymentException paymentException = new PaymentException(CardPayment.this.title);
                    // Marks the failure as a user cancellation when the SDK reports CANCELLED
                    // status, so listeners can tell it apart from other errors.
                    paymentException.setCancelled(error.getStatus() == CitrusResponse.Status.CANCELLED);
                    listener.onPaymentFailed(paymentException);
                }
            });
        } catch (CitrusException e) {
            e.printStackTrace();
            listener.onPaymentFailed(new PaymentException(subtitle));
        }
    }

    @Override
    public void runApi(ApiClient apiClient) {
        // Places the order for the whole group with card mode, the Citrus SDK and the selected
        // card.
        apiClient.execute(ApiClient.ApiType.PlaceOrder, orderGroup, getPaymentMode(),
                getPaymentSdk(), card);
    }

    @Override
    public AppDataManager.PaymentSdk getPaymentSdk() {
        return AppDataManager.PaymentSdk.CITRUS;
    }

    @Override
    public Observable<Boolean> validateChecks() throws PaymentException {
        // Without a card there is nothing to pay with, so validation fails before any dialog
        // opens.
        if (card == null) {
            throw new PaymentException(getResources().getString(R.string.add_card_to_pay));
        }
        if (!card.isMaestro()) {
            CvvDialog cvvDialog = new CvvDialog(getContext(), card);
            cvvDialog.showDialog();
            // The returned observable emits once per CVV the dialog delivers: true for a non-empty
            // CVV, false for null or empty, and only a non-null value rebuilds cardOption.
            return cvvDialog.
                    getCvvObservable().
                    doOnNext(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            applyCvv(s);
                        }

                        public void applyCvv(String cvvValue) {
                            if (cvvValue != null) {
                                cardOption = CitrusHelper.toCardOption(card, cvvValue);
                                // Stamps the card with the current time and then calls delete() on
                                // it, after the CardOption has already been built from it.
                                card.setCreatedTimestamp(System.currentTimeMillis());
                                card.delete();
                            }
                        }
                    }).
                    map(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String s) {
                            return isCvvPresent(s);
                        }

                        public Boolean isCvvPresent(String cvvValue) {
                            LogHelper.logDebug("Payments ",
                                    "Cvv" + (!TextUtils.isEmpty(cvvValue)));
                            return !TextUtils.isEmpty(cvvValue);
                        }
                    });
        } else {
            // Maestro cards skip the CVV dialog: the card option gets a fixed CVV string and
            // validation succeeds immediately.
            cardOption = CitrusHelper.toCardOption(card, "123");
            return Observable.just(true);
        }
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public CardOption getCardOption() {
        return cardOption;
    }

    /**
     * Cancelling a dialog this listens to fails the payment with the add-card message.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        onPaymentFailed(new PaymentException(getResources().getString(R.string.add_card_to_pay)));
    }
}
