/*
 * Tracks which negative-rating reasons are ticked, keeping one label and one flag for each
 * ItemRatingReason constant in the enum's order. The toggle handlers flip a flag by position, and
 * getSelectedReasons maps the ticked positions back to the constants.
 */
package com.dorveza.dravevan.order.review;

import android.databinding.ObservableArrayList;
import android.view.View;

import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.order.QuestionManager;

import java.util.ArrayList;
import java.util.List;

public class ReasonsViewModel implements ViewModel {

    public final List<String> reasonTexts;
    public final ObservableArrayList<Boolean> selections;

    public ReasonsViewModel() {
        QuestionManager.ItemRatingReason[] reasons = QuestionManager.ItemRatingReason.values();
        reasonTexts = new ArrayList<>();
        selections = new ObservableArrayList<>();
        // Both lists follow the enum's order, so position i in each refers to reasons[i].
        for (int i = 0; i < reasons.length; i++) {
            reasonTexts.add(reasons[i].text);
            selections.add(false);
        }
    }

    /**
     * The five fixed handlers need at least five reasons; toggling an index past the list's end
     * throws.
     */
    public void toggleReason0(View v) {
        toggleReason(0);
    }

    public void toggleReason1(View v) {
        toggleReason(1);
    }

    public void toggleReason2(View v) {
        toggleReason(2);
    }

    public void toggleReason3(View v) {
        toggleReason(3);
    }

    public void toggleReason4(View v) {
        toggleReason(4);
    }

    public void toggleReason(int i) {
        selections.set(i, !selections.get(i));
    }

    /**
     * With positions 1 and 3 ticked this returns the second and fourth constants in that order;
     * with nothing ticked it returns an empty list.
     */
    public List<QuestionManager.ItemRatingReason> getSelectedReasons() {
        QuestionManager.ItemRatingReason[] reasons = QuestionManager.ItemRatingReason.values();
        ArrayList<QuestionManager.ItemRatingReason> selected = new ArrayList<>();
        for (int i = 0; i < selections.size(); i++) {
            if (selections.get(i)) {
                selected.add(reasons[i]);
            }
        }
        return selected;
    }

    @Override
    public void dispose() {

    }
}
