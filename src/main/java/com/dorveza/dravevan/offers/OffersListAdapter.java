/*
 * Supplies the rows of the offers list from a list the caller owns and mutates, drawing each
 * offer's text and its button state. Each inflated row gets a ViewHolder that subscribes the
 * shared click action to its button once; the button's tag is rewritten with the current position
 * on every bind, so recycled rows report the right index. The applied offer and the controller's
 * status check decide the button's label, enabled state and error text.
 */
package com.dorveza.dravevan.offers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Offer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.android.view.OnClickEvent;
import rx.android.view.ViewObservable;
import rx.functions.Action1;

public class OffersListAdapter extends BaseAdapter {
	
	private List<Offer> offers;
	private Activity activity;
	private LayoutInflater inflater;
	
	private OfferController offerController;
	private Action1 clickAction;
	/**
	 * Holds one entry per inflated row, added by the ViewHolder constructor and ended by
	 * unsubscribeAll.
	 */
	private ArrayList<Subscription> subscriptions;
	
	public OffersListAdapter(Activity activity, List<Offer> menuItems,Action1 clickAction) {
		this.offers = menuItems;
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
		this.clickAction = clickAction;
		subscriptions =new ArrayList<Subscription>();
		offerController = AppDataManager.getInstance().getOfferController();
	}

	@Override
	public int getCount() {
		return offers.size();
	}

	@Override
	public Offer getItem(int i) {
		return getOffer(i);
	}
	public Offer getOffer(int index) {
		return offers.get(index);
	}

	@Override
	public long getItemId(int i) {
		// The position serves as the id, so ids follow row order rather than offer identity.
		return i;
	}
	
	

	static final class ViewHolder {
		protected TextView titleView;
		protected TextView descriptionView;
		protected TextView errorView;
		protected Button getItButton;
		protected TextView offerInfoView;


		public ViewHolder(View view, Action1<OnClickEvent> clickAction, ArrayList<Subscription> subs) {
			ButterKnife.inject(this, view);
			subs.add(ViewObservable.clicks(getItButton)
					.subscribe(clickAction));
		}
	}

		
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final Offer offer = getOffer(position);
		ViewHolder vh;
		// A recycled view already carries its holder in the tag, set when it was first inflated.
		if (view != null) {
			vh = (ViewHolder) view.getTag();
		} else {
			view = inflater.inflate(
					R.layout.item_offers_list_cell, parent, false);
			vh = new ViewHolder(view,this.clickAction,subscriptions);
			view.setTag(vh);
		}


		String title = offer.getTitle();
		String description = offer.getDescription();
		
        if (title != null && title.length() > 0) {
        	vh.titleView.setText(title);
        	vh.titleView.setVisibility(View.VISIBLE);
        } else {
        	vh.titleView.setVisibility(View.GONE);
        }
		
		if (description != null && description.length() > 0) {
			vh.descriptionView.setText(description);
			vh.descriptionView.setVisibility(View.VISIBLE);
        } else {
        	vh.descriptionView.setVisibility(View.GONE);
        }
        
        // A recycled row may still show the previous offer's error, colors or background, so these
        // are reset before the branches below.
        vh.errorView.setVisibility(View.GONE);
        
		vh.getItButton.setTextColor(activity.getResources().getColorStateList(R.color.text_color_button));
		vh.getItButton.setBackgroundResource(R.drawable.bg_button_background);


        // Offers whose type is not ITEM_ITEM show the info text instead of the button.
        if (!OfferType.getOfferType(offer).equals(OfferType.ITEM_ITEM)) {
            vh.offerInfoView.setVisibility(View.VISIBLE);
			vh.getItButton.setVisibility(View.GONE);
        } else {
            vh.offerInfoView.setVisibility(View.GONE);
			vh.getItButton.setVisibility(View.VISIBLE);
        }
		
		// Identity comparison: only the exact applied instance shows as selected, with its button
		// disabled.
		if(offerController!=null && offer == offerController.getAppliedOffer()) {
			vh.getItButton.setText(R.string.cart_remove_offer_button_title);
			vh.getItButton.setEnabled(false);
	        view.setBackgroundResource(R.color.list_cell_offer_selected_bg_color);
		} else {
        	vh.getItButton.setText(R.string.offer_button_title);
	        view.setBackgroundResource(R.color.list_cell_offer_bg_color);
        	OfferStatus offerStatus = offerController.checkOfferStatus(offer, Arrays.asList(PropertyType.PAYMENT_METHOD));
        	// The button is enabled only for an active offer whose status is APPLICABLE or
        	// INAPPLICABLE while the restaurant is deliverable; otherwise the row shows the status
        	// message for active offers or the inactive message.
        	if (offer.isActive() && (offerStatus.getType() == OfferStatus.OfferStatusType.APPLICABLE || offerStatus.getType() ==OfferStatus.OfferStatusType.INAPPLICABLE) && AppDataManager.getInstance().getRestaurant().isDeliverable()) {
	        	vh.getItButton.setEnabled(true);	        	
	        } else {
            	vh.getItButton.setEnabled(false);
    			vh.getItButton.setTextColor(activity.getResources().getColor(R.color.white));
    			vh.getItButton.setBackgroundResource(R.drawable.button_not_available_background);
            	vh.errorView.setText(offer.isActive()? offerStatus.getMessage():offer.getInactiveMessage());
            	vh.errorView.setVisibility(View.VISIBLE);
                vh.offerInfoView.setVisibility(View.GONE);

	        }
		}
		
		// The fragment's click action reads this tag as an index into the shared offers list.
		vh.getItButton.setTag(position);
		
		return view;
	}

	public void unsubscribeAll() {
		int j=subscriptions.size();
	 	for(int i=0;i<j;i++)
	 	{
	 		Subscription subscription = subscriptions.get(i);
	 		subscription.unsubscribe();
	 	}
		
	}
}
