/*
 * Click handler wired to the promo field's first Apply button in onCreateView; it asks the
 * fragment to apply the typed coupon.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;

class DebitApplyCouponClickListener implements View.OnClickListener
{
    final WalletDebitConfirmationFragment fragment;

    DebitApplyCouponClickListener(WalletDebitConfirmationFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.applyOrRemoveCoupon(true);
    }
}
