/*
 * Callbacks for the outcome of a card list refresh and for a single card update.
 */
package com.dorveza.dravevan.payment.mywallet;

import com.dorveza.dravevan.dao.Card;

public interface CitrusCardUpdateListener
{
    public void onCardsRefreshFailed();

    public void onCardUpdated(Card card);

    public void onCardsRefreshed();
}
