/*
 * Holds one daily time window for a restaurant, with start and end as seconds from midnight, a
 * type, a list of day strings and the owning restaurant key, and answers whether a given instant
 * falls inside it. TimingDao builds and saves these fields and calls attachSession. After that,
 * getRestaurant loads the owner through the session on first use and toJson serializes through the
 * DAO. Before attachment, toJson throws DaoException, and so does getRestaurant whenever it needs
 * a load. isTimeInRange turns an epoch instant into a second of the day and also accepts windows
 * whose end exceeds 86400, so a window can run past midnight.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.helpers.AppUtils;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Entity mapped to table "timings".
 */
public class Timing extends AbstractEntity {

    private String timingId;

    public String getTimingId() {
        return timingId;
    }

    public void setTimingId(String timingId) {
        this.timingId = timingId;
    }

    private String timingName;

    public String getTimingName() {
        return timingName;
    }

    public void setTimingName(String timingName) {
        this.timingName = timingName;
    }

    private long startTime; // Seconds from midnight

    /**
     * Returns the primitive field boxed, so callers such as startOrder never receive null here.
     */
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    private long endTime;  // Seconds from midnight

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    private String timingType;

    public String getTimingType() {
        return timingType;
    }

    public void setTimingType(String timingType) {
        this.timingType = timingType;
    }

    /**
     * Starts as an empty list, but the constructor or setDays can replace it with null, in which
     * case TimingDao leaves the column unbound and omits it from JSON.
     */
    private List<String> days = new ArrayList<String>();

    public List<String> getDays() {
        return days;
    }

    public void setDays(List<String> days) {
        this.days = days;
    }

    private String restaurantId; // Key of the Restaurant this timing belongs to

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    /**
     * Records the key that restaurant was loaded for; getRestaurant loads again whenever this
     * differs from restaurantId.
     */
    private String cachedRestaurantId;
    private Restaurant restaurant;

    /**
     * Resolves the Restaurant for restaurantId, reloading it when the key has changed.
     * Entity must be attached to a DAO session.
     */
    public Restaurant getRestaurant() {
        String currentKey = restaurantId;
        // A null cache key forces the first load; assigning a new restaurantId string makes the
        // next call load again.
        if (cachedRestaurantId == null || cachedRestaurantId != currentKey) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // load gives null when no row matches, and that null is cached against the key, so it
            // is not retried until the key changes.
            Restaurant newRestaurant = session.getRestaurantDao().load(currentKey);
            // Both fields are written under one lock so the cached restaurant and its key always
            // change together.
            synchronized (this) {
                restaurant = newRestaurant;
                cachedRestaurantId = currentKey;
            }
        }
        return restaurant;
    }

    public JSONObject toJson() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Delegates to TimingDao.toJSONObject, which writes only the columns that are non-null.
        return dao.toJSONObject(this, true);
    }

    /** Used for active entity operations. */
    private transient TimingDao dao;
    private transient DaoSession session;

    public Timing() {
    }

    public Timing(String timingId, String timingName, Long startTime, Long endTime, String timingType, List<String> days, String restaurantId) {
        this.timingId = timingId;
        this.timingName = timingName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.timingType = timingType;
        this.days = days;
        this.restaurantId = restaurantId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachSession(DaoSession session) {
        this.session = session;
        // Attaching null clears dao as well, so toJson throws again afterwards.
        this.dao = session != null ? session.getTimingDao() : null;
    }

    public void ensureRestaurantLoaded() {
        // Does nothing when a restaurant is already cached, even if restaurantId has changed since
        // it was loaded.
        if (restaurant == null) {
            getRestaurant();
            // Only load the lazy loaded children if the restaurant loaded from the database.
            if (restaurant != null) {
                restaurant.loadLazyChildren();
            }
        }
    }

    /**
     * Orders timings by ascending start second of the day; equal starts compare as 0.
     */
    public static final Comparator<Timing> startOrder = new Comparator<Timing>() {
        @Override
        public int compare(Timing lhs, Timing rhs) {
            return lhs.getStartTime().compareTo(rhs.getStartTime());
        }
    };

    public boolean isActiveNow() {
        return isTimeInRange(AppUtils.getServerTimeMillis(), startTime, endTime);
    }

    public boolean isActiveAt(long newDate) {
        return isTimeInRange(newDate, getStartTime(), getEndTime());
    }

    public static boolean isTimeInRange(long time, long startTime, long endTime) {
        // Adds AppUtils.getIstOffsetMillis() to the epoch millis, converts to whole seconds and
        // keeps the second within the day. Example: window 79200 to 93600; at second 3600 the
        // first test fails, but 3600 + 86400 = 90000 lies in [79200, 93600), so the window counts
        // as active.
        long currentTimingOffset = ((AppUtils.getIstOffsetMillis() + time) / 1000) % 86400;

        // Also match ranges that extend past midnight
        return ((startTime <= currentTimingOffset && endTime > currentTimingOffset)
                || (startTime <= (currentTimingOffset + 86400) &&
                endTime > (currentTimingOffset + 86400)));
    }

    /**
     * Lives only in memory: it is not a constructor argument, not a DAO column and not carried by
     * copy(), so every new instance starts false.
     */
    private boolean enabled = false;
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public boolean isEnabled() {
        return this.enabled;
    }

    public String getTimeRangeText() {
        // The stored second of the day is passed through AppUtils.getMidnightPlusMillis and the
        // result is treated as epoch millis for formatting.
        Date start = new Date(AppUtils.getMidnightPlusMillis(this.startTime));
        String startText = new SimpleDateFormat("hh:mma").format(start);
        Date end = new Date(AppUtils.getMidnightPlusMillis(this.endTime));
        String endText = new SimpleDateFormat("hh:mma").format(end);

        // Example: "09:30AM - 11:00PM" becomes "09:30am - 11:00pm"; the lowering only acts on
        // markers printed exactly as AM or PM.
        return (startText + " - " + endText).replace("AM", "am").replace("PM", "pm");
    }

    public long getStartMinutes() {
        return AppUtils.getMidnightPlusSeconds(this.startTime);
    }

    public long getEndMinutes() {
        return AppUtils.getMidnightPlusSeconds(this.endTime);
    }


    public Timing copy() {
        // The copy shares the same days list object, so a change made through either instance
        // shows in both; session, dao and the cached restaurant are not copied.
        Timing t = new Timing(getTimingId(), getTimingName(), getStartTime(), getEndTime(),
                getTimingType(), getDays(), getRestaurantId());
        return t;
    }

}
