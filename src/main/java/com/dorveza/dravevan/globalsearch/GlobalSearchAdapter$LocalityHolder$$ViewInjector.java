package com.dorveza.dravevan.globalsearch;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binds each LocalityHolder field to its view, looked up by resource ID inside the row.
 */
public class GlobalSearchAdapter$LocalityHolder$$ViewInjector
{
  /**
   * findRequiredView throws when a view is absent, naming the field in the message, so every
   * listed view must exist in the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final GlobalSearchAdapter.LocalityHolder target, Object source)
  {
    target.restaurantName = ((TextView)finder.findRequiredView(source, 2131691042, "field 'mRestaurantNameTV'"));
    target.budgetText = ((TextView)finder.findRequiredView(source, 2131691063, "field 'mBudgetRestaurantTV'"));
    target.noRunnersAvailable = ((TextView)finder.findRequiredView(source, 2131691071, "field 'noRunnrsAvailable'"));
    target.specialTag = ((TextView)finder.findRequiredView(source, 2131691059, "field 'mSpecialTagTV'"));
    target.minimumDeliveryText = ((TextView)finder.findRequiredView(source, 2131691068, "field 'mMininumDeliveryTV'"));
    target.minimumDeliveryTime = ((TextView)finder.findRequiredView(source, 2131690083, "field 'mMinimumDeliveryTimeTextView'"));
    target.tags = ((TextView)finder.findRequiredView(source, 2131691065, "field 'mTagsTV'"));
    target.costForTwo = ((TextView)finder.findRequiredView(source, 2131691070, "field 'mRestaurantCostForTwo'"));
    target.logo = ((ImageView)finder.findRequiredView(source, 2131691060, "field 'mRestaurantLogoImageView'"));
    target.timingText = ((TextView)finder.findRequiredView(source, 2131691069, "field 'mRestaurantTimingTextTV'"));
    target.menuItemCount = ((TextView)finder.findRequiredView(source, 2131691073, "field 'mMenuItemCountTV'"));
    target.menuSearchResults = ((TextView)finder.findRequiredView(source, 2131691074, "field 'mMenuSearchResultsTV'"));
    target.rating = ((TextView)finder.findRequiredView(source, 2131691062, "field 'mRestaurantRatingTV'"));
    target.offersBadge = ((ImageView)finder.findRequiredView(source, 2131689716, "field 'mRestaurantOffersBadgeTextView'"));
    target.callButton = ((ImageButton)finder.findRequiredView(source, 2131690093, "field 'mCallBtn'"));
    target.anchorTags = ((LinearLayout)finder.findRequiredView(source, 2131691072, "field 'mRestaurantAnchorTags'"));
  }

  /**
   * Nulls every bound field so the holder stops referencing the row's views.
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
