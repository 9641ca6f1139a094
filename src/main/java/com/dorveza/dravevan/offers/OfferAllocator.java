/*
 * Works out which groupings of order entities can meet an offer's conditions, and which
 * allocations can satisfy its conditions and rewards. matchConditions first builds every grouping
 * of order entities that meets each condition's quantity and constraints, and stores them in
 * conditionEntityGroups. allocateConditions hands that map to the shared ConditionAllocator and
 * then walks ordered combinations of conditions recursively, extending an Allocation one condition
 * at a time. allocateRewards asks the same allocator about each reward, and the can... methods
 * turn both results into yes/no answers.
 */
package com.dorveza.dravevan.offers;

import com.dorveza.dravevan.dao.Condition;
import com.dorveza.dravevan.dao.ConditionGroup;
import com.dorveza.dravevan.dao.ItemSize;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.Reward;
import com.dorveza.dravevan.dao.RewardGroup;
import com.dorveza.dravevan.helpers.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfferAllocator {

    /**
     * Message of the latest condition or reward that gave no allocation; it is reset to null only
     * at the start of a condition pass, never by allocateRewards.
     */
    public String unmetConditionName;
    /**
     * Cleared at the start of every matchConditions call and then refilled; only conditions that
     * matched at least one grouping get a key.
     */
    private HashMap<Condition, ArrayList<OfferEntityGroup>> conditionEntityGroups = new HashMap<>();
    /**
     * Nothing here clears this map or rewardItemSizes, so entries build up across load calls.
     */
    private HashMap<Condition, ArrayList<ItemSize>> conditionItemSizes = new HashMap<Condition, ArrayList<ItemSize>>();
    private HashMap<Reward, ArrayList<ItemSize>> rewardItemSizes = new HashMap<Reward, ArrayList<ItemSize>>();

    private ConditionAllocator conditionAllocator;

    public OfferAllocator(List<PropertyType> requiredProperties) {
        this.conditionAllocator = new ConditionAllocator(requiredProperties);
    }

    /**
     * Returns every allocation that satisfies requiredCount of the group's conditions, taken in
     * list order, each built by extending the given allocation. A null argument, a required count
     * of 0, or fewer conditions than required all give an empty list. When returnOnFirstAllocation
     * is set, it returns as soon as one complete allocation is found.
     */
    public ArrayList<Allocation> allocateConditions(ConditionGroup conditionGroup, Allocation allocation, boolean returnOnFirstAllocation) {
        ArrayList<Allocation> allocationSuccesses = new ArrayList<Allocation>();

        if (conditionGroup == null || allocation == null) {
            return allocationSuccesses;
        }

        List<Condition> conditions = conditionGroup.getConditions();
        int required = conditionGroup.getRequiredCount();

        if (required == 0) {
            return allocationSuccesses;
        }

        // The allocator works from the groupings stored by the last matchConditions call, so that
        // call decides which entities each condition may use.
        conditionAllocator.setConditionGroups(this.getConditionEntityGroups());

        if (conditions.size() >= required) {
            ArrayList<Allocation> newAllocations;
            unmetConditionName = null;


            if (conditions.size() > 0) {
                int conditionNumber = 0;
                // conditionNumber is the 1-based position of the current condition, so the
                // subgroup keeps only later conditions and combinations never repeat. Example: [A,
                // B, C] with 2 required tries A then B or C, then B then C, then C with an empty
                // remainder, which gives nothing because 0 conditions are fewer than 1 required.
                for (Condition condition : conditions) {
                    conditionNumber++;
                    newAllocations = conditionAllocator.allocateForCondition(condition, allocation);

                    if (newAllocations.size() == 0) {
                        unmetConditionName = condition.getMessage();
                    }

                    if (required != 1) {
                        // each partial allocation has to satisfy the remaining conditions as well
                        for (Allocation newAllocation : newAllocations) {
                            // The for-each keeps walking the list its iterator came from;
                            // reassigning newAllocations only changes what is added and tested
                            // below.
                            newAllocations = allocateConditions(buildSubGroup(conditions, required, conditionNumber), newAllocation, returnOnFirstAllocation);
                            allocationSuccesses.addAll(newAllocations);

                            if (!returnOnFirstAllocation || newAllocations.size() <= 0) {
                                continue;
                            }

                            return allocationSuccesses;
                        }
                    } else {
                        // With one condition required, each allocation from this condition is
                        // already complete.
                        allocationSuccesses.addAll(newAllocations);

                        if (returnOnFirstAllocation && newAllocations.size() > 0) {
                            LogHelper.log("OfferAllocator", "Success");
                            return allocationSuccesses;
                        }
                    }
                }
            } else {
                allocationSuccesses.add(allocation);
            }
        }

        return allocationSuccesses;
    }

    /**
     * Example: conditions [A, B, C], required 2 and conditionNum 1 give [B, C] with 1 required;
     * the sublist is copied, so the caller's list is not changed.
     */
    private ConditionGroup buildSubGroup(List<Condition> conditions, int required, int conditionNum) {
        ConditionGroup subGroup = new ConditionGroup(required, conditions);
        List<Condition> subConditions = new ArrayList<Condition>();
        subConditions.addAll(conditions.subList(conditionNum, conditions.size()));
        subGroup.setConditions(subConditions);
        subGroup.setRequiredCount(required - 1);
        return subGroup;
    }

    /**
     * Rewards have no required count, so each reward is tried independently and all results are
     * pooled; with returnOnFirstAllocation the loop breaks after the first reward that allocates.
     */
    public ArrayList<Allocation> allocateRewards(RewardGroup rewardGroup, Allocation allocation, boolean returnOnFirstAllocation) {
        ArrayList<Allocation> allocationSuccesses = new ArrayList<Allocation>();

        if (rewardGroup == null || allocation == null) {
            return allocationSuccesses;
        }

        List<Reward> rewards = rewardGroup.getRewards();

        if (rewards.size() >= 1) {
            for (Reward reward : rewards) {
                List<Allocation> newAllocations;
                newAllocations = conditionAllocator.allocateForReward(reward, allocation);

                if (newAllocations.size() == 0) {
                    unmetConditionName = reward.getMessage();
                }

                allocationSuccesses.addAll(newAllocations);

                if (returnOnFirstAllocation && newAllocations.size() > 0) {
                    break;
                }

            }
        }

        return allocationSuccesses;
    }

    /**
     * A group with no conditions counts as satisfied without asking the allocator; conditionGroup
     * itself must not be null.
     */
    public boolean canSatisfyConditions(ConditionGroup conditionGroup, Allocation allocation) {

        List<Condition> conditions = conditionGroup.getConditions();

        if (conditions.size() > 0) {
            List<Allocation> allocations = allocateConditions(conditionGroup, allocation, true);
            if (allocations.size() <= 0) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    public boolean canAllocateRewards(RewardGroup rewardGroup, Allocation allocation) {
        List<Allocation> allocations = allocateRewards(rewardGroup, allocation, true);
        if (allocations.size() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Collects the entity groups taken from orderGroup that satisfy the required quantity of condition.
     *
     * @param condition
     * @param orderGroup
     * @param aggregatedGroup
     * @return the matching entity groups
     */
    private ArrayList<OfferEntityGroup> matchEntities(Condition condition, OfferEntityGroup orderGroup, OfferEntityGroup aggregatedGroup) {

        // A null condition, or one that already has groupings stored, yields no new groupings.
        if (condition == null || getConditionEntityGroups().containsKey(condition)) {
            return new ArrayList<OfferEntityGroup>();
        }

        ArrayList<OfferEntityGroup> subGroups = new ArrayList<OfferEntityGroup>();


        try {
            // Builds groupings of condition.getQuantity() units by adding one unit and recursing
            // with the quantity one lower. Each tried entity is then removed entirely from
            // orderGroup, so the same set is never rebuilt in another order. Example: quantity 2,
            // order {X:2, Y:1}, X visited first: recursion over {X:1, Y:1} yields {X:2} and {X:1,
            // Y:1}; Y then sees 1 unit left against 2 needed, and the loop stops.
            for (OfferEntity orderThing : orderGroup.getEntities()) {
                if (condition.getEntityName() == orderThing.getEntityName()) {
                    OfferEntityGroup newAggregatedGroup = aggregatedGroup.copy();

                    if (conditionAllocator.satisfiesConstraints(condition.getConstraints(), orderThing, new Allocation())) {
                        newAggregatedGroup.addEntity(orderThing, 1);

                        // An ORDER condition is met by one matching entity, whatever its quantity.
                        if (condition.getEntityName() == OfferEntity.OfferEntityName.ORDER) {
                            subGroups.add(newAggregatedGroup);
                        } else {
                            if (condition.getQuantity() == 1) {
                                subGroups.add(newAggregatedGroup);
                            } else {
                                if ((condition.getEntityName() == OfferEntity.OfferEntityName.ORDER && orderGroup.getTotalQuantity() < 1) || orderGroup.getTotalQuantity() < condition.getQuantity()) {
                                    break;
                                } else {
                                    // The recursion gets a copy with just one unit removed, so
                                    // this entity can still fill the remaining units.
                                    OfferEntityGroup newOrderGroup = withEntity(orderGroup, orderThing);

                                    orderGroup.removeEntity(orderThing, orderGroup.getQuantity(orderThing));

                                    ArrayList<OfferEntityGroup> newGroups = matchEntities(decrementCondition(condition), newOrderGroup, newAggregatedGroup);
                                    subGroups.addAll(newGroups);
                                }
                            }
                        }
                    } else {
                        // An entity that fails the constraints is dropped so it does not count in
                        // the quantity check.
                        orderGroup.removeEntity(orderThing, orderGroup.getQuantity(orderThing));
                    }

                }
            }
        } catch (Exception e) {
            // A failing removal ends the walk, but groupings found so far are still returned.
            e.printStackTrace();
        }

        return subGroups;
    }

    /**
     * Matches each condition of the group against the order entities.
     *
     * @param test       condition group
     * @param orderGroup
     */
    public void matchConditions(ConditionGroup test, OfferEntityGroup orderGroup) {
        // Clearing comes before the null check, so null arguments still discard earlier matches.
        this.conditionEntityGroups.clear();

        if (test == null || orderGroup == null) {
            return;
        }

        List<Condition> conditions = test.getConditions();

        for (Condition condition : conditions) {
            // Each condition gets its own copy because matchEntities removes entities from the
            // group it is given.
            ArrayList<OfferEntityGroup> subgroups = matchEntities(condition, orderGroup.copy(), new OfferEntityGroup());

            if (subgroups.size() > 0) {
                this.getConditionEntityGroups().put(condition, subgroups);
            }

        }
            /*
            The matched entity groups are stored in conditionEntityGroups against each condition.
            conditionEntityGroups is stateful and is an input to ConditionAllocator.
            */


    }

    private OfferEntityGroup withEntity(OfferEntityGroup orderGroup, OfferEntity orderThing) throws Exception {
        OfferEntityGroup newGroup = orderGroup.copy();
        newGroup.removeEntity(orderThing, 1);
        return newGroup;
    }

    /**
     * Only constraints, entity name and a quantity one lower are copied; the message is not.
     */
    private Condition decrementCondition(Condition condition) {
        Condition newCondition = new Condition();
        newCondition.setConstraints(condition.getConstraints());
        newCondition.setQuantity(condition.getQuantity() - 1);
        newCondition.setEntityName(condition.getEntityName());
        return newCondition;
    }

    public HashMap<Condition, ArrayList<OfferEntityGroup>> getConditionEntityGroups() {
        return conditionEntityGroups;
    }

    public void loadConditionItems(Offer offer) {
        List<Condition> conditions = offer.getConditionGroup().getConditions();

        for (Condition condition : conditions) {
            ArrayList<ItemSize> items = conditionAllocator.findSizesForCondition(condition);

            if (items.size() > 0) {
                this.getConditionItemSizes().put(condition, items);
            }
        }
    }

    public void loadRewardItems(Offer offer, Allocation allocation) {
        List<Reward> rewards = offer.getRewardGroup().getRewards();

        for (Reward reward : rewards) {
            ArrayList<ItemSize> items = conditionAllocator.findSizesForReward(reward, allocation);

            if (items.size() > 0) {
                this.getRewardItemSizes().put(reward, items);
            }
        }
    }

    public HashMap<Reward, ArrayList<ItemSize>> getRewardItemSizes() {
        return rewardItemSizes;
    }

    public HashMap<Condition, ArrayList<ItemSize>> getConditionItemSizes() {
        return conditionItemSizes;
    }
}
