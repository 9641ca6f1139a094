/*
 * Row model for a plain word suggestion: it renders the suggestion's HTML display text and
 * re-emits the suggestion through observeClicks when the row is clicked.
 */
package com.dorveza.dravevan.magicalfridge.search;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.dorveza.dravevan.cart.ViewModel;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class WordSuggestionViewModel implements ViewModel {

    public final Integer visibility;
    private final BehaviorSubject<Suggestion> clickSubject;
    public final Suggestion suggestion;
    public final Spanned displayText;

    public WordSuggestionViewModel(Suggestion suggestion, boolean selected) {
        // INVISIBLE rather than GONE, so an unselected marker keeps its layout space.
        visibility = selected ? View.VISIBLE : View.INVISIBLE;
        this.suggestion = suggestion;
        displayText = Html.fromHtml(suggestion.displayHtml);
        // As a BehaviorSubject, it replays the last click to any subscriber that attaches later.
        clickSubject = BehaviorSubject.create();

    }

    @Override
    public void dispose() {

    }

    public void onItemClicked(View v) {
        clickSubject.onNext(suggestion);
    }

    public Observable<Suggestion> observeClicks() {
        return clickSubject.asObservable();
    }
}
