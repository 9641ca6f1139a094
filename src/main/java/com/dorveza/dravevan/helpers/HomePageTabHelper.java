/*
 * Parses the home page tab response into one shared instance that holds the locality id, selected
 * tab, tab list and two interface flags, and maps each tab to the fragment that shows it.
 * parseHomePageResponse reads a JSON string, keeps only tabs whose type is in the known list, and
 * reports INACTIVE_LOCALITY unless at least one stored tab is active. fetchHomePageTabs runs the
 * GetHomePageTabs call through ApiClient.createSync and returns the response field once execute
 * returns. Callers then read tabs through getTabs or findTab and build screens with
 * createFragment.
 */
package com.dorveza.dravevan.helpers;

import android.content.Context;
import android.os.Bundle;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.analytics.KaleidoscopeHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.HomePageTabResponseData;
import com.dorveza.dravevan.apiclients.StatusCode;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dish.DishFragment;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.restaurant.BrowseRestaurantFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageTabHelper {
    /**
     * Created on first use by getInstance and shared by every caller afterwards.
     */
    private static HomePageTabHelper instance;
    private String localityId;
    /**
     * Known tab types, in upper case. parseTabs drops any other type, and indexOfTabType returns a
     * position in this order, so DISHES gives 1 and an unknown type gives -1.
     */
    private static final List<String> tabTypes = new ArrayList<String>() {{
        add("RESTAURANTS");
        add("DISHES");
        add("HOMEMADE");
    }};
    /**
     * Stays RESTAURANTS until a SUCCESS response supplies selected_tab.
     */
    private String selectedTab = "RESTAURANTS";
    /**
     * parseTabs clears and refills this same list and returns it, so setTabs(parseTabs(...))
     * assigns the list to itself.
     */
    private ArrayList<Tab> tabs = new ArrayList<>();
    private HomePageTabResponseData response;
    private boolean showLatestInterface;
    private boolean newRestaurantCard;

    /**
     * RESTAURANTS gets BrowseRestaurantFragment and DISHES the dish feed. Any other type gets a
     * MenuParentFragment flagged FROM_HOMEMADE. The type match ignores case.
     */
    public static BaseFragment createFragment(Tab tab) {
        BaseFragment fragment = null;
        // The match calls the method on the tab's type, so a Tab built with a null type throws
        // NullPointerException here.
        if (tab.getTabType().equalsIgnoreCase("RESTAURANTS")) {
            fragment = new BrowseRestaurantFragment();
        } else if (tab.getTabType().equalsIgnoreCase("DISHES")) {
            fragment = new DishFragment();
        } else {
            MenuParentFragment menuParentFragment = new MenuParentFragment();
            fragment = menuParentFragment;
            Bundle bundle = new Bundle();
            bundle.putBoolean("FROM_HOMEMADE", true);
            menuParentFragment.setArguments(bundle);
        }
        return fragment;
    }

    public boolean getShowLatestInterface() {
        return showLatestInterface;
    }

    public void setShowLatestInterface(boolean showLatestInterface) {
        this.showLatestInterface = showLatestInterface;
    }

    public boolean getNewRestaurantCard() {
        return newRestaurantCard;
    }

    public void setNewRestaurantCard(boolean newRestaurantCard) {
        this.newRestaurantCard = newRestaurantCard;
    }

    private HomePageTabHelper() {};

    /**
     * If the status name matches no StatusCode constant, valueOf throws IllegalArgumentException,
     * which this catch does not handle, so it reaches the caller.
     */
    public StatusCode parseHomePageResponse(String response) {
        boolean hasActiveTab = false;
        try {
            JSONObject jsonObj = new JSONObject(response);
            if (jsonObj.has("status_code")) {
                StatusCode statusCode = StatusCode.valueOf(jsonObj.getString("status_code"));
                if (statusCode == StatusCode.SUCCESS) {
                    JSONArray jsonArray = jsonObj.getJSONArray("tabs");
                    setLocalityId(jsonObj.getString("locality_id"));
                    setSelectedTab(jsonObj.getString("selected_tab"));
                    // The locality and selected tab are stored before the tabs are parsed. If a
                    // tab entry is malformed, those two values have already changed, and the list
                    // may be left cleared or only partly refilled when the exception lands in the
                    // catch.
                    setTabs(parseTabs(jsonArray));
                }
                // These flags are read for any status, not only SUCCESS. A missing
                // show_latest_interface throws JSONException after the tab state has already been
                // updated, and the method returns INACTIVE_LOCALITY.
                setShowLatestInterface(jsonObj.getBoolean("show_latest_interface"));
                setNewRestaurantCard(jsonObj.optBoolean("new_restaurant_card", false));
                // For a non-SUCCESS status the tabs keep their earlier contents. The method then
                // returns that status if a previously parsed tab is active, and INACTIVE_LOCALITY
                // otherwise.
                if (tabs != null) {
                    for (Tab tab : tabs) {
                        if (tab.isActive()) {
                            hasActiveTab = true;
                            break;
                        }
                    }
                }
                return hasActiveTab ? statusCode : StatusCode.INACTIVE_LOCALITY;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when status_code is absent or any JSON read fails.
        return StatusCode.INACTIVE_LOCALITY;
    }

    /**
     * A null or empty array leaves the current tabs untouched rather than clearing them. Types are
     * upper-cased before the lookup, so "dishes" is kept as DISHES. Tab does not override equals,
     * so contains compares identity and a new Tab never matches. A repeated type therefore adds a
     * second entry, and findTab returns the first one.
     */
    private ArrayList<Tab> parseTabs(JSONArray jsonArray) throws JSONException {
        if (jsonArray != null && jsonArray.length() > 0) {
            tabs.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                String type = jsonObj.getString("type").toUpperCase();
                if (tabTypes.contains(type)) {
                    String name = jsonObj.getString("name");
                    String status = jsonObj.getString("status");
                    Tab tab = new Tab(type, name, status);
                    if (tabs.contains(tab)) {
                        tabs.remove(tab);
                    }
                    tabs.add(tab);
                }
            }
        }

        return tabs;
    }

    public static HomePageTabHelper getInstance() {
        if (instance == null) {
            instance = new HomePageTabHelper();
        }
        return instance;
    }

    public String getLocalityId() {
        return localityId;
    }

    public void setLocalityId(String localityId) {
        this.localityId = localityId;
    }

    public String getSelectedTab() {
        return selectedTab;
    }

    /**
     * Matches without regard to case and returns the first match. A null type or no match gives
     * null.
     */
    public Tab findTab(String type) {
        if (type != null) {
            for (Tab tab : tabs) {
                if (type.equalsIgnoreCase(tab.getTabType())) {
                    return tab;
                }
            }
        }
        return null;
    }

    private void setSelectedTab(String selectedTab) {
        this.selectedTab = selectedTab;
    }

    public ArrayList<Tab> getTabs() {
        return tabs;
    }

    public void setTabs(ArrayList<Tab> tabs) {
        this.tabs = tabs;
    }

    public HomePageTabResponseData fetchHomePageTabs(final Context context, final Locality locality) {
        // Cleared first, so a failed call returns null instead of an earlier response.
        response = null;
        ApiClient.createSync(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                if (result.isSuccess()) {
                    // The callback reads the locality, so passing a null locality throws inside
                    // it. The screen is tracked only when the locality has an id.
                    if (locality.getLocalityId() != null) {
                        KaleidoscopeHelper.trackScreen(context, locality.getLocalityId());
                    }
                    response = (HomePageTabResponseData) result.getData();
                }
            }
        })
                .execute(
                        ApiClient.ApiType.GetHomePageTabs,
                        locality,
                        context
                );
        return response;
    }

    /**
     * isActive compares the status with ACTIVE without regard to case. A null status makes
     * isActive throw NullPointerException.
     */
    public static class Tab {
        private final String tabType;
        private final String name;
        private final String status;
        private final String defaultStatus = "ACTIVE";

        public Tab(String type, String name, String status) {
            this.tabType = type;
            this.name = name;
            this.status = status;
        }

        public String getTabType() {
            return tabType;
        }

        public String getName() {
            return name;
        }

        public boolean isActive() {
            return status.equalsIgnoreCase(defaultStatus);
        }
    }

    /**
     * Unlike findTab, this lookup is case-sensitive, so "dishes" gives -1.
     */
    public int indexOfTabType(String tabType) {
        return tabTypes.indexOf(tabType);
    }
}
