/*
 * Click handler that starts the subscription payment on the given fragment, the same action as
 * ConfirmPayClickListener.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;

class PrimaryActionClickListener implements View.OnClickListener
{
    final WalletDebitConfirmationFragment owner;

    PrimaryActionClickListener(WalletDebitConfirmationFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.startSubscription();
    }
}
