/*
 * A row model that publishes itself on the clicks subject each time onAddClicked runs, so
 * subscribers can react to the add-card row; dispose does nothing.
 */
package com.dorveza.dravevan.payment.card;

import android.view.View;

import com.dorveza.dravevan.cart.ViewModel;

import rx.subjects.PublishSubject;

public class AddNewCardVM implements ViewModel {

    public final PublishSubject<AddNewCardVM> clicks;


    public AddNewCardVM(){
        clicks = PublishSubject.create();
    }

    @Override
    public void dispose() {

    }


    public void onAddClicked(View v){
        clicks.onNext(this);
    }

}
