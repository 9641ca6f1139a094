/*
 * Holds one saved delivery address as a greenDAO entity whose twelve mapped fields travel through
 * AddressDao: readEntity builds it with the twelve-argument constructor in cursor order, and
 * bindValues writes it back. The reference contact, delivery options, instructions and primary
 * flag live only on the object. Through ILocality it presents itself for display: the formatted
 * locality text is split at its first comma into title and description, the address details serve
 * as subtitle, and the label picks an icon. refresh and toJson need the DAO that attach sets,
 * which AddressDao.attachEntity does for every entity it attaches. The nested comparator orders
 * addresses with the most recently used first.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.addresses.DeliveryOption;
import com.dorveza.dravevan.locality.ILocality;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "addresses".
 */
public class Address extends AbstractEntity implements ILocality {
    /**
     * These four fields are not mapped columns and are not set by the constructor. The reference
     * name and phone reach JSON only through afterToJson(JSONObject) below.
     */
    public String referenceName;
    public String referencePhoneNumber;
    List<DeliveryOption> deliveryOptions;
    String deliveryInstructions;

    /**
     * The label itself is stored as a free string; getIconResId compares it case-insensitively to
     * "home" and "work" and maps any other non-null text to the other icon.
     */
    public enum AddressLabel {
        HOME,
        WORK,
        OTHER,
    }

    /**
     * Local primary key in the _id column; AddressDao.bindValues fills it with a random UUID
     * string if it is still null when the row is written.
     */
    private String id;
    /**
     * Stored in the address_id column; readKeyFromJson and storeJson in AddressDao match an
     * incoming JSON "id" against this column to find the local id.
     */
    private Integer addressId;
    private String addressDetails;

    private String landmark;
    private Double latitude;

    private Double longitude;
    private Double oldLatitude;
    private Double oldLongitude;
    /**
     * Stored in the locality_name column; getTitle and getDescription split this text at its first
     * comma, so both need it non-null.
     */
    private String formattedLocalityAddress;
    /**
     * Read back only through getCityName, which is also what AddressDao binds to the locality_id
     * column.
     */
    private String localityId;
    /**
     * Primitive, so it is never null: bindValues always binds it and readEntity reads it without a
     * null check. Higher values sort first in PreviouslySearchedComparator and findByLocalityId.
     */
    private int lastUsedTimestamp;
    private String label;
    /**
     * Not a mapped column, not set by the constructor and not written by toJSONObject, so it is
     * false on every entity read from the database.
     */
    private boolean primary;

    /** Used for active entity operations. */
    private transient AddressDao dao;

    public Address() {
    }

    /**
     * Parameter order matches the cursor offsets 0 to 11 used by AddressDao.readEntity.
     */
    public Address(String id, Integer addressId, String addressDetails, String landmark, Double latitude, Double longitude, Double oldLatitude, Double oldLongitude, String formattedLocalityAddress, String localityId, int lastUsedTimestamp, String label) {
        this.id = id;
        this.addressId = addressId;
        this.addressDetails = addressDetails;
        this.landmark = landmark;
        this.latitude = latitude;
        this.longitude = longitude;
        this.oldLatitude = oldLatitude;
        this.oldLongitude = oldLongitude;
        this.formattedLocalityAddress = formattedLocalityAddress;
        this.localityId = localityId;
        this.lastUsedTimestamp = lastUsedTimestamp;
        this.label = label;
    }

    /** Takes the address DAO from the given session, or detaches when it is null. */
    public void attach(DaoSession daoSession) {
        dao = daoSession != null ? daoSession.getAddressDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public String getAddressDetails() {
        return addressDetails;
    }

    public void setAddressDetails(String addressDetails) {
        this.addressDetails = addressDetails;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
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

    public Double getOldLatitude() {
        return oldLatitude;
    }

    public void setOldLatitude(Double oldLatitude) {
        this.oldLatitude = oldLatitude;
    }

    public Double getOldLongitude() {
        return oldLongitude;
    }

    public void setOldLongitude(Double oldLongitude) {
        this.oldLongitude = oldLongitude;
    }

    public String getFormattedLocalityAddress() {
        return formattedLocalityAddress;
    }

    public void setFormattedLocalityAddress(String formattedLocalityAddress) {
        this.formattedLocalityAddress = formattedLocalityAddress;
    }

    @Override
    public String getCityName() {
        return localityId;
    }

    public void setLocalityId(String localityId) {
        this.localityId = localityId;
    }

    public int getLastUsedTimestamp() {
        return lastUsedTimestamp;
    }

    public void setLastUsedTimestamp(int lastUsedTimestamp) {
        this.lastUsedTimestamp = lastUsedTimestamp;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void save() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.delete(this);
    }

    public void delete() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.update(this);
    }

    /**
     * Reloads this object's mapped fields from its row by id; like toJson it throws DaoException
     * until attach has supplied a DAO.
     */
    public void refresh() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.refresh(this);
    }

    /** Get a valid json object that contains this instance of entity. */
    public JSONObject toJson() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return dao.toJSONObject(this, true);
    }

    /**
     * Joins details and landmark with a comma and space, or returns the details alone when the
     * landmark is null or empty; "12 Park Road" and "Near station" give "12 Park Road, Near
     * station".
     */
    public String getFullAddress() {
        String fullAddress = getAddressDetails();
        if (getLandmark() == null || getLandmark().length() <= 0) {
            return fullAddress;
        } else {
            return fullAddress + ", " + getLandmark();
        }
    }

    public String getLocalityAddress() {
        return getFormattedLocalityAddress();
    }

    @Override
    public String getTitle() {
        // Keeps the text before the first comma, trimmed, or the whole text when there is no
        // comma; "Indiranagar, Bengaluru" gives "Indiranagar".
        String localityAddress = getFormattedLocalityAddress();
        if (localityAddress.contains(",")) {
            localityAddress = localityAddress.substring(0, localityAddress.indexOf(','));
            localityAddress = localityAddress.trim();
        }
        return localityAddress;
    }

    @Override
    public String getDescription() {
        // Counterpart of getTitle: keeps everything after the first comma, trimmed, so
        // "Indiranagar, Bengaluru, KA" gives "Bengaluru, KA"; text with no comma gives an empty
        // string.
        String localityAddress = getFormattedLocalityAddress();
        if (localityAddress.contains(",")) {
            localityAddress = localityAddress.substring(localityAddress.indexOf(',') + 1);
            localityAddress = localityAddress.trim();
        } else {
            localityAddress = "";
        }
        return localityAddress;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public boolean isPrimary() {
        return primary;
    }

    /**
     * Orders addresses with null entries after all non-null ones; it is a raw Comparator, so each
     * element must be an Address or compare throws ClassCastException.
     */
    public static class PreviouslySearchedComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareLastUsed((Address)lhs, (Address)rhs);
        }

        public int compareLastUsed(Address lhs, Address rhs) {
            if (lhs == null) {
                return 1;
            } else if (rhs == null) {
                return -1;
            } else {
                // Subtracting lhs from rhs gives descending order: lhs at 100 and rhs at 250
                // return 150, so rhs sorts ahead.
                return rhs.getLastUsedTimestamp() - lhs.getLastUsedTimestamp();
            }
        }
    }

    // also puts the reference contact into the json
    @Override
    public void afterToJson(JSONObject json) {
        super.afterToJson(json);
        // putOpt skips a null value, so a missing name or phone leaves its key out rather than
        // writing JSON null.
        try {
            json.putOpt("reference_name", referenceName);
            json.putOpt("reference_phone_number", referencePhoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getReferenceName() {
        return referenceName;
    }

    public void setReferenceName(String referenceName) {
        this.referenceName = referenceName;
    }

    public void setReferencePhoneNumber(String referencePhoneNumber) {
        this.referencePhoneNumber = referencePhoneNumber;
    }

    public List<DeliveryOption> getDeliveryOptions() {
        return deliveryOptions;
    }

    public void setDeliveryOptions(List<DeliveryOption> deliveryOptions) {
        this.deliveryOptions = deliveryOptions;
    }

    public String getDeliveryInstructions() {
        return deliveryInstructions;
    }

    public void setDeliveryInstructions(String deliveryInstructions) {
        this.deliveryInstructions = deliveryInstructions;
    }

    @Override
    public String getSubtitle() {
        return getAddressDetails();
    }

    // drawable resource ids
    @Override
    public int getIconResId() {
        // Starts from the none icon, which the null-label branch keeps; "Home" or "HOME" get the
        // home icon because the comparison ignores case.
        int iconRes = R.drawable.ic_address_none;
        if (label == null) {
            iconRes = R.drawable.ic_address_none;
        } else if (label.equalsIgnoreCase("home")) {
            iconRes = R.drawable.ic_address_home;
        } else if (label.equalsIgnoreCase("work")) {
            iconRes = R.drawable.ic_address_work;
        } else {
            iconRes = R.drawable.ic_address_other;
        }

        return iconRes;
    }
    
    /**
     * Prefixes the label and " | " only when a label is set, so label "Work" with details "5 Hill
     * St" gives "Work | 5 Hill St", and a null label gives just the details.
     */
    public String getLabelAndAddress() {
        StringBuilder sb = new StringBuilder();

        if (getLabel() != null) {
            sb.append(getLabel());
            sb.append(" | ");
        }

        sb.append(getAddressDetails());

        return sb.toString();
    }

}
