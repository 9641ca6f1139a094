/*
 * Records which entity groups are matched to each offer condition and reward, and keeps a root
 * pool of the entities still unused. Adding a condition or reward stores its group and, unless the
 * allocation is detached, removes that group's expendable entities from the root pool, so later
 * candidates are tested only against what remains. Callers explore alternatives by copying an
 * allocation before each addition, since each copy gets its own root pool. The total methods then
 * value the reward groups in three ways: summed discounts, cashback on payable or property values,
 * and rounded cashback.
 */
package com.dorveza.dravevan.offers;

import android.util.Pair;

import com.dorveza.dravevan.dao.Condition;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.Reward;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Allocation {
    private HashMap<Condition, OfferEntityGroup> conditionGroups = new HashMap<Condition, OfferEntityGroup>();
    private HashMap<Reward, OfferEntityGroup> rewardGroups = new HashMap<Reward, OfferEntityGroup>();
    /**
     * Pool of entities not yet taken by any condition or reward; it is public and read directly by
     * the allocator.
     */
    public OfferEntityGroup rootGroup = new OfferEntityGroup();
    /**
     * When true, adding conditions or rewards leaves rootGroup unchanged.
     */
    private boolean detached = false;

    public Allocation() {
    }
    /**
     * Uses the given maps and root group as they are; copy passes freshly cloned maps and a copied
     * root here.
     */
    public Allocation(OfferEntityGroup rootGroup, HashMap<Condition, OfferEntityGroup> conditionGroups, HashMap<Reward, OfferEntityGroup> rewardGroups){
        this.conditionGroups = conditionGroups;
        this.rewardGroups = rewardGroups;
        this.rootGroup = rootGroup;
    }
    /**
     * Starts with empty maps and an empty root group.
     */
    public Allocation(boolean detached){
        this.detached = detached;
    }

    public OfferEntityGroup getConditionGroup(Condition item) {
        return getConditionGroups().get(item);
    }

    /**
     * Putting a condition that is already present replaces its earlier group in the map.
     */
    public void addCondition(Condition condition, OfferEntityGroup group) throws Exception {
        HashMap<Condition, OfferEntityGroup> conditionGroups = getConditionGroups();
        conditionGroups.put(condition, group);
        // Allocated entities leave the remaining pool unless this allocation is detached
        if(!detached) {
            rootGroup.removeExpendableEntities(group);
        }
    }

    public OfferEntityGroup getRewardGroup(Reward item) {
        return getRewardGroups().get(item);
    }

    public void addReward(Reward reward, OfferEntityGroup group) throws Exception {
        HashMap<Reward, OfferEntityGroup> rewardGroups = getRewardGroups();
        rewardGroups.put(reward, group);
        if(!detached) {
            rootGroup.removeExpendableEntities(group);
        }
    }

    public void setRootGroup(OfferEntityGroup rootGroup) {
        this.rootGroup = rootGroup;
    }

    /**
     * Sums each reward's getDiscount over every entity in its group, across all reward groups.
     */
    public Float totalValue() {
        Float total = 0.0f;
        HashMap<Reward, OfferEntityGroup> rewardGroups = this.getRewardGroups();
        for (Map.Entry<Reward, OfferEntityGroup> rewardGroup :
                rewardGroups.entrySet()) {
            total += sumReward(rewardGroup);
        }
        return total;
    }

    public Float totalAdjusted() {
        Float total = 0.0f;
        HashMap<Reward, OfferEntityGroup> rewardGroups = this.getRewardGroups();
        for (Map.Entry<Reward, OfferEntityGroup> rewardGroup :
                rewardGroups.entrySet()) {
            total += sumValue(rewardGroup);
        }
        return total;
    }

    /**
     * For example, a reward group with one Order whose payable amount is 300 contributes the
     * reward's cashback for 300, whatever the reward's effective property type is.
     */
    private Float sumValue(Map.Entry<Reward, OfferEntityGroup> rewardGroup) {
        Float total = 0.0f;

        Reward reward = rewardGroup.getKey();
        OfferEntityGroup offerEntityGroup = rewardGroup.getValue();
        for (OfferEntity item :
                offerEntityGroup.getEntities()) {
            Float value;
            // Orders are valued by their payable amount, other entities by the reward's property
            if (item instanceof Order) {
                // Only the first value of the property is used, and it must be a Float.
                value = (Float) item.getPropertyValues(PropertyType.PAYABLE_AMOUNT).get(0);
            } else {
                value = (Float) item.getPropertyValues(reward.getEffectivePropertyType()).get(0);
            }
            total += reward.calculatePaytmCashback(value);
        }

        return total;
    }

    /**
     * Each group's sum is rounded before the total is rounded, so two groups of 2.4 give 2 + 2 =
     * 4, not round(4.8) = 5.
     */
    public Float totalRounded() {
        Float total = 0.0f;
        HashMap<Reward, OfferEntityGroup> rewardGroups = this.getRewardGroups();
        for (Map.Entry<Reward, OfferEntityGroup> rewardGroup :
                rewardGroups.entrySet()) {
            total += sumRounded(rewardGroup);
        }
        return (float) Math.round(total);
    }

    private Float sumRounded(Map.Entry<Reward, OfferEntityGroup> rewardGroup) {
        Float total = 0.0f;

        Reward reward = rewardGroup.getKey();
        OfferEntityGroup offerEntityGroup = rewardGroup.getValue();
        for (OfferEntity item :
                offerEntityGroup.getEntities()) {
            // Unlike sumValue, Orders get no special case here; every entity is valued by the
            // reward's effective property.
            Float value = (Float) item.getPropertyValues(reward.getEffectivePropertyType()).get(0);
            total += reward.calculateCashback(value);
        }

        return (float) Math.round(total);
    }


    private Float sumReward(Map.Entry<Reward, OfferEntityGroup> rewardGroup) {
        Float total = 0.0f;

        Reward reward = rewardGroup.getKey();
        OfferEntityGroup offerEntityGroup = rewardGroup.getValue();
        for (OfferEntity item :
                offerEntityGroup.getEntities()) {
            total += reward.getDiscount(item);
        }

        return total;
    }

    /**
     * The maps are shallow clones, so the copy shares the same group objects, but the root pool is
     * copied so removals in the copy do not touch this one. The copy is built with the
     * three-argument constructor and so is not detached.
     */
    public Allocation copy() {
        HashMap<Condition, OfferEntityGroup> conditionGroups = (HashMap<Condition, OfferEntityGroup>) this.getConditionGroups().clone();
        HashMap<Reward, OfferEntityGroup> rewardGroups = (HashMap<Reward, OfferEntityGroup>) this.getRewardGroups().clone();
        OfferEntityGroup rootGroup = this.rootGroup.copy();
        return new Allocation(rootGroup, conditionGroups, rewardGroups);
    }


    /**
     * Linear scan of the condition keys; conditions with a null id are skipped, and null is
     * returned when no id matches.
     */
    public Condition findCondition(String id) {
        for (Condition condition :
                this.getConditionGroups().keySet()) {
            if (condition.getId() != null && condition.getId().equals(id)) {
                return condition;
            }
        }
        return null;
    }

    public HashMap<Condition, OfferEntityGroup> getConditionGroups() {
        return conditionGroups;
    }

    public HashMap<Reward, OfferEntityGroup> getRewardGroups() {
        return rewardGroups;
    }

    /**
     * Each entity is paired with its quantity in its group; order follows HashMap iteration, and
     * an entity held by two condition groups appears twice.
     */
    public ArrayList<Pair<OfferEntity, Integer>> getConditionEntries() {
        ArrayList<Pair<OfferEntity, Integer>> entries = new ArrayList<>();
        for (Condition condition : conditionGroups.keySet()) {
            OfferEntityGroup group = conditionGroups.get(condition);
            for (OfferEntity entity : group.getEntities()) {
                entries.add(new Pair<>(entity, group.getQuantity(entity)));
            }
        }
        return entries;
    }

    public ArrayList<Pair<OfferEntity, Integer>> getRewardEntries() {
        ArrayList<Pair<OfferEntity, Integer>> entries = new ArrayList<>();
        for (Reward reward : rewardGroups.keySet()) {
            OfferEntityGroup group = rewardGroups.get(reward);
            for (OfferEntity entity : group.getEntities()) {
                entries.add(new Pair<>(entity, group.getQuantity(entity)));
            }
        }
        return entries;
    }

    /**
     * Returns whichever reward the HashMap iterates first, or null when there are no rewards.
     */
    public Reward firstReward() {
        if (getRewardGroups().keySet().iterator().hasNext()) {
            return getRewardGroups().keySet().iterator().next();
        }
        return null;
    }
}
