/*
 * View model for the cart's add-item row: each click emits this instance through observable, and
 * as a BehaviorSubject it also hands the latest click to each new subscriber.
 */
package com.dorveza.dravevan.cart;

import android.view.View;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class AddNewItemVM implements ViewModel {

    private final BehaviorSubject<AddNewItemVM> subject;
    public final Observable<AddNewItemVM> observable;

    public AddNewItemVM () {
        subject = BehaviorSubject.create();
        observable = subject.asObservable();
    }

    public void onClick(View view) {
        subject.onNext(this);
    }

    @Override
    public void dispose() {
    }
}
