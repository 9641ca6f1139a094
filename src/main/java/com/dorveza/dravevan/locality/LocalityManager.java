package com.dorveza.dravevan.locality;

import android.content.Context;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.dao.Locality;

/**
 * Single shared holder of the selected locality and its active flag.
 */
public class LocalityManager {
    private static LocalityManager instance;
    private Locality locality;
    private boolean localityActive = true;

    public boolean ignoreStoredLocality = false;
    public boolean localityRequested = false;
    /** Set when the user picks a delivery address, so the order summary uses that address. */
    public boolean addressChanged = false;
    /** Cleared when the main screen that uses this manager is destroyed. */
    public boolean active = true;

    private LocalityManager() {
    }

    /**
     * While no locality is set, every call reloads the last explored locality. If that is null,
     * later calls try again.
     */
    public static LocalityManager getInstance(Context context) {
        if (instance == null)
            instance = new LocalityManager();
        if (instance.hasNoLocality()) {
            instance.setLocality(AppDataManager.getInstance().getLastExploredLocality(context));
        }
        return instance;
    }

    public String getLocalityName() {
        // It returns "" in current-location mode or when ignoreStoredLocality is set.
        return (ignoreStoredLocality || !localityActive) ? "" : (locality == null ? "" : (locality.getLocalityId() == null ? "" : locality.getLocalityId()));
    }


    /** The id of the selected locality, as getLocalityName gives it. */
    public String getLocalityId() {
        return getLocalityName();
    }

    /**
     * Marks the locality inactive, so the name reads "" and the display name reads "Current
     * Location" until setLocality.
     */
    public void useCurrentLocation() {
        this.localityActive = false;
        this.locality = Locality.createCurrentLocation();
    }

    /**
     * Asks for the device's location: until a locality is picked, the home page detects it rather
     * than using the stored one.
     */
    public void requestCurrentLocation() {
        this.ignoreStoredLocality = true;
    }

    public void setLocality(Locality locality) {
        // A null argument is ignored and the previous locality stays.
        if (locality != null) {
            this.localityActive = true;
            this.ignoreStoredLocality = false;
            this.locality = locality;
            // The breadcrumb is logged only when both coordinates are present.
            if (locality != null && locality.getLatitude()!=null && locality.getLongitude() != null) {
                AnalyticsHelper.leaveBreadcrumb("Set locality->" + (locality.getName() == null ? "null" : locality.getName()));
            }
        }
    }

    public boolean hasNoLocality() {
        if (locality == null) {
            return true;
        }
        return false;
    }


    public Locality getLocality() {
        return locality;
    }

    public String getDisplayName() {
        return (ignoreStoredLocality || !localityActive) ? "Current Location" : (locality == null ? "" : (locality.getName() == null ? "" : locality.getName()));
    }
}
