/*
 * Click handler that hides the given label and reveals the fragment's net banking promo field,
 * with its left icon dimmed and its text box focused.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;

import com.sellerix.sdk.R;
import com.sellerix.sdk.ui.util.views.MBKIconLable;

class ToggleNetbankingLabelListener implements View.OnClickListener {
	final PaymentOptionsFragment owner;
	final MBKIconLable label;

	ToggleNetbankingLabelListener(PaymentOptionsFragment paymentOptionsFragment,
			MBKIconLable promoCodeLay) {
		owner = paymentOptionsFragment;
		label = promoCodeLay;
	}
	@Override
	public void onClick(View view) {
		label.setVisibility(View.GONE);
		// The field is read from the fragment at click time, so it must be set before the label
		// can be tapped.
		owner.netBankingPromoField.getLeftIcon().setTextColor(owner
				.getResources().getColor(R.color.mk_text_color_semi_trans));
		owner.netBankingPromoField.setVisibility(View.VISIBLE);
		owner.netBankingPromoField.getEditText().requestFocus();
	}

}
