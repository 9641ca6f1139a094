/*
 * Click handler set as the Remove button by BaseCouponResponseCallback; it asks that callback's
 * owner fragment to remove the coupon.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;

class RemoveCouponClickListener implements View.OnClickListener
{
    final BaseCouponResponseCallback parent;

    RemoveCouponClickListener(BaseCouponResponseCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(View v)
    {
        parent.owner.applyOrRemoveCoupon(false);
    }
}
