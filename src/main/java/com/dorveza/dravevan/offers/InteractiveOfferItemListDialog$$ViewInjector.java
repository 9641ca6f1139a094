/*
 * Attaches the item dialog's list. inject finds the ListView by id in the dialog and stores it in
 * listView, which the dialog's constructor uses right after; reset clears it.
 */
package com.dorveza.dravevan.offers;

import android.view.View;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class InteractiveOfferItemListDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.offers.InteractiveOfferItemListDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.interactive_offer_items_list, "field 'mInteractiveOfferItemsLV'");
    target.listView = (android.widget.ListView) view;
  }

  public static void reset(com.dorveza.dravevan.offers.InteractiveOfferItemListDialog target) {
    target.listView = null;
  }
}
