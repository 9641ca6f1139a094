/*
 * Prepares a restaurant suggestion row: up to two tags with a visibility flag for the tag area, a
 * time label and an HTML-styled description. Clicks are republished through observeClicks.
 */
package com.dorveza.dravevan.magicalfridge.search;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.dorveza.dravevan.cart.ViewModel;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class RestaurantSuggestionViewModel implements ViewModel {
    public final RestaurantSuggestion suggestion;
    public final String timeText;
    public final boolean hasTime;
    public final Spanned description;
    public final Integer visibility;
    public final String firstTag;
    public final String secondTag;
    private final BehaviorSubject<Suggestion> clickSubject;

    public RestaurantSuggestionViewModel(Context context, RestaurantSuggestion suggestion) {
        this.suggestion = suggestion;
        // A null or empty tag list hides the tag area and blanks both tags; a single tag leaves
        // secondTag empty.
        if(suggestion.tags!=null&&suggestion.tags.size()>0){
            firstTag = suggestion.tags.get(0);
            secondTag = suggestion.tags.size() > 1 ? suggestion.tags.get(1) : "";
            visibility = View.VISIBLE;
        }else{
            firstTag = "";
            secondTag = "";
            visibility = View.GONE;
        }

        // The label is built even when minutes is zero or negative; hasTime below is true only for
        // positive minutes.
        timeText = (suggestion.minutes / 60) + " mins";
        description = Html.fromHtml(suggestion.description);
        // Being a BehaviorSubject, it replays the latest click to a new subscriber.
        clickSubject = BehaviorSubject.create();
        hasTime = (suggestion.minutes > 0);
    }

    @Override
    public void dispose() {
        // Nothing to unsubscribe here
    }

    public void onItemClicked(View view) {
        clickSubject.onNext(suggestion);
    }

    public Observable<Suggestion> observeClicks() {
        return clickSubject.asObservable();
    }
}
