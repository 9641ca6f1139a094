/*
 * Wraps one wallet as a selectable list item with a checked flag and a subject that emits the item
 * when it is clicked.
 */
package com.dorveza.dravevan.payment.wallet;

import android.view.View;

import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.payment.Payments;
import com.dorveza.dravevan.tags.RxObservableField;

import rx.subjects.BehaviorSubject;

public class PaymentModeViewModel implements ViewModel {

    public final BehaviorSubject<PaymentModeViewModel> selectionSubject;
    public final Wallet wallet;
    public final RxObservableField<Boolean> checked;

    public PaymentModeViewModel(Payments wallet) {
        // The constructor takes any Payments but casts it to Wallet, so other payment types throw
        // ClassCastException.
        this.wallet = (Wallet) wallet;
        selectionSubject = BehaviorSubject.create();
        checked = new RxObservableField<>(false);
    }

    public void setChecked(Boolean checked) {
        this.checked.set(checked);
    }

    @Override
    public void dispose() {

    }

    /**
     * Emits this item; the parent view model listens and checks only the emitted item.
     */
    public void onClick(View v) {
        selectionSubject.onNext(this);
    }
}
