package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.helpers.AppUtils;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * An offer of a restaurant: conditions an order must meet, the rewards it then gets and the times
 * it can be used (table "offers"). An offer applied to an order carries the order's id.
 */
public class Offer extends AbstractEntity {

    private String id;
    private String title;
    private String description;
    private String code;
    private String rules;
    private Integer priority;
    private Integer maxOccurrences;
    private Integer conditionLength;
    private Integer requiredConditionCount;
    private Integer rewardCount;
    private Boolean active;
    private String inactiveMessage;
    private String displayInfo;
    private String restaurantId;
    private String orderId;

    private transient DaoSession daoSession;
    private transient OfferDao dao;

    private List<Condition> conditions;
    private List<Reward> rewards;
    private List<OfferTiming> timings;

    public Offer() {
    }

    public Offer(String id, String title, String description, String code, String rules, Integer priority,
                 Integer maxOccurrences, Integer conditionLength, Integer requiredConditionCount, Integer rewardCount,
                 Boolean active, String inactiveMessage, String displayInfo, String restaurantId, String orderId) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.code = code;
        this.rules = rules;
        this.priority = priority;
        this.maxOccurrences = maxOccurrences;
        this.conditionLength = conditionLength;
        this.requiredConditionCount = requiredConditionCount;
        this.rewardCount = rewardCount;
        this.active = active;
        this.inactiveMessage = inactiveMessage;
        this.displayInfo = displayInfo;
        this.restaurantId = restaurantId;
        this.orderId = orderId;
    }

    /** Takes the session and DAO, or detaches when the session is null. */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        dao = daoSession != null ? daoSession.getOfferDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Integer getMaxOccurrences() {
        return maxOccurrences;
    }

    public void setMaxOccurrences(Integer maxOccurrences) {
        this.maxOccurrences = maxOccurrences;
    }

    /** The number of units a condition asks for; -1 for any number. */
    public Integer getConditionLength() {
        return conditionLength;
    }

    public void setConditionLength(Integer conditionLength) {
        this.conditionLength = conditionLength;
    }

    public Integer getRequiredConditionCount() {
        return requiredConditionCount;
    }

    public void setRequiredConditionCount(Integer requiredConditionCount) {
        this.requiredConditionCount = requiredConditionCount;
    }

    public Integer getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(Integer rewardCount) {
        this.rewardCount = rewardCount;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    /** Unset counts as active. */
    public boolean isActive() {
        return active == null || active;
    }

    public String getInactiveMessage() {
        return inactiveMessage;
    }

    public void setInactiveMessage(String inactiveMessage) {
        this.inactiveMessage = inactiveMessage;
    }

    /** The display settings as stored: the JSON text of a DisplayInfo. */
    public String getDisplayInfoJson() {
        return displayInfo;
    }

    public void setDisplayInfoJson(String displayInfo) {
        this.displayInfo = displayInfo;
    }

    /** The display settings, or null when there are none or their text is no JSON object. */
    public DisplayInfo getDisplayInfo() {
        if (displayInfo == null) {
            return null;
        }
        try {
            return new DisplayInfo(new JSONObject(displayInfo));
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /** To-many relationship, resolved on first access. */
    public List<Condition> getConditions() {
        if (conditions == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Condition> conditionsNew = daoSession.getConditionDao().findByOfferId(id);
            synchronized (this) {
                if (conditions == null) {
                    conditions = conditionsNew;
                }
            }
        }
        return conditions;
    }

    public void setConditions(List<Condition> conditions) {
        this.conditions = conditions;
    }

    /** To-many relationship, resolved on first access. */
    public List<Reward> getRewards() {
        if (rewards == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Reward> rewardsNew = daoSession.getRewardDao().findByOfferId(id);
            synchronized (this) {
                if (rewards == null) {
                    rewards = rewardsNew;
                }
            }
        }
        return rewards;
    }

    public void setRewards(List<Reward> rewards) {
        this.rewards = rewards;
    }

    /** To-many relationship, resolved on first access. */
    public List<OfferTiming> getTimings() {
        if (timings == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<OfferTiming> timingsNew = daoSession.getOfferTimingDao().findByOfferId(id);
            synchronized (this) {
                if (timings == null) {
                    timings = timingsNew;
                }
            }
        }
        return timings;
    }

    public void setTimings(List<OfferTiming> timings) {
        this.timings = timings;
    }

    /** The conditions, of which requiredConditionCount must hold (all of them when unset). */
    public ConditionGroup getConditionGroup() {
        List<Condition> conditionList = getConditions();
        return new ConditionGroup(requiredConditionCount != null ? requiredConditionCount : conditionList.size(), conditionList);
    }

    /** The rewards, of which the offer gives rewardCount (one when unset). */
    public RewardGroup getRewardGroup() {
        return new RewardGroup(rewardCount != null ? rewardCount : 1, getRewards());
    }

    /**
     * True when one of the timings covers the current time of day on the current day. An offer
     * without timings can be used at any time.
     */
    public boolean isAvailableNow() {
        List<OfferTiming> offerTimings = getTimings();
        if (offerTimings == null || offerTimings.isEmpty()) {
            return true;
        }
        long now = AppUtils.getServerTimeMillis();
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        dayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String today = dayFormat.format(new Date(now + AppUtils.getIstOffsetMillis()));
        for (OfferTiming timing : offerTimings) {
            String days = timing.getDays();
            boolean onDay = days == null || days.equalsIgnoreCase("ALL") || days.toUpperCase(Locale.ENGLISH).contains(today.toUpperCase(Locale.ENGLISH))
                    || days.toUpperCase(Locale.ENGLISH).contains(today.substring(0, 3).toUpperCase(Locale.ENGLISH));
            if (onDay && timing.getStart() != null && timing.getEnd() != null
                    && Timing.isTimeInRange(now, timing.getStart(), timing.getEnd())) {
                return true;
            }
        }
        return false;
    }

    /** Loads the conditions, rewards and timings with their own relations when not loaded yet. */
    public void resolveRelations() {
        if (conditions == null) {
            for (Condition condition : getConditions()) {
                condition.resolveRelations();
            }
        }
        if (rewards == null) {
            for (Reward reward : getRewards()) {
                reward.resolveRelations();
            }
        }
        if (timings == null) {
            getTimings();
        }
    }

    /** Entity must be attached to a DAO context. */
    public void update() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.update(this);
    }

    /** Entity must be attached to a DAO context. */
    public JSONObject toJson() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return dao.toJSONObject(this, true);
    }

    /** How the offer is shown. */
    public static class DisplayInfo {
        private final String actionBarTitle;

        DisplayInfo(JSONObject json) {
            actionBarTitle = json.optString("action_bar_title", null);
        }

        public String getActionBarTitle() {
            return actionBarTitle;
        }
    }
}
