package com.dorveza.dravevan.magicalfridge.landing.moods;

import android.databinding.ObservableField;

import com.dorveza.dravevan.cart.ViewModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * One anchor's heading and its moods. moods emits each mood that is clicked in the row.
 */
public class DecisionAnchorViewModel implements ViewModel {
    public final DecisionAnchor anchor;
    public final ObservableField<String> name;
    public final List<MoodViewModel> items;
    public final Observable<Mood> moods;
    /**
     * Horizontal offset of the mood row, kept so a rebound row scrolls back to it.
     */
    private int scrollPosition;

    public DecisionAnchorViewModel(DecisionAnchor anchor) {
        this.anchor = anchor;
        this.name = new ObservableField<>(anchor.title);
        this.items = new ArrayList<>(anchor.moods.size());
        List<Observable<Mood>> clicks = new ArrayList<>(anchor.moods.size());
        for (Mood mood : anchor.moods) {
            MoodViewModel moodViewModel = new MoodViewModel(mood);
            items.add(moodViewModel);
            clicks.add(moodViewModel.clickSubject);
        }
        this.moods = Observable.merge(clicks);
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }
}
