/*
 * Background loader that fetches home page tab data for a locality and decides which screen comes
 * next: TAB, HEART, TAG or LANDING. Along the way it may swap the locality for one built from a
 * stored address, fetch popups, tags and a greeting, all through synchronous API clients on the
 * loader thread. Callbacks write into the shared tabResponse field, and a null result means
 * failure. The delivered result goes to onTabDataDelivered, an empty hook for subclasses.
 */
package com.dorveza.dravevan;

import android.content.Context;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.HomePageTabResponseData;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.magicalfridge.landing.GreetingViewModel;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;
import com.dorveza.dravevan.tags.TagUtil;

import java.util.ArrayList;

public class HomePageTabLoader extends SimpleAsyncTaskLoader {

    Context context;
    Locality locality;
    /**
     * Kept as a field so the API callbacks can fill it in or set it to null.
     */
    HomePageTabResponseData tabResponse;

    public HomePageTabLoader(Context context, Locality locality)
    {
        super(context, true);
        this.context = context;
        this.locality = locality;
    }

    @Override
    protected void onResultDelivered(Object data) {
        onTabDataDelivered((HomePageTabResponseData) data);
    }

    /**
     * Empty hook; subclasses override it to receive the loaded data.
     */
    protected void onTabDataDelivered(HomePageTabResponseData data) {
    }

    @Override
    public Object loadInBackground() {
        return loadTabData();
    }

    public HomePageTabResponseData loadTabData()
    {
        tabResponse = HomePageTabHelper.getInstance().fetchHomePageTabs(context, locality);
        // A failed fetch returns null at once, skipping the locality, popup, tag and greeting
        // steps.
        if(tabResponse == null)
            return tabResponse;

        if (locality.getCityName() != null) {
            Address address = DatabaseManager.getInstance().getAddressDao().load(locality.getCityName());
            // When an address is stored under the city name and the locality is selected, the
            // locality is replaced by one built from that address and saved. This reassigns the
            // field, so the tag request below uses the new locality id.
            if (address != null && locality.selected) {
                Locality localityTemp = Locality.fromLocality(address);
                // Keeps the current coordinates when they are not empty; otherwise the address's
                // own coordinates stay.
                if (!AppUtils.areCoordinatesEmpty(locality.getLatitude(), locality.getLongitude())) {
                    localityTemp.setLatitude(locality.getLatitude());
                    localityTemp.setLongitude(locality.getLongitude());
                }
                locality = localityTemp;
                AppDataManager.getInstance().saveLocality(locality, address.getId(), context);
            }
        }

        // Popups are fetched only when settings enable the generic popup.
        if (SettingsManager.getInstance().isShowGenericPopup()) {
            fetchPopups();
        }

        // With the latest interface off, the result is TAB and no tag or greeting requests are
        // made.
        if(!HomePageTabHelper.getInstance().getShowLatestInterface())
        {
            tabResponse.nextFragment = HomePageTabResponseData.NextFragment.TAB;
        }
        else
        {
            // Stored tags with selection disabled give HEART. No stored tags leads to a tag
            // request: TAG with the tags on data, or null on failure. Stored tags with selection
            // enabled give LANDING.
            if (TagUtil.loadTags(context) != null && !TagUtil.isTagSelectionEnabled(context)) {
                tabResponse.nextFragment = HomePageTabResponseData.NextFragment.HEART;
            } else if (TagUtil.loadTags(context) == null) {


                // tabResponse is checked right after execute, so this path depends on the callback
                // having already set or cleared it by then.
                ApiClient tagApiClient = ApiClient.createSync(context, new ApiClient.OnApiCallCompleteListener() {
                    @Override
                    public void onComplete(ApiClient.ApiCallResult result) {
                        if (result.getData() != null) {
                            tabResponse.tags = (ArrayList) result.getData();
                            tabResponse.nextFragment = HomePageTabResponseData.NextFragment.TAG;
                        }
                        else
                        {
                            // failure
                            tabResponse = null;
                        }
                    }
                });

                tagApiClient.execute(ApiClient.ApiType.GetTags, locality.getLocalityId());

            } else {
                tabResponse.nextFragment = HomePageTabResponseData.NextFragment.LANDING;
            }

            // After a failed tag request, returns null without asking for the greeting.
            if(tabResponse == null)
            {
                return tabResponse;
            }
            createGreetingApiClient()
                    .execute(ApiClient.ApiType.GetGreetingMessage);
        }
        return tabResponse;
    }


    /**
     * Sets greetingViewModel only on success with data. A failed greeting leaves it unset, and the
     * tab response is still returned.
     */
    public ApiClient createGreetingApiClient()
    {
        return ApiClient.createSync(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                if (result.isSuccess() && result.getData() != null) {
                    tabResponse.greetingViewModel = (GreetingViewModel) result.getData();
                }
            }
        });
    }


    /**
     * The callback ignores the result; the request carries the context and the locality id.
     */
    public void fetchPopups() {
        ApiClient apiClient = ApiClient.createSync(getContext(), new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {

            }
        });

        apiClient.execute(ApiClient.ApiType.GetPopups, getContext(), locality.getLocalityId());
    }
}
