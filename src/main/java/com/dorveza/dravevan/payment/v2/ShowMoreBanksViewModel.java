/*
 * Models the show-more row at the end of the bank list; each click emits true, which the fragment
 * turns into opening bank search.
 */
package com.dorveza.dravevan.payment.v2;

import android.view.View;

import com.dorveza.dravevan.cart.ViewModel;

import rx.subjects.PublishSubject;

public class ShowMoreBanksViewModel implements ViewModel {
    public final PublishSubject<Boolean> clicks = PublishSubject.create();

    @Override
    public void dispose() {
    }

    public void onClick(View v) {
        clicks.onNext(true);
    }
}
