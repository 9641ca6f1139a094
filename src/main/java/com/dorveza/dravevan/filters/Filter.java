/*
 * Holds the restaurant-list criteria a user picks (sort order, minimum rating, cuisines, cost
 * ranges and quick toggles), and notifies one registered listener when most of them change through
 * their setters. Cost ranges are added only when no existing range matches. For export they are
 * copied, sorted by minimum and merged where neighbours overlap, then written as a JSON array of
 * rounded pairs. Static fields hold state shared across the process: an applied flag, saved and
 * pending filters, and a snapshot of the pending filter keyed by the current locality id.
 * toAnalyticsMap turns a filter into event properties.
 */
package com.dorveza.dravevan.filters;

import android.content.Context;
import android.util.Pair;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.dao.Cuisine;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.restaurant.Range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class Filter {
    /**
     * These static fields belong to no instance and are shared by all code in the process.
     */
    public static boolean applied = false;
    public static Filter savedFilter;
    public static Filter pendingFilter;
    /**
     * Starts as a pair of nulls, so getNamedFilterOnly returns null until saveFilter or
     * setNamedFilter runs.
     */
    public static Pair<String, Filter> namedFilter = new Pair<>(null, null);
    /**
     * Null means no sort order is chosen; isDefault requires it to be null.
     */
    Restaurant.SortBy sortBy;
    int minRating;
    private boolean enabled;
    /**
     * Set when the filter screen edits this filter; copies start unmodified.
     */
    private boolean modified;
    private List<Range> ranges = new ArrayList<>();
    List<Cuisine> cuisines = new ArrayList<>();
    /**
     * Only one listener is held; a new registration replaces the old one, and a copy starts with
     * none.
     */
    private OnFilterChangedListener listener;
    public final QuickFilter quickFilter;

    public Filter() {
        this(new QuickFilter());
    }

    public Filter(QuickFilter quickFilter) {
        this.quickFilter = quickFilter;
    }

    public void setOnFilterChangedListener(OnFilterChangedListener listener) {
        this.listener = listener;
    }

    public void setSortBy(Restaurant.SortBy sortBy) {
        this.sortBy = sortBy;
        if (listener != null) {
            listener.onFilterChanged();
        }
    }

    public Restaurant.SortBy getSortBy() {
        return sortBy;

    }

    public void setMinRating(int minRating) {
        this.minRating = minRating;
        if (listener != null) {
            listener.onFilterChanged();
        }
    }

    public int getMinRating() {
        return minRating;
    }

    /**
     * Stores the caller's list itself, so later changes made directly to that list alter this
     * filter without any notification.
     */
    public void setCuisines(List<Cuisine> cuisines) {
        this.cuisines = cuisines;
        if (listener != null) {
            listener.onFilterChanged();
        }
    }

    public List<Cuisine> getCuisines() {
        return cuisines;
    }

    /**
     * A cuisine whose popular flag is null counts as other, since only Boolean.TRUE marks it
     * popular.
     */
    public List<Cuisine> getOtherCuisines() {
        List<Cuisine> otherCuisinesList = new ArrayList<>();
        for (Cuisine aCuisinesList : cuisines) {
            if (!Boolean.TRUE.equals(aCuisinesList.getPopular())) {
                otherCuisinesList.add(aCuisinesList);
            }
        }
        return otherCuisinesList;
    }

    /**
     * A duplicate is ignored and then no notification fires; the returned list is the live field,
     * not a copy.
     */
    public List<Cuisine> addCuisine(Cuisine cuisine) {
        if (!cuisines.contains(cuisine)) {
            cuisines.add(cuisine);
            if (listener != null) {
                listener.onFilterChanged();
            }
        }
        return cuisines;
    }

    public List<Cuisine> removeCuisine(Cuisine cuisine) {
        if (cuisines.contains(cuisine)) {
            cuisines.remove(cuisine);
            if (listener != null) {
                listener.onFilterChanged();
            }
        }
        return cuisines;
    }

    public void setFastDelivery(boolean fastDelivery) {
        quickFilter.setQuickDelivery(fastDelivery);
        if (listener != null) {
            listener.onFilterChanged();
        }
    }


    public void setPureVeg(boolean pureVeg) {
        quickFilter.setPureVeg(pureVeg);
        if (listener != null) {
            listener.onFilterChanged();
        }
    }

    public void setQuickRating(boolean quickRating) {
        quickFilter.setRated(quickRating);
        if (listener != null) {
            listener.onFilterChanged();
        }
    }

    public void setHasOffers(boolean hasOffers) {
        quickFilter.setHasOffers(hasOffers);
        if (listener != null) {
            listener.onFilterChanged();
        }
    }

    /**
     * Sameness is decided by Range.matches, so a range that matches one already held is dropped
     * without notification.
     */
    public List<Range> addRange(Range r) {
        if (!overlapsAnyRange(r)) {
            ranges.add(r);
            if (listener != null) {
                listener.onFilterChanged();
            }
        }
        return ranges;
    }

    public List<Range> removeRange(Range r) {
        if (overlapsAnyRange(r)) {
            removeMatchingRange(r);
            if (listener != null) {
                listener.onFilterChanged();
            }
        }
        return ranges;
    }

    public void removeMatchingRange(Range r) {
        for (Range list : ranges) {
            if (list.matches(r)) {
                ranges.remove(list);
                // Stopping right after the removal is needed, because continuing the for-each over
                // a list just changed could throw ConcurrentModificationException.
                break;
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Any range, cuisine, rating, sort order or quick toggle set makes the filter non-default.
     */
    public boolean isDefault() {
        return sortBy == null && minRating == 0 && cuisines.size() == 0
                && ranges.size() <= 0 && !quickFilter.isQuickDelivery() && !quickFilter.isPureVeg() && !quickFilter.isRated()
                && !quickFilter.hasOffers();
    }

    /**
     * Compares the quick filter, minimum rating, cuisines, ranges and sort order; enabled and
     * modified play no part.
     */
    public boolean equalsFilter(Filter obj) {
        if (obj == null || this == null) return false;
        boolean equalFastDelivery = obj.quickFilter.equals(this.quickFilter);
        // Sort orders match when both are null or both are equal.
        return equalFastDelivery && this.getMinRating() == obj.getMinRating() &&
                this.haveSameElements(this.getCuisines(), obj.getCuisines()) &&
                this.haveSameElements(this.getRanges(), obj.getRanges()) &&
                (this.getSortBy() != null ? this.getSortBy().equals(obj.getSortBy()) : (this.getSortBy() == obj.getSortBy()));
    }

    /**
     * Unlike the other setters, this does not notify the listener.
     */
    public void setRanges(List<Range> ranges) {
        this.ranges = ranges;
    }

    public List<Range> getRanges() {
        return this.ranges;
    }

    public Filter copy() {
        // The new filter has no listener yet, so the setter calls below fire no callbacks; its
        // cuisine and range lists are fresh, though the Cuisine objects are shared.
        Filter copy = new Filter(quickFilter.copy());
        if (this.getSortBy() != null)
            copy.setSortBy(Restaurant.SortBy.valueOf(this.getSortBy().name()));
        else
            copy.setSortBy((Restaurant.SortBy) null);
        copy.setMinRating(this.getMinRating());
        copy.setCuisines(new ArrayList<>(this.getCuisines()));
        copy.setRanges(copyRanges(this.getRanges()));
        // Each original range is offered to addRange, which adds it only if no range already
        // copied matches it.
        for (Range range : this.getRanges()) {
            copy.addRange(range);
        }
        return copy;
    }

    public boolean containsCuisine(Cuisine cuisine) {
        return this.cuisines.contains(cuisine);
    }

    /**
     * Requires equal sizes and every element of list1 found by equals in list2; with duplicates,
     * [a, a, b] and [a, b, b] count as equal because containment is checked one way only.
     */
    public <T> boolean haveSameElements(List<T> list1, List<T> list2) {
        boolean equal = false;
        if (list1.size() == list2.size()) {
            equal = true;
            for (T c : list1) {
                if (!list2.contains(c)) {
                    equal = false;
                    break;
                }
            }
        }
        return equal;
    }

    public boolean overlapsAnyRange(Range r) {
        boolean overlapFlag = false;
        for (Range list : this.getRanges()) {
            if (r.matches(list)) {
                overlapFlag = true;
                break;
            }
        }
        return overlapFlag;
    }

    /**
     * Sorts copies ascending by minimum, e.g. mins 400, 0, 200 come out as 0, 200, 400; the
     * filter's own list keeps its order.
     */
    public List<Range> getSortedRanges() {
        List<Range> sortableList = new ArrayList<>(this.copyRanges(this.getRanges()));
        Collections.sort(sortableList, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {

                return compareRanges((Range) object1, (Range) object2);
            }

            public int compareRanges(Range range1, Range range2) {
                return range1.getMin().compareTo(range2.getMin());
            }
        });
        return sortableList;
    }

    /**
     * Walks neighbouring pairs from index: when overlaps is true the pair collapses in place and
     * the same index is checked again against its new neighbour, otherwise it moves one step on.
     * For sorted [0-200], [150-400], [500-600], if the first two overlap they become [0-400],
     * which is then tested against [500-600].
     */
    private List<Range> mergeRanges(List<Range> ranges, int index) {
        if (index + 1 < ranges.size()) {
            if (ranges.get(index).overlaps(ranges.get(index + 1))) {
                ranges = mergeAt(ranges, index);
                mergeRanges(ranges, index);
            } else {
                mergeRanges(ranges, index + 1);
            }
        }
        return ranges;
    }

    private List<Range> mergeAt(List<Range> ranges, int index) {
        // The earlier range takes the later one's maximum and the later one is dropped; this
        // mutates the Range object itself, which is why callers pass copies.
        ranges.get(index).setMax(ranges.get(index + 1).getMax());
        ranges.remove(index + 1);
        return ranges;
    }

    public List<Range> getMergedRanges() {
        List<Range> mergedRanges = this.getSortedRanges();
        return mergeRanges(new ArrayList<>(this.copyRanges(mergedRanges)), 0);
    }


    public JSONArray toJson() {
        // Each merged range becomes a pair of rounded ints, e.g. 199.6 to 400.4 gives [200, 400],
        // so the output looks like [[0, 400], [500, 600]].
        List<Range> ranges = this.getMergedRanges();
        ranges = new ArrayList<>(copyRanges(ranges));
        JSONArray rangesJson = new JSONArray();
        for (Range range : ranges) {
            JSONArray rangeJson = new JSONArray();
            rangeJson.put(Math.round(range.getMin().floatValue()));
            rangeJson.put(Math.round(range.getMax().floatValue()));
            rangesJson.put(rangeJson);
        }
        return rangesJson;
    }

    public List<Range> copyRanges(List<Range> readRanges) {
        List<Range> writeRanges = new ArrayList<>();
        for (Range toCopy : readRanges) {
            writeRanges.add(new Range(toCopy.getMin(), toCopy.getMax()));
        }
        return writeRanges;
    }

    public static boolean isApplied() {
        return applied;
    }

    public static void setApplied(boolean applied) {
        Filter.applied = applied;
    }

    public static void setSavedFilter(Filter savedFilter) {
        Filter.savedFilter = savedFilter;
    }

    public static Filter getSavedFilter() {
        return Filter.savedFilter;
    }

    public static void setNamedFilter(String name, Filter savedFilter) {
        Filter.namedFilter = new Pair<>(name, savedFilter);
    }

    public static Pair<String, Filter> getNamedFilter() {
        return Filter.namedFilter;
    }

    public static void saveFilter(Filter pendingFilter, Context context) {
        Filter.pendingFilter = pendingFilter;
        // Stores a copy under the current locality id, so later edits to pendingFilter do not
        // change the snapshot's cuisine and range lists or its rating and sort order.
        Pair<String, Filter> p = new Pair<>(AppDataManager.getInstance().getLocalityManager(context).getLocality().getLocalityId(),
                Filter.pendingFilter.copy());
        Filter.namedFilter = p;
    }

    public static Filter getNamedFilterOnly() {
        return Filter.namedFilter.second;
    }

    public static void clearSavedFilter() {
        Filter.savedFilter = null;
    }

    public static void clearPendingFilter() {
        Filter.pendingFilter = null;
    }

    public interface OnFilterChangedListener {
        void onFilterChanged();
    }

    public static HashMap<String, Object> toAnalyticsMap(Filter filter) {
        HashMap<String, Object> events = new HashMap<>();
        events.put("Environment", "Restaurants");
        // A default filter yields only the Environment entry.
        if (!filter.isDefault()) {

            String sortType = "";
            if (filter.sortBy != null) {
                // Any other sort value leaves sortType empty, so no sort_by key is written.
                switch (filter.sortBy) {
                    case SORTBY_MIN_DELIVERY_AMOUNT:
                        sortType = "Min Delivery Amount";
                        break;
                    case SORTBY_RATING:
                        sortType = "Rating";
                        break;
                    case SORTBY_MIN_DELIVERY_TIME:
                        sortType = "Delivery Time";
                        break;
                }
            }

            List<Range> ranges = filter.getRanges();
            List<Cuisine> cuisines = filter.getCuisines();

            if (!sortType.isEmpty()) {
                events.put("sort_by", sortType);
            }

            List<String> costList = new ArrayList<>();
            for (Range i : ranges) {
                // A range starting within 0.1 of 600 is reported as "600+" whatever its max;
                // others are truncated to ints, e.g. 200.0 to 400.0 gives "200-400".
                if (Math.abs(i.min.floatValue() - 600.0F) < 0.1) {
                    costList.add("600+");
                } else {
                    costList.add(((int) i.min.floatValue()) + "-" + ((int) i.max.floatValue()));
                }
            }
            if (!costList.isEmpty()) {
                events.put("cost_for_two", AppUtils.toJsonArray(costList));
            }

            List<String> popularCuisines = new ArrayList<>();
            List<String> otherCuisines = new ArrayList<>();
            for (Cuisine cuisine : cuisines) {
                if (Boolean.TRUE.equals(cuisine.getPopular())) {
                    popularCuisines.add(cuisine.getDisplayName());
                } else {
                    otherCuisines.add(cuisine.getDisplayName());
                }
            }
            // Both cuisine keys are written even when empty, as plain lists rather than through
            // AppUtils.toJsonArray like the costs.
            events.put("popular_cuisines_applied", popularCuisines);
            events.put("other_cuisines_applied", otherCuisines);
        }
        return events;
    }
}
