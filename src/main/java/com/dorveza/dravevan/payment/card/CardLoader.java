/*
 * Loads saved cards from the local database on a background thread, with the newest stored first
 * and duplicates dropped. It records the card count on the analytics user profile and then
 * delivers the list through an overridable hook.
 */
package com.dorveza.dravevan.payment.card;

import android.content.Context;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Card;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CardLoader extends SimpleAsyncTaskLoader {

    public CardLoader(Context context) {
        super(context, false);
    }

    @Override
    public Object loadInBackground() {
        return loadCards();
    }

    @Override
    protected void onResultDelivered(Object data) {
        onCardsDelivered((List<Card>) data);
    }

    public List<Card> loadCards() {
        // First load local data.
        List<Card> cards = DatabaseManager.getSession().getCardDao().loadAll();
        if (cards.size() > 0) {
            // Reverse the list
            Collections.reverse(cards);
        }
        // Keeps only the first of any cards that are equal by equals(), which after the reversal
        // is the one stored last; for example loaded [A, B, A2] with A2 equal to A gives [A2, B].
        List<Card> cardList = new ArrayList<>();
        for (Card card : cards) {
            if (!cardList.contains(card)) {
                cardList.add(card);
            }
        }
        // The count goes onto the profile as a string, taken after duplicates are removed.
        HashMap<String, String> userProfile = new HashMap<>();
        userProfile.put("Number of Cards", cardList.size() + "");
        AnalyticsHelper.updateProfile(context, userProfile);
        return cardList;
    }

    /**
     * Empty hook called with the delivered list; subclasses override it to react to the result.
     */
    protected void onCardsDelivered(List<Card> cards) {
    }
}
