/*
 * Loads the first page of restaurants for a locality on a loader's background thread. When the app
 * version differs from the stored previous one, the settings are first synced and saved. The
 * restaurant request is then built from a fresh pagination token, the named filter, the sort-order
 * JSON and the sort-filter string, plus the mood if one is set. Home page tabs are fetched
 * afterwards if requested.
 */
package com.dorveza.dravevan.restaurant;

import android.content.Context;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.PaginationToken;
import com.dorveza.dravevan.apiclients.RestaurantPaginationRequest;
import com.dorveza.dravevan.apiclients.RestaurantPaginationResponse;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Mood;
import com.dorveza.dravevan.filters.Filter;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;

import org.json.JSONObject;

/**
 * Loader fetching the first page of restaurants for a locality
 */
public class RestaurantLoader extends SimpleAsyncTaskLoader<RestaurantPaginationResponse> {

    private Locality locality;
    private Context context;
    /**
     * Filled only by a successful callback. A failed call leaves the value from an earlier load,
     * or null on the first load, and that value is returned.
     */
    private RestaurantPaginationResponse response;
    private Mood mood;
    JSONObject settings;
    String deviceId;
    private boolean updateHomeTab;

    /**
     * Called with the loaded response. Does nothing here.
     *
     * @param result loaded response
     */
    @Override
    protected void onResultDelivered(RestaurantPaginationResponse result) {

    }

    public RestaurantLoader(Context context, boolean useCache,
                            Locality locality, boolean updateHomeTab) {
        super(context, useCache);
        this.context = context;
        this.locality = locality;
        this.updateHomeTab = updateHomeTab;
    }

    public Locality getLocality(){
        return locality;
    }

    @Override
    public RestaurantPaginationResponse loadInBackground() {
        return fetchRestaurants();
    }


    public RestaurantPaginationResponse fetchRestaurants() {

        // Syncing the settings when the app version changed
        String appVersion = AppUtils.getAppVersionName(context);
        String prevVersion = AppDataManager.getInstance().getPreviousAppVersion(context);
        // Both clients come from createSync, so the settings sync runs before the restaurant
        // request is built.
        if (!appVersion.equals(prevVersion)) {
            ApiClient skillsSyncClient = ApiClient.createSync(context, new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onComplete(ApiClient.ApiCallResult result) {
                    if (result.isSuccess()) {
                        String json = (String) result.getData();
                        SettingsManager.getInstance().saveSettings(context, json);

                    }
                }
            });
            skillsSyncClient.execute(ApiClient.ApiType.SettingsSync, context);
        }

        int network = AppUtils.getNetworkTypeCode(context);
        ApiClient apiClient = ApiClient.createSync(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                if (result.isSuccess()) {
                    // fetchRestaurants() returns this field after execute(), so the result depends
                    // on this callback having run by then.
                    response = (RestaurantPaginationResponse) result.getData();
                }
            }
        });

        DatabaseManager.getInstance().getRestaurantDao().detachAll();
        deviceId = AppUtils.getSortFilterString();


        // If reading the sort order throws, settings keeps its earlier value (null on the first
        // load) and the request is still sent.
        try {
            settings = SettingsManager.getInstance().getSortOrderJson();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new token is built on every call, so each load requests from the start. The current
        // network type code is passed as a string.
        PaginationToken paginationToken = new PaginationToken(0, Integer.toString(network), false, 0L);

        RestaurantPaginationRequest request = new RestaurantPaginationRequest(context, paginationToken, Filter.getNamedFilterOnly(),settings,deviceId);
        if (this.mood != null)
            request.setMood(this.mood);

        // The mood is passed here as well as set on the request.
        apiClient.execute(ApiClient.ApiType.GetRestaurantsFromApi, locality, request, context, mood);

        // Home page tabs synced along with the restaurants when requested
        if (updateHomeTab && locality != null && locality.getLocalityId() != null)
            HomePageTabHelper.getInstance().fetchHomePageTabs(context, locality);

        return response;
    }

    /**
     * Set the current mood used for the request
     *
     * @param mood mood
     */
    public void setMood(final Mood mood) {
        this.mood = mood;
    }

}
