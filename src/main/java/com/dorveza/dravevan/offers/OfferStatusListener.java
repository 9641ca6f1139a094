package com.dorveza.dravevan.offers;

import com.dorveza.dravevan.dao.Offer;

/**
 * Contract for updating UI based on offer status
 */
public interface OfferStatusListener {
  /**
   * Receives the offer that changed; onStatusChanged passes no offer.
   */
  void onOfferUpdated(final Offer offer);

  void onStatusChanged();
}
