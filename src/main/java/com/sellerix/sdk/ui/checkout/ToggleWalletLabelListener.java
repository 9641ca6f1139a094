/*
 * Click handler that hides the given label and reveals the fragment's cardPromoField. The field's
 * left icon is dimmed to the semi-transparent text color, the field is shown and its text box
 * takes focus.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;

import com.sellerix.sdk.R;
import com.sellerix.sdk.ui.util.views.MBKIconLable;

class ToggleWalletLabelListener implements View.OnClickListener {
	final PaymentOptionsFragment owner;
	final MBKIconLable label;

	ToggleWalletLabelListener(PaymentOptionsFragment paymentOptionsFragment,
			MBKIconLable promoCodeLay) {
		owner = paymentOptionsFragment;
		label = promoCodeLay;
	}
	@Override
	public void onClick(View view) {
		label.setVisibility(View.GONE);
		owner.cardPromoField.getLeftIcon().setTextColor(owner.getResources()
				.getColor(R.color.mk_text_color_semi_trans));
		owner.cardPromoField.setVisibility(View.VISIBLE);
		owner.cardPromoField.getEditText().requestFocus();
	}
}
