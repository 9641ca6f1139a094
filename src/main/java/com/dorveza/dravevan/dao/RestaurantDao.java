/*
 * Maps restaurant entities between rows of the SQLite table "restaurants", cursor rows and JSON
 * objects, and removes a restaurant together with data tied to it. Properties lists 35 columns by
 * ordinal: bindValues writes each one to statement slot ordinal+1, both readEntity methods read it
 * from cursor position offset+ordinal, and toJSONObject and readEntityFromJson use each property's
 * jsonName. Booleans are stored as 1 or 0, lists as text through ConversionUtils, and the status
 * enum as its toString text. An entity with no id gets a random UUID string when it is bound, and
 * that id stays its key after insert. deleteCascade walks the child lists held by a loaded entity,
 * while deleteByKeyAndModels works from a key alone through the session returned by
 * DatabaseManager.getSession() and also removes a menu file.
 */
package com.dorveza.dravevan.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.helpers.ModelUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * DAO for table "restaurants".
*/
public class RestaurantDao extends AbstractDao<Restaurant, String> {

    /**
     * Name of the SQLite table behind this DAO; getJsonKey returns the same string.
     */
    public static final String TABLENAME = "restaurants";

    /**
     * Properties of entity Restaurant.
    */
    public static class Properties {
        /**
         * A property's ordinal is its position in every mapping below: bindValues binds it at
         * ordinal+1, because statement slots start at 1, and the readEntity methods read it at
         * offset+ordinal. For example VersionProperty has ordinal 2, so it goes to bindLong(3,
         * ...) and comes back from cursor.getLong(offset + 2). Id is the only property whose
         * primary-key flag is true, and it is a String, so keys are text rather than SQLite row
         * ids.
         */
        public final static Property IdProperty = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property NameProperty = new Property(1, String.class, "name", false, "name", "name", true, true);
        /**
         * A Long column stored as an SQLite integer; JSON puts it as a number and reads it back
         * with getLong.
         */
        public final static Property VersionProperty = new Property(2, Long.class, "version", false, "version", "version", true, true);
        public final static Property LocalityNameProperty = new Property(3, String.class, "localityName", false, "locality", "locality", true, true);
        public final static Property LogoUrlProperty = new Property(4, String.class, "logoUrl", false, "logo_url", "logo_url", true, true);
        public final static Property ClosedLogoUrlProperty = new Property(5, String.class, "closedLogoUrl", false, "closed_logo_url", "closed_logo_url", true, true);
        /**
         * Float columns are bound with bindDouble, read back with getFloat, and parsed from JSON
         * as getDouble cast to float. A value such as 2.5 survives all three exactly, while 0.1
         * comes back as the nearest float.
         */
        public final static Property PackagingChargesProperty = new Property(6, Float.class, "packagingCharges", false, "packaging_charges", "packaging_charges", true, true);
        public final static Property ServiceTaxProperty = new Property(7, Float.class, "serviceTax", false, "service_tax", "service_tax", true, true);
        public final static Property VatProperty = new Property(8, Float.class, "vat", false, "vat", "vat", true, true);
        /**
         * List columns are stored as text. bindValues writes ConversionUtils.listToString(list) with
         * bindString, and both readEntity methods pass the column string back through
         * ConversionUtils.stringToList. Both sides must stay in step for stored rows to load.
         */
        public final static Property PaymentModesProperty = new Property(9, List.class, "paymentModes", false, "payment_modes", "payment_modes", true, true);
        /**
         * Boolean columns hold 1 or 0. On reading, any non-zero short counts as true, so a stored
         * 2 also reads as true, and NULL reads as null rather than false.
         */
        public final static Property HasOffersProperty = new Property(10, Boolean.class, "hasOffers", false, "has_offers", "has_offers", true, true);
        /**
         * Stored as status.toString() and read back with
         * ConversionUtils.stringToEnum(Restaurant.ActiveStatus.class, text). Renaming a constant or changing
         * toString() changes the text written for new rows, while existing rows keep the old text.
         */
        public final static Property StatusProperty = new Property(11, Restaurant.ActiveStatus.class, "status", false, "status", "status", true, true);
        public final static Property CostForTwoProperty = new Property(12, Float.class, "costForTwo", false, "cost_for_two", "cost_for_two", true, true);
        public final static Property DaValidUntilProperty = new Property(13, Long.class, "daValidUntil", false, "da_valid_until", "da_valid_until", true, true);
        /**
         * The two name strings here are not the same ("is_currently_open" and "is_open"), unlike
         * most properties, so this field's database name and JSON key differ and must be changed
         * separately.
         */
        public final static Property IsCurrentlyOpenProperty = new Property(14, Boolean.class, "isCurrentlyOpen", false, "is_currently_open", "is_open", true, true);
        public final static Property RatingProperty = new Property(15, Float.class, "rating", false, "rating", "rating", true, true);
        public final static Property OnTimeStatProperty = new Property(16, Integer.class, "onTimeStat", false, "on_time_stat", "on_time_stat", true, true);
        public final static Property OpeningAtProperty = new Property(17, Long.class, "openingAt", false, "opening_at", "opening_at", true, true);
        /**
         * Another List column with the same handling as paymentModes: text in the database, a JSON
         * array in JSON.
         */
        public final static Property PhoneNoProperty = new Property(18, List.class, "phoneNo", false, "phone_no", "phone_no", true, true);
        public final static Property HasRecommendationsProperty = new Property(19, Boolean.class, "hasRecommendations", false, "has_recommendations", "has_recommendations", true, true);
        public final static Property NumberOfDaysForSchedulingOrderProperty = new Property(20, Integer.class, "numberOfDaysForSchedulingOrder", false, "number_of_days_for_scheduling_order", "number_of_days_for_scheduling_order", true, true);
        public final static Property DeliveryOptionsEnabledProperty = new Property(21, Boolean.class, "deliveryOptionsEnabled", false, "delivery_options_enabled", "delivery_options_enabled", true, true);
        public final static Property CuisineNamesProperty = new Property(22, List.class, "cuisineNames", false, "cuisine_names", "cuisine_names", true, true);
        public final static Property MinDeliveryAmountProperty = new Property(23, Float.class, "minDeliveryAmount", false, "min_delivery_amount", "min_delivery_amount", true, true);
        /**
         * As with IsCurrentlyOpenProperty, the two name strings differ ("delivery_duration" and
         * "delivery_time").
         */
        public final static Property DeliveryDurationProperty = new Property(24, Integer.class, "deliveryDuration", false, "delivery_duration", "delivery_time", true, true);
        public final static Property DeliveryChargesProperty = new Property(25, Float.class, "deliveryCharges", false, "delivery_charges", "delivery_charges", true, true);
        public final static Property TagTypeProperty = new Property(26, String.class, "tagType", false, "tag_type", "tag_type", true, true);
        public final static Property TagMessageProperty = new Property(27, String.class, "tagMessage", false, "tag_message", "tag_message", true, true);
        public final static Property PhotoUrlProperty = new Property(28, String.class, "photoUrl", false, "photo_url", "photo_url", true, true);
        /**
         * Held as a single string in both the database and JSON. It is separate from the "tags"
         * JSON object that readEntityFromJson hands to parseExtras.
         */
        public final static Property RestaurantTagsProperty = new Property(29, String.class, "restaurantTags", false, "restaurant_tags", "restaurant_tags", true, true);
        public final static Property ClosedPhotoUrlProperty = new Property(30, String.class, "closedPhotoUrl", false, "closed_photo_url", "closed_photo_url", true, true);
        public final static Property CallingEnabledProperty = new Property(31, Boolean.class, "callingEnabled", false, "calling_enabled", "calling_enabled", true, true);
        public final static Property CallRestaurantMessageProperty = new Property(32, String.class, "callRestaurantMessage", false, "call_restaurant_message", "call_restaurant_message", true, true);
        /**
         * Latitude and longitude are Double, bound with bindDouble and read with getDouble, so
         * they keep full double precision, unlike the Float columns.
         */
        public final static Property LatitudeProperty = new Property(33, Double.class, "latitude", false, "latitude", "latitude", true, true);
        public final static Property LongitudeProperty = new Property(34, Double.class, "longitude", false, "longitude", "longitude", true, true);
    };

    /**
     * The session given to the constructor. attachEntity passes it to every entity this DAO
     * attaches, and deleteCascade and deleteById get other DAOs from it.
     */
    private DaoSession daoSession;

    /**
     * Keeps its own reference to the session in addition to handing it to AbstractDao, because the
     * methods below need it to reach sibling DAOs.
     */
    public RestaurantDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Restaurant entity) {
        // This runs before beforeBind, so beforeBind and every step after it see a non-null id. It
        // changes the caller's entity, so after an insert the object holds the generated UUID, and
        // updateKeyAfterInsert returns that UUID.
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        // Called before any getter is read, so whatever beforeBind changes on the entity is what
        // gets written in this bind.
        entity.beforeBind();

        // The statement can be reused from row to row. Clearing it means a null field leaves its
        // slot unbound, which SQLite stores as NULL, instead of keeping the value bound for the
        // previous row.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        // Each field follows the same pattern: read it through the getter named here and bind it
        // only when it is non-null. The getter names do not always echo the column names; slot 2
        // (name) takes getTitle, and readEntity(cursor, entity, offset) writes it back through
        // setName.
        String name = entity.getTitle();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long version = entity.getLastUpdated();
        if (version != null) {
            stmt.bindLong(3, version);
        }
 
        String localityName = entity.getAddressText();
        if (localityName != null) {
            stmt.bindString(4, localityName);
        }
 
        String logoUrl = entity.getSubtitle();
        if (logoUrl != null) {
            stmt.bindString(5, logoUrl);
        }
 
        String closedLogoUrl = entity.getFallbackText();
        if (closedLogoUrl != null) {
            stmt.bindString(6, closedLogoUrl);
        }
 
        // Slot 7 (packaging_charges) is filled from getRating, and the in-place readEntity writes
        // it back through setRating. Change both sides together when moving a value to another
        // column.
        Float packagingCharges = entity.getRating();
        if (packagingCharges != null) {
            stmt.bindDouble(7, packagingCharges);
        }
 
        Float serviceTax = entity.getDeliveryCharge();
        if (serviceTax != null) {
            stmt.bindDouble(8, serviceTax);
        }
 
        Float vat = entity.getMinOrder();
        if (vat != null) {
            stmt.bindDouble(9, vat);
        }
 
        List<String> paymentModes = entity.getTags();
        if (paymentModes != null) {
            // An empty list is not null, so it is still bound as whatever listToString returns,
            // and on reading it goes through stringToList instead of becoming null.
            stmt.bindString(10, ConversionUtils.listToString(paymentModes));
        }
 
        Boolean hasOffers = entity.getDeliverable();
        if (hasOffers != null) {
            // A Boolean is bound as 1L or 0L, which the readers turn back into a Boolean with
            // getShort(...) != 0.
            stmt.bindLong(11, hasOffers ? 1L: 0L);
        }
 
        Restaurant.ActiveStatus status = entity.getStatus();
        if (status != null) {
            stmt.bindString(12, status.toString());
        }
 
        Float costForTwo = entity.getDiscount();
        if (costForTwo != null) {
            stmt.bindDouble(13, costForTwo);
        }
 
        Long daValidUntil = entity.getTimeLimit();
        if (daValidUntil != null) {
            stmt.bindLong(14, daValidUntil);
        }
 
        Boolean isCurrentlyOpen = entity.getSupportsCard();
        if (isCurrentlyOpen != null) {
            stmt.bindLong(15, isCurrentlyOpen ? 1L: 0L);
        }
 
        Float rating = entity.getTax();
        if (rating != null) {
            stmt.bindDouble(16, rating);
        }
 
        Integer onTimeStat = entity.getVotes();
        if (onTimeStat != null) {
            // An Integer widens to long for bindLong, and the readers narrow it back with getInt.
            stmt.bindLong(17, onTimeStat);
        }
 
        Long openingAt = entity.getMinAmountSetting();
        if (openingAt != null) {
            stmt.bindLong(18, openingAt);
        }
 
        List<String> phoneNo = entity.getCategories();
        if (phoneNo != null) {
            stmt.bindString(19, ConversionUtils.listToString(phoneNo));
        }
 
        Boolean hasRecommendations = entity.getAcceptsPickup();
        if (hasRecommendations != null) {
            stmt.bindLong(20, hasRecommendations ? 1L: 0L);
        }
 
        Integer numberOfDaysForSchedulingOrder = entity.getQueueSize();
        if (numberOfDaysForSchedulingOrder != null) {
            stmt.bindLong(21, numberOfDaysForSchedulingOrder);
        }
 
        Boolean deliveryOptionsEnabled = entity.isVerified();
        if (deliveryOptionsEnabled != null) {
            stmt.bindLong(22, deliveryOptionsEnabled ? 1L: 0L);
        }
 
        List<String> cuisineNames = entity.getCuisines();
        if (cuisineNames != null) {
            stmt.bindString(23, ConversionUtils.listToString(cuisineNames));
        }
 
        Float minDeliveryAmount = entity.getSurcharge();
        if (minDeliveryAmount != null) {
            stmt.bindDouble(24, minDeliveryAmount);
        }
 
        Integer deliveryDuration = entity.getPriority();
        if (deliveryDuration != null) {
            stmt.bindLong(25, deliveryDuration);
        }
 
        Float deliveryCharges = entity.getAverageCost();
        if (deliveryCharges != null) {
            stmt.bindDouble(26, deliveryCharges);
        }
 
        String tagType = entity.getImageUrl();
        if (tagType != null) {
            stmt.bindString(27, tagType);
        }
 
        String tagMessage = entity.getLogoUrl();
        if (tagMessage != null) {
            stmt.bindString(28, tagMessage);
        }
 
        String photoUrl = entity.getBannerUrl();
        if (photoUrl != null) {
            stmt.bindString(29, photoUrl);
        }
 
        String restaurantTags = entity.getTagJson();
        if (restaurantTags != null) {
            stmt.bindString(30, restaurantTags);
        }
 
        String closedPhotoUrl = entity.getPhone();
        if (closedPhotoUrl != null) {
            stmt.bindString(31, closedPhotoUrl);
        }
 
        Boolean callingEnabled = entity.isOpenNow();
        if (callingEnabled != null) {
            stmt.bindLong(32, callingEnabled ? 1L: 0L);
        }
 
        String callRestaurantMessage = entity.getNote();
        if (callRestaurantMessage != null) {
            stmt.bindString(33, callRestaurantMessage);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // A Double goes in with bindDouble unchanged; no float narrowing happens, unlike the
            // Float slots above.
            stmt.bindDouble(34, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(35, longitude);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity object, boolean isExtra) {

        // Only Restaurant instances are accepted; any other entity type reaches the throw in the
        // else branch.
        if (object instanceof Restaurant)
        {
            Restaurant apiType = (Restaurant) object;
            JSONObject myObject = new JSONObject();
            // beforeToJson gets the object while it is still empty, so any value it puts under one
            // of the property keys below is overwritten by the put for that key.
            apiType.beforeToJson(myObject);
            // One try covers every put. If any put throws a JSONException (org.json rejects NaN
            // and infinite numbers), the remaining fields are skipped, and the partly filled
            // object still goes through afterToJson and is returned.
            try {
        
                String id = apiType.getId();
                // A null field is left out rather than written as JSON null. readEntityFromJson
                // treats a missing key as null, so such fields come back null in a round trip.
                if (id != null) {
                    myObject.put(Properties.IdProperty.jsonName, id);
                }
        
                String name = apiType.getTitle();
                if (name != null) {
                    myObject.put(Properties.NameProperty.jsonName, name);
                }
        
                Long version = apiType.getLastUpdated();
                if (version != null) {
                    // Boxed values go in through put(String, Object), so a Long becomes a JSON
                    // number and a Boolean becomes JSON true or false.
                    myObject.put(Properties.VersionProperty.jsonName, version);
                }
        
                String localityName = apiType.getAddressText();
                if (localityName != null) {
                    myObject.put(Properties.LocalityNameProperty.jsonName, localityName);
                }
        
                String logoUrl = apiType.getSubtitle();
                if (logoUrl != null) {
                    myObject.put(Properties.LogoUrlProperty.jsonName, logoUrl);
                }
        
                String closedLogoUrl = apiType.getFallbackText();
                if (closedLogoUrl != null) {
                    myObject.put(Properties.ClosedLogoUrlProperty.jsonName, closedLogoUrl);
                }
        
                Float packagingCharges = apiType.getRating();
                if (packagingCharges != null) {
                    myObject.put(Properties.PackagingChargesProperty.jsonName, packagingCharges);
                }
        
                Float serviceTax = apiType.getDeliveryCharge();
                if (serviceTax != null) {
                    myObject.put(Properties.ServiceTaxProperty.jsonName, serviceTax);
                }
        
                Float vat = apiType.getMinOrder();
                if (vat != null) {
                    myObject.put(Properties.VatProperty.jsonName, vat);
                }
        
                List<String> paymentModes = apiType.getTags();
                if (paymentModes != null) {
                    // In JSON, lists become JSONArray values through listToJsonArray, not the text
                    // form used in the database. readEntityFromJson reads them back with
                    // getJSONArray and jsonArrayToList.
                    myObject.put(Properties.PaymentModesProperty.jsonName, ConversionUtils.listToJsonArray(paymentModes));
                }
        
                Boolean hasOffers = apiType.getDeliverable();
                if (hasOffers != null) {
                    myObject.put(Properties.HasOffersProperty.jsonName, hasOffers);
                }
        
                Restaurant.ActiveStatus status = apiType.getStatus();
                if (status != null) {
                    myObject.put(Properties.StatusProperty.jsonName, status.toString());
                }
        
                Float costForTwo = apiType.getDiscount();
                if (costForTwo != null) {
                    myObject.put(Properties.CostForTwoProperty.jsonName, costForTwo);
                }
        
                Long daValidUntil = apiType.getTimeLimit();
                if (daValidUntil != null) {
                    myObject.put(Properties.DaValidUntilProperty.jsonName, daValidUntil);
                }
        
                Boolean isCurrentlyOpen = apiType.getSupportsCard();
                if (isCurrentlyOpen != null) {
                    // Written as a JSON boolean, which readEntityFromJson's getBoolean accepts on
                    // the way back.
                    myObject.put(Properties.IsCurrentlyOpenProperty.jsonName, isCurrentlyOpen);
                }
        
                Float rating = apiType.getTax();
                if (rating != null) {
                    myObject.put(Properties.RatingProperty.jsonName, rating);
                }
        
                Integer onTimeStat = apiType.getVotes();
                if (onTimeStat != null) {
                    myObject.put(Properties.OnTimeStatProperty.jsonName, onTimeStat);
                }
        
                Long openingAt = apiType.getMinAmountSetting();
                if (openingAt != null) {
                    myObject.put(Properties.OpeningAtProperty.jsonName, openingAt);
                }
        
                List<String> phoneNo = apiType.getCategories();
                if (phoneNo != null) {
                    myObject.put(Properties.PhoneNoProperty.jsonName, ConversionUtils.listToJsonArray(phoneNo));
                }
        
                Boolean hasRecommendations = apiType.getAcceptsPickup();
                if (hasRecommendations != null) {
                    myObject.put(Properties.HasRecommendationsProperty.jsonName, hasRecommendations);
                }
        
                Integer numberOfDaysForSchedulingOrder = apiType.getQueueSize();
                if (numberOfDaysForSchedulingOrder != null) {
                    myObject.put(Properties.NumberOfDaysForSchedulingOrderProperty.jsonName, numberOfDaysForSchedulingOrder);
                }
        
                Boolean deliveryOptionsEnabled = apiType.isVerified();
                if (deliveryOptionsEnabled != null) {
                    myObject.put(Properties.DeliveryOptionsEnabledProperty.jsonName, deliveryOptionsEnabled);
                }
        
                List<String> cuisineNames = apiType.getCuisines();
                if (cuisineNames != null) {
                    myObject.put(Properties.CuisineNamesProperty.jsonName, ConversionUtils.listToJsonArray(cuisineNames));
                }
        
                Float minDeliveryAmount = apiType.getSurcharge();
                if (minDeliveryAmount != null) {
                    myObject.put(Properties.MinDeliveryAmountProperty.jsonName, minDeliveryAmount);
                }
        
                Integer deliveryDuration = apiType.getPriority();
                if (deliveryDuration != null) {
                    myObject.put(Properties.DeliveryDurationProperty.jsonName, deliveryDuration);
                }
        
                Float deliveryCharges = apiType.getAverageCost();
                if (deliveryCharges != null) {
                    myObject.put(Properties.DeliveryChargesProperty.jsonName, deliveryCharges);
                }
        
                String tagType = apiType.getImageUrl();
                if (tagType != null) {
                    myObject.put(Properties.TagTypeProperty.jsonName, tagType);
                }
        
                String tagMessage = apiType.getLogoUrl();
                if (tagMessage != null) {
                    myObject.put(Properties.TagMessageProperty.jsonName, tagMessage);
                }
        
                String photoUrl = apiType.getBannerUrl();
                if (photoUrl != null) {
                    myObject.put(Properties.PhotoUrlProperty.jsonName, photoUrl);
                }
        
                String restaurantTags = apiType.getTagJson();
                if (restaurantTags != null) {
                    myObject.put(Properties.RestaurantTagsProperty.jsonName, restaurantTags);
                }
        
                String closedPhotoUrl = apiType.getPhone();
                if (closedPhotoUrl != null) {
                    myObject.put(Properties.ClosedPhotoUrlProperty.jsonName, closedPhotoUrl);
                }
        
                Boolean callingEnabled = apiType.isOpenNow();
                if (callingEnabled != null) {
                    myObject.put(Properties.CallingEnabledProperty.jsonName, callingEnabled);
                }
        
                String callRestaurantMessage = apiType.getNote();
                if (callRestaurantMessage != null) {
                    myObject.put(Properties.CallRestaurantMessageProperty.jsonName, callRestaurantMessage);
                }
        
                Double latitude = apiType.getLatitude();
                if (latitude != null) {
                    myObject.put(Properties.LatitudeProperty.jsonName, latitude);
                }
        
                Double longitude = apiType.getLongitude();
                if (longitude != null) {
                    myObject.put(Properties.LongitudeProperty.jsonName, longitude);
                }

                // With isExtra set, the four child lists are added as nested arrays under literal
                // keys. A null list leaves its key out, and an empty list yields an empty array.
                // Without isExtra, only the flat columns are written.
                if (isExtra) {
                    List<Timing> items;

                    items = apiType.getTimings();
                    if (items != null) {
                        JSONArray extra = new JSONArray();
                        for (Timing item : items) {
                            // Timing, Choice and Offer items are turned into JSON with toJson,
                            // while MenuCategory items use toJsonObject.
                            extra.put(item.toJson());
                        }
                        myObject.put("timings", extra);
                    }

                    List<Choice> itemsChoice;
                    itemsChoice = apiType.getChoices();
                    if (itemsChoice != null) {
                        JSONArray extra = new JSONArray();
                        for (Choice item : itemsChoice) {
                            extra.put(item.toJson());
                        }
                        myObject.put("choices", extra);
                    }

                    List<MenuCategory> itemsMenuSection;
                    itemsMenuSection = apiType.getMenuCategories();
                    if (itemsMenuSection != null) {
                        JSONArray extra = new JSONArray();
                        for (MenuCategory item : itemsMenuSection) {
                            extra.put(item.toJsonObject());
                        }
                        myObject.put("menu_categories", extra);
                    }

                    List<Offer> offers = apiType.getOffers();
                    if (offers != null) {
                        JSONArray extra = new JSONArray();
                        for (Offer offer : offers) {
                            extra.put(offer.toJson());
                        }

                        myObject.put("offers", extra);
                    }
                }

            } catch (JSONException e) {
                // The exception is only printed and not thrown again, so the caller cannot tell a
                // complete object from a partial one.
                e.printStackTrace();
            }

            // Runs after all puts, including after a caught exception, so whatever afterToJson
            // writes is final.
            apiType.afterToJson(myObject);

            return myObject;
        }
        else
        {
            // Throws java.lang.Error rather than an Exception, so a caller's catch (Exception e)
            // does not stop it.
            throw new Error("RestaurantDao.toJSONObject() called with " + object.getClass());
        }

    }

    @Override
    protected void attachEntity(Restaurant entity) {
        // The base class attaches the entity first, and then the entity gets this DAO's session.
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the id column at offset+0, read as a String, and null when that column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Restaurant readEntity(Cursor cursor, int offset) {
        // Constructor arguments are positional and must follow the ordinals in Properties; the
        // trailing comments name each slot. A new column has to be added to Properties,
        // bindValues, this argument list and the setter list below, all at the same position.
        Restaurant entity = new Restaurant( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // version
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // localityName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // logoUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // closedLogoUrl
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // packagingCharges
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // serviceTax
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // vat
            cursor.isNull(offset + 9) ? null : ConversionUtils.stringToList(cursor.getString(offset + 9)), // paymentModes
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // hasOffers
            cursor.isNull(offset + 11) ? null : ConversionUtils.stringToEnum(Restaurant.ActiveStatus.class, cursor.getString(offset + 11)), // status
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // costForTwo
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // daValidUntil
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isCurrentlyOpen
            cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15), // rating
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // onTimeStat
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // openingAt
            cursor.isNull(offset + 18) ? null : ConversionUtils.stringToList(cursor.getString(offset + 18)), // phoneNo
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // hasRecommendations
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // numberOfDaysForSchedulingOrder
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // deliveryOptionsEnabled
            cursor.isNull(offset + 22) ? null : ConversionUtils.stringToList(cursor.getString(offset + 22)), // cuisineNames
            cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23), // minDeliveryAmount
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // deliveryDuration
            cursor.isNull(offset + 25) ? null : cursor.getFloat(offset + 25), // deliveryCharges
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // tagType
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // tagMessage
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // photoUrl
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // restaurantTags
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // closedPhotoUrl
            cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0, // callingEnabled
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // callRestaurantMessage
            cursor.isNull(offset + 33) ? null : cursor.getDouble(offset + 33), // latitude
            cursor.isNull(offset + 34) ? null : cursor.getDouble(offset + 34) // longitude
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Restaurant entity, int offset) {
        // Fills an existing entity using the same conversions as the constructor call above. Every
        // setter is called, so a NULL column overwrites an earlier value on the entity with null
        // rather than leaving it as it was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastUpdated(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubtitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFallbackText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRating(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setDeliveryCharge(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setMinOrder(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setTags(cursor.isNull(offset + 9) ? null : ConversionUtils.stringToList(cursor.getString(offset + 9)));
        // As in the constructor path, any non-zero short reads as true.
        entity.setDeliverable(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setStatus(cursor.isNull(offset + 11) ? null : ConversionUtils.stringToEnum(Restaurant.ActiveStatus.class, cursor.getString(offset + 11)));
        entity.setDiscount(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setTimeLimit(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setSupportsCard(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setTax(cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15));
        entity.setVotes(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setMinAmountSetting(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setCategories(cursor.isNull(offset + 18) ? null : ConversionUtils.stringToList(cursor.getString(offset + 18)));
        entity.setAcceptsPickup(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setQueueSize(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setVerified(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setCuisines(cursor.isNull(offset + 22) ? null : ConversionUtils.stringToList(cursor.getString(offset + 22)));
        entity.setSurcharge(cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23));
        entity.setPriority(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setAverageCost(cursor.isNull(offset + 25) ? null : cursor.getFloat(offset + 25));
        entity.setImageUrl(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLogoUrl(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setBannerUrl(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTagJson(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setPhone(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setOpenNow(cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0);
        entity.setNote(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setLatitude(cursor.isNull(offset + 33) ? null : cursor.getDouble(offset + 33));
        entity.setLongitude(cursor.isNull(offset + 34) ? null : cursor.getDouble(offset + 34));
     }

    /** Reads the key of a restaurant from its JSON form. */
    @Override
    public String readKeyFromJson(JSONObject jsonObject) {

        // Reads the literal key "id" instead of IdProperty.jsonName, so that property's JSON name
        // must remain "id" for keys and entities to agree. optString returns a fallback value
        // rather than throwing when the key is missing.
        return jsonObject.optString("id");
    }

    /**
     * Builds a new entity from a JSON object. For each field, the value is parsed only when the
     * key exists and its string form is not "null"; otherwise the field is set to null. Both JSON
     * null and the literal string "null" count as missing, because getString renders JSON null as
     * "null". For example {"name":null} leads to setName(null). Fields are read in a fixed order
     * inside one try.
     */
    public Restaurant readEntityFromJson(JSONObject o) {
        Restaurant entity = new Restaurant();
                // If any read throws, for example getBoolean on a number, every later field keeps
                // the value Restaurant() gave it, and afterFromJson still runs on the partly
                // filled entity.
                try {


                    // Checking has() first keeps getString from throwing on a missing key. For
                    // lists and objects, getString returns their JSON text, which is never "null",
                    // so those values pass through to the typed read.
                    if (o.has(Properties.IdProperty.jsonName) && !o.getString(Properties.IdProperty.jsonName).equals("null")) {
                        entity.setId(o.getString(Properties.IdProperty.jsonName));
                    }
                    else
                    {
                        entity.setId(null);
                    }


                    if (o.has(Properties.NameProperty.jsonName) && !o.getString(Properties.NameProperty.jsonName).equals("null")) {
                        entity.setName(o.getString(Properties.NameProperty.jsonName));
                    }
                    else
                    {
                        entity.setName(null);
                    }


                    if (o.has(Properties.VersionProperty.jsonName) && !o.getString(Properties.VersionProperty.jsonName).equals("null")) {
                        // getLong truncates a fractional number, so 12.9 is stored as 12.
                        entity.setLastUpdated(o.getLong(Properties.VersionProperty.jsonName));
                    }
                    else
                    {
                        entity.setLastUpdated(null);
                    }

                        // Unlike the property fields, a missing or null "is_favourite" gives false
                        // rather than null. bindValues and toJSONObject never read this value, so
                        // it lives only on the entity in memory.
                        if (o.has("is_favourite") && !o.getString("is_favourite").equals("null")) {
                            entity.setPromoted(o.getBoolean("is_favourite"));
                        }

                        else
                        {
                            entity.setPromoted(false);
                        }

                    // Same handling as "is_favourite": a missing or null "is_open_unserviceable"
                    // sets false, and the value is not among the bound columns or JSON fields
                    // written above.
                    if (o.has("is_open_unserviceable") && !o.getString("is_open_unserviceable").equals("null")) {
                        entity.setFeatured(o.getBoolean("is_open_unserviceable"));
                    }
                    else
                    {
                        entity.setFeatured(false);
                    }


                    if (o.has(Properties.LocalityNameProperty.jsonName) && !o.getString(Properties.LocalityNameProperty.jsonName).equals("null")) {
                        entity.setAddress(o.getString(Properties.LocalityNameProperty.jsonName));
                    }
                    else
                    {
                        entity.setAddress(null);
                    }


                    if (o.has(Properties.LogoUrlProperty.jsonName) && !o.getString(Properties.LogoUrlProperty.jsonName).equals("null")) {
                        entity.setSubtitle(o.getString(Properties.LogoUrlProperty.jsonName));
                    }
                    else
                    {
                        entity.setSubtitle(null);
                    }


                    if (o.has(Properties.ClosedLogoUrlProperty.jsonName) && !o.getString(Properties.ClosedLogoUrlProperty.jsonName).equals("null")) {
                        entity.setFallbackText(o.getString(Properties.ClosedLogoUrlProperty.jsonName));
                    }
                    else
                    {
                        entity.setFallbackText(null);
                    }


                    if (o.has(Properties.PackagingChargesProperty.jsonName) && !o.getString(Properties.PackagingChargesProperty.jsonName).equals("null")) {
                        // The double is narrowed to float, so a value such as 4.35 is kept only as
                        // the nearest float.
                        entity.setRating((float) o.getDouble(Properties.PackagingChargesProperty.jsonName));
                    }
                    else
                    {
                        entity.setRating(null);
                    }


                    if (o.has(Properties.ServiceTaxProperty.jsonName) && !o.getString(Properties.ServiceTaxProperty.jsonName).equals("null")) {
                        entity.setDeliveryCharge((float) o.getDouble(Properties.ServiceTaxProperty.jsonName));
                    }
                    else
                    {
                        entity.setDeliveryCharge(null);
                    }


                    if (o.has(Properties.VatProperty.jsonName) && !o.getString(Properties.VatProperty.jsonName).equals("null")) {
                        entity.setMinOrder((float) o.getDouble(Properties.VatProperty.jsonName));
                    }
                    else
                    {
                        entity.setMinOrder(null);
                    }



                    if (o.has(Properties.PaymentModesProperty.jsonName) && !o.getString(Properties.PaymentModesProperty.jsonName).equals("null")) {
                        // getJSONArray throws when the value is not an array. For example
                        // {"payment_modes":"cash"} raises a JSONException here, which skips every
                        // field after this one.
                        List<String> paymentModes = ConversionUtils.jsonArrayToList(o.getJSONArray(Properties.PaymentModesProperty.jsonName));
                        entity.setTags(paymentModes);
                    }
                    else {
                        entity.setTags((List<String>) null);
                    }


                    if (o.has(Properties.HasOffersProperty.jsonName) && !o.getString(Properties.HasOffersProperty.jsonName).equals("null")) {
                        entity.setDeliverable(o.getBoolean(Properties.HasOffersProperty.jsonName));
                    }
                    else
                    {
                        entity.setDeliverable(null);
                    }


                    if (o.has(Properties.StatusProperty.jsonName) && !o.getString(Properties.StatusProperty.jsonName).equals("null")) {
                        // The stored text is passed to ConversionUtils.stringToEnum, the same
                        // conversion the readEntity methods use for the status column.
                        entity.setStatus(ConversionUtils.stringToEnum(Restaurant.ActiveStatus.class, o.getString(Properties.StatusProperty.jsonName)));
                    }
                    else
                    {
                        entity.setStatus((Restaurant.ActiveStatus) null);
                    }


                    if (o.has(Properties.CostForTwoProperty.jsonName) && !o.getString(Properties.CostForTwoProperty.jsonName).equals("null")) {
                        entity.setDiscount((float) o.getDouble(Properties.CostForTwoProperty.jsonName));
                    }
                    else
                    {
                        entity.setDiscount(null);
                    }

                    // There is no else branch here, so a missing "cost_rating" leaves whatever
                    // status code the new Restaurant already holds. getInt truncates, so 3.7
                    // becomes 3.
                    if (o.has("cost_rating") && !o.getString("cost_rating").equals("null")) {
                        entity.setStatusCode(o.getInt("cost_rating"));
                    }

                    // "tags" must be a JSON object. If it is an array or a string, getJSONObject
                    // throws, and every field parsed after this point, from da_valid_until on, is
                    // left at its default.
                    if (o.has("tags") && !o.getString("tags").equals("null")) {
                        entity.parseExtras(o.getJSONObject("tags"));
                    }



                    if (o.has(Properties.DaValidUntilProperty.jsonName) && !o.getString(Properties.DaValidUntilProperty.jsonName).equals("null")) {
                        entity.setTimeLimit(o.getLong(Properties.DaValidUntilProperty.jsonName));
                    }
                    else
                    {
                        entity.setTimeLimit(null);
                    }


                    if (o.has(Properties.IsCurrentlyOpenProperty.jsonName) && !o.getString(Properties.IsCurrentlyOpenProperty.jsonName).equals("null")) {
                        // getBoolean accepts a JSON boolean or the strings "true" and "false" in
                        // any case; a numeric 1 throws and ends parsing.
                        entity.setSupportsCard(o.getBoolean(Properties.IsCurrentlyOpenProperty.jsonName));
                    }
                    else
                    {
                        entity.setSupportsCard(null);
                    }


                    if (o.has(Properties.RatingProperty.jsonName) && !o.getString(Properties.RatingProperty.jsonName).equals("null")) {
                        entity.setTax((float) o.getDouble(Properties.RatingProperty.jsonName));
                    }
                    else
                    {
                        entity.setTax(null);
                    }


                    if (o.has(Properties.OnTimeStatProperty.jsonName) && !o.getString(Properties.OnTimeStatProperty.jsonName).equals("null")) {
                        // getInt accepts a JSON number and truncates any fraction, so 95.6 becomes
                        // 95.
                        entity.setVotes(o.getInt(Properties.OnTimeStatProperty.jsonName));
                    }
                    else
                    {
                        entity.setVotes(null);
                    }


                    if (o.has(Properties.OpeningAtProperty.jsonName) && !o.getString(Properties.OpeningAtProperty.jsonName).equals("null")) {
                        entity.setMinAmountSetting(o.getLong(Properties.OpeningAtProperty.jsonName));
                    }
                    else
                    {
                        entity.setMinAmountSetting(null);
                    }


                    if (o.has(Properties.PhoneNoProperty.jsonName) && !o.getString(Properties.PhoneNoProperty.jsonName).equals("null")) {
                        // Same array requirement as paymentModes: a string value here throws and
                        // ends parsing for the remaining fields.
                        List<String> phoneNo = ConversionUtils.jsonArrayToList(o.getJSONArray(Properties.PhoneNoProperty.jsonName));
                        entity.setCategories(phoneNo);
                    }
                    else {
                        entity.setCategories((List<String>) null);
                    }



                    if (o.has(Properties.HasRecommendationsProperty.jsonName) && !o.getString(Properties.HasRecommendationsProperty.jsonName).equals("null")) {
                        entity.setAcceptsPickup(o.getBoolean(Properties.HasRecommendationsProperty.jsonName));
                    }
                    else
                    {
                        entity.setAcceptsPickup(null);
                    }


                    if (o.has(Properties.NumberOfDaysForSchedulingOrderProperty.jsonName) && !o.getString(Properties.NumberOfDaysForSchedulingOrderProperty.jsonName).equals("null")) {
                        entity.setQueueSize(o.getInt(Properties.NumberOfDaysForSchedulingOrderProperty.jsonName));
                    }
                    else
                    {
                        entity.setQueueSize(null);
                    }


                    if (o.has(Properties.DeliveryOptionsEnabledProperty.jsonName) && !o.getString(Properties.DeliveryOptionsEnabledProperty.jsonName).equals("null")) {
                        entity.setVerified(o.getBoolean(Properties.DeliveryOptionsEnabledProperty.jsonName));
                    }
                    else
                    {
                        entity.setVerified(null);
                    }



                    if (o.has(Properties.CuisineNamesProperty.jsonName) && !o.getString(Properties.CuisineNamesProperty.jsonName).equals("null")) {
                        List<String> cuisineNames = ConversionUtils.jsonArrayToList(o.getJSONArray(Properties.CuisineNamesProperty.jsonName));
                        entity.setCuisines(cuisineNames);
                    }
                    else {
                        entity.setCuisines((List<String>) null);
                    }


                    if (o.has(Properties.MinDeliveryAmountProperty.jsonName) && !o.getString(Properties.MinDeliveryAmountProperty.jsonName).equals("null")) {
                        entity.setSurcharge((float) o.getDouble(Properties.MinDeliveryAmountProperty.jsonName));
                    }
                    else
                    {
                        entity.setSurcharge(null);
                    }


                    if (o.has(Properties.DeliveryDurationProperty.jsonName) && !o.getString(Properties.DeliveryDurationProperty.jsonName).equals("null")) {
                        entity.setPriority(o.getInt(Properties.DeliveryDurationProperty.jsonName));
                    }
                    else
                    {
                        entity.setPriority(null);
                    }


                    if (o.has(Properties.DeliveryChargesProperty.jsonName) && !o.getString(Properties.DeliveryChargesProperty.jsonName).equals("null")) {
                        entity.setAverageCost((float) o.getDouble(Properties.DeliveryChargesProperty.jsonName));
                    }
                    else
                    {
                        entity.setAverageCost(null);
                    }


                    if (o.has(Properties.TagTypeProperty.jsonName) && !o.getString(Properties.TagTypeProperty.jsonName).equals("null")) {
                        entity.setImageUrl(o.getString(Properties.TagTypeProperty.jsonName));
                    }
                    else
                    {
                        entity.setImageUrl(null);
                    }


                    if (o.has(Properties.TagMessageProperty.jsonName) && !o.getString(Properties.TagMessageProperty.jsonName).equals("null")) {
                        entity.setLogoUrl(o.getString(Properties.TagMessageProperty.jsonName));
                    }
                    else
                    {
                        entity.setLogoUrl(null);
                    }


                    if (o.has(Properties.PhotoUrlProperty.jsonName) && !o.getString(Properties.PhotoUrlProperty.jsonName).equals("null")) {
                        entity.setBannerUrl(o.getString(Properties.PhotoUrlProperty.jsonName));
                    }
                    else
                    {
                        entity.setBannerUrl(null);
                    }


                    if (o.has(Properties.RestaurantTagsProperty.jsonName) && !o.getString(Properties.RestaurantTagsProperty.jsonName).equals("null")) {
                        // Read with getString, so a JSON object under "restaurant_tags" is stored
                        // as its JSON text rather than rejected.
                        entity.setTagJson(o.getString(Properties.RestaurantTagsProperty.jsonName));
                    }
                    else
                    {
                        entity.setTagJson(null);
                    }


                    if (o.has(Properties.ClosedPhotoUrlProperty.jsonName) && !o.getString(Properties.ClosedPhotoUrlProperty.jsonName).equals("null")) {
                        entity.setPhone(o.getString(Properties.ClosedPhotoUrlProperty.jsonName));
                    }
                    else
                    {
                        entity.setPhone(null);
                    }


                    if (o.has(Properties.CallingEnabledProperty.jsonName) && !o.getString(Properties.CallingEnabledProperty.jsonName).equals("null")) {
                        entity.setOpenNow(o.getBoolean(Properties.CallingEnabledProperty.jsonName));
                    }
                    else
                    {
                        entity.setOpenNow(null);
                    }


                    if (o.has(Properties.CallRestaurantMessageProperty.jsonName) && !o.getString(Properties.CallRestaurantMessageProperty.jsonName).equals("null")) {
                        entity.setNote(o.getString(Properties.CallRestaurantMessageProperty.jsonName));
                    }
                    else
                    {
                        entity.setNote(null);
                    }


                    if (o.has(Properties.LatitudeProperty.jsonName) && !o.getString(Properties.LatitudeProperty.jsonName).equals("null")) {
                        entity.setLatitude(o.getDouble(Properties.LatitudeProperty.jsonName));
                    }
                    else
                    {
                        entity.setLatitude(null);
                    }


                    if (o.has(Properties.LongitudeProperty.jsonName) && !o.getString(Properties.LongitudeProperty.jsonName).equals("null")) {
                        // The last field parsed; an exception in any earlier read means this line
                        // is never reached.
                        entity.setLongitude(o.getDouble(Properties.LongitudeProperty.jsonName));
                    }
                    else
                    {
                        entity.setLongitude(null);
                    }

                } catch (JSONException e) {
                // Parse errors are printed and swallowed, so the caller always gets an entity
                // back, possibly with only some fields set.
                e.printStackTrace();
            }
        // Runs whether or not parsing failed and receives the raw JSON, so it can read keys not
        // handled above.
        entity.afterFromJson(o);

        return entity;
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Restaurant entity, long rowId) {
        // Keys are the UUID strings set in bindValues, so the SQLite row id is ignored and the
        // entity keeps its own id as its key.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Restaurant entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public String getJsonKey() {
        // The JSON key for this DAO is the table name itself.
        return TABLENAME;
    }



    /** Saves the restaurant together with its timings, choices, menu categories and offers. */
    @Override
    public void deleteCascade(Restaurant restaurant) {

        // The restaurant is written first through delete, then each child through its own DAO's deleteCascade. A
        // null list is skipped, and an empty list writes nothing. Children are saved one at a
        // time, in the order timings, choices, menu categories, offers.
        this.delete(restaurant);


        // The child lists come from the entity's getters, so only children held in those lists are
        // deleted. This method reaches no other rows that point at the restaurant.
        List<Timing> t= restaurant.getTimings();

        if(t!=null)
        {
            // A child DAO is fetched from the session only when its list is non-null.
            TimingDao timingDao = daoSession.getTimingDao();

            for(Timing timing:t){
                // Each child goes through its own DAO's deleteCascade, so that DAO handles the
                // child's own children.
                timingDao.deleteCascade(timing);
            }
        }


        List<Choice> ch= restaurant.getChoices();

        if(ch!=null)
        {
            ChoiceDao choiceDao = daoSession.getChoiceDao();

            for(Choice ss:ch){
                choiceDao.deleteCascade(ss);
            }
        }


        List<MenuCategory> ms= restaurant.getMenuCategories();

        if(ms!=null)
        {
            MenuCategoryDao menuSectionDao = daoSession.getMenuCategoryDao();

            for(MenuCategory m:ms){
                menuSectionDao.deleteCascade((m));
            }
        }



        List<Offer> offers= restaurant.getOffers();

        if(offers!=null)
        {
            OfferDao offerDao = daoSession.getOfferDao();

            for(Offer o:offers){
                offerDao.deleteCascade(o);
            }
        }

    }

    /**
     * Works from a key alone, without a loaded entity. The restaurant row and its delivery-area
     * rows go first, then menu categories, choices and timings, and last the menu file. The
     * context is used only for the file step.
     */
    public void deleteByKeyAndModels(String key, Context context)
    {
        deleteLinkedRows(key);

        deleteRelatedData(key, context);

    }

    public void deleteRelatedData(String key, Context context) {

        // These calls use the session from DatabaseManager.getSession(), not this DAO's daoSession
        // field. This path covers menu categories, choices and timings; offers, which
        // deleteCascade handles, are not part of it.
        DatabaseManager.getSession().getMenuCategoryDao().deleteByRestaurantId(key);
        DatabaseManager.getSession().getChoiceDao().deleteByRestaurantId(key);
        DatabaseManager.getSession().getTimingDao().deleteForRestaurant(key);

        // The menu file is removed only after the row deletions above have returned.
        ModelUtils.deleteMenuFile(key, context);

    }

    /**
     * Deletes the rows stored for the restaurant.
     */

    public void deleteLinkedRows(String restaurantId) {

        // Delivery-area rows are removed by restaurant id before the restaurant row itself.
        DatabaseManager.getSession().getDeliveryAreaDao().deleteByRestaurant(restaurantId);



        // Goes through the session's RestaurantDao and its deleteById, which runs deleteWhere on
        // IdProperty's column with the id bound as an argument.
        DatabaseManager.getSession().getRestaurantDao().deleteById(restaurantId);

    }

    /*
    Deletes the row with the given id
     */
    public void deleteById(String restaurantId)
    {

        // The id is passed as a bound argument, not concatenated into the SQL, and the column name
        // comes from IdProperty.columnName. The call goes through daoSession.getRestaurantDao(), not this.
        daoSession.getRestaurantDao().deleteWhere(Properties.IdProperty.columnName+"=?", restaurantId);
    }
}
