/*
 * Represents one bank as a list row: it holds the bank, an icon resource, a selected flag fed from
 * an observable, and a click subject that emits the row itself.
 */
package com.dorveza.dravevan.payment.v2;

import android.view.View;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.payment.netbanking.BankInfo;
import com.dorveza.dravevan.tags.RxObservableField;

import rx.Observable;
import rx.subjects.PublishSubject;

public class BankViewModel implements ViewModel {
    public final int iconResId;
    public final BankInfo bankInfo;
    public final PublishSubject<BankViewModel> clicks = PublishSubject.create();
    /**
     * Built from the observable given to the constructor; NetBankingViewModel passes one that is
     * true while this row's bank is the selected one.
     */
    public RxObservableField<Boolean> selected;

    public BankViewModel(BankInfo bankInfo, Observable<Boolean> selected) {
        this.selected = new RxObservableField<>(selected);
        this.bankInfo = bankInfo;
        // A zero iconResId means the bank has no icon, so the launcher icon is shown instead.
        this.iconResId = bankInfo.iconResId != 0 ? bankInfo.iconResId : R.drawable.ic_launcher;
    }

    @Override
    public void dispose() {
    }

    /**
     * Emits this row so NetBankingViewModel can select its bank.
     */
    public void onClick(View view) {
        clicks.onNext(this);
    }
}
