/*
 * Wraps one tag with a selected flag that starts false; a click only pushes this object into
 * clickSubject and leaves flipping the flag to whoever observes it.
 */
package com.dorveza.dravevan.tags;

import android.view.View;

import rx.subjects.BehaviorSubject;

public class TagViewModel {
    public final RxObservableField<Boolean> selected;
    public final Tag tag;
    public final BehaviorSubject<TagViewModel> clickSubject = BehaviorSubject.create();

    public TagViewModel(final Tag tag) {
        this.tag = tag;
        this.selected = new RxObservableField<>(false);
    }

    public void onClick(View view) {
        clickSubject.onNext(this);
    }
}
