/*
 * Wraps one item suggestion for a data-bound search row. The constructor precomputes a price label
 * and a styled description, and a click pushes the item into a subject that observeClicks exposes
 * to listeners.
 */
package com.dorveza.dravevan.magicalfridge.search;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.helpers.AppUtils;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class ItemSuggestionViewModel implements ViewModel {
    public final ItemSuggestion item;
    public final String priceText;
    public final Spanned description;
    private final BehaviorSubject<Suggestion> clickSubject;

    public ItemSuggestionViewModel(Context context, ItemSuggestion item) {
        this.item = item;
        // The cast truncates toward zero, so a price of 12.99 shows as the currency symbol
        // followed by 12.
        priceText = AppUtils.getCurrencySymbol() + (int) item.price;
        description = Html.fromHtml(item.description);

        // Being a BehaviorSubject, it replays the latest click to a subscriber that arrives after
        // it.
        clickSubject = BehaviorSubject.create();
    }

    @Override
    public void dispose() {
        // Nothing to unsubscribe here
    }

    public void onItemClicked(View view) {
        clickSubject.onNext(item);
    }

    public Observable<Suggestion> observeClicks() {
        return clickSubject.asObservable();
    }
}
