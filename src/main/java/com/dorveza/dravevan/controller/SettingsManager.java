/*
 * Loads app-wide settings from a JSON string kept in a private preferences file and exposes them
 * through one shared instance. initialize must run first: it creates the instance, keeps the
 * application context and calls reload, which parses the stored JSON into fields through
 * parseSettings and then parseDeliveryLimits. saveSettings adds a server-to-phone clock offset to
 * incoming JSON, persists it and reloads, so the getters follow the latest stored payload. Missing
 * keys fall back to defaults inside the parse methods, while getSyncPeriod reads the stored JSON
 * directly and needs no instance.
 */
package com.dorveza.dravevan.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.Configuration;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.filters.Filter;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsManager {
    /**
     * Replaced by every initialize call; getInstance returns null until initialize has run once.
     */
    private static SettingsManager instance;
    /**
     * Application context kept so reload and saveSettings can reach the preferences without a
     * caller-supplied context.
     */
    private static Context appContext;

    /**
     * Used by getSyncPeriod when sync_period is absent or the stored JSON cannot be parsed.
     */
    public static final Long defaultSyncPeriod = 21600L;

    /**
     * Set only through setReady and never from the settings JSON; isReady returns it.
     */
    private boolean enabled;
    private boolean active;
    private int delaySeconds;

    private int orderTimerRefTime;
    private int liveMapRefreshTime;
    private int trackBtnActTime;
    private int confirmationTakingDelay;
    private boolean codAllowedInGifts;
    private String defaultQuestions;
    private Boolean processDisplayStrings;
    private String googleApiKey;
    private String geocodeParams;
    private float helpshiftProbability;
    private boolean trackEventsMixpanel;
    private String ongoingOrderReferralBanner;
    private boolean showGenericPopup;
    private String aggregatorRestSort;
    private Boolean deprecated;
    private String latestAppVersion;
    private StringBuilder latestVersionFeatures;
    private boolean showValentineIntroPopup;
    /**
     * Milliseconds of server clock minus phone clock, computed in saveSettings and read back from
     * the stored JSON on parse.
     */
    private Long timestampOffset;
    private boolean showMapForExistingAddress;
    private boolean deliveryInstructionsEnabled;

    private Integer minMinDeliveryAmount;
    private Integer maxMinDeliveryAmount;
    private Integer minDeliveryTime;
    private Integer maxDeliveryTime;
    private List<Restaurant.SortBy> aggregatorSortBys;
    /**
     * Sort key to order value; entries are written only when aggr_sort_order is present, so older
     * entries survive a payload without it, and getSortOrderJson can overwrite one.
     */
    Map<String, Integer> sortOrders = new HashMap<>();

    private Long feedbackPageMinTimestamp;
    private Long feedbackPageMaxTimestamp;
    private Long feedbackOrderId;
    private Long feedbackOrderGroupId;

    private HashMap<String, String[]> supportedPaymentTypes;
    private HashMap<String, Long> paymentModePreferences;
    private HashMap<String, Long> cardPreferences;
    private HashMap<String, Long> netbankingPreferences;
    private HashMap<String, Long> walletPreferences;


    private boolean donationCampaignEnabled;
    private double donationAmount;

    /**
     * Must run before getInstance or reload, since reload calls loadSettings on the instance and
     * throws NullPointerException while it is null.
     */
    public static void initialize(Context appContext) {
        instance = new SettingsManager();
        SettingsManager.appContext = appContext;

        reload();
    }

    public static void reload() {
        instance.loadSettings(appContext);
    }

    public static SettingsManager getInstance() { return instance;}

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("dravevan_settings", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public Map<String, Integer> getSortOrders() {
        return sortOrders;
    }

    /**
     * With nothing stored the default "{}" parses to an empty object, so every field takes its
     * default; on malformed JSON the exception is printed and all fields keep their earlier
     * values.
     */
    public void loadSettings(Context context) {
        String json = getPreferences(context).getString("settings_json", "{}");
        try {
            JSONObject settingsObj = new JSONObject(json);
            //Update Settings Fields.
            parseSettings(settingsObj);
            // Reached only when the JSON parsed and parseSettings returned normally.
            parseDeliveryLimits(settingsObj);
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveSettings(Context context, String json) {
        if (json != null && !json.isEmpty()) {
            try {
                JSONObject jsonBody = new JSONObject(json);
                // The server timestamp arrives in seconds and is scaled to milliseconds; without
                // one it stays 0 and the offset written below is 0.
                Long serverTime = jsonBody.optLong("timestamp", 0L) * 1000L;
                Long value = 0L;
                if (serverTime != 0L) {
                    Long phoneTime = System.currentTimeMillis();
                    // Example: server 1,000 s gives 1,000,000 ms; with the phone at 999,000 ms the
                    // offset is 1,000 ms.
                    value = serverTime - phoneTime;
                }
                jsonBody.put("timestamp_offset", value);
                json = jsonBody.toString();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        // commit writes synchronously, so the file is updated before the reload below runs.
        getPreferences(context).edit().putString("settings_json", json).commit();
        // Empty or "{}" input is still stored, but no reload happens, so the fields in memory keep
        // their prior values until the next reload.
        if(json != null && !json.isEmpty() && !json.equalsIgnoreCase("{}")) {
            AppDataManager appDataManagerInstance = AppDataManager.getInstance();
            // Records the running app version name as the previous version before the fields are
            // refreshed.
            appDataManagerInstance.setPreviousAppVersion(appContext, AppUtils.getAppVersionName(context));
            reload();
        }
    }

    public boolean isDonationEnabled() {
        return donationCampaignEnabled;
    }

    public double getDonationAmount() {
        return donationAmount;
    }

    /**
     * Null when no supported_payment_types object has been parsed yet, or when the mode maps to no
     * array.
     */
    public String[] getSupportedPaymentTypes(String paymentType) {
        return supportedPaymentTypes != null ? supportedPaymentTypes.get(paymentType) : null;
    }

    public HashMap<String, Long> getPaymentModePreferences() {
        return paymentModePreferences;
    }

    public HashMap<String, Long> getCardPreferences() {
        return cardPreferences;
    }

    public HashMap<String, Long> getNetbankingPreferences() {
        return netbankingPreferences;
    }

    public HashMap<String, Long> getWalletPreferences() {
        return walletPreferences;
    }


    public boolean supportsPaymentType(String type) {
        return supportedPaymentTypes != null && supportedPaymentTypes.containsKey(type);
    }


    /**
     * Builds a fresh map holding every Order.PaymentMode name: the listed strings when the mode
     * appears in the object, null otherwise, so supportsPaymentType is true for each mode name
     * once the object exists. A JSONException for one mode leaves that mode out; an absent object
     * keeps the previous map.
     */
    private void parseSupportedPaymentTypes(JSONObject supportedPaymentTypes) {
        if (supportedPaymentTypes != null) {
            this.supportedPaymentTypes = new HashMap<>();
            for (Order.PaymentMode paymentMode: Order.PaymentMode.values()) {
                String[] paymentModes = null;
                try {
                    if (supportedPaymentTypes.has(paymentMode.name())) {
                        JSONArray paymentArray = supportedPaymentTypes.getJSONArray(paymentMode.name());
                        paymentModes = new String[paymentArray.length()];
                        for (int i = 0; i < paymentArray.length(); i++) {
                            paymentModes[i] = paymentArray.getString(i);
                        }
                    }
                    this.supportedPaymentTypes.put(paymentMode.name(), paymentModes);
                } catch (JSONException jex) {
                    LogHelper.logDebug("Payments", " parseSupportedPaymentTypes " + jex.getMessage());
                }
            }
        }
    }

    /**
     * A null object, when payment_preferences is absent, leaves all four maps with their earlier
     * values, which are null on the first load.
     */
    private void parsePaymentPreferences(JSONObject settingsObj) {
        if (settingsObj != null) {
            paymentModePreferences = parsePreferenceMap(settingsObj.optJSONObject("payment_mode_preferences"));
            cardPreferences = parsePreferenceMap(settingsObj.optJSONObject("card_preferences"));
            netbankingPreferences = parsePreferenceMap(settingsObj.optJSONObject("netbanking_preferences"));
            // Three fixed gateways stand in whenever netbanking_preferences is missing or empty,
            // so this map is never empty after a parse.
            if (netbankingPreferences.size() == 0) {
                netbankingPreferences = defaultNetbankingPreferences();
            }
            walletPreferences = parsePreferenceMap(settingsObj.optJSONObject("wallet_preferences"));
        }
    }


    /**
     * Always returns a non-null map; a value that is not numeric becomes 0 through optLong.
     */
    private HashMap<String, Long> parsePreferenceMap(JSONObject preferMapJson) {
        HashMap<String, Long> preferenceMap = new HashMap<>();
        if (preferMapJson != null) {
            Iterator<String> preferKeys = preferMapJson.keys();
            while(preferKeys.hasNext()) {
                String gw = preferKeys.next();
                preferenceMap.put(gw, preferMapJson.optLong(gw));
            }
        }
        return preferenceMap;
    }

    private HashMap<String, Long> defaultNetbankingPreferences() {
        HashMap<String, Long> defaultPreferences = new HashMap<>();
        defaultPreferences.put("DRAVEVAN_HDFC", 0L);
        defaultPreferences.put("DRAVEVAN_ICIC", 1L);
        defaultPreferences.put("DRAVEVAN_SBIN", 2L);
        return defaultPreferences;
    }

    /**
     * optJSONObject yields null when donation_campaign is missing, and the resulting
     * NullPointerException resets both values to off and 0.
     */
    private  void parseDonationCampaign(JSONObject donationObj) {
        try {
            donationAmount = donationObj.optDouble("amount", 0);
            donationCampaignEnabled = donationObj.optBoolean("is_enabled", false);
        }
        catch (NullPointerException npe) {
            donationAmount = 0;
            donationCampaignEnabled = false;
        }
    }

    public Long getTimestampOffset() {
        return (timestampOffset != null) ? timestampOffset : 0L;
    }

    public String getGoogleApiKey() {
        return googleApiKey;
    }

    public String getGeocodeParams() {
        return (geocodeParams == null) ? "" : geocodeParams;
    }

    public Boolean getProcessDisplayStrings() {
        return (processDisplayStrings == null) ? true : processDisplayStrings;
    }

    public boolean isCodAllowedInGifts() {
        return codAllowedInGifts;
    }

    public int getOrderTimerRefTimeMillis() {
        // Settings hold seconds; the default 300 s becomes 300,000 ms.
        return orderTimerRefTime * 1000;
    }

    public int getLiveMapRefreshTimeMillis() {
        return liveMapRefreshTime * 1000;
    }

    public int getTrackBtnActTimeMinutes() {
        // Integer division: the default 300 s gives 5 minutes, while 90 s gives 1.
        return trackBtnActTime / 60;
    }

    public String getDefaultQuestions() {
        return defaultQuestions;
    }

    public int getConfirmationTakingDelay() {
        return confirmationTakingDelay;
    }

    public float getHelpshiftProbability() {
        return helpshiftProbability;
    }

    public boolean isTrackEventsMixpanel() {
        return trackEventsMixpanel;
    }

    public String getOngoingOrderReferralBanner() {
        return ongoingOrderReferralBanner;
    }

    public boolean isShowGenericPopup() {
        return showGenericPopup;
    }

    private void parseSettings(JSONObject settingsObj) {
        // Comma-separated names; a name that Restaurant.SortBy.fromString does not recognise is
        // dropped from the list.
        aggregatorRestSort = settingsObj.optString("aggr_rest_sort","ranking_score,min_delivery_amount,delivery_time");
        String[] aggrRestSort = aggregatorRestSort.split(",");
        // Rebuilt on every parse, so it holds only the latest list, in the order of the string.
        aggregatorSortBys = new ArrayList<>();
        for (String sort: aggrRestSort) {
            if (Restaurant.SortBy.fromString(sort) != null) {
                aggregatorSortBys.add(Restaurant.SortBy.fromString(sort.trim()));
            }
        }
        JSONObject jsonSortObject = settingsObj.optJSONObject("aggr_sort_order");
        if(jsonSortObject != null){
            // Each key missing from the object defaults to 1.
            sortOrders.put("min_delivery_amount",jsonSortObject.optInt("min_delivery_amount", 1));
            sortOrders.put("delivery_time",jsonSortObject.optInt("delivery_time", 1));
            sortOrders.put("rating",jsonSortObject.optInt("rating", 1));
            sortOrders.put("ranking_score",jsonSortObject.optInt("ranking_score", 1));
        }

        deprecated = settingsObj.optBoolean("is_deprecated", false);
        latestAppVersion = settingsObj.optString("latest_app_version", "0.0.0");

        orderTimerRefTime = settingsObj.optInt("order_timer_ref_time", 5 * 60);
        liveMapRefreshTime = settingsObj.optInt("live_map_refresh_time", 10);
        trackBtnActTime = settingsObj.optInt("track_btn_act_time", 5 * 60);
        confirmationTakingDelay = settingsObj.optInt("confirmation_taking_delay", 5 * 60);
        // Stays at -1 when the key is absent.
        helpshiftProbability = (float) settingsObj.optDouble("helpshift_probability", -1);
        trackEventsMixpanel = settingsObj.optBoolean("track_events_mixpanel", false);
        ongoingOrderReferralBanner = settingsObj.optString("ongoing_order_referral_banner", null);
        showGenericPopup = settingsObj.optBoolean("show_generic_popup", false);
        feedbackPageMinTimestamp= settingsObj.optLong("show_feedback_page_min_timestamp",3600L);
        feedbackPageMaxTimestamp= settingsObj.optLong("show_feedback_page_max_timestamp",1296000L);
        // The order a feedback launch asks about; null when the settings name none.
        feedbackOrderId = settingsObj.isNull("feedback_order_id") ? null : settingsObj.optLong("feedback_order_id");
        feedbackOrderGroupId = settingsObj.isNull("feedback_order_group_id") ? null : settingsObj.optLong("feedback_order_group_id");
        try {
            // Joins the array with ", ", so ["A","B"] becomes "A, B"; the builder is cleared and
            // reused, and a missing or null key keeps the previous text.
            if(!settingsObj.isNull("latest_version_features")) {
                if(latestVersionFeatures == null){
                    latestVersionFeatures = new StringBuilder();
                }else{
                    latestVersionFeatures.setLength(0);
                    latestVersionFeatures.trimToSize();
                }
                JSONArray jsonArray = settingsObj.getJSONArray("latest_version_features");
                for (int i = 0; i < jsonArray.length(); i++) {
                    latestVersionFeatures.append(i==0 ? jsonArray.getString(i) : ", " + jsonArray.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        googleApiKey = settingsObj.optString("google_api_key", "YOUR_GOOGLE_API_KEY");
        // optString without a fallback returns "" when the key is absent.
        geocodeParams = settingsObj.optString("geocode_params");
        processDisplayStrings =  settingsObj.optBoolean("process_display_strings", true);
        // Written by saveSettings; 0 when the stored settings lack it.
        timestampOffset = settingsObj.optLong("timestamp_offset", 0);
        codAllowedInGifts = settingsObj.optBoolean("cod_allowed_in_gifts", false);
        defaultQuestions = settingsObj.optString("default_questions","");
        showValentineIntroPopup = settingsObj.optBoolean("show_valentine_intro_popup", false);

        showMapForExistingAddress = settingsObj.optBoolean("show_map_for_existing_address", true);

        deliveryInstructionsEnabled = settingsObj.optBoolean("delivery_instructions_enabled", false);

        // Each nested object may be null, and each parse method handles that case itself.
        parsePaymentPreferences(settingsObj.optJSONObject("payment_preferences"));
        parseSupportedPaymentTypes(settingsObj.optJSONObject("supported_payment_types"));
        parseDonationCampaign(settingsObj.optJSONObject("donation_campaign"));
    }

    public Integer getMinMinDeliveryAmount() {
        return minMinDeliveryAmount;
    }

    public Integer getMaxMinDeliveryAmount() {
        return maxMinDeliveryAmount;
    }

    public Integer getMinDeliveryTime() {
        return minDeliveryTime;
    }

    public Integer getMaxDeliveryTime() {
        return maxDeliveryTime;
    }

    /**
     * A value of -1 marks a limit missing from the settings.
     */
    private void parseDeliveryLimits(JSONObject settingsObj) {
        minMinDeliveryAmount = settingsObj.optInt("min_min_dlvry_amt", -1);
        maxMinDeliveryAmount = settingsObj.optInt("max_min_dlvry_amt", -1);

        minDeliveryTime = settingsObj.optInt("min_dlvry_time", -1);
        maxDeliveryTime = settingsObj.optInt("max_dlvry_time", -1);
    }

    public String getAggregatorRestSort() {
        return aggregatorRestSort;
    }

    public String getLatestAppVersion() {
        return latestAppVersion;
    }

    public boolean isDeprecated() {
        // The ternary binds looser than &&, so the stored flag is returned only outside debug
        // builds and when set; otherwise the result is false.
        return !Configuration.isDebugBuild() && deprecated != null ? deprecated : false;
    }

    public String getLatestVersionFeatures(){
        return (latestVersionFeatures != null) ? latestVersionFeatures.toString() : null;
    }

    /**
     * Static and reads the stored JSON directly, so it works before initialize and ignores what is
     * held in memory.
     */
    public static Long getSyncPeriod(Context context) {
        String json = getPreferences(context).getString("settings_json", "{}");

        Long syncPeriod;
        try {
            JSONObject settingsObj = new JSONObject(json);
            syncPeriod = settingsObj.optLong("sync_period", defaultSyncPeriod);
        } catch(JSONException e) {
            e.printStackTrace();
            syncPeriod = defaultSyncPeriod;
        }
        return syncPeriod;
    }

    /**
     * Returns an empty object unless a named filter exists. The filter's min rating replaces the
     * entry for its sort key in the shared sortOrders map itself, so the change stays visible
     * through getSortOrders until a later parse rewrites that key.
     */
    public JSONObject getSortOrderJson(){
        Map<String, Integer> sortOrders = getSortOrders();
        JSONObject sortOrder = new JSONObject();
        Filter filter = Filter.getNamedFilterOnly();
        if(filter!=null){
            Restaurant.SortBy sortBy = filter.getSortBy();
            int orderBy = filter.getMinRating();
            if(sortBy!=null && sortOrders.containsKey(sortBy.toString())){
                sortOrders.put(sortBy.toString(), orderBy);
            }
            for (Map.Entry<String, Integer> entry : sortOrders.entrySet()) {
                try {
                    sortOrder.put(entry.getKey(),entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return sortOrder;
    }

    /**
     * Reflects setReady only, not anything in the settings JSON.
     */
    public boolean isReady() {
        return enabled;
    }

    public boolean isUnsupported() {
        return false;
    }

    public void setReady(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActive(boolean active) { this.active = active; }

    public void setDelaySeconds(int delaySeconds) { this.delaySeconds = delaySeconds; }

    public int getDelayMinutes() {
        // The division runs on ints before the casts, so 90 s gives 1 minute and 59 s gives 0.
        return (int) (float) (delaySeconds / 60);
    }

    public int getDelaySeconds() {
        return delaySeconds;
    }

    public Long getFeedbackPageMinTimestamp() {
        return feedbackPageMinTimestamp;
    }
    public Long getFeedbackPageMaxTimestamp() {
        return feedbackPageMaxTimestamp;
    }

    public Long getFeedbackOrderId() {
        return feedbackOrderId;
    }

    public Long getFeedbackOrderGroupId() {
        return feedbackOrderGroupId;
    }

    public boolean isDeliveryInstructionsEnabled() {
        return deliveryInstructionsEnabled;
    }
}
