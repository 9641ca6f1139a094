/*
 * Sorts an offer into one of three coarse kinds from the entity names of its conditions and
 * rewards, and gives each kind a readable label.
 */
package com.dorveza.dravevan.offers;

import com.dorveza.dravevan.dao.Condition;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.Reward;

/**
 * A simpler categorization of the offer.
 */
public enum OfferType {
  ITEM_ITEM, ORDER_ORDER, ORDER_ITEM;

  @Override
  public String toString() {
    // The switch covers all three constants, so each returns its own label.
    switch (this) {
      case ITEM_ITEM:
        return "Item Item";
      case ORDER_ITEM:
        return "Order Item";
      case ORDER_ORDER:
        return "Order Order";
    }
    return null;
  }

  public static OfferType getOfferType(Offer offer) {
    if (offer != null) {
      // Stays true only if every condition targets ORDER_ITEM; any other condition clears it.
      boolean atLeastOneItemRequired = true;
      boolean allOrderItems = true;
      // Check Rewards
      for (Reward reward : offer.getRewardGroup().getRewards()) {
        if (reward.getEntityName() != OfferEntity.OfferEntityName.ORDER_ITEM) {
          allOrderItems = false;
          break;
        }
      }
      // Check Conditions
      for (Condition condition : offer.getConditionGroup().getConditions()) {
        if (condition.getEntityName() != OfferEntity.OfferEntityName.ORDER_ITEM) {
          atLeastOneItemRequired = false;
        }
      }
      // Rewards not all ORDER_ITEM always give ORDER_ORDER; otherwise item-only conditions give
      // ITEM_ITEM and any other condition gives ORDER_ITEM. Empty lists leave both flags true,
      // giving ITEM_ITEM.
      if (atLeastOneItemRequired && allOrderItems) {
        return ITEM_ITEM;
      } else if (!atLeastOneItemRequired && allOrderItems) {
        return ORDER_ITEM;
      } else {
        return ORDER_ORDER;
      }
    }
    return null;
  }
}
