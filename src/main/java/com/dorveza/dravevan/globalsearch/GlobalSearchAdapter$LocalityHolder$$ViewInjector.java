/*
 * Binds the views of a search result row to the sixteen fields of a
 * GlobalSearchAdapter.LocalityHolder, and clears them again. inject looks up each view by resource
 * id in source through the ButterKnife finder and casts it to the field's type. reset sets every
 * one of those fields back to null.
 */
package com.dorveza.dravevan.globalsearch;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class GlobalSearchAdapter$LocalityHolder$$ViewInjector
{
  /**
   * findRequiredView fails when an id is not present in source, so the row layout must hold every
   * one of these ids; the quoted text only labels the field in that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final GlobalSearchAdapter.LocalityHolder target, Object source)
  {
    target.restaurantName = ((TextView)finder.findRequiredView(source, R.id.search_result_restaurant_name, "field 'mRestaurantNameTV'"));
    target.budgetText = ((TextView)finder.findRequiredView(source, R.id.search_result_budget, "field 'mBudgetRestaurantTV'"));
    target.noRunnersAvailable = ((TextView)finder.findRequiredView(source, R.id.search_result_no_runnrs, "field 'noRunnrsAvailable'"));
    target.specialTag = ((TextView)finder.findRequiredView(source, R.id.search_result_special_tag, "field 'mSpecialTagTV'"));
    target.minimumDeliveryText = ((TextView)finder.findRequiredView(source, R.id.search_result_min_delivery, "field 'mMininumDeliveryTV'"));
    target.minimumDeliveryTime = ((TextView)finder.findRequiredView(source, R.id.search_result_delivery_time, "field 'mMinimumDeliveryTimeTextView'"));
    target.tags = ((TextView)finder.findRequiredView(source, R.id.search_result_tags, "field 'mTagsTV'"));
    target.costForTwo = ((TextView)finder.findRequiredView(source, R.id.search_result_cost_for_two, "field 'mRestaurantCostForTwo'"));
    target.logo = ((ImageView)finder.findRequiredView(source, R.id.search_result_logo, "field 'mRestaurantLogoImageView'"));
    target.timingText = ((TextView)finder.findRequiredView(source, R.id.search_result_timing, "field 'mRestaurantTimingTextTV'"));
    target.menuItemCount = ((TextView)finder.findRequiredView(source, R.id.search_result_menu_item_count, "field 'mMenuItemCountTV'"));
    target.menuSearchResults = ((TextView)finder.findRequiredView(source, R.id.search_result_menu_matches, "field 'mMenuSearchResultsTV'"));
    target.rating = ((TextView)finder.findRequiredView(source, R.id.search_result_rating, "field 'mRestaurantRatingTV'"));
    // The logo and offers badge are ImageViews, the call button an ImageButton and the anchor tags
    // a LinearLayout; all other fields are TextViews.
    target.offersBadge = ((ImageView)finder.findRequiredView(source, R.id.restaurant_offers_badge, "field 'mRestaurantOffersBadgeTextView'"));
    target.callButton = ((ImageButton)finder.findRequiredView(source, R.id.search_result_call_button, "field 'mCallBtn'"));
    target.anchorTags = ((LinearLayout)finder.findRequiredView(source, R.id.search_result_anchor_tags, "field 'mRestaurantAnchorTags'"));
  }

  /**
   * Drops every view reference set by inject, so the holder no longer keeps the row's views.
   */
  public static void reset(GlobalSearchAdapter.LocalityHolder target)
  {
    target.restaurantName = null;
    target.budgetText = null;
    target.noRunnersAvailable = null;
    target.specialTag = null;
    target.minimumDeliveryText = null;
    target.minimumDeliveryTime = null;
    target.tags = null;
    target.costForTwo = null;
    target.logo = null;
    target.timingText = null;
    target.menuItemCount = null;
    target.menuSearchResults = null;
    target.rating = null;
    target.offersBadge = null;
    target.callButton = null;
    target.anchorTags = null;
  }
}
