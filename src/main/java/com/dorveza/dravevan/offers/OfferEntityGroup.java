/*
 * Holds a multiset of offer entities as a map from entity to unit count, with add, remove,
 * containment and copy operations used while matching entities to conditions. Removing an entity's
 * last units deletes its entry, so getEntities lists only entities still held.
 */
package com.dorveza.dravevan.offers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class OfferEntityGroup {
    private HashMap<OfferEntity, Integer> entityQuantities = new HashMap<OfferEntity, Integer>();

    public OfferEntityGroup() {
    }

    public OfferEntityGroup(HashMap<OfferEntity, Integer> entityQuantities) {
        setQuantities( entityQuantities );
    }

    /**
     * Null entities and zero quantities are ignored; a negative qty lowers the count without the
     * zero cleanup that removeEntity does.
     */
    public void addEntity(OfferEntity entity, int qty) {
        if (entity == null || qty == 0) {
            return;
        }

        if (getQuantities().get(entity) == null) {
            getQuantities().put(entity, qty);
        } else {
            getQuantities().put(entity, getQuantities().get(entity)+qty);
        }

    }

    /**
     * Throws when qty is more than the held count and leaves the group unchanged; a missing entity
     * counts as 0, so removing 0 of it adds no entry.
     */
    public void removeEntity(OfferEntity entity, int qty) throws Exception {
        if (getQuantity(entity) < qty) {
            throw new Exception("Invalid Argument: Qty given less than present qty");
        }
        getQuantities().put(entity, getQuantity(entity)-qty);

        if (getQuantities().get(entity) == 0) {
            getQuantities().remove(entity);
        }

    }

    public void addAllEntities(OfferEntityGroup entityGroup) {
        for (OfferEntity entity : entityGroup.getEntities ( )) {
            addEntity(entity, entityGroup.getQuantity(entity));
        }
    }

    /**
     * Non-expendable entities stay; if an exception is thrown part-way, earlier removals remain in
     * place.
     */
    public void removeExpendableEntities(OfferEntityGroup entityGroup) throws Exception {
        for (OfferEntity entity : entityGroup.getEntities ( )) {
            if (entity.getEntityType() == OfferEntity.OfferEntityType.NON_EXPENDABLE) continue;
            removeEntity(entity, entityGroup.getQuantity(entity));
        }
    }

    /**
     * Every entity in the argument must be held here with at least its count; an empty argument
     * gives true.
     */
    public boolean containsGroup(OfferEntityGroup entityGroup) {
        for (OfferEntity entity : entityGroup.getEntities ( )) {
            int providedQty = entityGroup.getQuantity(entity);
            int currentQty = getQuantity(entity);
            if (currentQty == 0 || providedQty > currentQty) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the map so counts can change independently; the entity objects themselves are shared.
     */
    public OfferEntityGroup copy() {
        HashMap<OfferEntity, Integer> entityQuantitiesCopy = new HashMap<OfferEntity, Integer>();
        entityQuantitiesCopy.putAll(getQuantities());
        return new OfferEntityGroup( entityQuantitiesCopy);
    }

    public int getQuantity(OfferEntity entity) {
        if ( entity == null || getQuantities().get(entity) == null) {
            return 0;
        }

        return getQuantities().get(entity);
    }

    /**
     * Returns a new set, so callers such as matchEntities can remove entities from the group while
     * iterating over it.
     */
    public Set<OfferEntity> getEntities() {
        Set<OfferEntity> entities = new HashSet<OfferEntity>();
        entities.addAll( getQuantities().keySet() );
        return entities;
    }

    /**
     *
     * @return sum of counts of all entities in entityGroup
     */
    public int getTotalQuantity() {
        int total = 0;
        for (OfferEntity entity : getQuantities().keySet()) {
            total += getQuantity( entity );
        }
        return total;
    }

    public HashMap<OfferEntity, Integer> getQuantities() {
        return entityQuantities;
    }

    /**
     * Stores the given map itself, not a copy.
     */
    public void setQuantities(HashMap<OfferEntity, Integer> quantities) {
        this.entityQuantities = quantities;
    }
}
