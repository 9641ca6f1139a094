/*
 * Binds one offer row's title, description, error text, info text and button from the row view
 * onto a ViewHolder, and reset nulls those same five fields.
 */
package com.dorveza.dravevan.offers;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class OffersListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OffersListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.offer_cell_title, "field 'mOfferTitleTV'");
    target.titleView = (TextView)view;
    view = finder.findRequiredView(source, R.id.offer_description, "field 'mOfferDescriptionTV'");
    target.descriptionView = (TextView)view;
    view = finder.findRequiredView(source, R.id.offer_error_text, "field 'mOfferErrorTV'");
    target.errorView = (TextView)view;
    view = finder.findRequiredView(source, R.id.offer_cell_get_it, "field 'mGetItBtn'");
    target.getItButton = (Button)view;
    view = finder.findRequiredView(source, R.id.offer_cell_info, "field 'mOfferInfo'");
    target.offerInfoView = (TextView)view;
  }

  /**
   * The click subscription made by the ViewHolder is not touched here; it is ended through the
   * adapter's unsubscribeAll.
   */
  public static void reset(OffersListAdapter.ViewHolder target) {
    target.titleView = null;
    target.descriptionView = null;
    target.errorView = null;
    target.getItButton = null;
    target.offerInfoView = null;
  }
}
