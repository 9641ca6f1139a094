package com.dorveza.dravevan.order.review;

import com.dorveza.dravevan.cart.ViewModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * State of the rating screen: one page per sub-question, and the done events of all pages as one
 * stream.
 */
public class RatingDialogViewModel implements ViewModel {
    public final List<RatingFragmentViewModel> pages;
    public final Observable<RatingFragmentViewModel> doneEvents;

    public RatingDialogViewModel(List<RatingFragmentViewModel> pages) {
        this.pages = pages;
        List<Observable<RatingFragmentViewModel>> done = new ArrayList<>();
        for (RatingFragmentViewModel page : pages) {
            done.add(page.doneSubject);
        }
        this.doneEvents = Observable.merge(done);
    }

    @Override
    public void dispose() {
        for (RatingFragmentViewModel page : pages) {
            page.dispose();
        }
    }
}
