/*
 * Builds the wallet payment screen's state from the list of payments. It wraps each available
 * payment in a row view model, with Citrus getting its own type, and publishes the rows through a
 * subject. Clicks from all rows are merged into one selection stream that starts with the first
 * row and keeps exactly that row checked. walletAvailable tells the view whether to show wallets
 * at all. dispose ends the selection subscription and the Citrus model.
 */
package com.dorveza.dravevan.payment.wallet;

import android.content.Context;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.payment.CitrusPaymentModeViewModel;
import com.dorveza.dravevan.payment.Payments;
import com.dorveza.dravevan.payment.mywallet.CitrusPayment;
import com.dorveza.dravevan.tags.RxObservableField;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class WalletPaymentFragmentViewModel implements ViewModel {
    public final RxObservableField<Boolean> walletAvailable;
    /**
     * Holds subscriptions made here so dispose can end them.
     */
    final List<Subscription> subscriptions;
    final Observable<PaymentModeViewModel> selectionObservable;
    final BehaviorSubject<List<ViewModel>> itemsSubject;
    public CitrusPaymentModeViewModel citrusViewModel;
    public final Context context;

    public WalletPaymentFragmentViewModel(Context context, List<Payments> wallets) {
        this.context = context;
        subscriptions = new ArrayList<>();
        List<ViewModel> viewModels = new ArrayList<>();
        List<BehaviorSubject<PaymentModeViewModel>> subjects = new ArrayList<>();

        for (Payments wallet : wallets) {
            if (wallet.isAvailable()) {
                // A Citrus payment gets a CitrusPaymentModeViewModel, kept in a field for dispose;
                // other payments get a plain PaymentModeViewModel.
                if(wallet instanceof CitrusPayment) {
                    citrusViewModel = new CitrusPaymentModeViewModel((CitrusPayment) wallet);
                    viewModels.add(citrusViewModel);
                    subjects.add(citrusViewModel.selectionSubject);
                }else{
                    PaymentModeViewModel paymentModeViewModel = new PaymentModeViewModel(wallet);
                    viewModels.add(paymentModeViewModel);
                    subjects.add(paymentModeViewModel.selectionSubject);
                }
            }
        }
        PaymentModeViewModel selectedWallet = null;
        // Whenever at least one row exists, the first row becomes the initial selection.
        if (viewModels.size() > 1) {
            selectedWallet = (PaymentModeViewModel) viewModels.get(0);
        } else if (viewModels.size() > 0) {
            selectedWallet = (PaymentModeViewModel) viewModels.get(0);
        }

        Observable<PaymentModeViewModel> observable = Observable.merge(subjects);
        if (null != selectedWallet) {
            // startWith emits the initial row to the subscriber below at once, so it is checked
            // before any click.
            selectionObservable = observable.startWith(selectedWallet);
        } else {
            selectionObservable = observable;
        }
        AppDataManager ad = AppDataManager.getInstance();
        // True only when wallet payment is enabled, the order group allows it and at least one
        // wallet row exists.
        walletAvailable = new RxObservableField<>(ad.isPaymentEnabled(Order.PaymentMode.WALLET) && ad.getOrderGroup().isPaymentModeAllowed(Order.PaymentMode.WALLET) && viewModels.size() > 0);
        // Seeded with the rows so getValue in the subscriber returns them.
        itemsSubject = BehaviorSubject.create(viewModels);
        // Only the selected payment mode stays checked
        subscriptions.add(selectionObservable.subscribe(new Action1<PaymentModeViewModel>() {
            @Override
            public void call(PaymentModeViewModel selectedPaymentModeViewModel) {
                // With three rows and a click on the second, the second is set checked and the
                // first and third are cleared.
                for (ViewModel item : itemsSubject.getValue()) {
                    PaymentModeViewModel paymentModeViewModel = (PaymentModeViewModel) item;
                    paymentModeViewModel.setChecked(paymentModeViewModel.equals(selectedPaymentModeViewModel));
                }
            }
        }));
    }

    @Override
    public void dispose() {
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        // The Citrus model is disposed separately because it owns its own resources; plain rows
        // have nothing to release.
        if (citrusViewModel != null) {
            citrusViewModel.dispose();
        }
    }
}
