/*
 * Persists Reward entities in the rewards SQLite table through greenDAO and converts them to and
 * from JSON. Properties assigns each field an ordinal, a column name and a JSON name; the ordinal
 * gives the cursor offset, and ordinal plus one gives the bind index. bindValues and both
 * readEntity forms must follow that order exactly. toJSONObject and fromJson use the JSON names,
 * which differ from the column names for several fields. attachEntity gives each loaded entity the
 * shared DaoSession, which its lazy relations, deep JSON output and deleteCascade all rely on.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorveza.dravevan.offers.OfferEntity;
import com.dorveza.dravevan.offers.PropertyType;
import com.dorveza.dravevan.offers.RewardType;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * DAO for table rewards.
*/
public class RewardDao extends AbstractDao<Reward, String> {

    /**
     * This table name is also what getJsonKey() returns.
     */
    public static final String TABLENAME = "rewards";

    /**
     * Properties of entity Reward.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 14 must match the offsets in readEntity and, plus one, the bind indexes in
         * bindValues. Some JSON names differ from the column names (entity_name becomes table,
         * is_percent becomes is_percentage, discount_value becomes reward_value, property_type
         * becomes property), so JSON payloads use those keys.
         */
        public final static Property idProperty = new Property(0, String.class, "id", true, "_id", "id", true,true);
        public final static Property quantityProperty = new Property(1, Integer.class, "quantity", false, "quantity", "quantity",true,true);
        public final static Property messageProperty = new Property(2, String.class, "message", false, "message", "message",true,true);
        public final static Property entityNameProperty = new Property(3, OfferEntity.OfferEntityName.class, "entityName", false, "entity_name","table",true,true);
        public final static Property descriptionProperty = new Property(4, String.class, "description", false, "description", "description",true,true);
        public final static Property isPercentProperty = new Property(5, Boolean.class, "isPercent", false, "is_percent", "is_percentage",true,true);
        public final static Property discountValueProperty = new Property(6, Float.class, "discountValue", false, "discount_value", "reward_value",true,true);
        public final static Property maxRewardValueProperty = new Property(7, Float.class, "maxRewardValue", false, "max_reward_value", "max_reward_value",true,true);
        public final static Property isSharePercentageProperty = new Property(8, Boolean.class, "isSharePercentage", false, "is_share_percentage", "is_share_percentage",true,true);
        public final static Property fixedValueProperty = new Property(9, Float.class, "fixedValue", false, "fixed_value", "fixed_value",true,true);
        public final static Property shareByRestaurantProperty = new Property(10, Float.class, "shareByRestaurant", false, "share_by_restaurant", "share_by_restaurant",true,true);
        public final static Property shareByDravevanProperty = new Property(11, Float.class, "shareByDravevan", false, "share_by_dravevan", "share_by_dravevan",true,true);
        public final static Property rewardTypeProperty = new Property(12, RewardType.class, "rewardType", false, "reward_type", "reward_type",true,true);
        public final static Property propertyTypeProperty = new Property(13, PropertyType.class, "propertyType", false, "property_type", "property",true,true);
        public final static Property offerIdProperty = new Property(14, String.class, "offerId", false, "offer_id", "offer_id",true,true);
    };

    /**
     * Kept so that attachEntity and deleteCascade can reach the session and other DAOs.
     */
    private DaoSession session;

    /**
     * Built once by findByOfferId and then reused with a new parameter on each call.
     */
    private Query<Reward> offerIdQuery;

    public RewardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Reward entity) {
    	if (entity.getId() == null) {
    	    // The key is generated client-side before binding, so an insert never writes a null
    	    // id; updateKeyAfterInsert therefore returns this id rather than the SQLite row id.
    	    entity.setId(UUID.randomUUID().toString());
        }
        entity.beforeBind();
        // The statement is reused across entities; clearing first resets every parameter to NULL,
        // so a field skipped because it is null cannot keep a value bound for the previous entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(2, quantity);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        OfferEntity.OfferEntityName entityName = entity.getEntityName();
        if (entityName != null) {
            stmt.bindString(4, entityName.toString());
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        Boolean isPercent = entity.getIsPercent();
        if (isPercent != null) {
            // Booleans are stored as 1 or 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(6, isPercent ? 1L: 0L);
        }
 
        Float discountValue = entity.getDiscountValue();
        if (discountValue != null) {
            stmt.bindDouble(7, discountValue);
        }
        
        Float maxRewardValue = entity.getMaxRewardValue();
        if (maxRewardValue != null) {
			stmt.bindDouble(8, maxRewardValue);
		}
 
        Boolean isSharePercentage = entity.getIsSharePercentage();
        if (isSharePercentage != null) {
            stmt.bindLong(9, isSharePercentage ? 1L: 0L);
        }
 
        Float fixedValue = entity.getFixedValue();
        if (fixedValue != null) {
            stmt.bindDouble(10, fixedValue);
        }
 
        Float shareByRestaurant = entity.getShareByRestaurant();
        if (shareByRestaurant != null) {
            stmt.bindDouble(11, shareByRestaurant);
        }
 
        Float shareByDravevan = entity.getShareByDravevan();
        if (shareByDravevan != null) {
            stmt.bindDouble(12, shareByDravevan);
        }
 
        RewardType rewardType = entity.getRewardType();
        if (rewardType != null) {
            stmt.bindString(13, rewardType.toString());
        }
 
        // Binds the effective type, so a null propertyType is stored as APP_PRICE and comes back
        // as APP_PRICE, not null, when read.
        PropertyType propertyType = entity.getEffectivePropertyType();
        if (propertyType != null) {
            stmt.bindString(14, propertyType.toString());
        }
 
        String offerId = entity.getOfferId();
        if (offerId != null) {
            stmt.bindString(15, offerId);
        }
    }

    /** Converts to a JSON object with all properties set. */
    @Override
    public JSONObject toJSONObject(AbstractEntity data, boolean deep) {
    	Reward entity;
    	// Only Reward is accepted; any other entity raises an Error, and a null argument fails on
    	// getClass.
    	if (data instanceof Reward) entity = (Reward) data;
    	else  {
            throw new java.lang.Error("RewardDao.toJSONObject() called with " + data.getClass());
        }

		JSONObject json = new JSONObject();
		// Called before any field is added, with afterToJson called after all fields are added, so
		// an entity's own additions are applied in that order.
		entity.beforeToJson(json);

		// Any JSONException is printed and swallowed, and the object built so far is still
		// returned, so fields after the failure are missing.
		try {

            String id = entity.getId();
            if (id != null) {
                json.put(Properties.idProperty.jsonName, id);
            }
     
            Integer quantity = entity.getQuantity();
            if (quantity != null) {
                json.put(Properties.quantityProperty.jsonName, quantity);
            }
     
            String message = entity.getMessage();
            if (message != null) {
                json.put(Properties.messageProperty.jsonName, message);
            }
     
            OfferEntity.OfferEntityName entityName = entity.getEntityName();
            if (entityName != null) {
                json.put(Properties.entityNameProperty.jsonName, entityName.toString());
            }
     
            String description = entity.getDescription();
            if (description != null) {
                json.put(Properties.descriptionProperty.jsonName, description);
            }
     
            Boolean isPercent = entity.getIsPercent();
            if (isPercent != null) {
                json.put(Properties.isPercentProperty.jsonName, isPercent);
            }
     
            Float discountValue = entity.getDiscountValue();
            if (discountValue != null) {
                json.put(Properties.discountValueProperty.jsonName, discountValue);
            }

			Float maxRewardValue = entity.getMaxRewardValue();
			if (maxRewardValue != null) {
				json.put(Properties.maxRewardValueProperty.jsonName, maxRewardValue);
			}
     
            Boolean isSharePercentage = entity.getIsSharePercentage();
            if (isSharePercentage != null) {
                json.put(Properties.isSharePercentageProperty.jsonName, isSharePercentage);
            }
     
            Float fixedValue = entity.getFixedValue();
            if (fixedValue != null) {
                json.put(Properties.fixedValueProperty.jsonName, fixedValue);
            }
     
            Float shareByRestaurant = entity.getShareByRestaurant();
            if (shareByRestaurant != null) {
                json.put(Properties.shareByRestaurantProperty.jsonName, shareByRestaurant);
            }
     
            Float shareByDravevan = entity.getShareByDravevan();
            if (shareByDravevan != null) {
                json.put(Properties.shareByDravevanProperty.jsonName, shareByDravevan);
            }
     
            RewardType rewardType = entity.getRewardType();
            if (rewardType != null) {
                json.put(Properties.rewardTypeProperty.jsonName, rewardType.toString());
            }
     
            // Like bindValues, this emits the effective type, so a null propertyType appears as
            // APP_PRICE in the JSON.
            PropertyType propertyType = entity.getEffectivePropertyType();
            if (propertyType != null) {
                json.put(Properties.propertyTypeProperty.jsonName, propertyType.toString());
            }
     
            String offerId = entity.getOfferId();
            if (offerId != null) {
                json.put(Properties.offerIdProperty.jsonName, offerId);
            }
     
            if(deep) {
				// Deep output loads the constraints through the entity, which throws DaoException
				// for a detached reward whose constraints were never set.
				List<Constraint> constraints = entity.getConstraints();
				if (constraints != null) {
					JSONArray ja = new JSONArray();
					for (Constraint constraint : constraints) {
						ja.put(constraint.toJSONObject());
					}
					json.put("constraints", ja);
				}
			}


		} catch (JSONException e) {
            e.printStackTrace();
        }

		// Then the more specific values, if any
		entity.afterToJson(json);
		return json;
	}

    /** @inheritdoc */
    @Override
    protected void attachEntity(Reward entity) {
        super.attachEntity(entity);
        // Giving the session to every entity the DAO attaches makes getOffer, getConstraints and
        // toJson usable on loaded rows.
        entity.attach(session);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0, matching the id ordinal in Properties.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Reward readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row; each column becomes null when SQL NULL, and
        // enums are parsed from the strings that bindValues wrote with toString.
        Reward entity = new Reward( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // quantity
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.isNull(offset + 3) ? null : ConversionUtils.stringToEnum(OfferEntity.OfferEntityName.class,cursor.getString(offset + 3)), // entityName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isPercent
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // discountValue
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // maxRewardValue
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isSharePercentage
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // fixedValue
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // shareByRestaurant
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // shareByDravevan
            cursor.isNull(offset + 12) ? null : ConversionUtils.stringToEnum(RewardType.class,cursor.getString(offset + 12)), // rewardType
            cursor.isNull(offset + 13) ? null : ConversionUtils.stringToEnum(PropertyType.class,cursor.getString(offset + 13)), // propertyType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // offerId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Reward entity, int offset) {
        // Refills an existing entity from the row; cached relations such as offer and constraints
        // are left untouched here.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setQuantity(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEntityName(cursor.isNull(offset + 3) ? null : ConversionUtils.stringToEnum(OfferEntity.OfferEntityName.class,cursor.getString(offset + 3)));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsPercent(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setDiscountValue(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setMaxRewardValue(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setIsSharePercentage(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setFixedValue(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setShareByRestaurant(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setShareByDravevan(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setRewardType(cursor.isNull(offset + 12) ? null : ConversionUtils.stringToEnum(RewardType.class,cursor.getString(offset + 12)));
        entity.setPropertyType(cursor.isNull(offset + 13) ? null : ConversionUtils.stringToEnum(PropertyType.class,cursor.getString(offset + 13)));
        entity.setOfferId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    /** @inheritdoc */
    @Override
    public String readKeyFromJson(JSONObject data) {
        return data.optString("id");
    }

    /** Creates an entity from its JSON representation. */
    public Reward fromJson(JSONObject json) {
    	Reward entity = new Reward();
    	try {
            String idString = Properties.idProperty.jsonName;
            // A missing key and the value null both leave the field null; org.json returns the
            // text null for a JSON null, so the equals check covers both that and a literal string
            // null.
            if (!json.has(idString) || json.getString(idString).equals("null")) {
                entity.setId(null);
            } else {
                entity.setId(json.getString(idString));
            }

            String quantityString = Properties.quantityProperty.jsonName;
            if (!json.has(quantityString) || json.getString(quantityString).equals("null")) {
                entity.setQuantity(null);
            } else {
                // getInt accepts numbers and numeric strings; anything else throws JSONException,
                // which ends parsing at this field.
                entity.setQuantity(json.getInt(quantityString));
            }

            String messageString = Properties.messageProperty.jsonName;
            if (!json.has(messageString) || json.getString(messageString).equals("null")) {
                entity.setMessage(null);
            } else {
                entity.setMessage(json.getString(messageString));
            }

            String entityNameString = Properties.entityNameProperty.jsonName;
            if (!json.has(entityNameString) || json.getString(entityNameString).equals("null")) {
                entity.setEntityName((OfferEntity.OfferEntityName) null);
            } else {
                entity.setEntityName(ConversionUtils.stringToEnum(OfferEntity.OfferEntityName.class,json.getString(entityNameString)));
            }

            String descriptionString = Properties.descriptionProperty.jsonName;
            if (!json.has(descriptionString) || json.getString(descriptionString).equals("null")) {
                entity.setDescription(null);
            } else {
                entity.setDescription(json.getString(descriptionString));
            }

            String isPercentString = Properties.isPercentProperty.jsonName;
            if (!json.has(isPercentString) || json.getString(isPercentString).equals("null")) {
                entity.setIsPercent(null);
            } else {
                entity.setIsPercent(json.getBoolean(isPercentString));
            }

            String discountValueString = Properties.discountValueProperty.jsonName;
            if (!json.has(discountValueString) || json.getString(discountValueString).equals("null")) {
                entity.setDiscountValue(null);
            } else {
                // Numbers are read as double and narrowed to float, so precision beyond float
                // range is lost.
                entity.setDiscountValue((float) json.getDouble(discountValueString));
            }

			String maxRewardValueString = Properties.maxRewardValueProperty.jsonName;
			if (!json.has(maxRewardValueString) || json.getString(maxRewardValueString).equals("null")) {
				entity.setMaxRewardValue(null);
			} else {
				entity.setMaxRewardValue((float) json.getDouble(maxRewardValueString));
			}

			String isSharePercentageString = Properties.isSharePercentageProperty.jsonName;
            if (!json.has(isSharePercentageString) || json.getString(isSharePercentageString).equals("null")) {
                entity.setIsSharePercentage(null);
            } else {
                entity.setIsSharePercentage(json.getBoolean(isSharePercentageString));
            }

            String fixedValueString = Properties.fixedValueProperty.jsonName;
            if (!json.has(fixedValueString) || json.getString(fixedValueString).equals("null")) {
                entity.setFixedValue(null);
            } else {
                entity.setFixedValue((float) json.getDouble(fixedValueString));
            }

            String shareByRestaurantString = Properties.shareByRestaurantProperty.jsonName;
            if (!json.has(shareByRestaurantString) || json.getString(shareByRestaurantString).equals("null")) {
                entity.setShareByRestaurant(null);
            } else {
                entity.setShareByRestaurant((float) json.getDouble(shareByRestaurantString));
            }

            String shareByDravevanString = Properties.shareByDravevanProperty.jsonName;
            if (!json.has(shareByDravevanString) || json.getString(shareByDravevanString).equals("null")) {
                entity.setShareByDravevan(null);
            } else {
                entity.setShareByDravevan((float) json.getDouble(shareByDravevanString));
            }

            String rewardTypeString = Properties.rewardTypeProperty.jsonName;
            if (!json.has(rewardTypeString) || json.getString(rewardTypeString).equals("null")) {
                entity.setRewardType(null);
            } else {
                entity.setRewardType(ConversionUtils.stringToEnum(RewardType.class,json.getString(rewardTypeString)));
            }

            String propertyTypeString = Properties.propertyTypeProperty.jsonName;
            if (!json.has(propertyTypeString) || json.getString(propertyTypeString).equals("null")) {
                // A missing property type stays null here, unlike the JSON output; it is turned
                // into APP_PRICE only when the entity is priced, bound or serialised.
                entity.setPropertyType(null);
            } else {
                entity.setPropertyType(ConversionUtils.stringToEnum(PropertyType.class,json.getString(propertyTypeString)));
            }

            String offerIdString = Properties.offerIdProperty.jsonName;
            if (!json.has(offerIdString) || json.getString(offerIdString).equals("null")) {
                entity.setOfferId(null);
            } else {
                entity.setOfferId(json.getString(offerIdString));
            }

		} catch (JSONException e) {
            e.printStackTrace();
        }

		// Then the more specific values, if any
		entity.afterFromJson(json);
		return entity;
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Reward entity, long rowId) {
        // Returns the UUID set in bindValues, because the key is a string and not the row id.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Reward entity) {
        return entity != null ? entity.getId():null;
    }

	/** Queries the rewards that belong to the given offer. */
	public List<Reward> findByOfferId(String offerId) {
		// The lock only guards the one-time build of the shared query, so concurrent first calls
		// build it once.
		synchronized(this) {
            if (offerIdQuery == null) {
                QueryBuilder<Reward> queryBuilder = queryBuilder();
                // The null here is a placeholder for parameter 0, which each call replaces with
                // its own offerId.
                queryBuilder.where(Properties.offerIdProperty.eq(null));
                offerIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so setParameter on one thread
        // does not affect another thread's list.
        Query<Reward> query = offerIdQuery.forCurrentThread();
		query.setParameter(0,offerId);
		return query.list();
	}

    @Override
    public String getJsonKey() {
        // The same value serves as the table name and as the key that groups rewards in JSON.
        return TABLENAME;
    }

    /** Also applied to the constraints of the reward. */
    @Override
    public void deleteCascade(Reward entity) {
        // The reward row is deleted first; its constraints are then looked up by reward id, which
        // still works because they are loaded through ConstraintDao and not through the deleted
        // row. A detached entity whose constraints were never loaded throws DaoException at this
        // point.
        delete(entity);
        List<Constraint> constraints = entity.getConstraints();
        if (constraints != null) {
            ConstraintDao constraintDao = session.getConstraintDao();
            for (Constraint constraint : constraints) {
                // Each constraint is deleted through ConstraintDao.deleteCascade, so whatever that
                // method covers is deleted with it.
                constraintDao.deleteCascade(constraint);
            }
        }
    }
}
