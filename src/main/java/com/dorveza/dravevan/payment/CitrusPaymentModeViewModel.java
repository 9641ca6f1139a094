/*
 * View model for the wallet payment option that turns the wallet stream from MyWalletManager into
 * bindable balance text and fetching, failed and succeeded flags. The balance stream skips null
 * wallets, stores the latest wallet in wallet2 and shows its amount rounded down. The three flags
 * share one chain that combines paymentSubject with the wallet stream; it asks for a balance
 * refresh whenever the wallet is null and otherwise reports success. updateIcon reads wallet2, so
 * it changes the icon only after the balance stream has delivered a wallet, and dispose detaches
 * all four fields from their sources.
 */
package com.dorveza.dravevan.payment;

import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.money.MyWallet;
import com.dorveza.dravevan.payment.mywallet.CitrusPayment;
import com.dorveza.dravevan.payment.mywallet.MyWalletManager;
import com.dorveza.dravevan.payment.wallet.PaymentModeViewModel;
import com.dorveza.dravevan.tags.RxObservableField;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;

public class CitrusPaymentModeViewModel extends PaymentModeViewModel {
    /**
     * Last non-null wallet seen by the balance stream; null until one arrives, and read by
     * updateIcon.
     */
    public MyWallet wallet2;
    public final RxObservableField<String> balanceText;
    public final RxObservableField<Boolean> isFetching;
    public final RxObservableField<Boolean> isFailed;
    public final RxObservableField<Boolean> isSucceeded;
    /**
     * Starts with the active radio icon; updateIcon switches it.
     */
    public RxObservableField<Integer> iconResId = new RxObservableField<>(R.drawable.ic_payment_radio_btn_active);
    /**
     * Starts at false so combineLatest can emit as soon as the wallet stream does; onPayClick
     * pushes true, which runs the refresh check again with the latest wallet.
     */
    public final BehaviorSubject<Boolean> paymentSubject = BehaviorSubject.create(false);


    public CitrusPaymentModeViewModel(CitrusPayment payment) {
        super(payment);
        balanceText = new RxObservableField<>(
                MyWalletManager.getInstance().getWalletObservable()
                        .filter(new Func1<MyWallet, Boolean>() {
                            @Override
                            public Boolean call(MyWallet myWallet) {
                                return myWallet != null;
                            }
                        })
                        .map(new Func1<MyWallet, String>() {
                            @Override
                            public String call(final MyWallet myWallet) {
                                wallet2 = myWallet;
                                // For example, an amount of 125.75 is floored to 125 and shown as
                                // the currency symbol, a space and 125.
                                return AppUtils.getCurrencySymbol() + " " + (int) Math.floor(myWallet.getAmount().floatValue());
                            }
                        }));

        Observable fetchWalletObs = Observable.combineLatest(paymentSubject,
                MyWalletManager.getInstance().getWalletObservable(),
                new Func2<Boolean, MyWallet, MyWallet>() {
                    @Override
                    public MyWallet call(Boolean aBoolean, MyWallet myWallet) {
                        return myWallet;
                    }
                })
                .flatMap(new Func1<MyWallet, Observable<ApiClient.Status>>() {
                    @Override
                    public Observable<ApiClient.Status> call(MyWallet wallet) {
                        // A null wallet means no balance is known, so a refresh is requested and
                        // its statuses flow on; a known wallet yields a single SUCCESS.
                        return wallet == null ? MyWalletManager.getInstance().refreshBalance() : Observable.just(ApiClient.Status.SUCCESS);
                    }
                });

        // Each flag starts false and maps every status from the shared chain to whether it equals
        // one value, so at most one flag is true for a given status.
        isFetching = new RxObservableField<>(false, fetchWalletObs.map(new Func1<ApiClient.Status, Boolean>() {
            @Override
            public Boolean call(ApiClient.Status status) {
                return status == ApiClient.Status.FETCHING;
            }
        }));

        isFailed = new RxObservableField<>(false, fetchWalletObs.map(new Func1<ApiClient.Status, Boolean>() {
            @Override
            public Boolean call(ApiClient.Status status) {
                return status == ApiClient.Status.FAILURE;
            }
        }));

        isSucceeded = new RxObservableField<>(false, fetchWalletObs.map(new Func1<ApiClient.Status, Boolean>() {
            @Override
            public Boolean call(ApiClient.Status status) {
                return status == ApiClient.Status.SUCCESS;
            }
        }));

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void dispose() {
        // Unsubscribes each field from its source before the base class disposes, so the streams
        // stop updating a discarded view model.
        isFetching.unsubscribeSource();
        isSucceeded.unsubscribeSource();
        isFailed.unsubscribeSource();
        balanceText.unsubscribeSource();
        super.dispose();
    }


    public void updateIcon() {
        if (wallet2 != null) {
            // Shows the inactive wallet icon when the balance is below the order group's net
            // amount, such as 80 against 100; an equal or larger balance shows the active radio
            // icon.
            if (wallet2.getAmount() < AppDataManager.getInstance().getOrderGroup().getNetAmount()) {
                iconResId.set(R.drawable.ic_wallet_inactive_2x);
            } else {
                iconResId.set(R.drawable.ic_payment_radio_btn_active);
            }
        }
    }

    /**
     * Emits again on paymentSubject so the status chain checks the wallet once more.
     */
    public void onPayClick(View view) {
        paymentSubject.onNext(true);
    }

}
