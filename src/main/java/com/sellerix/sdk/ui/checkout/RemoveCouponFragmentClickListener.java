/*
 * Click handler set as the Remove button by CouponFragmentResponseCallback after a successful
 * apply; it asks the fragment to remove the coupon.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;

class RemoveCouponFragmentClickListener implements View.OnClickListener
{
    final CouponFragmentResponseCallback parent;

    RemoveCouponFragmentClickListener(CouponFragmentResponseCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(View v)
    {
        parent.owner.applyOrRemoveCoupon(false);
    }
}
