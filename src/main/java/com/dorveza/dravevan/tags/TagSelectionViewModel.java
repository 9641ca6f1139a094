/*
 * Turns clicks on a list of tag rows into a selection capped at eight. Every row's click subject
 * is merged into one stream. A running scan over that stream tracks the selected count and either
 * passes the clicked row on or rejects the click at the limit. Accepted events flip that row's
 * selected flag and drive the count-based fields hasEnoughSelected and selectionMessage, while
 * rejected ones surface only through limitReached. submitSelection later reads the flags directly
 * and publishes the chosen tags.
 */
package com.dorveza.dravevan.tags;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.dorveza.dravevan.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.observables.ConnectableObservable;
import rx.subjects.BehaviorSubject;

public class TagSelectionViewModel {
    /**
     * True only for a rejected click, which the scan reports as the pair (8, null); reaching eight
     * by selecting a tag gives (8, tag) and so emits false.
     */
    public final Observable<Boolean> limitReached;
    /**
     * A BehaviorSubject, so a subscriber that attaches after submitSelection still receives the
     * most recent list.
     */
    public final BehaviorSubject<List<Tag>> selectedTagsSubject = BehaviorSubject.create();
    public final RxObservableField<Boolean> hasEnoughSelected;
    public final RxObservableField<String> selectionMessage;

    private final Context context;
    private final List<TagViewModel> tagViewModels;
    private final Observable<Integer> selectedCount;

    private final static int SELECTION_LIMIT = 8;

    public TagSelectionViewModel(Context context, List<Tag> tags) {
        this.context = context;

        this.tagViewModels = new ArrayList<>();
        for (Tag tag : tags) {
            tagViewModels.add(new TagViewModel(tag));
        }

        List<BehaviorSubject<TagViewModel>> clickSubjects = new ArrayList<>();
        for (TagViewModel tagViewModel : tagViewModels) {
            clickSubjects.add(tagViewModel.clickSubject);
        }

        // Running count of selected tags; a click beyond the limit yields the limit with no tag to toggle.
        ConnectableObservable<Pair<Integer, TagViewModel>> selectionEvents
                = Observable.merge(clickSubjects)
                .scan(new Pair<Integer, TagViewModel>(0, null),
                        (selectionEventPair, tagViewModel) -> {
                            // The flag is read before the subscriber below flips it, so a selected
                            // row counts -1 and an unselected one +1; at count 8 an unselected
                            // click gives 9, over the limit, so the count stays 8 and no row is
                            // toggled.
                            int inc = tagViewModel.selected.get() ? -1 : 1;
                            int count = selectionEventPair.first + inc;
                            if (count <= SELECTION_LIMIT) {
                                return new Pair<>(count, tagViewModel);
                            } else {
                                return new Pair<>(SELECTION_LIMIT, null);
                            }
                        })
                .publish();

        limitReached = selectionEvents
                .map(selectionEventPair ->
                        selectionEventPair.first == SELECTION_LIMIT
                                && selectionEventPair.second == null
                );

        // The seed pair and rejected clicks carry no row, so this filter drops both; only accepted
        // clicks reach the toggle and the count.
        Observable<Pair<Integer, TagViewModel>> selectionEvents2 = selectionEvents
                .filter(selectionEventPair -> selectionEventPair.second != null);
        selectionEvents2.subscribe(selectionEventPair -> {
            TagViewModel tagViewModel = selectionEventPair.second;
            tagViewModel.selected.set(!tagViewModel.selected.get());
        });

        selectedCount = selectionEvents2.map(selectionEventPair -> selectionEventPair.first);

        hasEnoughSelected = new RxObservableField<>(
                false,
                selectedCount.map((selectionCount) -> selectionCount >= 5)
        );
        selectionMessage = new RxObservableField<>(
                context.getString(R.string.select_at_least_five_tags),
                selectedCount.map((selectionCount) -> {
                    // Counts map as 0 to the initial prompt, 1 to 4 to tags_selected, 5 to 7 to
                    // keep tagging, and 8 to the limit message.
                    if (selectionCount == 0) {
                        return context.getString(R.string.select_at_least_five_tags);
                    } else if (selectionCount < 5) {
                        return context.getString(R.string.tags_selected);
                    } else if (selectionCount < SELECTION_LIMIT) {
                        return context.getString(R.string.keep_tagging_if_you_like);
                    }
                    return context.getString(R.string.you_have_reached_the_limit);
                })
        );

        // Start emitting once all subscribers are attached.
        selectionEvents.connect();

    }

    public void submitSelection(View view) {
        List<Tag> selectedTags = new ArrayList<>();
        for (TagViewModel tagViewModel : tagViewModels) {
            if (tagViewModel.selected.get()) {
                selectedTags.add(tagViewModel.tag);
            }
        }
        selectedTagsSubject.onNext(selectedTags);
    }

    public List<TagViewModel> getTagViewModels() {
        return tagViewModels;
    }
}
