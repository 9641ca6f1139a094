/*
 * Decides whether an offer can apply to the current cart and, when it can, picks the allocation of
 * cart items with the highest total value and records it on the cart order. Callers go through the
 * single shared instance: getOfferStatus and computeOfferPairs build an allocation from the cart
 * order, and checkOffer creates an OfferAllocator for the offer and stores it in the allocators
 * map. clearOffer, getConditionItems, getRewardItems and getAllocationsForOffer read that stored
 * allocator back, so checkOffer must have run for the same offer before them. Results are written
 * onto the order from AppDataManager, either directly or through ApplyNonInteractiveOfferTask,
 * which computes in the background and applies on the main thread.
 */
package com.dorveza.dravevan.offers;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Pair;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.Condition;
import com.dorveza.dravevan.dao.ConditionGroup;
import com.dorveza.dravevan.dao.Constraint;
import com.dorveza.dravevan.dao.ItemSize;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Reward;
import com.dorveza.dravevan.helpers.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.Getter;

@Getter
/**
 * This class is used to apply the offers on the cart
 * It manages 3 things
 * - Allocate offer:  Returns best possible allocations
 * - Check applicable:  Checks if the offer can be applied for the cart
 * - Compute best allocation given cart items
 */


public class OfferManager {
  /**
   * Created lazily by getInstance and dropped by resetInstance, which also drops every stored
   * allocator.
   */
  private static OfferManager instance = null;


  /**
   * Creates the instance on the first call; later calls return that same object until
   * resetInstance clears it.
   */
  public static OfferManager getInstance() {
    if (instance == null) {
      instance = new OfferManager();
    }
    return instance;
  }

  public static void resetInstance() {
    instance = null;
  }

  /**
   * One allocator per checked offer; each checkOffer call replaces the entry for its offer with a
   * fresh allocator.
   */
  private HashMap<Offer, OfferAllocator> allocators = new HashMap<>();


  //To get the offer's status for the current cart
  public OfferStatus getOfferStatus(Offer offer, Order cartOrder,
                                    List<PropertyType> inputPropertyTypes) {
    // A null offer gives a null status rather than an OfferStatus, so callers must handle null.
    if (offer == null) {
      return null;
    }
    // Time is checked before support, so an offer that is both expired and unsupported reports the
    // time error.
    if(!offer.isAvailableNow()) {
      return new OfferStatus(OfferStatus.OfferStatusType.INVALID_TIME_ERROR);
    }
    if(!isOfferSupported(offer)) {
      return new OfferStatus(OfferStatus.OfferStatusType.INVALID_UNSUPPORTED);
    }

    Allocation allocation = buildAllocation(cartOrder);
    allocation = buildAllocation(cartOrder);
    // checkOffer also stores the allocator for this offer, which the INAPPLICABLE branch reads
    // back to get the unmet condition name.
    if (checkOffer(offer, allocation, inputPropertyTypes)) {
      return new OfferStatus(OfferStatus.OfferStatusType.APPLICABLE);
    } else {
      OfferAllocator allocator = getAllocators().get(offer);
      // The unmet condition name replaces the type's default message as the status message.
      return new OfferStatus(OfferStatus.OfferStatusType.INAPPLICABLE,
          allocator.unmetConditionName);
    }
  }

  /**
   * Replaces the order's allocation list with the given pairs; only a non-empty list also sets the
   * order's offer, from the first pair, and an empty list leaves the offer field as it was.
   */
  private void applyOfferPairs(ArrayList<Pair<Offer, Allocation>> offerAllocationPairs) {
    Order cartOrder = AppDataManager.getInstance().getOrder();
    if (cartOrder != null) {
      cartOrder.setOfferAllocations(offerAllocationPairs);
      if(offerAllocationPairs.size() > 0) {
        cartOrder.setOffer(offerAllocationPairs.get(0).first);
      }
    }
  }

  /**
   * Promos are reset before computing, so a computation that finds nothing leaves the order
   * without old allocations; the result is true when at least one pair was applied.
   */
  public boolean applyOffer(Offer offer, Allocation allocation, List<PropertyType> inputPropertyTypes){
    Order cartOrder = AppDataManager.getInstance().getOrder();
    if(cartOrder!=null){
      cartOrder.resetPromos();
    }
    ArrayList<Pair<Offer, Allocation>> offerAllocationPairs = computeOfferPairs(offer, allocation, inputPropertyTypes);
    applyOfferPairs(offerAllocationPairs);
    return offerAllocationPairs.size() != 0;
  }

  /**
   * Reloads the condition items of the allocator stored for this offer from the offer itself.
   */
  public void clearOffer(Offer offer){
    OfferAllocator allocator = getAllocators().get(offer);
    allocator.loadConditionItems(offer);
  }

  public ArrayList<ItemSize> getConditionItems(Offer offer, Condition condition){
    OfferAllocator allocator = getAllocators().get(offer);
    // Gives an empty list instead of null when the allocator has no items for this condition.
    ArrayList<ItemSize> conditionItems = allocator.getConditionItemSizes().get(condition);
    if (conditionItems == null){
      conditionItems = new ArrayList<>();
    }

    return conditionItems;
  }

  public ArrayList<ItemSize> getRewardItems(Offer offer, Reward reward, Allocation allocation){
    OfferAllocator allocator = getAllocators().get(offer);
    // Reward items are reloaded for the given allocation before they are read, so the result
    // reflects that allocation.
    allocator.loadRewardItems(offer, allocation);
    ArrayList<ItemSize> rewardItems = allocator.getRewardItemSizes().get(reward);
    if (rewardItems == null){
      rewardItems = new ArrayList<>();
    }

    return rewardItems;
  }

  /**
   * Copies the items of every condition group and reward group of the allocation into the offer
   * restaurant's cart with insertItem(orderItem, -1), and builds a new Allocation that refers to
   * the inserted items with the same quantities. That allocation is appended to the order and the
   * offer is set as the order's offer. Any exception is printed and swallowed, so the caller gets
   * no signal of failure.
   */
  public void allocateOffer(Offer offer, Allocation allocation) {
    Order cartOrder = AppDataManager.getInstance().getOrder();
    if (cartOrder != null) {
      cartOrder.resetPromos();
    }
    try {
      Allocation copySourceCondition = new Allocation(true);
      for (Condition condition : allocation.getConditionGroups().keySet()) {
        OfferEntityGroup offerEntities = allocation.getConditionGroup(condition);
        OfferEntityGroup copyConditionMap = new OfferEntityGroup();

        for (OfferEntity entry : offerEntities.getEntities()) {
          OrderItem orderItem = (OrderItem) entry;
          // The flag is set before insertItem, so the item handed to the cart already carries it.
          orderItem.setOfferApplied(true);
          OrderItem newItem =
              AppDataManager.getInstance().getCartForRestaurant(offer.getRestaurantId()).insertItem(orderItem, -1);
          // The quantity is looked up with the original entry, since the new item is not yet a key
          // in the source group.
          copyConditionMap.addEntity(newItem, offerEntities.getQuantity(entry));
        }
        OfferEntityGroup rootGroup = new OfferEntityGroup();
        rootGroup.addAllEntities(copyConditionMap);
        copySourceCondition.setRootGroup(rootGroup);
        copySourceCondition.addCondition(condition, copyConditionMap);
      }

      for (Reward reward : allocation.getRewardGroups().keySet()) {
        OfferEntityGroup offerEntities = allocation.getRewardGroup(reward);
        OfferEntityGroup copyRewardMap = new OfferEntityGroup();
        for (OfferEntity entry : offerEntities.getEntities()) {
          OrderItem orderItem = (OrderItem) entry;
          orderItem.setOfferApplied(true);
          OrderItem newItem =
              AppDataManager.getInstance().getCartForRestaurant(offer.getRestaurantId()).insertItem(orderItem, -1);
          copyRewardMap.addEntity(newItem, offerEntities.getQuantity(entry));
        }
        OfferEntityGroup rootGroup = new OfferEntityGroup();
        rootGroup.addAllEntities(copyRewardMap);
        copySourceCondition.setRootGroup(rootGroup);
        copySourceCondition.addReward(reward, copyRewardMap);
      }
      Pair<Offer, Allocation> offerAllocationPair = new Pair<>(offer, copySourceCondition);
      if (cartOrder != null) {
        // Appended after resetPromos at the start, so it becomes the order's only allocation
        // unless something else adds more.
        cartOrder.addOfferAllocation(offerAllocationPair);
        cartOrder.setOffer(offer);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The root group holds each cart item with its quantity plus the order itself with quantity 1,
   * so order-level conditions can match too; two pizzas and one drink give pizza×2, drink×1,
   * order×1. A null order gives null.
   */
  private Allocation buildAllocation(Order order) {
    if (order == null) {
      return null;
    }
    Cart cart = order.getCart();
    OfferEntityGroup offerEntityGroup = new OfferEntityGroup();
    Allocation allocation = new Allocation();
    for (OrderItem item : cart.getOrderItems()) {
      offerEntityGroup.addEntity(item, item.getQuantity());
    }
    offerEntityGroup.addEntity(order, 1);
    allocation.setRootGroup(offerEntityGroup);
    return allocation;
  }

  private boolean isOfferSupported(Offer offer) {
    //The offer is supported when:
    // 1. its condition length is 1, or -1 for item to item offers
    // 2. it has a single reward
    // 3. all of its conditions are required
    // 4. every constraint has a comparison type and a property its entity supports

    //Condition Length should be 1 or -1


    if (offer.getConditionLength() == 1 || offer.getConditionLength() == -1) {
      // A length of -1 is accepted only for ITEM_ITEM offers: length 1 passes for any type, -1
      // with an ORDER_ITEM offer fails, and 2 fails at the else branch.
      if (OfferType.getOfferType(offer) != OfferType.ITEM_ITEM && offer.getConditionLength() != 1) {
        return false;
      }
    } else {
      return false;
    }

    // Both the reward count setting and the actual reward list must equal 1.
    if (offer.getRewardGroup().getRewardCount() != 1) {
      return false;
    }
    if (offer.getRewardGroup().getRewards().size() != 1) {
      return false;
    }

    // Every condition must be required: the required count must equal the number of conditions.
    if (offer.getConditionGroup().getRequiredCount() == offer.getConditionGroup().getConditions().size()) {
      for (Condition condition : offer.getConditionGroup().getConditions()) {

        OfferEntity.OfferEntityName entityName = condition.getEntityName();
        if (entityName == null) {
          return false;
        }

        for (Constraint constraint : condition.getConstraints()) {
          if (constraint.getComparisonType() == null) {
            return false;
          }
          if (constraint.getPropertyType() == null) {
            return false;
          }

          // Only ORDER and ORDER_ITEM entities are accepted, and each constraint's property must
          // be one the entity's own check supports; any other entity rejects the offer.
          switch (entityName) {
            case ORDER:
              if (!Order.isSupportedProperty(constraint.getPropertyType())) {
                return false;
              }
              break;
            case ORDER_ITEM:
              if (!OrderItem.isPropertyIncluded(constraint.getPropertyType())) {
                return false;
              }
              break;
            default:
              return false;
          }
        }
      }
      // We will check the reward now
      Reward reward = offer.getRewardGroup().getRewards().get(0);
      // The single reward is held to the same checks as each condition.
      OfferEntity.OfferEntityName entityName = reward.getEntityName();
      if (entityName == null) {
        return false;
      }
      for (Constraint constraint : reward.getConstraints()) {
        if (constraint.getComparisonType() == null) {
          return false;
        }
        if (constraint.getPropertyType() == null) {
          return false;
        }
        switch (entityName) {
          case ORDER:
            if (!Order.isSupportedProperty(constraint.getPropertyType())) {
              return false;
            }
            break;
          case ORDER_ITEM:
            if (!OrderItem.isPropertyIncluded(constraint.getPropertyType())) {
              return false;
            }
            break;
          default:
            return false;
        }
      }
    } else {
      return false;
    }
    return true;
  }

  /**
   * A fresh allocator matches the conditions against the root group, then the offer applies only
   * if the conditions can be satisfied and the rewards allocated. A null offer gives false and
   * stores nothing.
   */
  private boolean checkOffer(Offer offer, Allocation allocation,
                             List<PropertyType> inputPropertyTypes) {
    // Check condition
    if (offer != null) {
      OfferAllocator conditionAllocator = new OfferAllocator(inputPropertyTypes);
      getAllocators().put(offer, conditionAllocator);
      conditionAllocator.matchConditions(offer.getConditionGroup(), allocation.rootGroup);
      LogHelper.log("OfferManager", "CheckOfferV");

      if (conditionAllocator.canSatisfyConditions(offer.getConditionGroup(), allocation)) {
        return conditionAllocator.canAllocateRewards(offer.getRewardGroup(), allocation);
      }
    }

    return false;
  }

  /**
   * A null allocation is replaced by one built from the cart order. The result is empty when there
   * is no order, the check fails or no allocation fits; otherwise it holds one pair per allocation
   * from collectRewardAllocations.
   */
  private ArrayList<Pair<Offer, Allocation>> computeOfferPairs(Offer offer, Allocation allocation,
                                                               List<PropertyType> inputPropertyTypes) {
    ArrayList<Pair<Offer, Allocation>> offerAllocationPairs = new ArrayList<>();

    if(allocation == null) {
      allocation = buildAllocation(AppDataManager.getInstance().getOrder());
      if (allocation == null) {
        return offerAllocationPairs;
      }
    }

    if (!checkOffer(offer, allocation, inputPropertyTypes)) {
      LogHelper.log("OfferManager", "Check Validity Failed");
    } else {
      ArrayList<Allocation> allocations =
          collectRewardAllocations(offer, allocation, new ArrayList<Allocation>());
      if (allocations.size() > 0) {
        for (Allocation localAllocation : allocations) {
          LogHelper.log("CartOfferManager", "Reward Map Size:" + localAllocation.getRewardGroups().size());
          offerAllocationPairs.add(new Pair<>(offer, localAllocation));
        }
      }
    }
    return offerAllocationPairs;
  }


  /**
   * Uses the allocator stored by checkOffer. With no conditions, the input allocation is the only
   * condition allocation; each condition allocation is then expanded into the reward allocations
   * it allows.
   */
  private ArrayList<Allocation> getAllocationsForOffer(Offer offer, Allocation allocation) {
    OfferAllocator conditionAllocator = getAllocators().get(offer);
    ArrayList<Allocation> rewardAllocations = new ArrayList<>();
    if (offer != null) {
      ConditionGroup conditionGroup = offer.getConditionGroup();
      ArrayList<Allocation> conditionAllocations = new ArrayList<>();
      if (conditionGroup.getConditions().size() > 0) {
        conditionAllocations.addAll(conditionAllocator.allocateConditions(conditionGroup,
            allocation, false));
      } else {
        conditionAllocations.add(allocation);
      }

      for (Allocation conditionAllocation : conditionAllocations) {
        rewardAllocations
            .addAll(conditionAllocator.allocateRewards(offer.getRewardGroup(), conditionAllocation, false));
      }
    }
    return rewardAllocations;
  }


  /**
   * Appends to result a copy of the candidate allocation with the highest total value, or nothing
   * when there are no candidates; null arguments give null.
   */
  private ArrayList<Allocation> collectRewardAllocations(Offer offer,
                                                         Allocation
                                                         allocation,
                                                         ArrayList<Allocation> result) {
    if (offer == null || allocation == null || result == null) {
      return null;
    }
    ArrayList<Allocation> allAllocations = getAllocationsForOffer(offer, allocation);
    Float bestTotal = 0.0f;
    Allocation bestAllocation = null;
    if (allAllocations.size() == 0) {
      return result;
    }
    LogHelper.log("CartAdapter", "OfferManager: RewardMap Size:" + allAllocations.get(0).getRewardGroups().size());
    for (Allocation tmpMap : allAllocations) {
      Float total = tmpMap.totalValue();
      // With >=, ties go to the later candidate: totals 120, 150, 150 pick the third.
      if (total >= bestTotal) {
        bestAllocation = tmpMap;
        bestTotal = total;
      }
    }
    result.add((bestAllocation.copy()));
    new Allocation().setRootGroup(bestAllocation.copy().rootGroup);
    return result;
  }

  /**
   * Resets promos when constructed, computes offer pairs in doInBackground and applies them in
   * onPostExecute, which AsyncTask runs on the main thread. It is an inner class, so it uses the
   * enclosing manager's stored allocators.
   */
  public class ApplyNonInteractiveOfferTask extends AsyncTask<Void, Void, Void> {
    private final OfferController.OfferApplyFeedback feedback;
    private Activity activity;
    private Offer offer;
    private Allocation allocation;
    private List<PropertyType> propertyTypes;
    private ArrayList<Pair<Offer, Allocation>> results;

    public ApplyNonInteractiveOfferTask(Offer offer, Allocation allocation, Activity activity,
                                        List<PropertyType> propertyTypes,
                                        OfferController.OfferApplyFeedback feedback) {
      this.activity = activity;
      this.offer = offer;
      this.allocation = allocation;
      this.propertyTypes = propertyTypes;
      Order cartOrder = AppDataManager.getInstance().getOrder();
      if (cartOrder != null) {
        // The reset happens when the task is constructed, before execute is called.
        cartOrder.resetPromos();
      }
      this.feedback = feedback;

    }

    @Override
    protected Void doInBackground(Void... params) {
      results = computeOfferPairs(offer, allocation, propertyTypes);
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      applyOfferPairs(results);
      if (feedback != null) {
        // The feedback reports true when at least one pair was found and applied.
        feedback.onResult(results.size() > 0);
      }
    }
  }
}
