package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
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
 * DAO for table "offers".
 */
public class OfferDao extends AbstractDao<Offer, String> {

    public static final String TABLENAME = "offers";

    /**
     * Properties of entity Offer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property OfferId = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property Title = new Property(1, String.class, "title", false, "title", "title", true, true);
        public final static Property Description = new Property(2, String.class, "description", false, "description", "description", true, true);
        public final static Property Code = new Property(3, String.class, "code", false, "code", "code", true, true);
        public final static Property Rules = new Property(4, String.class, "rules", false, "rules", "rules", true, true);
        public final static Property Priority = new Property(5, Integer.class, "priority", false, "priority", "priority", true, true);
        public final static Property MaxOccurrences = new Property(6, Integer.class, "maxOccurrences", false, "max_occurrences", "max_occurrences", true, true);
        public final static Property ConditionLength = new Property(7, Integer.class, "conditionLength", false, "condition_length", "condition_length", true, true);
        public final static Property RequiredConditionCount = new Property(8, Integer.class, "requiredConditionCount", false, "required_condition_count", "required_condition_count", true, true);
        public final static Property RewardCount = new Property(9, Integer.class, "rewardCount", false, "reward_count", "reward_count", true, true);
        public final static Property Active = new Property(10, Boolean.class, "active", false, "is_active", "is_active", true, true);
        public final static Property InactiveMessage = new Property(11, String.class, "inactiveMessage", false, "inactive_message", "inactive_message", true, true);
        public final static Property DisplayInfo = new Property(12, String.class, "displayInfo", false, "display_info", "display_info", true, true);
        public final static Property RestaurantId = new Property(13, String.class, "restaurantId", false, "restaurant_id", "restaurant_id", true, true);
        public final static Property OrderId = new Property(14, String.class, "orderId", false, "order_id", "order_id", true, true);
    }

    private DaoSession daoSession;

    private Query<Offer> restaurantQuery;

    public OfferDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Offer entity) {
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        entity.beforeBind();
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }

        String rules = entity.getRules();
        if (rules != null) {
            stmt.bindString(5, rules);
        }

        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(6, priority);
        }

        Integer maxOccurrences = entity.getMaxOccurrences();
        if (maxOccurrences != null) {
            stmt.bindLong(7, maxOccurrences);
        }

        Integer conditionLength = entity.getConditionLength();
        if (conditionLength != null) {
            stmt.bindLong(8, conditionLength);
        }

        Integer requiredConditionCount = entity.getRequiredConditionCount();
        if (requiredConditionCount != null) {
            stmt.bindLong(9, requiredConditionCount);
        }

        Integer rewardCount = entity.getRewardCount();
        if (rewardCount != null) {
            stmt.bindLong(10, rewardCount);
        }

        Boolean active = entity.getActive();
        if (active != null) {
            stmt.bindLong(11, active ? 1L : 0L);
        }

        String inactiveMessage = entity.getInactiveMessage();
        if (inactiveMessage != null) {
            stmt.bindString(12, inactiveMessage);
        }

        String displayInfo = entity.getDisplayInfoJson();
        if (displayInfo != null) {
            stmt.bindString(13, displayInfo);
        }

        String restaurantId = entity.getRestaurantId();
        if (restaurantId != null) {
            stmt.bindString(14, restaurantId);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(15, orderId);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean withRelations) {
        if (!(entity instanceof Offer)) {
            throw new Error("OfferDao.toJSONObject() called with " + entity.getClass());
        }
        Offer offer = (Offer) entity;
        JSONObject json = new JSONObject();
        offer.beforeToJson(json);
        try {
            json.putOpt(Properties.OfferId.jsonName, offer.getId());
            json.putOpt(Properties.Title.jsonName, offer.getTitle());
            json.putOpt(Properties.Description.jsonName, offer.getDescription());
            json.putOpt(Properties.Code.jsonName, offer.getCode());
            json.putOpt(Properties.Rules.jsonName, offer.getRules());
            json.putOpt(Properties.Priority.jsonName, offer.getPriority());
            json.putOpt(Properties.MaxOccurrences.jsonName, offer.getMaxOccurrences());
            json.putOpt(Properties.ConditionLength.jsonName, offer.getConditionLength());
            json.putOpt(Properties.RequiredConditionCount.jsonName, offer.getRequiredConditionCount());
            json.putOpt(Properties.RewardCount.jsonName, offer.getRewardCount());
            json.putOpt(Properties.Active.jsonName, offer.getActive());
            json.putOpt(Properties.InactiveMessage.jsonName, offer.getInactiveMessage());
            json.putOpt(Properties.DisplayInfo.jsonName, offer.getDisplayInfoJson());
            json.putOpt(Properties.RestaurantId.jsonName, offer.getRestaurantId());
            json.putOpt(Properties.OrderId.jsonName, offer.getOrderId());
            if (withRelations) {
                JSONArray conditions = new JSONArray();
                for (Condition condition : offer.getConditions()) {
                    conditions.put(condition.toJson());
                }
                json.put(daoSession.getConditionDao().getJsonKey(), conditions);
                JSONArray rewards = new JSONArray();
                for (Reward reward : offer.getRewards()) {
                    rewards.put(reward.toJson());
                }
                json.put(daoSession.getRewardDao().getJsonKey(), rewards);
                JSONArray timings = new JSONArray();
                for (OfferTiming timing : offer.getTimings()) {
                    timings.put(daoSession.getOfferTimingDao().toJSONObject(timing, false));
                }
                json.put(daoSession.getOfferTimingDao().getJsonKey(), timings);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        offer.afterToJson(json);
        return json;
    }

    @Override
    protected void attachEntity(Offer entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Offer readEntity(Cursor cursor, int offset) {
        return new Offer( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // rules
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // priority
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // maxOccurrences
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // conditionLength
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // requiredConditionCount
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // rewardCount
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // active
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // inactiveMessage
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // displayInfo
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // restaurantId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // orderId
        );
    }

    @Override
    public void readEntity(Cursor cursor, Offer entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRules(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPriority(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMaxOccurrences(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setConditionLength(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setRequiredConditionCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setRewardCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setActive(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setInactiveMessage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDisplayInfoJson(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRestaurantId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOrderId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected String updateKeyAfterInsert(Offer entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(Offer entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public String getJsonKey() {
        return TABLENAME;
    }

    /** Offers of the restaurant. */
    public List<Offer> _queryRestaurant_Offers(String restaurantId) {
        synchronized (this) {
            if (restaurantQuery == null) {
                QueryBuilder<Offer> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RestaurantId.eq(null));
                restaurantQuery = queryBuilder.build();
            }
        }
        Query<Offer> query = restaurantQuery.forCurrentThread();
        query.setParameter(0, restaurantId);
        return query.list();
    }

    /** Deletes the offer with its conditions, rewards and timings. */
    @Override
    public void deleteCascade(Offer offer) {
        delete(offer);
        for (Condition condition : offer.getConditions()) {
            daoSession.getConditionDao().deleteCascade(condition);
        }
        for (Reward reward : offer.getRewards()) {
            daoSession.getRewardDao().deleteCascade(reward);
        }
        for (OfferTiming timing : offer.getTimings()) {
            daoSession.getOfferTimingDao().deleteCascade(timing);
        }
    }
}
