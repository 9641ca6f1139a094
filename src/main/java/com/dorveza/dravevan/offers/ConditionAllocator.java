/*
 * Enumerates the ways an offer's conditions and rewards can be met from an allocation's remaining
 * entity pool, returning one new allocation per choice. Condition candidates are precomputed
 * groups supplied through setConditionGroups, which must be called before allocateForCondition can
 * return anything. Reward candidates are built on the fly as single-unit groups from each pooled
 * entity that passes the reward's constraints. Constraints whose property type is in the ignored
 * list are dropped before every check, and the find methods search the restaurant's available item
 * sizes for those a condition or reward would accept.
 */
package com.dorveza.dravevan.offers;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.dao.Condition;
import com.dorveza.dravevan.dao.Constraint;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.ItemSize;
import com.dorveza.dravevan.dao.Reward;
import com.dorveza.dravevan.helpers.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConditionAllocator {
    private final List<PropertyType> ignoredTypes;
    /**
     * Candidate groups for each condition, set from outside; null until setConditionGroups is
     * called.
     */
    private HashMap<Condition, ArrayList<OfferEntityGroup>> conditionGroups;

    public ConditionAllocator(List<PropertyType> ignoredPropertyTypes) {
        // A null list is treated as empty, so no constraint is ignored.
        this.ignoredTypes = ignoredPropertyTypes != null ? ignoredPropertyTypes : new ArrayList<PropertyType>(0);
    }

    /**
     * Returns an empty list when the condition, the allocation or the candidate map is null, or
     * the condition has no candidates.
     */
    public ArrayList<Allocation> allocateForCondition(Condition condition, Allocation currAllocation) {
        ArrayList<Allocation> retVal = new ArrayList<>();

        if (condition != null && currAllocation != null && conditionGroups != null) {
            ArrayList<OfferEntityGroup> candidates = conditionGroups.get(condition);
            if (candidates != null) {
                allocateConditionInto(condition, currAllocation, retVal, candidates);
            }
        }

        return retVal;
    }

    private void allocateConditionInto(
            Condition condition,
            Allocation currAllocation,
            ArrayList<Allocation> retVal,
            ArrayList<OfferEntityGroup> candidates
    ) {
        OfferEntityGroup group = currAllocation.rootGroup;

        // Every candidate group still available in the pool yields a new allocation
        for (OfferEntityGroup candidate :
                candidates) {
            // Only candidates still contained in the remaining pool qualify; each one gets its own
            // copy so the branches do not share pool removals.
            if (group.containsGroup(candidate)) {
                Allocation newAlloc = currAllocation.copy();
                try {
                    newAlloc.addCondition(condition, candidate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                retVal.add(newAlloc);
            }
        }
    }

    public ArrayList<Allocation> allocateForReward(Reward reward, Allocation currAllocation) {
        ArrayList<Allocation> retVal = new ArrayList<>();
        // A null reward yields an empty list.
        if (reward != null) {
            allocateRewardInto(reward, currAllocation, retVal);
        }
        return retVal;
    }

    private void allocateRewardInto(Reward reward, Allocation currAllocation, ArrayList<Allocation> retVal) {
        OfferEntityGroup group = currAllocation.rootGroup;
        List<OfferEntity> entities = new ArrayList<>(group.getEntities());

        for (OfferEntity entity :
                entities) {
            // Entity names must match and every non-ignored reward constraint must hold against
            // the current allocation; each match gives one allocation whose reward group holds a
            // single unit of that entity.
            if (entity.getEntityName() == reward.getEntityName() && satisfiesConstraints(withoutIgnored(reward.getConstraints()), entity, currAllocation)) {
                OfferEntityGroup candidate = new OfferEntityGroup();
                candidate.addEntity(entity, 1);
                Allocation newAlloc = currAllocation.copy();
                try {
                    newAlloc.addReward(reward, candidate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                retVal.add(newAlloc);
            }
        }
    }

    public void setConditionGroups(HashMap<Condition, ArrayList<OfferEntityGroup>> conditionGroups) {
        this.conditionGroups = conditionGroups;
    }

    public boolean satisfiesConstraints(List<Constraint> constraints, OfferEntity offerEntity, Allocation allocation) {
        LogHelper.log("RewardAllocation", "Entered AreConstraintsSatisfied");
        // Starts true, so an empty or fully ignored constraint list is satisfied.
        boolean satisfied = true;
        for (Constraint constraint :
                withoutIgnored(constraints)) {
            // Constraints referring to conditions are checked against the allocation as well
            if (constraint.getConditionRefIds() != null && constraint.getConditionRefIds().size() != 0) {
                // The non-short-circuit &= evaluates every constraint even after one has failed.
                satisfied &= constraint.matchesWithAllocation(offerEntity, allocation);
            } else {
                LogHelper.log("RewardAllocation", "entering else");
                satisfied &= constraint.matches(offerEntity);
            }
        }
        return satisfied;
    }


    /**
     * Only sizes of available items are considered, and each is checked with the condition's
     * non-ignored constraints alone, with no allocation. If no constraints remain, every size of
     * every available item matches.
     */
    public ArrayList<ItemSize> findSizesForCondition(Condition condition) {
        ArrayList<ItemSize> sizes = new ArrayList<>();
        for (Item item :
                listItems()) {
            if (item.isAvailable()) {
                for (ItemSize size :
                        item.getSizes()) {
                    boolean satisfied = true;
                    for (Constraint constraint :
                            withoutIgnored(condition.getConstraints())) {
                        satisfied &= constraint.matches(size);
                    }
                    if (satisfied) {
                        LogHelper.log("OfferAllocator", "Condition: " + condition.getId() + "Item: " + size.getItem().getDisplayName() + "(" + size.getFormattedSize() + ")");
                        sizes.add(size);
                    }
                }
            }
        }
        return sizes;
    }

    /**
     * Same search as for conditions, but reward constraints that refer to conditions are checked
     * against the given allocation.
     */
    public ArrayList<ItemSize> findSizesForReward(Reward reward, Allocation allocation) {
        ArrayList<ItemSize> sizes = new ArrayList<>();
        for (Item item :
                listItems()) {
            if (item.isAvailable()) {
                for (ItemSize size :
                        item.getSizes()) {
                    boolean satisfied = satisfiesConstraints(withoutIgnored(reward.getConstraints()), size, allocation);
                    if (satisfied) {
                        LogHelper.log("OfferAllocator", "Reward Item: " + size.getItem().getDisplayName() + "(" + size.getFormattedSize() + ")");
                        sizes.add(size);
                    }
                }
            }
        }
        return sizes;
    }

    private ArrayList<Item> listItems() {
        ArrayList<Item> items = new ArrayList<>();
        // Copies the restaurant's items from the app data manager into a new list on each call.
        items.addAll(AppDataManager.getInstance().getRestaurant().getAllItems());
        return items;
    }


    private List<Constraint> withoutIgnored(List<Constraint> constraints) {
        // Keeps the original order of the constraints that remain.
        List<Constraint> retVal = new ArrayList<>(constraints.size());
        for (Constraint constraint :
                constraints) {
            if (!ignoredTypes.contains(constraint.getPropertyType())) {
                retVal.add(constraint);
            }
        }
        return retVal;
    }
}
