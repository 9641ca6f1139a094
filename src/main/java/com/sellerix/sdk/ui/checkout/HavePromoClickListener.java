/*
 * Click handler that hides the given label and reveals the wallet promo field, dimming its left
 * icon and focusing its text box.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;

import com.sellerix.sdk.R;
import com.sellerix.sdk.ui.util.views.MBKIconLable;

class HavePromoClickListener implements View.OnClickListener{
	final SavedCardClickListener owner;
	final MBKIconLable label;

	HavePromoClickListener(SavedCardClickListener savedCardClickListener,
			MBKIconLable promoCodeLay) {
		owner = savedCardClickListener;
		label = promoCodeLay;
	}
	@Override
	public void onClick(View view) {
		label.setVisibility(View.GONE);
		// walletPromoField is read at click time, so it is whichever field SavedCardClickListener
		// last stored on the fragment.
		owner.fragment.walletPromoField.getLeftIcon().setTextColor(owner.fragment
				.getResources()
				.getColor(R.color.mk_text_color_semi_trans));
		owner.fragment.walletPromoField.setVisibility(View.VISIBLE);
		owner.fragment.walletPromoField.getEditText().requestFocus();
	}
}
