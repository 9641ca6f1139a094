/*
 * Click handler for the fragment's pay button; it starts the subscription payment through
 * WalletDebitConfirmationFragment.startSubscription.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;

class ConfirmPayClickListener implements View.OnClickListener
{
    final WalletDebitConfirmationFragment fragment;

    ConfirmPayClickListener(WalletDebitConfirmationFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.startSubscription();
    }
}
