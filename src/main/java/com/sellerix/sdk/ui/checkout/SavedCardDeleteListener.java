/*
 * Dialog button handler tied to one saved card; a click asks CheckoutFragment to remove that card.
 */
package com.sellerix.sdk.ui.checkout;

import android.content.DialogInterface;

import com.sellerix.sdk.lib.model.SavedCardResponse;

class SavedCardDeleteListener implements DialogInterface.OnClickListener {

    final CheckoutFragment owner;
    final SavedCardResponse.CardDetails card;

    SavedCardDeleteListener(
            CheckoutFragment owner,
            SavedCardResponse.CardDetails card) {
        this.owner = owner;
        this.card = card;
    }

    @Override
    public void onClick(
            DialogInterface dialog,
            int which) {
        // The which argument is ignored, so any button this listener is attached to removes the
        // card.
        owner.removeSavedCard(card);
    }
}
