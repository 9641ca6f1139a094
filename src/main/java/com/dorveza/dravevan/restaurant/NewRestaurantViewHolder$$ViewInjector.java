/*
 * Binds the thirteen view fields of a NewRestaurantViewHolder to child views of a restaurant row
 * and clears them again. inject looks up each id through the ButterKnife Finder on the given
 * source and casts the result to the field's declared type. reset sets every one of those fields
 * back to null. ButterKnife.inject in the holder's constructor reaches inject, so the fields are
 * filled before bind touches them.
 */
package com.dorveza.dravevan.restaurant;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;

public class NewRestaurantViewHolder$$ViewInjector {
    /**
     * findRequiredView fails when an id is absent from the layout, and the quoted text is used
     * only in that error message, so a wrong layout shows up here rather than later in bind.
     */
    public static void inject(ButterKnife.Finder finder, final NewRestaurantViewHolder target, Object source) {
        // Each cast must match the widget type declared in the layout XML, or a ClassCastException
        // is raised during injection.
        target.restaurantLogoImageView = (ImageView) finder.findRequiredView(source, R.id.restaurant_logo, "field 'mRestaurantLogoImageView'");
        target.restaurantNameTextView = (TextView) finder.findRequiredView(source, R.id.restaurant_name, "field 'mRestaurantNameTextView'");
        target.minimumDeliveryTextView = (TextView) finder.findRequiredView(source, R.id.min_delivery, "field 'mMinimumDeliveryTextView'");
        target.tagsTV = (TextView) finder.findRequiredView(source, R.id.tags, "field 'mTagsTV'");
        target.specialTagTV = (TextView) finder.findRequiredView(source, R.id.restaurant_tag, "field 'mSpecialTagTV'");
        target.minimumDeliveryTimeTextView = (TextView) finder.findRequiredView(source, R.id.min_delivery_time, "field 'mMinimumDeliveryTimeTextView'");
        target.restaurantTimingTextView = (TextView) finder.findRequiredView(source, R.id.timing, "field 'mRestaurantTimingTextView'");
        target.restaurantCostForTwo = (TextView) finder.findRequiredView(source, R.id.cost_for_two, "field 'mRestaurantCostForTwo'");
        target.noRunnersAvailable = (TextView) finder.findRequiredView(source, R.id.no_runners, "field 'noRunnrsAvailable'");
        target.restaurantOffersBadge = (ImageView) finder.findRequiredView(source, R.id.offers, "field 'mRestaurantOffersBadgeTextView'");
        target.restaurantRatingTextView = (TextView) finder.findRequiredView(source, R.id.rating, "field 'mRestaurantRatingTextView'");
        target.budgetRestaurantTV = (TextView) finder.findRequiredView(source, R.id.budget_restaurant, "field 'mBudgetRestaurantTV'");
        // Cast to LinearLayout because bind inflates up to two anchor tag views into this
        // container and clears it between restaurants.
        target.restaurantAnchorTags = (LinearLayout) finder.findRequiredView(source, R.id.anchor_tag_layout, "field 'mRestaurantAnchorTags'");
    }

    /**
     * After reset the holder holds no views, so bind must not be called again until inject has
     * run.
     */
    public static void reset(NewRestaurantViewHolder target) {
        target.restaurantLogoImageView = null;
        target.restaurantNameTextView = null;
        target.minimumDeliveryTextView = null;
        target.tagsTV = null;
        target.specialTagTV = null;
        target.minimumDeliveryTimeTextView = null;
        target.restaurantTimingTextView = null;
        target.restaurantCostForTwo = null;
        target.noRunnersAvailable = null;
        target.restaurantOffersBadge = null;
        target.restaurantRatingTextView = null;
        target.budgetRestaurantTV = null;
        target.restaurantAnchorTags = null;
    }
}
