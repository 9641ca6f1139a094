package com.dorveza.dravevan.payment.card;

import com.dorveza.dravevan.dao.Card;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Times are keyed by billing address, so cards sharing an address compare as equal. Sorting with
 * this puts the latest time first.
 */
public class CardComparator implements Comparator<Card> {
    final HashMap<String,Long> cardTimes;

    public CardComparator(HashMap<String,Long> cardTimes)
    {
        this.cardTimes = cardTimes;
    }

    // Orders cards by their stored time, largest first; cards without an entry count as 0
    public int compare(Card a, Card b)
    {
        Long aTime = cardTimes.get(a.getBillingAddress()) == null ? 0l : cardTimes.get(a.getBillingAddress());
        Long bTime = Long.valueOf(cardTimes.get(b.getBillingAddress()) == null ? 0l : cardTimes.get(b.getBillingAddress()));

        return bTime.compareTo(aTime);
    }
}
