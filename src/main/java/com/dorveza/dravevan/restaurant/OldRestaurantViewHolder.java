/*
 * Fills a restaurant row in an older row layout from a Restaurant object. The constructor keeps
 * the row view and lets ButterKnife fill the view fields. bind sets name, minimum delivery, time,
 * tags, logo and rating, then applies either a closed or an open layout. Last, bind decides
 * whether to switch the row to the call option through showCallOption, which overrides the
 * visibility set earlier. setDeliveryVisibility groups the three views that show delivery details.
 */
package com.dorveza.dravevan.restaurant;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.helpers.RatingHelper;

/**
 * The list adapter uses this type through RestaurantListViewAdapter.RestaurantViewHolder, taking
 * the row from getView2 and refreshing it with bind.
 */
public class OldRestaurantViewHolder implements RestaurantListViewAdapter.RestaurantViewHolder {

    ImageView restaurantLogoImageView;
    ImageView clockImageView;
    TextView restaurantNameTextView;
    TextView restaurantLocalityTV;
    TextView minimumDeliveryTextView;
    TextView tagsTextView1;
    TextView tagsTextView2;
    TextView minimumDeliveryTimeTextView;
    TextView restaurantTimingTextView;
    ImageView openingLaterIcon;
    ImageView restaurantOffersBadge;
    TextView restaurantRatingTextView;
    TextView restaurantDeliveryPercentageTextView;
    ImageView quickDeliveryIcon;
    ImageView quickDeliverySeparatorIcon;
    TextView budgetRestaurantTV;
    ImageButton callButton;
    protected TextView callRestaurantReasonTextView;

    /**
     * Set at the start of every bind, not in the constructor. The call button's click listener
     * reads it when tapped.
     */
    private Context context;
    private View rootView;

    /**
     * Keeps the row view, which getView2 returns, and fills the view fields from it.
     */
    public OldRestaurantViewHolder(View v) {
        rootView = v;
        ButterKnife.inject(this, v);
    }

    /**
     * Returns the view given to the constructor.
     */
    @Override
    public View getView2() {
        return this.rootView;
    }

    /**
     * A null restaurant leaves the row as it was.
     */
    @Override
    public void bind(final Restaurant restaurant) {
        if(restaurant != null) {
            // This must run before any getString or getResources call below, because context is
            // only filled here.
            context = restaurantNameTextView.getContext();
            restaurantNameTextView.setText(restaurant.getTitle());
            minimumDeliveryTextView.setText(String.format(context.getString(R.string.min_delivery),
                    ModelUtils.formatRoundedPrice(restaurant.getEffectiveRating(restaurant.getSurcharge()))));

            boolean isDeliverable = false;
            // A non-null getPriority sets the time text and marks the row deliverable. That flag
            // then drives the delivery views in the open branch.
            if(restaurant.getPriority() != null){
                minimumDeliveryTimeTextView.setText(restaurant.getFormattedCostForTwo());
                isDeliverable = true;
            }

            if(restaurant.isDeliverable()) {
                restaurantOffersBadge.setVisibility(View.VISIBLE);
                restaurantOffersBadge.setSelected(restaurant.isAcceptingOrders());
            } else {
                restaurantOffersBadge.setVisibility(View.GONE);
            }

            // Unlike the newer holder, there is no null or length check here, so parseStringPair
            // must return an array of at least two entries. Each entry goes to its own view,
            // lowercased, or hides that view when null.
            String[] tags = AppUtils.parseStringPair(restaurant.getCuisineSummary());
            if(tags[0] != null){
                tagsTextView1.setText(tags[0].toLowerCase());
                tagsTextView1.setVisibility(View.VISIBLE);
            } else  {
                tagsTextView1.setVisibility(View.GONE);
            }
            if(tags[1] != null){
                tagsTextView2.setText(tags[1].toLowerCase());
                tagsTextView2.setVisibility(View.VISIBLE);
            } else  {
                tagsTextView2.setVisibility(View.GONE);
            }

            // Only getDisplayTitle is used as the image URL, with default_restaurant as the
            // placeholder.
            String imageUrl = restaurant.getDisplayTitle();
            int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.product_tile_image_size);
            ImageHelper.createBuilder(imageUrl)
                    .setPlaceholderResId(R.drawable.default_restaurant)
                    .into(restaurantLogoImageView);

            // The background is first coloured from getTax, and the closed branch then repaints it
            // with 0f.
            RatingHelper.applyRatingBackground(context, restaurantRatingTextView, restaurant.getTax());
            restaurantRatingTextView.setText(RatingHelper.formatRating(restaurant.getTax()));

            // Closed: the logo is dimmed, the timing and opening-later views are shown with the
            // status text, and the delivery details are hidden.
            if(!restaurant.isAcceptingOrders()) {
                restaurantLogoImageView.setAlpha(0.3f);
                restaurantNameTextView.setSelected(true);
                restaurantTimingTextView.setVisibility(View.VISIBLE);
                openingLaterIcon.setVisibility(View.VISIBLE);
                minimumDeliveryTextView.setVisibility(View.GONE);
                setDeliveryVisibility(this, View.GONE);
                String restaurantStatus = RestaurantListViewAdapter.getRestaurantStatus(restaurant);
                restaurantTimingTextView.setText(restaurantStatus);
                RatingHelper.applyRatingBackground(context, restaurantRatingTextView, 0f);
                // When closed, a sponsored restaurant shows the quick delivery icon and its
                // separator.
                if (restaurant.isSponsored()) {
                    quickDeliverySeparatorIcon.setVisibility(View.VISIBLE);
                    quickDeliveryIcon.setVisibility(View.VISIBLE);
                } else {
                    quickDeliverySeparatorIcon.setVisibility(View.GONE);
                    quickDeliveryIcon.setVisibility(View.GONE);
                }
                budgetRestaurantTV.setVisibility(View.GONE);
                // The call button is hidden here, but the check after this branch can show it
                // again.
                callButton.setVisibility(View.GONE);
            } else {
                restaurantLogoImageView.setAlpha(1.0f);
                restaurantNameTextView.setSelected(false);
                restaurantTimingTextView.setVisibility(View.GONE);
                openingLaterIcon.setVisibility(View.GONE);
                // A minimum delivery value of exactly 0 hides the line.
                minimumDeliveryTextView.setVisibility((restaurant.getEffectiveRating(restaurant.getSurcharge()) == 0) ? View.GONE : View.VISIBLE);
                setDeliveryVisibility(this, (isDeliverable) ? View.VISIBLE : View.GONE);
                // setDeliveryVisibility has just made the percentage visible when deliverable.
                // This check overrides that, keeping the view only when getVotes is above 0, so
                // zero or null votes hide it.
                if(restaurant.getVotes() != null && restaurant.getVotes() > 0 && isDeliverable) {
                    restaurantDeliveryPercentageTextView.setVisibility(View.VISIBLE);
                    restaurantDeliveryPercentageTextView.setText(String.format(context.getString(R.string.delivery_percentage), restaurant.getVotes()));
                } else {
                    restaurantDeliveryPercentageTextView.setVisibility(View.GONE);
                }
                if (restaurant.isSponsored()) {
                    quickDeliverySeparatorIcon.setVisibility(View.GONE);
                    quickDeliveryIcon.setVisibility(View.GONE);
                } else {
                    quickDeliverySeparatorIcon.setVisibility(View.GONE);
                    quickDeliveryIcon.setVisibility(View.GONE);
                }
                // The budget line depends on the global quick filter in AppDataManager, for
                // example the rounded discount followed by " for 2".
                if (AppDataManager.getInstance().getQuickFilter().isBudget() == true) {
                    budgetRestaurantTV.setText(ModelUtils.formatRoundedPrice(restaurant.getDiscount()) + " for 2");
                    budgetRestaurantTV.setVisibility(View.VISIBLE);
                } else {
                    budgetRestaurantTV.setVisibility(View.GONE);
                }
            }

            // The call option needs isOpenNow, at least one category and a status text equal to
            // getLogoUrl ignoring case. The size check makes sure the click listener's
            // getCategories().get(0) has an element. Otherwise the rating is shown and the call
            // views are hidden, which undoes an earlier showCallOption on a reused row.
            if(restaurant.isOpenNow() && restaurant.getCategories().size() > 0 && RestaurantListViewAdapter.getRestaurantStatus(restaurant)
                    .equalsIgnoreCase(restaurant.getLogoUrl())) {
                showCallOption(restaurant, this);
            } else {
                restaurantRatingTextView.setVisibility(View.VISIBLE);
                callRestaurantReasonTextView.setVisibility(View.GONE);
                callButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the rating, budget, time, delivery, clock, opening and timing views with the call
     * button and a reason line built as getLogoUrl, ", ", then getNote.
     */
    private void showCallOption(final Restaurant restaurant, OldRestaurantViewHolder oldRestaurantViewHolder) {
        oldRestaurantViewHolder.callButton.setVisibility(View.VISIBLE);
        oldRestaurantViewHolder.restaurantRatingTextView.setVisibility(View.GONE);
        oldRestaurantViewHolder.budgetRestaurantTV.setVisibility(View.GONE);
        oldRestaurantViewHolder.minimumDeliveryTimeTextView.setVisibility(View.GONE);
        oldRestaurantViewHolder.minimumDeliveryTextView.setVisibility(View.GONE);
        oldRestaurantViewHolder.clockImageView.setVisibility(View.GONE);
        oldRestaurantViewHolder.openingLaterIcon.setVisibility(View.GONE);
        oldRestaurantViewHolder.restaurantDeliveryPercentageTextView.setVisibility(View.GONE);
        oldRestaurantViewHolder.restaurantTimingTextView.setVisibility(View.GONE);
        oldRestaurantViewHolder.callRestaurantReasonTextView.setVisibility(View.VISIBLE);
        oldRestaurantViewHolder.callRestaurantReasonTextView.setText(restaurant.getLogoUrl()
                +", "+restaurant.getNote());

        // A focusable button inside a list row can take focus from the row and stop row clicks, so
        // focus is turned off here.
        oldRestaurantViewHolder.callButton.setFocusable(false);
        oldRestaurantViewHolder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls using the first category, the "Restaurant List" label and the restaurant
                // id, with the context field as it stands when tapped.
                AppUtils.callRestaurant(context,restaurant.getCategories().get(0),"Restaurant List"
                        ,restaurant.getId());
            }
        });
    }

    /**
     * The delivery percentage, clock and delivery time views always change together through this
     * method.
     */
    private void setDeliveryVisibility(OldRestaurantViewHolder oldRestaurantViewHolder, int visibility) {
        oldRestaurantViewHolder.restaurantDeliveryPercentageTextView.setVisibility(visibility);
        oldRestaurantViewHolder.clockImageView.setVisibility(visibility);
        oldRestaurantViewHolder.minimumDeliveryTimeTextView.setVisibility(visibility);
    }
}
