/*
 * Binds the eighteen view fields of an OldRestaurantViewHolder to the views of a restaurant row,
 * and clears them again. inject looks up each id through the ButterKnife Finder on the given
 * source and casts it to the field's type. reset sets every field to null.
 * OldRestaurantViewHolder's constructor reaches inject through ButterKnife.inject before any bind
 * call.
 */
package com.dorveza.dravevan.restaurant;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;

public class OldRestaurantViewHolder$$ViewInjector {
    /**
     * findRequiredView fails when the layout lacks an id, and the quoted text appears only in that
     * failure message. Because of this, a layout missing any of these eighteen views fails at
     * construction rather than partway through bind.
     */
    public static void inject(ButterKnife.Finder finder, final OldRestaurantViewHolder target, Object source) {
        target.restaurantLogoImageView = (ImageView) finder.findRequiredView(source, R.id.restaurant_logo, "field 'mRestaurantLogoImageView'");
        // The clock icon is toggled together with the delivery time and delivery percentage by
        // setDeliveryVisibility, and showCallOption hides it.
        target.clockImageView = (ImageView) finder.findRequiredView(source, R.id.iv_clock, "field 'mClockImageView'");
        target.restaurantNameTextView = (TextView) finder.findRequiredView(source, R.id.restaurant_name, "field 'mRestaurantNameTextView'");
        target.restaurantLocalityTV = (TextView) finder.findRequiredView(source, R.id.restaurant_locality, "field 'mRestaurantLocalityTV'");
        target.minimumDeliveryTextView = (TextView) finder.findRequiredView(source, R.id.min_delivery, "field 'mMininumDeliveryTextView'");
        // Two separate tag views are used: bind puts the first parsed cuisine entry in one and the
        // second in the other, each lowercased.
        target.tagsTextView1 = (TextView) finder.findRequiredView(source, R.id.tagsTextView1, "field 'mTagsTextView1'");
        target.tagsTextView2 = (TextView) finder.findRequiredView(source, R.id.tagsTextView2, "field 'mTagsTextView2'");
        target.minimumDeliveryTimeTextView = (TextView) finder.findRequiredView(source, R.id.min_delivery_time, "field 'mMinimumDeliveryTimeTextView'");
        target.restaurantTimingTextView = (TextView) finder.findRequiredView(source, R.id.timing, "field 'mRestaurantTimingTextView'");
        // Shown only in the closed state, and hidden again by the open state and by
        // showCallOption.
        target.openingLaterIcon = (ImageView) finder.findRequiredView(source, R.id.opening_later, "field 'mOpeningLaterIcon'");
        target.restaurantOffersBadge = (ImageView) finder.findRequiredView(source, R.id.offers, "field 'mRestaurantOffersBadgeTextView'");
        target.restaurantRatingTextView = (TextView) finder.findRequiredView(source, R.id.rating, "field 'mRestaurantRatingTextView'");
        target.restaurantDeliveryPercentageTextView = (TextView) finder.findRequiredView(source, R.id.delivery_percentage, "field 'mRestaurantDeliveryPercentageTextView'");
        // The quick delivery icon and its separator are always switched together in bind, so their
        // visibility stays paired.
        target.quickDeliveryIcon = (ImageView) finder.findRequiredView(source, R.id.quick_delivery, "field 'mQuickDeliveryIV'");
        target.quickDeliverySeparatorIcon = (ImageView) finder.findRequiredView(source, R.id.quick_delivery_separator, "field 'mQuickDeliverySeparatorIV'");
        target.budgetRestaurantTV = (TextView) finder.findRequiredView(source, R.id.budget_restaurant, "field 'mBudgetRestaurantTV'");
        // Only the view is bound here. The click listener is attached later by showCallOption,
        // when the call option applies.
        target.callButton = (ImageButton) finder.findRequiredView(source, R.id.call_btn, "field 'mCallBtn'");
        // The field is protected rather than package-private, which still lets this class in the
        // same package assign it.
        target.callRestaurantReasonTextView = (TextView) finder.findRequiredView(source, R.id.call_restaurant_reason, "field 'mCallRestaurantReasonTextView'");
    }

    /**
     * Once reset has run, every view field is null, so bind would fail until inject runs again.
     */
    public static void reset(OldRestaurantViewHolder target) {
        target.restaurantLogoImageView = null;
        target.clockImageView = null;
        target.restaurantNameTextView = null;
        target.restaurantLocalityTV = null;
        target.minimumDeliveryTextView = null;
        target.tagsTextView1 = null;
        target.tagsTextView2 = null;
        target.minimumDeliveryTimeTextView = null;
        target.restaurantTimingTextView = null;
        target.openingLaterIcon = null;
        target.restaurantOffersBadge = null;
        target.restaurantRatingTextView = null;
        target.restaurantDeliveryPercentageTextView = null;
        target.quickDeliveryIcon = null;
        target.quickDeliverySeparatorIcon = null;
        target.budgetRestaurantTV = null;
        target.callButton = null;
        target.callRestaurantReasonTextView = null;
    }
}
