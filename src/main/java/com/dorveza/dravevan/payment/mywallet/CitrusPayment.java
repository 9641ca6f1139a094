/*
 * Pays an order group from the app's wallet through the Citrus client, with a
 * CitrusPaymentListener (the payment-mode fragment) supplying screens and the known wallet
 * balance. validateChecks resolves to true only once the user is signed in and the balance covers
 * the net amount, and it opens sign-up or add-money screens and rechecks otherwise. runApi shows
 * the placing-order pop-up and places the order through the ApiClient. runPaymentRequest reads a
 * Citrus bill from a server response and charges it with simpliPay, reporting the outcome to a
 * PaymentStatusListener. prepare moves each order's remaining charge onto the wallet share.
 */
package com.dorveza.dravevan.payment.mywallet;

import android.content.Context;

import com.citrus.sdk.Callback;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.payment.PaymentBill;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.money.MyWallet;
import com.dorveza.dravevan.payment.PaymentException;
import com.dorveza.dravevan.payment.PaymentStatusListener;
import com.dorveza.dravevan.payment.PlacingOrderPopUpFragment;
import com.dorveza.dravevan.payment.wallet.Wallet;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CitrusPayment extends Wallet {
    /**
     * Used by validateChecks, runApi and onPaymentReset; runPaymentRequest and startCitrusPayment
     * take a PaymentStatusListener parameter of the same name that hides this field.
     */
    private CitrusPaymentListener listener;
    /**
     * Parsed from the bill_citrus response field in runPaymentRequest and read by
     * startCitrusPayment; null until then.
     */
    private PaymentBill paymentBill;

    @Override
    public boolean isAvailable() {
        return super.isAvailable();
    }

    @Override
    public Order.PaymentMode getPaymentMode() {
        return Order.PaymentMode.DRAVEVAN_WALLET;
    }

    @Override
    public String getModeOfPayment() {
        return "Example Wallet";
    }

    public interface CitrusPaymentListener {
        AddMoneyFragment addMoney(float amount);

        SignUpFragment showSignUp();

        MyWallet getWallet();

        Observable<Boolean> observeLoginState();

        PlacingOrderPopUpFragment showPlacingOrderPopUp();

        void closeFlow();
    }

    public CitrusPayment(Context context, CitrusPaymentListener listener) {
        super(context, null);
        this.listener = listener;
    }

    /**
     * Moves each order's whole remaining charge onto the wallet and zeroes the net banking, COD
     * and card shares. For example, charges 250 with 50 from getPaidByDravevanMoney gives 200 paid
     * by wallet.
     */
    @Override
    public void prepare() {
        for (Order order : orderGroup.getOrders()) {
            order.setPaidByNetBanking(0f);
            order.setPaidByCod(0f);
            order.setPaidByCard(0f);
            order.setPaidByWallet(order.getChargesTotal() - order.getPaidByDravevanMoney());
        }
    }

    @Override
    public void runPaymentRequest(JSONObject response, final PaymentStatusListener listener) {
        // When the gross total equals the tax amount, nothing is charged through Citrus and the
        // flow finishes at once without reading the bill.
        if (orderGroup.getGrossTotal().equals(orderGroup.getTaxAmount())) {
            listener.onPaymentFinished();
        } else {
            // A missing bill_citrus key, a parse failure or an exception thrown while starting the
            // payment are all reported as one failed payment whose message is subtitle.
            try {
                String bill = response.getString("bill_citrus");
                LogHelper.log("Citrus", "CitrusBill: " + bill);
                paymentBill = PaymentBill.fromJSON(bill);
                startCitrusPayment(listener);
            } catch (Exception e) {
                e.printStackTrace();
                listener.onPaymentFailed(new PaymentException(subtitle));
            }
        }
    }

    private void startCitrusPayment(final PaymentStatusListener listener) {
        // Repeats the zero-charge check from runPaymentRequest; both lead straight to
        // onPaymentFinished.
        if (orderGroup.getGrossTotal().equals(orderGroup.getTaxAmount())) {
            listener.onPaymentFinished();
        } else {
            // Wraps the parsed bill as a Citrus cash payment, so paymentBill must already be set
            // by runPaymentRequest.
            PaymentType.CitrusCash citrusWalletPayment = new PaymentType.CitrusCash(paymentBill);
            CitrusHelper.citrusClient.simpliPay(citrusWalletPayment, new Callback<TransactionResponse>() {
                @Override
                public void success(TransactionResponse transactionResponse) {
                    LogHelper.log("Citrus Payments", "CitrusWalletPaymentSuccess: " + transactionResponse.getMessage());
                    listener.onPaymentFinished();
                }

                @Override
                public void error(CitrusError e) {
                    LogHelper.log("Citrus Payments", "CitrusWalletPaymentFailure: " + e.getMessage());
                    PaymentException paymentException = new PaymentException(title);
                    // A user cancellation is flagged on the exception so callers can tell it apart
                    // from other errors; both kinds carry title as the message.
                    paymentException.setCancelled(e.getStatus() == CitrusResponse.Status.CANCELLED);
                    listener.onPaymentFailed(paymentException);
                }
            });
        }
    }

    @Override
    public void runApi(ApiClient apiClient) {
        // The pop-up is requested before the PlaceOrder call; the fragment returns null without
        // showing it when it is resumed, and the result is not used here.
        listener.showPlacingOrderPopUp();
        apiClient.execute(ApiClient.ApiType.PlaceOrder, orderGroup, orderGroup.getPaymentMode(), getPaymentSdk());
    }

    @Override
    public int getIconResourceId() {
        return 0;
    }

    @Override
    public int getDisplayNameResourceId() {
        return R.string.dravevan_wallet;
    }

    @Override
    public AppDataManager.PaymentSdk getPaymentSdk() {
        return AppDataManager.PaymentSdk.CITRUS;
    }

    @Override
    protected void onPaymentReset() {
        super.onPaymentReset();
        // After the base reset, the listener pops back to the payment screen.
        listener.closeFlow();
    }

    @Override
    public Observable<Boolean> validateChecks() throws PaymentException {
        // Reads the group from AppDataManager rather than the inherited field, so each recursive
        // run sees the current group.
        final OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();
        // Without a loaded wallet balance the checks fail at once rather than prompting the user.
        if (listener.getWallet() == null) {
            return Observable.just(false);
        } else {
            return CitrusHelper.isSignedIn().flatMap(new Func1<Boolean, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(Boolean loggedIn) {
                    Observable<Boolean> returnObservable;
                    // Signed in with enough balance resolves true; signed in but short opens
                    // add-money; not signed in opens sign-up.
                    if (loggedIn && orderGroup.getNetAmount() <= listener.getWallet().getAmount()) {
                        returnObservable = Observable.just(true);
                    } else if (loggedIn && orderGroup.getNetAmount() > listener.getWallet().getAmount()) {
                        // The shortfall is rounded up to a whole unit: net 120.40 with balance 100
                        // asks for at least ceil(20.40) = 21.
                        final AddMoneyFragment addMoneyFragment = listener.addMoney((float) Math.ceil(orderGroup.getNetAmount() - listener.getWallet().getAmount()));
                        // After the add-money screen is ready and reports its limit, the checks
                        // run again from the start, so the balance is checked anew.
                        returnObservable = addMoneyFragment.observeReady().flatMap(new Func1<Void, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(Void aVoid) {
                                // Emits once the add-money screen reports its limit; the emitted
                                // boolean is not inspected.
                                return addMoneyFragment.onLimitReached();
                            }
                        }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(Boolean limitReached) {
                                // The pause runs on an io thread so the main thread is not
                                // blocked, and its single true is delivered back on the main
                                // thread.
                                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                                    @Override
                                    public void call(Subscriber<? super Boolean> subscriber) {
                                        // Wait for 1 second before rechecking validations
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        subscriber.onNext(true);
                                        subscriber.onCompleted();
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                            }
                        }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(Boolean aBoolean) {
                                // The whole check is rebuilt, with a fresh sign-in query and the
                                // wallet balance as the listener holds it at that moment.
                                return validateChecks();
                            }
                        });
                    } else if (!loggedIn) {
                        // Not signed in: the sign-up screen opens and the checks restart after the
                        // user submits.
                        final SignUpFragment signUpFragment = listener.showSignUp();
                        returnObservable = signUpFragment.observeReady().flatMap(new Func1<Void, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(Void aVoid) {
                                return signUpFragment.onWishSubmitted();
                            }
                        }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(Boolean objects) {
                                // Restarts every check whatever value onWishSubmitted emits.
                                return validateChecks();
                            }
                        });
                    } else {
                        returnObservable = Observable.just(false);
                    }
                    return returnObservable;
                }
            });
        }
    }
}
