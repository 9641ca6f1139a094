/*
 * Click handler that asks the owning WalletDebitConfirmationFragment to apply the coupon typed
 * into its promo code field.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;

class ApplyCouponClickListener implements View.OnClickListener
{
    final WalletDebitConfirmationFragment owner;

    ApplyCouponClickListener(WalletDebitConfirmationFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.applyOrRemoveCoupon(true);
    }
}
