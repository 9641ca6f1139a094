/*
 * Holds five on/off quick filters (rated, budget, pure veg, quick delivery, offers), all off at
 * construction and after reset. The flags can be copied, compared, turned into a short
 * comma-separated label, and saved to or restored from a JSON object with one boolean per flag.
 */
package com.dorveza.dravevan.filters;

import com.dorveza.dravevan.helpers.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickFilter {

    private boolean rated;
    private boolean budget;
    private boolean pureVeg;
    private boolean quickDelivery;
    private boolean hasOffers;

    public QuickFilter() {
        clearFlags();
    }

    private void clearFlags() {
        setRated(false);
        setBudget(false);
        setPureVeg(false);
        setQuickDelivery(false);
        setHasOffers(false);
    }

    public void setRated(boolean val) {
        rated = val;
    }

    public boolean isRated() {
        return rated;
    }

    public void setHasOffers(boolean val) {
        hasOffers = val;
    }

    public boolean hasOffers() {
        return hasOffers;
    }

    public void setBudget(boolean val) {
        budget = val;
    }

    public boolean isBudget() {
        return budget;
    }

    public void setPureVeg(boolean val) {
        pureVeg = val;
    }

    public boolean isPureVeg() {
        return pureVeg;
    }

    public void setQuickDelivery(boolean val) {
        quickDelivery = val;
    }

    public boolean isQuickDelivery() {
        return quickDelivery;
    }

    public boolean isEmpty() {
        // True only when all five flags are off.
        return (!isRated() && !isBudget() && !isPureVeg() && !isQuickDelivery() && !hasOffers());
    }

    /**
     * Returns a separate instance, so later changes to the copy leave this one unchanged.
     */
    public QuickFilter copy() {
        QuickFilter quickFilter = new QuickFilter();
        quickFilter.setPureVeg(isPureVeg());
        quickFilter.setRated(isRated());
        quickFilter.setHasOffers(hasOffers());
        quickFilter.setBudget(isBudget());
        quickFilter.setQuickDelivery(isQuickDelivery());

        return quickFilter;
    }

    @Override
    public boolean equals(Object o) {

        // instanceof is already false for null, so the null test adds nothing to the result.
        if (o == null || !(o instanceof QuickFilter))
            return false;

        // Two filters are equal when all five flags match.
        return this.isPureVeg() == ((QuickFilter) o).isPureVeg() && this.hasOffers() == ((QuickFilter) o).hasOffers() && this.isRated() == ((QuickFilter) o).isRated()
                && this.isBudget() == ((QuickFilter) o).isBudget() && this.isQuickDelivery() == ((QuickFilter) o).isQuickDelivery();
    }

    public void reset() {
        clearFlags();
    }

    /**
     * Joins the labels of set flags with ", " in a fixed order: rated, budget, quick, pure veg,
     * offers. For example, rated plus pure veg gives "Rated 3+, Pure Veg", and no flags gives "".
     */
    public String describe() {
        String desc = "";
        if (isRated()) {
            desc += "Rated 3+";
        }
        if (isBudget()) {
            if (!desc.isEmpty()) desc += ", ";
            desc += "Budget";
        }
        if (isQuickDelivery()) {
            if (!desc.isEmpty()) desc += ", ";
            desc += "Quick";
        }
        if (isPureVeg()) {
            if (!desc.isEmpty()) desc += ", ";
            desc += "Pure Veg";
        }
        if (hasOffers()) {
            if (!desc.isEmpty()) desc += ", ";
            desc += "Has Offers";
        }

        return desc;
    }

    /**
     * Writes all five flags under fixed keys that fromJson reads back; returns "" if building the
     * JSON fails.
     */
    public String toJson() {
        String json = "";
        JSONObject object = new JSONObject();
        try {
            object.putOpt("PURE_VEG", isPureVeg());
            object.putOpt("BUDGET", isBudget());
            object.putOpt("QUICK_DELIVERY", isQuickDelivery());
            object.putOpt("RATING", isRated());
            object.putOpt("HAS_OFFERS", hasOffers());
            json = object.toString();
        } catch (JSONException e) {
            LogHelper.error(QuickFilter.this.toString(), "Error converting filter to json");
        }
        return json;
    }

    /**
     * Missing keys read as false, so "{}" gives a filter with all flags off; text that is not a
     * JSON object returns null instead of a filter.
     */
    public static QuickFilter fromJson(String json) {

        QuickFilter filter = null;
        try {
            JSONObject object = new JSONObject(json);
            filter = new QuickFilter();
            filter.setPureVeg(object.optBoolean("PURE_VEG", false));
            filter.setBudget(object.optBoolean("BUDGET", false));
            filter.setQuickDelivery(object.optBoolean("QUICK_DELIVERY", false));
            filter.setRated(object.optBoolean("RATING", false));
            filter.setHasOffers(object.optBoolean("HAS_OFFERS", false));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return filter;
    }
}
