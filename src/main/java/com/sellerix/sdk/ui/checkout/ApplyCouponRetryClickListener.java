/*
 * Click handler installed by BaseCouponResponseCallback after a reset; it reaches the fragment
 * through that callback's owner and asks it to apply a coupon.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;

class ApplyCouponRetryClickListener implements View.OnClickListener
{
    final BaseCouponResponseCallback parent;

    ApplyCouponRetryClickListener(BaseCouponResponseCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(View v)
    {
        parent.owner.applyOrRemoveCoupon(true);
    }
}
