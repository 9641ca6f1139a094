/*
 * Holds one locality: seven persisted fields (id, name, place id, latitude, longitude,
 * big-locality flag and last-used time) plus in-memory extras such as search key, image URL, icon,
 * place type, accuracy and formatted address. LocalityDao fills and reads the persisted fields and
 * attaches a session, which update() needs before it can write back. Through ILocality, the name
 * is split at its first comma into title and description, and fromLocality rebuilds a Locality
 * from any ILocality. toIdentifierJson and appendToUri pick one identifier, with place id first,
 * to send in a request.
 */
package com.dorveza.dravevan.dao;

import android.net.Uri;
import android.text.TextUtils;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.locality.ILocality;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Locality extends AbstractEntity implements ILocality {

    public Locality() {}

    public Locality(String localityId) {
        this.localityId = localityId;
    }

    public Locality(String localityId, String name, String placeId, Double latitude, Double longitude,
            Boolean isBigLocality, int lastUsedTimestamp) {
        this.localityId = localityId;
        this.name = name;
        this.placeId = placeId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isBigLocality = isBigLocality;
        this.lastUsedTimestamp = lastUsedTimestamp;
    }

    /**
     * Used when a search key and an image URL are known; iconResource is set to 0 so getIconResId
     * falls back to a default icon chosen by previouslySearched.
     */
    public Locality(String localityId, String name, String placeId, Double latitude, Double longitude,
                    Boolean isBigLocality, int lastUsedTimestamp, String searchKey, String imageUrl) {
        this.localityId = localityId;
        this.name = name;
        this.placeId = placeId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isBigLocality = isBigLocality;
        this.lastUsedTimestamp = lastUsedTimestamp;
        this.searchKey = searchKey;
        this.iconResource = 0;
        this.imageUrl = imageUrl;
    }

    /**
     * Passing null detaches the entity, after which update() throws DaoException; LocalityDao
     * calls this whenever it attaches an entity.
     */
    public void attachToSession(DaoSession daoSession) {
        dao = daoSession != null ? daoSession.getLocalityDao() : null;
    }

    public String getLocalityId() {
        return localityId;
    }

    public void setLocalityId(String localityId) {
        this.localityId = localityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    @Override
    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    @Override
    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Boolean getIsBigLocality() {
        return isBigLocality;
    }

    public void setIsBigLocality(Boolean isBigLocality) {
        this.isBigLocality = isBigLocality;
    }

    public int getLastUsedTimestamp() {
        return lastUsedTimestamp;
    }

    public void setLastUsedTimestamp(int lastUsedTimestamp) {
        this.lastUsedTimestamp = lastUsedTimestamp;
    }

    /** Entity must be attached to a DAO context. */
    public void update() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.update(this);
    }

    /** Entity must be attached to a DAO context. */
    public void delete() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.refresh(this);
    }

    @Override
    public String toString() {
        return (name != null) ? name : "";
    }

    private transient LocalityDao dao;

    /**
     * selected and previouslySearched live only in memory and are not among the columns
     * LocalityDao binds; previouslySearched drives both the recent icon and
     * PreviouslySearchedComparator.
     */
    public boolean selected = false;

    public boolean previouslySearched = false;

    /**
     * Two localities match only when both subtitles are non-null and equal ignoring case. After
     * that, the first identifier that both sides have decides, in the order localityId, placeId,
     * name, again ignoring case. For example, equal subtitles, one null localityId and place ids
     * "abc" and "ABC" give true; with no identifier present on both sides the result is false.
     */
    public boolean isSameLocality(Locality locality) {
        if (locality == null ||
                getSubtitle() == null ||
                locality.getSubtitle() == null ||
                !getSubtitle().equalsIgnoreCase(locality.getSubtitle())) {
            return false;
        } else {
            String localityId = getLocalityId();
            String otherLocalityId = locality.getLocalityId();

            if (localityId != null && otherLocalityId != null) {
                return localityId.equalsIgnoreCase(otherLocalityId);
            } else {
                String otherPlaceId = locality.getPlaceId();
                String placeId = getPlaceId();

                if (placeId != null && otherPlaceId != null) {
                    return placeId.equalsIgnoreCase(otherPlaceId);
                } else {
                    String name = getName();
                    String otherName = locality.getName();

                    if (name != null && otherName != null) {
                        return name.equalsIgnoreCase(otherName);
                    } else {
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Returns the name up to its first comma, trimmed, or the whole name when it has no comma;
     * "Park Street, North" gives "Park Street".
     */
    @Override
    public String getTitle() {
        String title = getName();
        if (title.contains(",")) {
            return title.substring(0, title.indexOf(',')).trim();
        } else return title;
    }

    @Override
    public String getCityName() {
        return localityId;
    }

    /**
     * Returns the text after the first comma, trimmed, so "Park Street, North" gives "North"; a
     * name without a comma gives an empty string.
     */
    @Override
    public String getDescription() {
        String description = getName();
        if (!description.contains(",")) {
            return "";
        }
        return description.substring(description.indexOf(',') + 1).trim();
    }

    /**
     * Puts previously searched localities before the others and, within each group, the larger
     * lastUsedTimestamp first; null entries sort after non-null ones, and a tie on both timestamp
     * and flag gives 0.
     */
    public static class PreviouslySearchedComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareLocalities((Locality)lhs, (Locality)rhs);
        }

        /**
         * Worked case: l1 at 50 and not searched, l2 at 40 and searched, takes the first branch
         * and returns 1 because only l2 is searched. Swapped, l1 at 40 searched against l2 at 50
         * reaches the searched-and-not check and returns -1, so both orders agree.
         */
        public int compareLocalities(Locality l1, Locality l2) {
            if (l1 == null) {
                return 1;
            } else if (l2 == null) {
                return -1;
            } else if (l1.getLastUsedTimestamp() > l2.getLastUsedTimestamp()) {
                if (l1.previouslySearched) {
                    return -1;
                } else if (!l2.previouslySearched) {
                    return -1;
                } else {
                    return 1;
                }
            } else {
                if (l1.getLastUsedTimestamp() == l2.getLastUsedTimestamp()
                        && l1.previouslySearched == l2.previouslySearched) {
                    return 0;
                } else if (!l2.previouslySearched && l1.previouslySearched) {
                    return -1;
                } else {
                    return 1;
                }
            }
        }
    }

    /**
     * Fixed-size lists from Arrays.asList that share the three sublocality levels; only the first
     * contains "route", and establishment and neighborhood appear in opposite order.
     */
    public static List<String> placeTypesWithRoute = Arrays.asList(
            "sublocality_level_3", "sublocality_level_2", "sublocality_level_1",
            "route", "neighborhood", "establishment");
    public static List<String> placeTypesWithoutRoute = Arrays.asList(
            "sublocality_level_3", "sublocality_level_2", "sublocality_level_1",
            "establishment", "neighborhood");


    public static enum GooglePlaceType {
        ROUTE,
        ESTABLISHMENT,
        SUBLOCALITY_LEVEL1,
        SUBLOCALITY_LEVEL2,
        SUBLOCALITY_LEVEL3,
        NONE;

        /**
         * Only five names are mapped; any other name, including "neighborhood", resolves to NONE
         * through fromPlaceTypeName, as does null, because containsKey is checked first.
         */
        private static HashMap<String, GooglePlaceType> typesByName = new HashMap<>();
        static {
            typesByName.put("route", ROUTE);
            typesByName.put("establishment", ESTABLISHMENT);
            typesByName.put("sublocality_level_3", SUBLOCALITY_LEVEL3);
            typesByName.put("sublocality_level_2", SUBLOCALITY_LEVEL2);
            typesByName.put("sublocality_level_1", SUBLOCALITY_LEVEL1);
        }

        public static GooglePlaceType fromPlaceTypeName(String name) {
            return (typesByName.containsKey(name)) ? typesByName.get(name) : NONE;
        }
    }


    /**
     * Kept in memory only; when set, it takes priority over isBigLocality in isSublocality.
     */
    private GooglePlaceType placeType;
    public GooglePlaceType getPlaceType() {
        return placeType;
    }
    public void setPlaceType(GooglePlaceType placeType) {
        this.placeType = placeType;
    }
    /*
     * Creates the placeholder locality for the current location
     */

    public static Locality createCurrentLocation() {
        Locality locality = new Locality();
        locality.setLocalityId("-1");
        locality.setName("Current Location");
        return locality;
    }

    /**
     * With a placeType, only SUBLOCALITY_LEVEL1 counts; without one, the stored isBigLocality flag
     * decides, and false is returned when that is null too. So SUBLOCALITY_LEVEL2 gives false even
     * when isBigLocality is true.
     */
    public boolean isSublocality() {
        boolean returnVal = false;

        GooglePlaceType placeType;
        if ((placeType = this.getPlaceType()) != null) {
            if (placeType == GooglePlaceType.SUBLOCALITY_LEVEL1) {
                returnVal = true;
            }
        } else if (this.getIsBigLocality() != null) {
            returnVal = this.getIsBigLocality();
        }

        return returnVal;
    }


    /**
     * True only when nothing could identify the place: no placeId, at least one coordinate
     * missing, and a null or empty localityId.
     */
    public boolean isEmptyLocality() {
        return getPlaceId() == null &&
                (getLatitude() == null || getLongitude() == null) &&
                (TextUtils.isEmpty(getLocalityId()));
    }

    /**
     * An accuracy of 0 or below is left out of toIdentifierJson.
     */
    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getAccuracy() {
        return accuracy;
    }

    /** The place's address as the location service words it; held in memory only. */
    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    /**
     * An ILocality that already is a Locality is returned as the same instance. Otherwise a new
     * one is built: the id comes from getCityName, and the name joins the title with a non-blank
     * description using ", ", so getTitle and getDescription split it back. placeId is null,
     * isBigLocality is false, lastUsedTimestamp is the server time in seconds cast to int, and the
     * subtitle and label become the search key and image URL.
     */
    public static Locality fromLocality(ILocality locality) {
        if (locality instanceof Locality) {
            return (Locality)locality;

        } else {
            String title = locality.getTitle();
            if (locality.getDescription() != null && !TextUtils.isEmpty(locality.getDescription().trim())) {
                title += ", " + locality.getDescription();
            }

            Locality locality1 = new Locality(
                    locality.getCityName(),
                    title,
                    null,
                    locality.getLatitude(),
                    locality.getLongitude(),
                    false,
                    (int)AppUtils.getServerTimeSeconds(),
                    locality.getSubtitle(),
                    locality.getLabel()
            );
            // Copied after construction because the nine-argument constructor always sets
            // iconResource to 0.
            locality1.iconResource = locality.getIconResId();
            return locality1;
        }
    }


    public float accuracy;
    private String formattedAddress;

    /**
     * Writes one identifier into the given object and returns that object: place_id when present,
     * else coordinates as "lat,lon" plus accuracy when it is above zero, else locality_id. For
     * example, a null placeId, latitude 12.5, longitude 77.25 and accuracy 10 give coordinates
     * "12.5,77.25" and accuracy 10.0.
     */
    public JSONObject toIdentifierJson(JSONObject jsonObject) throws JSONException {
        if (getPlaceId() != null) {
            jsonObject.put("place_id", getPlaceId());

        } else {
            if (!AppUtils.areCoordinatesEmpty(getLatitude(), getLongitude())) {
                jsonObject.put("coordinates", getLatitude() + "," + getLongitude());
                if (getAccuracy() > 0.0f) {
                    jsonObject.put("accuracy", getAccuracy());
                }
            } else {
                jsonObject.put("locality_id", getLocalityId());
            }
        }

        return jsonObject;
    }


    /**
     * Each key from toIdentifierJson becomes a query parameter carrying its string value, so at
     * most two parameters are added. On a JSONException the trace is printed and the builder is
     * returned with whatever was appended before the failure.
     */
    public Uri.Builder appendToUri(Uri.Builder uriBuilder) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject json = toIdentifierJson(jsonObject);
            for (Iterator<String> iterator = json.keys(); iterator.hasNext();) {
                String key = iterator.next();
                uriBuilder.appendQueryParameter(key, json.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return uriBuilder;
    }

    @Override
    public String getSubtitle() {
        // The searchKey, title-cased by AppUtils, is preferred; without one the full name is used,
        // and isSameLocality compares this value first.
        return (searchKey == null) ? getName() : AppUtils.toTitleCase(searchKey);
    }

    @Override
    public int getIconResId() {
        // A nonzero iconResource wins; 0 means none was set, and previouslySearched then picks the
        // recent or the plain locality drawable.
        return (iconResource == 0) ? (previouslySearched ? R.drawable.ic_locality_recent : R.drawable.ic_locality) : iconResource;
    }

    @Override
    public String getLabel() {
        return imageUrl;
    }

    private String localityId;
    private String name;
    private String placeId;
    private Double latitude;
    private Double longitude;
    private Boolean isBigLocality;
    private int lastUsedTimestamp;
    /**
     * imageUrl and searchKey are not among the DAO's seven columns, so they are null on localities
     * read from the database.
     */
    private String imageUrl;
    private String searchKey;
    /** Used as drawable resource id for icon representing a locality */
    private int iconResource;
}
