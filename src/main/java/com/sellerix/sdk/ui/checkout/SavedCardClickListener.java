/*
 * Opens or closes the CVV and promo panel below a tapped saved card. The tapped label's tag
 * carries the card, and the fragment's selectedCard records the open one: tapping it again clears
 * the selection, while any other card becomes selected and gets a newly inflated panel. The
 * panel's pay button uses the fragment's continueClickListener. The promo field built here is
 * stored in the fragment's walletPromoField, where the promo listeners created below read it
 * later.
 */
package com.sellerix.sdk.ui.checkout;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellerix.sdk.R;
import com.sellerix.sdk.lib.model.SavedCardResponse;
import com.sellerix.sdk.lib.utils.Utils;
import com.sellerix.sdk.ui.util.ResizeAnimation;
import com.sellerix.sdk.ui.util.views.MBKIconEditText;
import com.sellerix.sdk.ui.util.views.MBKIconLable;

class SavedCardClickListener implements View.OnClickListener {
	final PaymentOptionsFragment fragment;

	SavedCardClickListener(PaymentOptionsFragment paymentOptionsFragment) {
		fragment = paymentOptionsFragment;
	}

	@Override
	public void onClick(View v) {
		MBKIconLable cardLabelLay = (MBKIconLable) v;
		RelativeLayout listItem = (RelativeLayout) cardLabelLay.getParent();
		// The label's tag must hold the card's CardDetails; a null tag fails at card.equals below.
		SavedCardResponse.CardDetails card = (SavedCardResponse.CardDetails) cardLabelLay.getTag();

		Utils.print(" savedCardClickListener CardDetails " + card
				+ " selectedCard " + fragment.selectedCard);
		// Open card details are collapsed before the selection check, so tapping the selected card
		// only collapses it and clears the selection.
		fragment.collapseCardDetails((LinearLayout) listItem.getParent());
		if (card.equals(fragment.selectedCard)) {
			fragment.selectedCard = null;
		} else {
			fragment.selectedCard = card;
			ViewGroup layout = (ViewGroup) cardLabelLay.getParent();

			LinearLayout convertView = (LinearLayout) LayoutInflater.from(fragment.activity).inflate(
					R.layout.mk_layout_cvv, null, false);
			View btnWalletContinue = convertView
					.findViewById(R.id.button_savedcard_pay);
			btnWalletContinue
					.setOnClickListener(fragment.continueClickListener);

			// The animation starts at the item layout's current height plus one and ends
			// expandOffset higher; a 60 px item animates from 61 to 61 + expandOffset.
			final int targetHeight = layout.getHeight() + 1;
			convertView.setBackgroundResource(R.color.mk_white);
			((LinearLayout) convertView.findViewById(R.id.layout_promocode))
					.setVisibility(View.VISIBLE);


			fragment.walletPromoField = ((MBKIconEditText) convertView
					.findViewById(R.id.edit_promocode));
			fragment.walletPromoField.getEditText().setInputType(
					InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

			final MBKIconEditText editTextCvv = (MBKIconEditText) convertView
					.findViewById(R.id.editText_cvv);
			if (editTextCvv != null) {

				// Amex cards allow four CVV digits, every other type three; cardType must be
				// non-null for these checks.
				if (card.cardType.equalsIgnoreCase("amex")) {
					editTextCvv.setMaxChars(4);
				} else {
					editTextCvv.setMaxChars(3);
				}
				// Maestro shows a neutral note that CVV is optional; other types clear the note
				// with an empty neutral message.
				if (card.cardType.equalsIgnoreCase("maestro")) {
					editTextCvv.setHint("CVV");
					editTextCvv
							.setError(
									"*CVV is optional for Maestro card, if not available",
									MBKIconEditText.TextStyle.NUTRAL);
				} else {
					editTextCvv.setHint("CVV");
					editTextCvv.setError("", MBKIconEditText.TextStyle.NUTRAL);
				}
			}

			// Any promoState other than 1 shows an editable field with an Apply action behind the
			// have-promo label. State 1 hides that label and shows the fragment's couponText
			// read-only, with a Remove action and appliedPromoCode as a positive message.
			if (fragment.promoState != 1) {
				fragment.walletPromoField.getLeftIcon().setTextColor(
						fragment.getResources().getColor(R.color.mk_blue));
				fragment.walletPromoField.setActionButton("Apply",
						new ApplyPromoClickListener(this));
				fragment.walletPromoField.getEditText().setEnabled(true);
				final MBKIconLable promoCodeLay = (MBKIconLable) convertView
						.findViewById(R.id.btn_have_promocode);
				promoCodeLay.getTextView().setTextColor(
						fragment.getResources().getColorStateList(
								R.color.mk_have_promo_text_selector));
				promoCodeLay.getIconView().setTextColor(
						fragment.getResources().getColor(
								R.color.mk_text_color_semi_trans));
				promoCodeLay.setOnClickListener(new HavePromoClickListener(
						this, promoCodeLay));

			} else {
				((MBKIconLable) convertView.findViewById(R.id.btn_have_promocode)).setVisibility(View.GONE);
				fragment.walletPromoField.setVisibility(View.VISIBLE);
				fragment.walletPromoField.setText(fragment.couponText);
				fragment.walletPromoField.getEditText().setInputType(
						InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
				fragment.walletPromoField.setActionButton("Remove",
						new RemovePromoClickListener(this));
				fragment.walletPromoField.getEditText().setEnabled(false);
				fragment.walletPromoField.setError(fragment.appliedPromoCode,
						MBKIconEditText.TextStyle.POSITIVE);
			}
			RelativeLayout.LayoutParams tranInLay = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The panel goes below the view with savedCardItemId inside the item's RelativeLayout.
			tranInLay.addRule(RelativeLayout.BELOW, PaymentOptionsFragment.savedCardItemId);
			layout.addView(convertView, tranInLay);
			ResizeAnimation animation = new ResizeAnimation(layout, convertView,
					targetHeight, targetHeight
					+ fragment.expandOffset, 1);
			convertView.startAnimation(animation);
			cardLabelLay.collapseArrow();

		}
	}
}
