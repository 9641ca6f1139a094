/*
 * Click handler that hides the label it was given and reveals the fragment's promo code field,
 * putting focus in its text box.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;

import com.sellerix.sdk.R;
import com.sellerix.sdk.ui.util.views.MBKIconLable;

class BaseShowPromoClickListener implements View.OnClickListener
{
    final MBKIconLable label;
    final WalletDebitConfirmationFragment owner;

    BaseShowPromoClickListener(WalletDebitConfirmationFragment owner, MBKIconLable lable)
    {
        this.owner = owner;
        this.label = lable;
    }

    @Override
    public void onClick(View arg0)
    {
        label.setVisibility(View.GONE);
        // Dims the field's left icon to mk_text_color_semi_trans before the field is made visible.
        owner.promoCodeField.getLeftIcon().setTextColor(owner.getResources().getColor(R.color.mk_text_color_semi_trans));
        owner.promoCodeField.setVisibility(View.VISIBLE);
        owner.promoCodeField.getEditText().requestFocus();
    }
}
