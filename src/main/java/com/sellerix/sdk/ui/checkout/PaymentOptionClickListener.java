/*
 * Opens and closes the fragment's three payment sections (new card, saved cards, net banking) when
 * their header label is tapped. Each tap resets the card fields and has the fragment collapse the
 * sections in the container, then reopens the tapped section only if it was closed before, so
 * tapping an open header just closes it. Opening fills the section with content, hands that
 * content to the fragment for setup and turns the header's arrow; the card and net banking
 * sections also animate the container's growth.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sellerix.sdk.R;
import com.sellerix.sdk.lib.utils.Utils;
import com.sellerix.sdk.ui.util.ResizeAnimation;
import com.sellerix.sdk.ui.util.views.MBKCheckBox;
import com.sellerix.sdk.ui.util.views.MBKIconEditText;
import com.sellerix.sdk.ui.util.views.MBKIconLable;

class PaymentOptionClickListener implements View.OnClickListener {
	final PaymentOptionsFragment owner;

	PaymentOptionClickListener(PaymentOptionsFragment paymentOptionsFragment) {
		owner = paymentOptionsFragment;

	}

	@Override
	public void onClick(View v) {
		owner.resetCardFields();
		LinearLayout mainLayout = (LinearLayout) owner.getView().findViewById(
				R.id.new_po_container);

		if (v.getId() == PaymentOptionsFragment.cardOptionId) {

			LinearLayout newLayout = (LinearLayout) mainLayout
					.findViewById(PaymentOptionsFragment.cardLayoutId);
			newLayout.setOrientation(LinearLayout.VERTICAL);
			// A section taller than 10 px counts as open. The height must be read before
			// collapseSections shrinks it.
			boolean isLayoutExpanded = newLayout.getHeight() > 10;
			owner.collapseSections(mainLayout);
			if (!isLayoutExpanded) {
				LayoutInflater inflater = LayoutInflater.from(owner.activity);
				View view = inflater.inflate(R.layout.mk_card_layout,
						newLayout, true);
				LinearLayout.LayoutParams lay = (LinearLayout.LayoutParams) view
						.getLayoutParams();


				// The animation starts at the section's current height plus one and ends
				// collapseOffset higher; a height of 4 animates from 5 to 5 + collapseOffset.
				final int targetHeight = newLayout.getHeight() + 1;
				view.setBackgroundResource(R.color.mk_white);
				ResizeAnimation animation = new ResizeAnimation(newLayout, mainLayout,
						targetHeight, targetHeight + owner.collapseOffset,
						1);
				mainLayout.startAnimation(animation);
				MBKIconEditText etCard = (MBKIconEditText) view
						.findViewById(R.id.card_number);
				owner.setupCardPayment(view);

				// Each time the card section opens, the card number field takes focus and the
				// save-card checkbox starts checked.
				etCard.getEditText().requestFocus();
				((MBKCheckBox) view.findViewById(R.id.cbSaveCardDetails))
						.setChecked(true);
				((MBKIconLable) v).collapseArrow();

			}
		} else if (v.getId() == PaymentOptionsFragment.savedCardsOptionId) {

			LinearLayout newLayout = (LinearLayout) mainLayout
					.findViewById(PaymentOptionsFragment.savedCardsLayoutId);
			newLayout.setOrientation(LinearLayout.VERTICAL);
			boolean isLayoutExpanded = newLayout.getHeight() > 10;
			owner.collapseSections(mainLayout);
			if (!isLayoutExpanded) {
				// Saved cards get a fresh LinearLayout child on each opening, which
				// populateSavedCards fills; this section runs no size animation.
				LinearLayout view1 = new LinearLayout(owner.activity);
				newLayout.addView(view1);
				owner.populateSavedCards(view1);
				((MBKIconLable) v).collapseArrow();

			}

		} else if (v.getId() == PaymentOptionsFragment.netBankingOptionId) {

			LinearLayout newLayout = (LinearLayout) mainLayout
					.findViewById(PaymentOptionsFragment.netBankingLayoutId);
			// Only the net banking section gets 20 dp side padding, converted to pixels for the
			// current display.
			newLayout.setPadding(Utils.dpToPx(20, owner.activity), 0,
					Utils.dpToPx(20, owner.activity), 0);

			newLayout.setOrientation(LinearLayout.VERTICAL);
			final boolean isLayoutExpanded = newLayout.getHeight() > 10;

			owner.collapseSections(mainLayout);

			if (!isLayoutExpanded) {
				newLayout.setBackgroundResource(R.color.mk_white);
				LayoutInflater inflater = LayoutInflater.from(owner.activity);
				View view1 = inflater.inflate(R.layout.mk_netbanking_layout,
						newLayout, true);

				// Same start height as the card section, but the end height adds collapseHeight
				// instead of collapseOffset.
				final int targetHeight = newLayout.getHeight() + 1;
				ResizeAnimation animation = new ResizeAnimation(newLayout, mainLayout,
						targetHeight, targetHeight + owner.collapseHeight,
						1);
				mainLayout.startAnimation(animation);
				owner.setupNetBanking(view1);
				((MBKIconLable) v).collapseArrow();
			}
		}

	}

}
