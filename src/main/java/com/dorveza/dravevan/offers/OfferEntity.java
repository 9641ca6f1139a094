/*
 * Describes what an offer can match on: its name category, whether using it consumes it, and its
 * values for a given property.
 */
package com.dorveza.dravevan.offers;

import java.util.ArrayList;

public interface OfferEntity {
    public OfferEntityName getEntityName();
    public OfferEntityType getEntityType();
    public ArrayList<Comparable<?>> getPropertyValues(PropertyType property);

    public enum OfferEntityType {
        EXPENDABLE,
        NON_EXPENDABLE
    }

    public enum OfferEntityName{
        ORDER_ITEM,
        ORDER,
        DISHES,
        ITEM;
    }
}
