/*
 * Holds one condition of an offer: a quantity, an entity name, a message and a description, plus
 * the id of its offer. attach gives the condition a DaoSession. After that, getOffer and
 * getConstraints load the related offer and constraints from that session on first use and cache
 * them. Without a session, both throw DaoException unless a value for the current key is already
 * cached. resolveRelations loads both and walks into the loaded objects. toJson serializes through
 * the attached ConditionDao with constraints included.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.offers.OfferEntity;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

/**
 * Entity mapped to table "conditions".
 */
public class Condition extends AbstractEntity {

    private String id;
    private Integer quantity;
    private OfferEntity.OfferEntityName entityName;
    private String message;
    private String description;
    private String offerId;

    private transient DaoSession daoSession;
    private transient ConditionDao dao;

    /**
     * offer caches the loaded offer, and resolvedOfferId records the key it was loaded for, so
     * getOffer can tell when offerId has changed.
     */
    private Offer offer;
    private String resolvedOfferId;
    private List<Constraint> constraints;

    public Condition() {
    }

    public Condition(String id, Integer quantity, OfferEntity.OfferEntityName entityName, String message, String description, String offerId) {
        this.id = id;
        this.quantity = quantity;
        this.entityName = entityName;
        this.message = message;
        this.description = description;
        this.offerId = offerId;
    }

    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        dao = daoSession != null ? daoSession.getConditionDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public OfferEntity.OfferEntityName getEntityName() {
        return entityName;
    }

    public void setEntityName(OfferEntity.OfferEntityName entityName) {
        this.entityName = entityName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    /** To-one relationship, resolved on first access. */
    public Offer getOffer() {
        String __key = this.offerId;
        // The keys are compared by reference. A reload happens when nothing has been resolved yet,
        // or when offerId is a different String object from the one last loaded, so setOfferId
        // with a new value makes the next call load again.
        if (resolvedOfferId == null || resolvedOfferId != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OfferDao targetDao = daoSession.getOfferDao();
            Offer offerNew = targetDao.load(__key);
            // The lookup runs outside the lock; only storing the offer and its key together is
            // synchronized.
            synchronized (this) {
                offer = offerNew;
                resolvedOfferId = __key;
            }
        }
        return offer;
    }

    /** To-many relationship, resolved on first access. */
    public List<Constraint> getConstraints() {
        if (constraints == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Constraints are matched by this condition's id. The first list stored wins, so a
            // concurrent loader's result is dropped inside the lock below. setConstraints is the
            // only other way to replace the cached list.
            List<Constraint> constraintsNew = daoSession.getConstraintDao().findByConditionId(id);
            synchronized (this) {
                if (constraints == null) {
                    constraints = constraintsNew;
                }
            }
        }
        return constraints;
    }

    public void setConstraints(List<Constraint> constraints) {
        this.constraints = constraints;
    }

    public JSONObject toJson() {
        if (dao != null) {
            // Passing true makes ConditionDao include the constraints, which loads them if they
            // are not cached.
            return dao.toJSONObject(this, true);
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    public void resolveRelations() {
        // Each relation is walked only if it was not loaded before this call, so objects that are
        // already loaded are not descended into again.
        if (offer == null) {
            getOffer();
            if (offer != null) {
                offer.resolveRelations();
            }
        }
        if (constraints == null) {
            getConstraints();
            if (constraints != null) {
                for (Constraint item : constraints) {
                    item.resolveAssociations();
                }
            }
        }
    }

}
