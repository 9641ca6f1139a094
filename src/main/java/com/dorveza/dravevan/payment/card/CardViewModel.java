/*
 * Holds per-card display values and event streams for one card view. It copies the card's billing
 * state, masked number and icon resource at construction. It emits the card on click and emits
 * itself once a view is bound.
 */
package com.dorveza.dravevan.payment.card;

import android.view.View;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.dao.Card;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.utils.StringUtils;

import rx.Observable;
import rx.subjects.PublishSubject;

public class CardViewModel implements ViewModel {
    /**
     * Wraps the given selection observable so a binding can follow it.
     */
    public RxObservableField<Boolean> selected;
    public final Integer position;
    public final String cardTitle;
    /**
     * True when cardTitle is null or empty.
     */
    public final Boolean hasTitle;
    public final String cardSubtitle;
    public final PublishSubject<Card> clickSubject;
    public final PublishSubject<CardViewModel> viewAttachedSubject;
    public final MainActivity activity;
    public final Card card;
    public View view;

    public CardViewModel(MainActivity activity, Card card, Observable<Boolean> selected) {
        this.activity = activity;
        this.card = card;
        clickSubject = PublishSubject.create();
        viewAttachedSubject = PublishSubject.create();
        cardTitle = card.getBillingState();
        hasTitle = StringUtils.isNullOrEmpty(cardTitle);
        cardSubtitle = card.getMaskedNumber();
        this.selected = new RxObservableField<>(selected);
        // position is filled with the card's icon resource.
        position = card.getCardIconResource();
    }

    @Override
    public void dispose() {
    }

    /**
     * Emits the card to current subscribers of clickSubject; as a PublishSubject it replays
     * nothing to later subscribers.
     */
    public void onCardClicked(View v) {
        clickSubject.onNext(card);
    }

    /**
     * Stores the view before emitting, so subscribers can read it from the emitted model.
     */
    public void onViewBound(View view) {
        this.view = view;
        viewAttachedSubject.onNext(this);
    }
}
