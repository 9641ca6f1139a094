/*
 * Fetches a restaurant's flat menu for a time slot and device and stores it in the database.
 * Afterwards it saves the chef and item image aspect ratios and a copy of the menu under its
 * version. parseResponse keeps the parsed JSON in menuJson so that afterCall, which receives a
 * Context, can use it; when no menu was parsed, afterCall does only the base work. setArguments
 * must run before buildUrl, which reads the restaurant ID, slot times, device ID and mood.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.sync.MenuSyncHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetMenu extends Api {
    String restaurantId;
    long slotStartTime;
    long slotEndTime;
    JSONObject menuJson;
    int moodId = -1;
    private String deviceId;

    public RestaurantApiGetMenu() {
        super(HttpRequestType.GET, "https://api.fooddelivery.example/restaurant/api/v1", "restaurants/:restaurant_id/get_flat_menu", true);
    }

    @Override
    public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException {
        Log.e(RestaurantApiGetMenu.class.getSimpleName(), " Param length is = " + params.length);

        // Five positional arguments: restaurant ID, device ID, slot start and slot end as Long,
        // and mood ID as Integer. A mismatched boxed type, such as an Integer for a slot time,
        // throws ClassCastException.
        restaurantId = (String) params[0];
        deviceId = (String) params[1];
        slotStartTime = (long) params[2];
        slotEndTime = (long) params[3];
        moodId = (int) params[4];
    }

    @Override
    protected String buildUrl(Uri.Builder uriBuilder) {
        if (AppDataManager.getInstance().getOrder() != null) {
            long bookingId = AppDataManager.getInstance().getOrder().getSyncTimestamp();
            // A sync timestamp of 0 counts as no booking, and the parameter is left out.
            if (bookingId != 0)
                uriBuilder.appendQueryParameter("booking_id", "" + bookingId);
        }

        uriBuilder.appendQueryParameter("slot_start_time", "" + slotStartTime);
        uriBuilder.appendQueryParameter("slot_end_time", "" + slotEndTime);
        uriBuilder.appendQueryParameter("device_id", deviceId);
        // Mood IDs of zero or below, including the default of -1, are left out of the query.
        if (moodId > 0) uriBuilder.appendQueryParameter("mood_id", moodId + "");
        // For example, restaurant ID 17 turns restaurants/17/get_flat_menu out of the placeholder
        // path, and the query string is kept.
        return uriBuilder.build().toString().replace(":restaurant_id", restaurantId);
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String rawResponse, int statusCode) throws JSONException {
        JSONObject menu = new JSONObject(rawResponse);
        this.menuJson = menu;
        DatabaseManager.getSession().insertFromJson(menu);
        return new ApiClient.ApiCallResult<>(true);
    }

    @Override
    public void afterCall(Context context) {
        super.afterCall(context);
        if (menuJson != null) {
            Long version = -1L;
            try {
                // If version or either aspect ratio is missing, the remaining reads in this block
                // are skipped and version becomes -1, so the menu is then saved under version -1.
                version = menuJson.getLong("version");
                SharedPreferencesManager.setChefImageAspectRatio(menuJson.getString("chef_image_aspect_ratio"),
                        context);
                SharedPreferencesManager.setItemImageAspectRatio(menuJson.getString("item_image_aspect_ratio"),
                        context);
            } catch (JSONException e) {
                version = -1L;
                e.printStackTrace();
            }
            if (version != null) {
                try {
                    // A missing external directory only prints the exception; the database insert
                    // from parseResponse is unaffected.
                    new MenuSyncHelper(context).saveMenu(restaurantId, version.toString(), menuJson);
                } catch (MenuSyncHelper.NoExternalDirectoryException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
