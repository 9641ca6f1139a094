/*
 * Turns a RestaurantSearch into display values for one result row: a time label, a subtitle, text
 * styles that depend on whether the restaurant accepts orders, and a pair of rating flags. Row
 * clicks are forwarded to subscribers of observeClicks.
 */
package com.dorveza.dravevan.magicalfridge.search;

import android.content.Context;
import android.view.View;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.restaurant.RestaurantListViewAdapter;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RestaurantSearchViewModel implements ViewModel {
    public final RestaurantSearch search;
    public final String timeText;
    public final boolean hasTime;
    public final int primaryResId;
    public final int secondaryResId;
    public final boolean hasRating;
    public final String subtitle;
    public final boolean noRating;
    private final PublishSubject<RestaurantSearch> clickSubject;

    public RestaurantSearchViewModel(Context context, RestaurantSearch search, String searchText) {
        this.search = search;

        // Zero means no time, so the label still reads "0 mins" but hasTime is false; otherwise
        // integer division applies, so 150 gives "2 mins".
        if (search.timeMinutes != 0) {
            timeText = (search.timeMinutes / 60) + " mins";
            hasTime = true;
        } else {
            timeText = "0 mins";
            hasTime = false;
        }
        if (search.acceptingOrders) {
            if (search.tagCount > 0) {
                // With 3 tags and the search text pizza this reads 3 items for "pizza"; with no
                // tags a single space is used.
                subtitle = search.tagCount + " items for \"" + searchText + "\"";
            } else {
                subtitle = " ";
            }
            primaryResId = R.style.DisplaySmall;
            secondaryResId = R.style.SearchSubTitle;
        } else {
            // Restaurants not accepting orders show the formatted opening time from
            // minAmountSetting, and both texts use the subtle style.
            subtitle = RestaurantListViewAdapter.formatOpeningTime(search.minAmountSetting);
            primaryResId = R.style.SubtleLabel;
            secondaryResId = R.style.SubtleLabel;
        }
        hasRating = search.rating > 0;
        noRating = hasRating ? false : true;
        // A PublishSubject delivers only the clicks made after a listener subscribes.
        clickSubject = PublishSubject.create();
    }

    @Override
    public void dispose() {
        // Nothing to unsubscribe here
    }

    public void onItemClicked(View view) {
        clickSubject.onNext(search);
    }

    public Observable<RestaurantSearch> observeClicks() {
        return clickSubject.asObservable();
    }
}
