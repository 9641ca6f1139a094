/*
 * Models a restaurant entity for a greenDAO session. Plain columns are filled by the long
 * constructor or by the setters. Timings, choices, menu categories and offers are loaded lazily
 * through the attached DaoSession and cached in fields until reset. A session must be attached,
 * through attachDaoSession or afterFromJson, before any lazy getter, update, delete or
 * serviceability check, or a DaoException or failure follows. Derived getters turn null wrappers
 * into defaults, clamp values against SettingsManager bounds unless the status is VIRTUAL, and
 * pick display text by isAcceptingOrders, while a raw SQL query narrows the sorted menu to
 * categories holding vegetarian items.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.restaurant.RestaurantTag;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Restaurant extends AbstractEntity {

    /**
     * VIRTUAL counts as active in isActive and skips the settings-based clamping in
     * getEffectiveRating and getEffectiveCount.
     */
    public enum ActiveStatus {
        ACTIVE, INACTIVE, NEW, VIRTUAL
    }

    /**
     * Filled only by parseExtras, so getExtras returns null until that has run.
     */
    private LinkedHashMap<String, String> extras;
    private List<String> tags = new ArrayList<String>();
    private List<String> categories = new ArrayList<String>();
    private List<String> cuisines = new ArrayList<String>();
    private boolean featured;
    private boolean recommended = false;
    private List<Timing> timings;
    private List<Choice> choices;
    private List<MenuCategory> menuCategories;
    private List<Offer> offers;
    private List<MenuCategory> onlyVegMenuCategories;
    public List<Offer> specialOffers = new ArrayList<Offer>();

    private boolean sponsored;
    /**
     * Cache for getCuisineSummary, built on its first call from the first two cuisines.
     */
    private String cuisineSummary;
    private boolean promoted;
    /**
     * Both DAO links are transient so serialization skips them; only attachDaoSession sets them.
     */
    private transient RestaurantDao restaurantDao;
    private transient DaoSession daoSession;

    public Restaurant(String id) {
        this.id = id;
    }

    public Restaurant() {

    }

    /**
     * Passing null detaches the entity, after which the lazy getters, update and delete throw
     * DaoException.
     */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        if (daoSession != null) {
            this.restaurantDao = daoSession.getRestaurantDao();
        } else {
            this.restaurantDao = null;
        }
    }

    /**
     * The lists are stored by reference and replace the default empty ArrayLists, so a null list
     * argument leaves that field null.
     */
    public Restaurant(String id, String name, Long lastUpdated, String address, String subtitle,
            String fallbackText, Float rating, Float deliveryCharge, Float minOrder,
            List<String> tags, Boolean deliverable, ActiveStatus status, Float discount,
            Long timeLimit, Boolean supportsCard, Float tax, Integer votes, Long minAmountSetting,
            List<String> categories, Boolean acceptsPickup, Integer queueSize, Boolean verified,
            List<String> cuisines, Float surcharge, Integer priority, Float averageCost,
            String imageUrl, String logoUrl, String bannerUrl, String tagJson, String phone,
            Boolean openNow, String note, Double latitude, Double longitude) {
        super();
        this.id = id;
        this.name = name;
        this.lastUpdated = lastUpdated;
        this.address = address;
        this.subtitle = subtitle;
        this.fallbackText = fallbackText;
        this.rating = rating;
        this.deliveryCharge = deliveryCharge;
        this.minOrder = minOrder;
        this.tags = tags;
        this.deliverable = deliverable;
        this.status = status;
        this.discount = discount;
        this.timeLimit = timeLimit;
        this.supportsCard = supportsCard;
        this.tax = tax;
        this.votes = votes;
        this.minAmountSetting = minAmountSetting;
        this.categories = categories;
        this.acceptsPickup = acceptsPickup;
        this.queueSize = queueSize;
        this.verified = verified;
        this.cuisines = cuisines;
        this.surcharge = surcharge;
        this.priority = priority;
        this.averageCost = averageCost;
        this.imageUrl = imageUrl;
        this.logoUrl = logoUrl;
        this.bannerUrl = bannerUrl;
        this.tagJson = tagJson;
        this.phone = phone;
        this.openNow = openNow;
        this.note = note;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getFallbackText() {
        return fallbackText;
    }

    public void setFallbackText(String fallbackText) {
        this.fallbackText = fallbackText;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public Float getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(Float deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public Float getMinOrder() {
        return minOrder;
    }

    public void setMinOrder(Float minOrder) {
        this.minOrder = minOrder;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setDeliverable(Boolean deliverable) {
        this.deliverable = deliverable;
    }

    public ActiveStatus getStatus() {
        return status;
    }

    public void setStatus(ActiveStatus status) {
        this.status = status;
    }

    public Float getDiscount() {
        return discount;
    }

    public void setDiscount(Float discount) {
        this.discount = discount;
    }

    public Long getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(Long timeLimit) {
        this.timeLimit = timeLimit;
    }

    public Boolean getSupportsCard() {
        return supportsCard;
    }

    public void setSupportsCard(Boolean supportsCard) {
        this.supportsCard = supportsCard;
    }

    public Float getTax() {
        return tax;
    }

    public void setTax(Float tax) {
        this.tax = tax;
    }

    public Integer getVotes() {
        return votes;
    }

    public void setVotes(Integer votes) {
        this.votes = votes;
    }

    public Long getMinAmountSetting() {
        return minAmountSetting;
    }

    public void setMinAmountSetting(Long minAmountSetting) {
        this.minAmountSetting = minAmountSetting;
    }

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setAcceptsPickup(Boolean acceptsPickup) {
        this.acceptsPickup = acceptsPickup;
    }

    public void setQueueSize(Integer queueSize) {
        this.queueSize = queueSize;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public List<String> getCuisines() {
        return cuisines;
    }

    public void setCuisines(List<String> cuisines) {
        this.cuisines = cuisines;
    }

    public void setSurcharge(Float surcharge) {
        this.surcharge = surcharge;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setAverageCost(Float averageCost) {
        this.averageCost = averageCost;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getTagJson() {
        return tagJson;
    }

    public void setTagJson(String tagJson) {
        this.tagJson = tagJson;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOpenNow(Boolean openNow) {
        this.openNow = openNow;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isPromoted() {
        return promoted;
    }

    public void setPromoted(boolean promoted) {
        this.promoted = promoted;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    private String id;
    private String name;
    private Long lastUpdated;
    private String address;
    private String subtitle;
    private String fallbackText;
    private Float rating;
    private Float deliveryCharge;
    private Float minOrder;
    private Boolean deliverable;
    private ActiveStatus status;
    private Float discount;
    private Long timeLimit;
    private Boolean supportsCard;
    private Float tax;
    private Integer votes;
    private Long minAmountSetting;
    private Boolean acceptsPickup;
    private Integer queueSize;
    private Boolean verified;
    private Float surcharge;
    private Integer priority;
    private Float averageCost;
    private String imageUrl;
    private String logoUrl;
    private String bannerUrl;
    private String tagJson;
    private String phone;
    private Boolean openNow;
    private String note;

    private Double latitude;
    private Double longitude;
    private int statusCode;

    /** To-many relationship, resolved on first access. */
    public List<Timing> getTimings() {
        if (timings == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, which guards only the assignment: if two threads
            // load at once, the first to assign wins and the later result is dropped.
            List<Timing> timingsNew = daoSession.getTimingDao().findByRestaurantId(id);
            synchronized (this) {
                if (timings == null) {
                    timings = timingsNew;
                }
            }
        }
        return timings;
    }

    /**
     * Unlike getTimings, this queries the DAO on every call and neither reads nor fills the cached
     * timings field.
     */
    public List<Timing> getTimingsForDay(String day) {
        List<Timing> timingList = new ArrayList<Timing>();

        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        List<Timing> timingsNew = daoSession.getTimingDao().findByRestaurantId(id);
        synchronized (this) {
            for (Timing timing : timingsNew) {
                // Only timings of type "RESTAURANT" count, and each is added at most once, on its
                // first day entry that matches case-insensitively; for example, "monday" matches
                // "MONDAY".
                if (timing.getTimingType().equals("RESTAURANT")) {
                    List<String> day_array = timing.getDays();
                    for (String str_day : day_array) {
                        if (str_day.equalsIgnoreCase(day)) {
                            timingList.add(timing.copy());
                            break;
                        }
                    }
                }

            }
        }
        return timingList;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<Choice> getChoices() {
        if (choices == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Same load-once pattern as getTimings; resetChoices sets the field to null again so
            // the next call re-queries.
            List<Choice> choicesNew = daoSession.getChoiceDao()._queryRestaurant_Choices(id);
            synchronized (this) {
                if (choices == null) {
                    choices = choicesNew;
                }
            }
        }
        return choices;
    }

    /** Resets the to-many relationship so it is resolved again on next access. */
    public synchronized void resetChoices() {
        choices = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<MenuCategory> getMenuCategories() {
        if (menuCategories == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<MenuCategory> menuCategoriesNew = daoSession.getMenuCategoryDao()
                    .findByRestaurantId(id);
            synchronized (this) {
                if (menuCategories == null) {
                    menuCategories = menuCategoriesNew;
                }
            }
        }
        return menuCategories;
    }

    /** Resets the to-many relationship so it is resolved again on next access. */
    public synchronized void resetMenuCategories() {
        menuCategories = null;
    }

    /** Resets the to-many relationship so it is resolved again on next access. */
    public synchronized void resetOffers() {
        offers = null;
    }

    /**
     * Entity must be attached to a DAO context.
     */
    public void update() {
        if (restaurantDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        restaurantDao.update(this);
    }

    /**
     * Entity must be attached to a DAO context.
     */
    public void delete() {
        if (restaurantDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        restaurantDao.refresh(this);
    }

    /**
     * Loads only the relations that are still null and then resolves each child's own relations;
     * relations already cached, and their children, are left as they are.
     */
    public void loadLazyChildren() {
        if (timings == null) {
            getTimings();
            if (timings != null) {
                for (Timing obj : timings) {
                    obj.ensureRestaurantLoaded();
                }
            }
        }
        if (choices == null) {
            getChoices();
            if (choices != null) {
                for (Choice obj : choices) {
                    obj.loadRelations();
                }
            }
        }
        if (menuCategories == null) {
            getMenuCategories();
            if (menuCategories != null) {
                for (MenuCategory obj : menuCategories) {
                    obj.loadRelations();
                }
            }
        }
        // getOffers also reloads an empty list, but this branch runs only when offers is null.
        if (offers == null) {
            getOffers();
            if (offers != null) {
                for (Offer obj : offers) {
                    obj.resolveRelations();
                }
            }
        }
    }

    /**
     * Each constant carries the request key that toString returns.
     */
    public enum SortBy {

        SORTBY_MIN_DELIVERY_TIME("delivery_time"),
        /**
         * SORTBY_DEFAULT reuses the key "min_delivery_amount" of SORTBY_MIN_DELIVERY_AMOUNT.
         */
        SORTBY_MIN_DELIVERY_AMOUNT("min_delivery_amount"), SORT_BY_PRICE(
                "cost_for_two"), SORTBY_RATING("rating"), SORTBY_DEFAULT(
                        "min_delivery_amount");

        String key;

        private SortBy(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return key;
        }

        /**
         * Keys are matched case-insensitively in declaration order, so "MIN_DELIVERY_AMOUNT"
         * yields SORTBY_MIN_DELIVERY_AMOUNT and never SORTBY_DEFAULT; an unknown or null string
         * returns null.
         */
        static public SortBy fromString(String str) {
            for (SortBy en : SortBy.values()) {
                if (en.toString().equalsIgnoreCase(str)) {
                    return en;
                }
            }
            return null;
        }

    }

    /**
     * A null verified flag reads as false.
     */
    public Boolean isVerified() {
        return verified != null ? verified : false;
    }

    public List<Offer> getOffers() {
        // An empty cached list counts as unloaded, so a restaurant with no offers queries the DAO
        // on every call.
        if (offers == null || (offers != null && offers.size() == 0)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Offer> offersNew = daoSession.getOfferDao()._queryRestaurant_Offers(id);
            synchronized (this) {
                if (offers == null)
                    offers = offersNew;
                else {
                    // The existing list is cleared and refilled in place, so callers holding a
                    // reference to it see the new contents.
                    offers.clear();
                    offers.addAll(offersNew);
                }
            }
        }
        return offers;
    }

    public Boolean getAcceptsPickup() {
        return acceptsPickup == null ? false : acceptsPickup;
    }

    /**
     * Never returns null; a null queueSize reads as 0.
     */
    public Integer getQueueSize() {
        return queueSize != null ? queueSize : 0;
    }

    public boolean supportsPaymentMode(Order.PaymentMode paymentMode) {
        List<String> tags = getTags();
        if (tags == null) {
            return false;
        }
        return isPaymentModeAllowed(paymentMode, tags);
    }

    /**
     * COD is allowed only when tags contains its toString value; any other mode is allowed only
     * when tags contains "ONLINE". tags must be non-null.
     */
    public static boolean isPaymentModeAllowed(Order.PaymentMode paymentMode, List<String> tags) {
        return paymentMode == Order.PaymentMode.COD ? tags.contains(paymentMode.toString())
                : tags.contains("ONLINE");
    }

    public boolean isAcceptingOrders() {
        // getQueueSize never returns null, so a positive queue alone means accepting orders;
        // otherwise supportsCard decides, with null taken as true. For example, queue 0 with
        // supportsCard null gives true, and queue 0 with false gives false.
        return getQueueSize() != null && getQueueSize() > 0
                ? true
                : (getSupportsCard() != null ? getSupportsCard() : true);
    }

    /**
     * Looks up the DEFAULT delivery area and, if one is found, overwrites surcharge, averageCost
     * and priority as a side effect.
     */
    public boolean isServiceableAt(String localityId) {
        return resolveDeliveryArea(localityId, null);
    }

    /**
     * When area is null it is fetched through daoSession with no attach check, so the entity must
     * be attached. Returns true only when an area exists; with none, the three fields keep their
     * previous values.
     */
    public boolean resolveDeliveryArea(String localityId, DeliveryArea area) {
        if (area == null) {
            area = daoSession.getDeliveryAreaDao().findArea(id, localityId,
                    DeliveryArea.DeliveryType.DEFAULT);
        }
        boolean serviceable = area != null;
        if (area != null) {
            // Store values from the delivery area.
            surcharge = area.getMinDeliveryAmount();
            averageCost = area.getDeliveryCharges();
            priority = area.getDeliveryDuration();
        }

        return serviceable;
    }

    /**
     * Clamps to the settings' minimum and maximum delivery amount, where -1 turns a bound off; for
     * example, 4.5 with max 3 and min 1 gives 3. A null rating fails on unboxing in the first
     * assignment, and the caught NullPointerException makes the result 0. A null bound is caught
     * the same way and keeps the value assigned so far.
     */
    private static float clampToSettingsRange(Float rating) {
        float value = 0;
        try {
            value = rating;
            if (rating != null) {
                Integer min = SettingsManager.getInstance().getMinMinDeliveryAmount();
                Integer max = SettingsManager.getInstance().getMaxMinDeliveryAmount();
                if (max != -1) {
                    value = Math.min(rating, max);
                }
                if (min != -1) {
                    value = Math.max(value, min);
                }
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }

        return value;
    }

    public float getEffectiveRating(Float rating) {
        // VIRTUAL restaurants take the rating unchanged, with null as 0; every other status goes
        // through the settings clamp.
        float value = getStatus() == ActiveStatus.VIRTUAL ? (rating != null ? rating : 0)
                : Restaurant.clampToSettingsRange(rating);
        return value;
    }

    public Float getSurcharge() {
        return surcharge;
    }

    public Float getAverageCost() {
        return averageCost;
    }

    /**
     * A null queue size becomes 0 and is then clamped to the settings' delivery-time bounds, where
     * null or -1 turns a bound off. For example, 50 with max 45 gives 45, and 0 with min 10 gives
     * 10.
     */
    public static int clampCount(Integer queueSize) {
        if (queueSize == null) {
            queueSize = 0;
        }
        int count = (queueSize != null ? queueSize : 0);

        if (queueSize != null) {
            Integer min = SettingsManager.getInstance().getMinDeliveryTime();
            Integer max = SettingsManager.getInstance().getMaxDeliveryTime();
            if (max != null && max != -1) {
                count = Math.min(queueSize, max);
            }
            if (min != null && min != -1) {
                count = Math.max(count, min);
            }
        }

        return count;
    }

    public int getEffectiveCount(Integer queueSize) {
        // VIRTUAL restaurants skip clamping, with null as 0.
        int count = getStatus() == ActiveStatus.VIRTUAL ? (queueSize != null ? queueSize : 0)
                : clampCount(queueSize);
        return count;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getDisplayTitle() {
        // Shows subtitle while accepting orders and fallbackText otherwise.
        return isAcceptingOrders() ? getSubtitle() : getFallbackText();
    }

    @Override
    public String toString() {
        return getTitle();
    }

    public boolean hasMenu() {
        // A null or empty menu clears the choice, menu-category and offer caches, so the next call
        // queries the DAO again.
        if (getMenuCategories() != null && getMenuCategories().size() > 0) {
            return true;
        } else {
            clearCaches();
            return false;
        }
    }

    /*
     * Returns a list of all items belonging to any menu category part of the
     * restaurant.
     */
    public List<Item> getAllItems() {
        List<Item> items = new ArrayList<Item>();
        // Loads categories lazily and concatenates each category's items in category order; the
        // result is a new list each call.
        if (getMenuCategories() != null) {
            for (MenuCategory category : getMenuCategories()) {
                for (Item item : category.getAllItems()) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    @Override
    public void afterFromJson(JSONObject obj) {
        // If no session is attached yet, the entity is handed to the global session's
        // RestaurantDao.attachEntity before any fields are filled.
        if (daoSession == null)
            DatabaseManager.getSession().getRestaurantDao().attachEntity(this);
        // Both values come from the JSON with defaults, and are set before super.afterFromJson runs.
        setImageUrl(parseTagType(obj));
        setLogoUrl(parseTagMessage(obj));
        super.afterFromJson(obj);
    }

    /**
     * Timings are not reset here, so they stay cached.
     */
    public void clearCaches() {
        resetChoices();
        resetMenuCategories();
        resetOffers();
    }

    public List<MenuCategory> getSortedMenuCategories() {
        if (getMenuCategories() != null) {
            // Sorts the cached list in place, so anyone holding getMenuCategories' list sees the
            // new order too.
            Collections.sort(menuCategories, MenuCategory.displayOrder);
        }
        return menuCategories;
    }

    public String getFormattedCostForTwo() {
        // Formats priority through getEffectiveCount, so a null priority counts as 0 before any
        // clamping.
        return ModelUtils.formatDuration(getEffectiveCount(getPriority()));
    }

    public String getCuisineSummary() {
        if (cuisineSummary == null) {
            StringBuilder builder = new StringBuilder();
            String comma = "";
            // Takes at most two cuisines, each passed through AppUtils.toTitleCase and joined by
            // "," with no space; cuisines must be non-null. For example, three cuisines give only
            // the first two.
            for (int i = 0, max = Math.min(cuisines.size(), 2); i < max; i++) {
                builder.append(comma).append(AppUtils.toTitleCase(cuisines.get(i)));
                comma = ",";
            }

            cuisineSummary = builder.toString();
        }
        return cuisineSummary;
    }

    public String getTitle() {
        return AppUtils.toTitleCase(name);
    }

    public String getAddressText() {
        return AppUtils.toTitleCase(address);
    }

    public boolean isActive() {
        ActiveStatus status = getStatus();
        return status == ActiveStatus.ACTIVE || status == ActiveStatus.VIRTUAL;
    }

    public boolean isStale() {
        // Server time is divided down to seconds to compare with timeLimit; a null limit counts as
        // 0, so any positive server time makes the entry stale.
        long now = AppUtils.getServerTimeMillis() / 1000;
        Long timeLimit = getTimeLimit();
        return now > (timeLimit != null ? timeLimit : 0);
    }

    public boolean isDeliverable() {
        return getDeliverable();
    }

    public boolean supportsDefaultPaymentModes() {
        return supportsAnyPaymentMode(Order.supportedPaymentModes);
    }

    /**
     * ORs the result for every mode without stopping early; an empty list gives false.
     */
    private boolean supportsAnyPaymentMode(List<Order.PaymentMode> paymentModes) {
        boolean supports = false;
        for (Order.PaymentMode paymentMode : paymentModes) {
            supports |= supportsPaymentMode(paymentMode);
        }
        return supports;
    }

    public Boolean getDeliverable() {
        return deliverable != null ? deliverable : false;
    }

    public boolean isSponsored() {
        return sponsored;
    }

    /**
     * A missing key raises JSONException, which is printed, and "DEFAULT" is returned instead.
     */
    private String parseTagType(JSONObject jsonObject) {
        String toReturn = null;
        try {
            toReturn = jsonObject.getString("tag_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (toReturn == null)
            toReturn = "DEFAULT";

        return toReturn;
    }

    /**
     * A missing key raises JSONException, which is printed, and "Closed" is returned instead.
     */
    private String parseTagMessage(JSONObject jsonObject) {
        String toReturn = null;
        try {
            toReturn = jsonObject.getString("tag_message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (toReturn == null)
            toReturn = "Closed";

        return toReturn;
    }

    /**
     * Each key of the tagJson object becomes a RestaurantTag holding its string value, but only
     * the first one the iterator yields is returned. A null tagJson, unparsable JSON or an empty
     * object gives null.
     */
    public RestaurantTag getRestaurantTag() {
        String tagJson = getTagJson();
        List<RestaurantTag> list = new ArrayList<RestaurantTag>();
        if (tagJson != null) {
            JSONObject ob;
            try {
                ob = new JSONObject(tagJson);
                Iterator<String> it = ob.keys();
                while (it.hasNext()) {

                    String tagType = it.next();
                    String tagMessage = ob.optString(tagType);
                    list.add(new RestaurantTag(isAcceptingOrders(), tagType, tagMessage));

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list.size() > 0 ? list.get(0) : null;
    }

    public String getDisplayContact() {
        // Shows bannerUrl while accepting orders and phone otherwise.
        return isAcceptingOrders() ? getBannerUrl() : getPhone();
    }

    public Boolean isOpenNow() {
        return openNow != null ? openNow : false;
    }

    public String getNote() {
        // A null note reads as an empty string.
        return note != null ? note : "";
    }

    public String getLogoUrl() {
        // A null logoUrl reads as an empty string.
        return logoUrl != null ? logoUrl : "";
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * Gson maps the whole object into a LinkedHashMap<String, String> that keeps the JSON key
     * order and replaces any earlier extras.
     */
    public void parseExtras(JSONObject jsonObject) {
        Gson gson = new Gson();
        extras = gson.fromJson(jsonObject.toString(),
                new TypeToken<LinkedHashMap<String, String>>() {
                }.getType());
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }
    
    public List<MenuCategory> getOnlyVegMenuCategories() {
        // getSortedMenuCategories runs and re-sorts on every call, but the filtered list is built
        // only once and then served from onlyVegMenuCategories.
        List<MenuCategory> menuCategories = getSortedMenuCategories();
        if (onlyVegMenuCategories != null)
            return onlyVegMenuCategories;
        else{
            onlyVegMenuCategories = new ArrayList<MenuCategory>();
            // Works on a copy so that removing entries leaves menuCategories untouched.
            onlyVegMenuCategories.addAll(menuCategories);
        
        Iterator<MenuCategory> iter = onlyVegMenuCategories.iterator();
        List<String> categoryIds = new ArrayList<String>();
        LogHelper.log("getOnlyVegMenuCategories",
                "Triggered raw query for veg menu categories");
        // Ids of the categories that contain items which are neither non-veg nor egg
        String query = "select ifnull(parent_id, _id) from menu_categories where _id IN "
                + "(select menu_category_id from items where restaurant_id is ?"
                + " and veg_type NOT IN (\"NON_VEG\",\"EGG\") group by menu_category_id);";

        // The restaurant id is the only bound parameter; ifnull maps a subcategory to its parent
        // id, so a top-level category is kept whenever any child holds a qualifying item.
        Cursor cursor = daoSession.getDatabase().rawQuery(query,
                new String[] { getId().toString() });
        try {
            while (cursor.moveToNext()) {
                categoryIds.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }

        // Keeps a category only when its categoryId string appears among the queried ids; for
        // example, ids ["12"] keep category 12 and drop 15.
        while (iter.hasNext()) {
            MenuCategory category = iter.next();
            if (!categoryIds.contains(category.getCategoryId().toString()))
                iter.remove();
        }
        return onlyVegMenuCategories;
        }
    }

}
