/*
 * Holds one reward row and prices it against an offer entity. RewardDao fills the fields from a
 * database cursor or from JSON and calls attach, which hands over the DaoSession. getOffer and
 * getConstraints then load their relations lazily through that session and throw DaoException
 * while it is missing. getDiscount and getCashback read the effective property value from the
 * entity and pass it to the matching calculate method. Each calculate method uses the same
 * precedence: a positive fixed value first, then a percentage or an absolute amount, then the
 * per-unit cap, then the quantity.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.offers.OfferEntity;
import com.dorveza.dravevan.offers.PropertyType;
import com.dorveza.dravevan.offers.RewardType;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

/**
 * Entity mapped to table rewards.
 */
public class Reward extends AbstractEntity {

    /**
     * Primary key; it may stay null until RewardDao.bindValues assigns a random UUID just before
     * the row is written.
     */
    private String rewardId;
    private Integer quantity;
    private String message;
    private OfferEntity.OfferEntityName entityName;
    private String description;
    private Boolean isPercent;
    /**
     * Read as a percentage of the property value when isPercent is true, and as an absolute amount
     * otherwise; it is used only when fixedValue is not positive.
     */
    private Float discountValue;
    /**
     * Per-unit cap, applied only when positive, so zero or a negative value means no cap; every
     * calculate method unboxes it, so it must be non-null there.
     */
    private Float maxRewardValue;
    private Boolean isSharePercentage;
    /**
     * When positive it overrides discountValue: the reward becomes the property value minus this
     * amount, floored at zero.
     */
    private Float fixedValue;
    private Float shareByRestaurant;
    private Float shareByDravevan;
    private RewardType rewardType;
    /**
     * May be null; getEffectivePropertyType then falls back to APP_PRICE, both for pricing and for
     * what RewardDao writes.
     */
    private PropertyType propertyType;
    private String offerId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RewardDao rewardDao;

    /**
     * Lazily loaded offer; offerKey records the offerId it was loaded for, so a later offerId
     * change triggers a reload.
     */
    private Offer offer;
    private String offerKey;
    
    /** Constraint of the reward, if any */
    private List<Constraint> constraints;

    public Reward() {
    }

    public Reward(
            String rewardId,
            Integer quantity,
            String message,
            OfferEntity.OfferEntityName entityName,
            String description,
            Boolean isPercent,
            Float discountValue,
            Float maxRewardValue,
            Boolean isSharePercentage,
            Float fixedValue,
            Float shareByRestaurant,
            Float shareByDravevan,
            RewardType rewardType,
            PropertyType propertyType,
            String offerId) {
        this.rewardId = rewardId;
        this.quantity = quantity;
        this.message = message;
        this.entityName = entityName;
        this.description = description;
        this.isPercent = isPercent;
        this.discountValue = discountValue;
        this.maxRewardValue = maxRewardValue;
        this.isSharePercentage = isSharePercentage;
        this.fixedValue = fixedValue;
        this.shareByRestaurant = shareByRestaurant;
        this.shareByDravevan = shareByDravevan;
        this.rewardType = rewardType;
        this.propertyType = propertyType;
        this.offerId = offerId;
    }

    /** Called when the entity is attached to a DAO session. */
    public void attach(DaoSession daoSession) {
        // RewardDao.attachEntity calls this; a null session detaches the entity, and later
        // relation access or toJson then throws.
        this.daoSession = daoSession;
        // Only toJson uses this DAO, to serialise the entity with its constraints.
        rewardDao = daoSession != null ? daoSession.getRewardDao() : null;
    }

    public String getId() {
        return rewardId;
    }

    public void setId(String rewardId) {
        this.rewardId = rewardId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public OfferEntity.OfferEntityName getEntityName() {
        return entityName;
    }

    public void setEntityName(OfferEntity.OfferEntityName entityName) {
        this.entityName = entityName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getIsPercent() {
        return isPercent;
    }

    public void setIsPercent(Boolean isPercent) {
        this.isPercent = isPercent;
    }

    public Float getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(Float discountValue) {
        this.discountValue = discountValue;
    }

    public Float getMaxRewardValue() {
        return maxRewardValue;
    }

    public void setMaxRewardValue(Float maxRewardValue) {
        this.maxRewardValue = maxRewardValue;
    }

    public Boolean getIsSharePercentage() {
        return isSharePercentage;
    }

    public void setIsSharePercentage(Boolean isSharePercentage) {
        this.isSharePercentage = isSharePercentage;
    }

    public Float getFixedValue() {
        return fixedValue;
    }

    public void setFixedValue(Float fixedValue) {
        this.fixedValue = fixedValue;
    }

    public Float getShareByRestaurant() {
        return shareByRestaurant;
    }

    public void setShareByRestaurant(Float shareByRestaurant) {
        this.shareByRestaurant = shareByRestaurant;
    }

    public Float getShareByDravevan() {
        return shareByDravevan;
    }

    public void setShareByDravevan(Float shareByDravevan) {
        this.shareByDravevan = shareByDravevan;
    }

    public RewardType getRewardType() {
        return rewardType;
    }

    public void setRewardType(RewardType rewardType) {
        this.rewardType = rewardType;
    }

    public void setPropertyType(PropertyType propertyType) {
        this.propertyType = propertyType;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    /** To-one relationship, resolved on first access and whenever the offer id changes. */
    public Offer getOffer() {
        String __key = this.offerId;
        // Loads the offer when nothing is cached yet or offerId has been replaced since the last
        // load, so setOfferId followed by getOffer gives the new offer.
        if (offerKey == null || offerKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; the lock only keeps offer and offerKey updated
            // together.
            Offer offerNew = daoSession.getOfferDao().load(__key);
            synchronized (this) {
                offer = offerNew;
            	offerKey = __key;
            }
        }
        return offer;
    }

    /** To-many relationship, resolved on first access. */
    public List<Constraint> getConstraints() {
        // Loaded once; setConstraints can preload or replace the list, and a non-null list is
        // never queried again.
        if (constraints == null) {
        	if (daoSession == null) {
        		throw new DaoException("Entity is detached from DAO context");
        	}
        	// The query runs outside the lock, so two threads may both query; the inner check
        	// keeps whichever list was stored first.
        	List<Constraint> conList = daoSession.getConstraintDao().findByRewardId(rewardId);
        	synchronized (this) {
        		if (constraints == null) {
        			constraints = conList;
        		}
        	}
        	}
        return constraints;
    }

    public JSONObject toJson() {
        if (rewardDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Passing true makes the DAO add the constraints array, which loads the constraints if
        // they are not already present.
        return rewardDao.toJSONObject(this, true);
    }

    /**
     * Eagerly loads the offer and the constraints, then lets each loaded object resolve its own
     * relations; a relation that is already set is skipped along with its nested resolution. It
     * throws DaoException when detached and something is still unloaded.
     */
    public void resolveRelations() {
        if (offer == null) {
            getOffer();
            if (offer != null) {
                offer.resolveRelations();
            }
        }
        if (constraints == null) {
            getConstraints();
            if (constraints != null) {
                for (Constraint cutstomer : constraints) {
                    cutstomer.resolveAssociations();
                }
            }
        }
    }

	/**
	 * Copies only the column fields. The copy has no session, offer or constraints, so getOffer,
	 * getConstraints and toJson throw on it until it is attached.
	 */
	public Reward copy() {
		Reward reward = new Reward();
		reward.setDescription(this.description);
		reward.setDiscountValue(this.discountValue);
		reward.setEntityName(this.entityName);
		reward.setFixedValue(this.fixedValue);
		reward.setId(this.rewardId);
		reward.setIsPercent(this.isPercent);
		reward.setIsSharePercentage(this.isSharePercentage);
		reward.setMaxRewardValue(this.maxRewardValue);
		reward.setMessage(this.message);
		reward.setQuantity(this.quantity);
		reward.setOfferId(this.offerId);
		reward.setRewardType(this.rewardType);
		reward.setPropertyType(this.propertyType);
		reward.setShareByRestaurant(this.shareByRestaurant);
		reward.setShareByDravevan(this.shareByDravevan);
		return reward;
	}

	public void setConstraints(List<Constraint> constraints) {
		this.constraints = constraints;
	}

	public Float getDiscount(OfferEntity entity) {
	    // getPropertyValue throws if the entity has no value for the effective property type.
	    return calculateDiscount(getPropertyValue(entity));
    }

    /**
     * Cashback variant for its own reward type; any other type leaves the value at 0, so the
     * result is 0. Example with fixedValue 40, property 100, max 50 and quantity 2: 100-40 gives
     * 60, the cap gives 50, and the quantity gives 100.
     */
    public Float calculatePaytmCashback(Float properyValue) {
        Float rewardValue = 0f;
        if (getRewardType() == RewardType.PAYTM_CASHBACK) {
            if (getFixedValue() != null && getFixedValue() > 0) {
                rewardValue = properyValue - getFixedValue();
                rewardValue = rewardValue < 0 ? 0f : rewardValue;
                if (getMaxRewardValue() > 0) {
                    rewardValue = Math.min(getMaxRewardValue(), rewardValue);
                }
                if (getQuantity() == null) { // cashback for a single unit
                    return rewardValue;
                } else { // cashback for the whole quantity
                    return getQuantity() * rewardValue;
                }
            } else {
                // Non-fixed path: isPercent and discountValue are unboxed here and must be set.
                // For example, 10 percent of 250 gives 25.
                if (getIsPercent()) {
                    rewardValue = properyValue * getDiscountValue() / 100;
                } else {
                    rewardValue = getDiscountValue();
                }
            }
        }

        // The cap is applied per unit, before multiplying by quantity: 25 capped at 20, times
        // quantity 3, gives 60.
        if (getMaxRewardValue() > 0) {
            rewardValue = Math.min(getMaxRewardValue(), rewardValue);
        }

        if (getQuantity() != null) {
            rewardValue *= getQuantity();
        }

        return rewardValue;
    }

    public Float getCashback(OfferEntity entity) {
	    return calculateCashback(getPropertyValue(entity));
    }

    public Float calculateCashback(Float properyValue) {
        Float rewardValue = 0f;
        // Same arithmetic as the cashback variant above, but only for RewardType.CASHBACK.
        if (getRewardType() == RewardType.CASHBACK) {
            if (getFixedValue() != null && getFixedValue() > 0) {
                rewardValue = properyValue - getFixedValue();
                rewardValue = rewardValue < 0 ? 0f : rewardValue;
                if (getMaxRewardValue() > 0) {
                    rewardValue = Math.min(getMaxRewardValue(), rewardValue);
                }
                if (getQuantity() == null) { // cashback for a single unit
                    return rewardValue;
                } else { // cashback for the whole quantity
                    return getQuantity() * rewardValue;
                }
            } else {
                if (getIsPercent()) {
                    rewardValue += properyValue * getDiscountValue() / 100;
                } else {
                    rewardValue = getDiscountValue();
                }
            }
        }

        if (getMaxRewardValue() > 0) {
            rewardValue = Math.min(getMaxRewardValue(), rewardValue);
        }

        if (getQuantity() != null) {
            rewardValue *= getQuantity();
        }

        return rewardValue;
    }

    public Float calculateDiscount(Float properyValue) {
        Float rewardValue = 0f;
        // A null reward type counts as a discount, so rows without a type are still priced here.
        if (getRewardType() == null || getRewardType() == RewardType.DISCOUNT) {
            if (getFixedValue() != null && getFixedValue() > 0) { // the reward is the difference between the property value and the fixed value
                rewardValue = properyValue - getFixedValue();
                rewardValue = rewardValue < 0 ? 0f : rewardValue;
                if (getMaxRewardValue() > 0) {
                    rewardValue = Math.min(getMaxRewardValue(), rewardValue);
                }
                if (getQuantity() == null) { // reward for a single unit
                    return rewardValue;
                } else { // reward for the whole quantity
                    return getQuantity() * rewardValue;
                }
            } else {
                if (getIsPercent()) {
                    rewardValue += properyValue * getDiscountValue() / 100;
                } else {
                    // An absolute discount never exceeds the property value: a discount of 30 on a
                    // value of 20 gives 20.
                    if (properyValue - getDiscountValue() < 0) {
                        rewardValue += properyValue;
                    } else {
                        rewardValue += getDiscountValue();
                    }
                }
            }
        }

        // With a positive fixed value the branch above has already returned, so this cap and the
        // quantity step only serve the percentage and absolute paths.
        if (getMaxRewardValue() > 0) {
            rewardValue = Math.min(getMaxRewardValue(), rewardValue);
        }

        if (getQuantity() != null) {
            rewardValue *= getQuantity();
        }

        return rewardValue;
    }

    public Float getPropertyValue(OfferEntity entity) {
        // Uses the first value that the entity reports for the effective property type and casts
        // it to Float, so the list must be non-empty and hold a Float.
        return (Float) entity.getPropertyValues(getEffectivePropertyType()).get(0);
    }

    public PropertyType getEffectivePropertyType() {
        // Keeps a null propertyType usable by defaulting it to APP_PRICE; RewardDao stores this
        // effective value too.
        return propertyType == null ? PropertyType.APP_PRICE : propertyType;
    }

    /**
     * Despite its name, this turns the reward into an uncapped percentage: -1 keeps fixedValue
     * non-positive and disables the cap. For example, an adjustment of 15 on a value of 200 gives
     * 30, times quantity if set.
     */
    public void setFlatValue(float adjustment) {
        setDiscountValue(adjustment);
        setIsPercent(true);
        setFixedValue(-1f);
        setMaxRewardValue(-1f);
    }
}
