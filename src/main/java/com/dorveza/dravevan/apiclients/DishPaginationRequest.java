/*
 * Builds the JSON body for fetching the next page of dishes: the pagination token, this device's
 * image width, the screen dpi and an optional filter_by object. toJson calls applyQuickFilter
 * last, so the filter is added to the already-filled body.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;

import com.dorveza.dravevan.GlobalApplication;
import com.dorveza.dravevan.dish.Dish;
import com.dorveza.dravevan.filters.QuickFilter;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DishPaginationRequest {

    PaginationToken paginationToken;
    Context context;
    QuickFilter quickFilter;

    public DishPaginationRequest(Context context, PaginationToken paginationToken, QuickFilter quickFilter) {
        this.paginationToken = paginationToken;
        this.context = context;
        this.quickFilter = quickFilter;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject body = new JSONObject();
        // getToken is called unconditionally, so paginationToken must be set.
        body.put("token", paginationToken.getToken());
        body.put("image_width", AppUtils.getImageWidth(context));
        body.put("dpi", GlobalApplication.dpi);

        applyQuickFilter(body);
        return body;
    }

    /**
     * Determines and applies the quick filter to the body.
     * Currently only supports veg dish filter
     */
    void applyQuickFilter(JSONObject body) {
        if (quickFilter != null) {
            // When the filter is not pure-veg, filterMap stays empty and filter_by is still sent
            // as {}.
            JSONObject filterMap = new JSONObject();
            try {
                if (quickFilter.isPureVeg()) {
                    filterMap.putOpt("veg_type", Dish.VegType.VEG);
                }
                body.putOpt("filter_by", filterMap);
            } catch (JSONException e) {
                LogHelper.debug(getClass().getSimpleName(), "quick filter JSON Exception => " + filterMap.toString() + " " + e.toString());
            }
        }
    }
}
