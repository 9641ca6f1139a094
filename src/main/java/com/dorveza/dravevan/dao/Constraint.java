/*
 * Holds one rule that tests an offer's values for a property against a list of strings, plus
 * lazily loaded links to its condition and reward. matches walks each of the offer's values for
 * propertyType, parses every stored string to that value's type and compares them with a
 * ComparatorHelper built from comparisonType. matchesWithAllocation first appends values taken
 * from offers grouped under referenced conditions, then puts the list back. getCondition and
 * getReward need the session, and toJSONObject needs the dao, both set by attachSession; each
 * throws DaoException when the one it needs is missing.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.offers.Allocation;
import com.dorveza.dravevan.offers.ComparatorHelper;
import com.dorveza.dravevan.offers.ComparisonType;
import com.dorveza.dravevan.offers.OfferEntity;
import com.dorveza.dravevan.offers.PropertyType;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Entity mapped to table "constraints". */
public class Constraint extends AbstractEntity 
{
    private String id;
    private PropertyType propertyType;
    private ComparisonType comparisonType;
    private Flag flag;
    /**
     * Ids looked up in an Allocation by matchesWithAllocation; when this is null, that method
     * falls back to plain matches.
     */
    private List<String> conditionRefIds;
    /**
     * String forms of the expected values; matches parses each one to the type of the offer value
     * being compared, so an entry that fails to parse is only logged.
     */
    private List<String> valuesList;
    private String conditionId;
    private String rewardId;

    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active entity operations. */
    private transient ConstraintDao dao;

    private Condition condition;
    /**
     * Key the cached condition was loaded for; getCondition reloads whenever this is null or is
     * not the same String object as conditionId.
     */
    private String cachedConditionId;

    private Reward reward;
    private String cachedRewardId;

    /**
     * matches treats ANY as "one matching stored value is enough"; any other flag, null included,
     * behaves as EACH.
     */
    public enum Flag {
        EACH, ANY; 
    }

    /**
     * Starts with empty, non-null lists so addValue and matches work at once; the full constructor
     * keeps whatever lists it is given, null included.
     */
    public Constraint()
    {
    	conditionRefIds = new ArrayList<String>();
    	valuesList = new ArrayList<String>();
    }

    public Constraint(String id, PropertyType propertyType, ComparisonType comparisonType, Flag flag, List<String> conditionRefIds, 
    		List<String> valuesList, String conditionId, String rewardId)
    {
    	this.id = id;
    	this.propertyType = propertyType;
    	this.comparisonType = comparisonType;
    	this.flag = flag;
    	this.conditionRefIds = conditionRefIds;
    	this.valuesList = valuesList;
    	this.conditionId = conditionId;
    	this.rewardId = rewardId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachSession(DaoSession daoSession)
    {
        this.session = daoSession;
        dao = daoSession != null ? daoSession.getConstraintDao() : null;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public PropertyType getPropertyType()
    {
        return propertyType;
    }

    public void setPropertyType(PropertyType propertyType)
    {
        this.propertyType = propertyType;
    }

    public ComparisonType getComparisonType()
    {
        return comparisonType;
    }

    public void setComparisonType(ComparisonType comparisonType)
    {
        this.comparisonType = comparisonType;
    }

    public Flag getFlag()
    {
        return flag;
    }

    public void setFlag(Flag flag)
    {
        this.flag = flag;
    }

    public List<String> getConditionRefIds()
    {
        return conditionRefIds;
    }

    public void setConditionRefIds(List<String> conditionRefIds)
    {
        this.conditionRefIds = conditionRefIds;
    }

    public List<String> getValuesList()
    {
        return valuesList;
    }

    public void setValuesList(List<String> valuesList)
    {
        this.valuesList = valuesList;
    }

    public String getConditionId()
    {
        return conditionId;
    }

    public void setConditionId(String conditionId)
    {
        this.conditionId = conditionId;
    }

    public String getRewardId()
    {
        return rewardId;
    }

    public void setRewardId(String rewardId)
    {
        this.rewardId = rewardId;
    }

    /** To-one relationship, resolved on first access. */
    public Condition getCondition() {
        String __key = this.conditionId;
        // The test compares String references with !=, so an equal key held in a different String
        // object also triggers a load, and a null conditionId leaves the cache key null so every
        // call loads again. Once cached, the value is returned without touching the session.
        if (cachedConditionId == null || cachedConditionId != __key) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ConditionDao daoT = session.getConditionDao();
            Condition conditionNew = daoT.load(__key);
            synchronized (this) {
                condition = conditionNew;
            	cachedConditionId = __key;
            }
        }
        return condition;
    }

    /** To-one relationship, resolved on first access. */
    public Reward getReward() {
        String __key = this.rewardId;
        // Same reference-based cache check as getCondition, applied to rewardId and
        // cachedRewardId.
        if (cachedRewardId == null || cachedRewardId != __key) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RewardDao daoT = session.getRewardDao();
            Reward rewardNew = daoT.load(__key);
            synchronized (this) {
                reward = rewardNew;
            	cachedRewardId = __key;
            }
        }
        return reward;
    }

    public JSONObject toJSONObject(){
        if (dao == null)
            throw new DaoException("Entity is detached from DAO context");
        // The DAO builds the object from this entity's getters.
        return dao.toJSONObject(this, true);
    }

	public void resolveAssociations()
	{
		// Tests the fields, so a relation already loaded is not resolved again; the locals shadow
		// the fields, and getCondition and getReward fill the fields as a side effect.
		if (condition == null)
		{
			Condition condition = this.getCondition();
			if (condition != null)
				condition.resolveRelations();
		}

		if (reward == null)
		{
			Reward reward = this.getReward();
			if (reward != null)
				reward.resolveRelations();
		}
	}

	public void addValue(String value)
	{
		// Creates the list on demand, since the full constructor and setValuesList may leave it
		// null.
		if (this.valuesList == null)
			this.valuesList = new ArrayList<String>();

		this.valuesList.add(value);
	}

	// Checks the offer's values for the property against the values list
	// using the comparison type; with Flag.ANY one matching value is enough,
	// otherwise every value has to match.
	public boolean matches(OfferEntity offerEntity)
	{
		boolean retVal = false;

		if (valuesList != null)
		{
			// Each offer value is tested on its own, and the loop returns true as soon as one
			// value passes, so across the offer's values the result is any-of.
			ArrayList<Comparable<?>> offerPropertyList = offerEntity.getPropertyValues(propertyType);
			ComparatorHelper pc = new ComparatorHelper(comparisonType);
			boolean localRetVal;
			for(Comparable c : offerPropertyList)
			{
				// Seed for the fold over valuesList: false for ANY so a single match turns it
				// true, true for EACH so a single miss turns it false. With EACH and an empty
				// values list the seed stays true.
				localRetVal = this.getFlag() == Flag.ANY ? false : true;

				if(c != null)
				{
					for(String s : valuesList)
					{
						try
						{

							if(c instanceof String)
							{
								String comped = (String) c;
								// Once the result is settled (true under ANY, false under EACH)
								// the ternary skips pc.matches for the remaining values. Example
								// with EACH and values ["3","5"]: offer value 3 calls matches(3,
								// 3) and then matches(3, 5) only if the first returned true.
								if (this.getFlag() == Flag.ANY)
									localRetVal = localRetVal != false ? true : pc.matches(comped, s);
								else
									localRetVal = localRetVal != false ? pc.matches(comped, s) : false;
							}
							else if(c instanceof Integer)
							{
								Integer comped = (Integer) c;
								if (this.getFlag() == Flag.ANY)
									localRetVal = localRetVal != false ? true : pc.matches(comped,Integer.parseInt(s));
								else
									localRetVal = localRetVal != false ? pc.matches(comped, Integer.parseInt(s)) : false;
							}
							else if(c instanceof Float)
							{
								Float comped = (Float) c;
								if (this.getFlag() == Flag.ANY)
									localRetVal = localRetVal != false ? true : pc.matches(comped,Float.parseFloat(s));
								else
									localRetVal = localRetVal != false ? pc.matches(comped,Float.parseFloat(s)) : false;

							}
						}
						catch (Exception e)
						{
							// parseInt or parseFloat throws NumberFormatException for a string
							// that does not parse; it lands here and localRetVal keeps its value
							// for that entry.
							LogHelper.logError("Constraint", "Constraint Exception");
							e.printStackTrace();
						}

					}

					if (localRetVal)	// return if we find first match
						return true;
				}


			}


		}

		// Reached when valuesList is null, the offer has no values, or no non-null value passed.
		return retVal;
	}

	/**
	 * Fill the values_list from the property values of the offers in the groups of the referenced
	 * conditions, match the offer and restore the original values list.
	 */
	public boolean matchesWithAllocation(OfferEntity offerEntity, Allocation allocation)
	{
		boolean retVal = false;

		if(getConditionRefIds() == null)
		{
			// check as usual
			retVal = this.matches(offerEntity);
		}
		else
		{
			// Copy of the current values, taken before addValue appends to the live list, and set
			// back afterward; a null list comes back as an empty one.
			List<String> existingIds = new ArrayList<String>();
			if(getValuesList() != null)
				existingIds.addAll(getValuesList());

			for(String conditionRefId : getConditionRefIds())
			{
				// Ref ids the allocation cannot resolve are skipped without error.
				Condition conditionRef = allocation.findCondition(conditionRefId);

				if(conditionRef != null)
				{
					ArrayList<OfferEntity> retListTmp = new ArrayList<OfferEntity>(allocation.getConditionGroup(conditionRef).getEntities());

					// for each offer add property values to condition's values list
					for(OfferEntity oe : retListTmp)
					{
						ArrayList<Comparable<?>> offerPropertyList = oe.getPropertyValues(getPropertyType());
						// Values are stored as String.valueOf text, e.g. Integer 12 becomes "12"
						// and Float 2.5f becomes "2.5", which matches parses back; a null value
						// becomes "null".
						for(Comparable c: offerPropertyList)
							addValue(String.valueOf(c));
					}
				}
			}

			// Example: existing values ["10"] and one referenced group whose offers carry 12 and
			// 15 give ["10","12","15"] for this call only.
			retVal = this.matches(offerEntity);

			// now roll back to original list
			setValuesList(existingIds);
		}


		return retVal;
	}
}
