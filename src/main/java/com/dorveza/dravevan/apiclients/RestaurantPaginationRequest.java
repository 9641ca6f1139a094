/*
 * Builds the JSON body for one page of the restaurant list from a pagination token, the chosen
 * filter, an optional sort and an optional mood. The constructor copies the filter's cuisines and
 * cost ranges into fields right away. buildRequestJson then combines these with device display
 * values into one request object. setMood can be called any time before buildRequestJson.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.GlobalApplication;
import com.dorveza.dravevan.dao.Cuisine;
import com.dorveza.dravevan.dao.Mood;
import com.dorveza.dravevan.filters.Filter;
import com.dorveza.dravevan.filters.QuickFilter;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.restaurant.PromotionBannerAdapterNew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantPaginationRequest {

    PaginationToken paginationToken;
    Mood mood;
    Context context;
    Filter filter;
    QuickFilter quickFilter;
    String sortBy;
    JSONObject sortOrder;
    JSONArray costForTwoRanges;
    /**
     * Filled once by loadFilterState from the filter given to the constructor.
     */
    private List<String> cuisineIds;

    public RestaurantPaginationRequest(Context context, PaginationToken token, Filter filter, JSONObject sortOrder, String sortBy) {
        this.paginationToken = token;
        this.context = context;
        cuisineIds = new ArrayList<>();
        this.filter = filter;
        this.sortOrder = sortOrder;
        this.sortBy = sortBy;
        // A null filter means no quick filters are sent.
        this.quickFilter = filter == null ? null : filter.quickFilter;
        // The cuisine and cost state is captured here, so changes to the filter after construction
        // do not reach the request.
        loadFilterState();
    }

    public JSONObject buildRequestJson() {
        JSONObject jsonRequest = new JSONObject();
        try {
            // Sorting is sent only when both a sort key and a filter exist; sortOrder itself may
            // still be null.
            if (sortBy != null && filter != null) {
                jsonRequest.put("sort_by", sortBy);
                jsonRequest.put("sort_order", sortOrder);
            }

            // Only a mood with a positive id is sent, as a one-element array such as [3].
            if (mood != null && mood.getId() > 0) {
                ArrayList<Integer> moodIds = new ArrayList<>();
                moodIds.add(mood.getId());
                jsonRequest.put("mood_id", new JSONArray(moodIds));
            }

            // The token is required; a null token throws a NullPointerException, which the catch
            // below does not handle.
            jsonRequest.put("token", paginationToken.toJson());
            jsonRequest.put("dpi", GlobalApplication.dpi);
            jsonRequest.put("width", PromotionBannerAdapterNew.getBannerWidth(context));

            JSONObject filterJson = new JSONObject();
            // Cuisines are always sent, as an empty array when the filter had none.
            filterJson.put("cuisines", new JSONArray(cuisineIds));

            if (costForTwoRanges != null && costForTwoRanges.length() > 0) {
                filterJson.putOpt("cost_for_two_ranges", costForTwoRanges);
            }


            jsonRequest.put("filter_by", filterJson);

            // Each flag set on the quick filter adds its name. For example, rated plus pure veg
            // gives ["high_rated","pure_veg"], and a quick filter with no flags set sends an empty
            // array.
            if (quickFilter != null) {
                JSONArray jsonArray = new JSONArray();
                if (quickFilter.isRated()) {
                    jsonArray.put("high_rated");
                }
                if (quickFilter.isBudget()) {
                    jsonArray.put("budget_restaurants");
                }
                if (quickFilter.isPureVeg()) {
                    jsonArray.put("pure_veg");
                }
                if (quickFilter.isQuickDelivery()) {
                    jsonArray.put("quick_delivery");
                }
                if (quickFilter.hasOffers()) {
                    jsonArray.put("has_offers");
                }

                jsonRequest.put("quick_filters", jsonArray);
            }

            LogHelper.debug(getClass().getSimpleName(), "Request JSON => " + jsonRequest.toString() + "   budget_restaurants");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonRequest;
    }

    /**
     * Cuisines are stored as the names from toCuisineNames, and costForTwoRanges comes from
     * filter.toJson. Both stay empty or null when there is no filter.
     */
    private void loadFilterState() {
        cuisineIds.clear();

        if (filter != null && filter.getCuisines() != null) {
            cuisineIds.clear();
            List<Cuisine> cs = filter.getCuisines();
            cuisineIds.addAll(AppDataManager.getInstance().toCuisineNames(cs));
        }

        if (filter != null) {
            costForTwoRanges = filter.toJson();
        }
    }

    public void setMood(Mood mood) {
        this.mood = mood;
    }
}
