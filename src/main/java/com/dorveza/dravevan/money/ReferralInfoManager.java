/*
 * Loads referral details from the server, caches the raw JSON response in shared preferences and
 * keeps the parsed fields in memory, reporting progress through a status stream. The constructor
 * parses any cached response first, so the getters can return data before a network call is made.
 * fetchReferralInfo asks the server only when the user is logged in; a parsed reply replaces the
 * cache and emits SUCCESS. FAILURE is emitted only when nothing is cached, so a stale cached copy
 * keeps being shown. initialize must run before getInstance, which otherwise returns null.
 */
package com.dorveza.dravevan.money;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorveza.dravevan.analytics.MoEngageHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.helpers.LogHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.subjects.BehaviorSubject;

//responsible for requesting referral info from the server and keeping it in memory.
public class ReferralInfoManager {
    private static ReferralInfoManager instance;

    public String getMessage() {
        return message;
    }

    public String getReferralCode() {
        return referralCode;
    }

    /**
     * Only SIMPLE picks the simple URL; any other type gets the overlay URL, and either may be
     * null when the response lacked it.
     */
    public String getImageUrl(ShareOptionInfo.ImageType imageType) {
        return imageType.equals(ShareOptionInfo.ImageType.SIMPLE) ? simpleImageUrl : overlayImageUrl;
    }

    public HashMap<String, String> getAppTexts() {
        return appTexts;
    }

    public HashMap<String, ShareOptionInfo.ImageType> getImageTypes() {
        return imageTypes;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    //raw html of email body
    public String getEmailHtml() {
        return emailHtml;
    }

    public static void initialize(Context context) {
        instance = new ReferralInfoManager(context);
    }

    /**
     * The BehaviorSubject replays its latest status to each new subscriber, so a screen that
     * subscribes later still sees whether cached data was found.
     */
    public ReferralInfoManager(Context context) {
        this.context = context;
        statusSubject = BehaviorSubject.create();
        boolean found = loadCachedResponse();
        if(found) {
            statusSubject.onNext(ApiClient.Status.SUCCESS);
        } else {
            statusSubject.onNext(ApiClient.Status.FAILURE);
        }
    }
    private BehaviorSubject<ApiClient.Status> statusSubject;

    public Observable<ApiClient.Status> getStatus() {
        return statusSubject;
    }

    public HashMap<String, Integer> getAppOrders() {
        return appOrders;
    }

    /**
     * The listener is built even when logged out, but the request is executed only for a logged-in
     * session.
     */
    public void fetchReferralInfo() {
        ApiClient apiClient = ApiClient.createAsync(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult apiCallResult) {
                if(apiCallResult.isSuccessful()) {
                    JSONObject response =  (JSONObject)apiCallResult.getData();
                    try {
                        // The response is pretty-printed with an indent of four for the log; a
                        // failure here only prints the trace and parsing continues.
                        LogHelper.log("ReferralInfoApiResponse", response.toString(4));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        parseResponse(response);
                        saveResponse(response);
                        statusSubject.onNext(ApiClient.Status.SUCCESS);
                    } catch (JSONException e) {
                        // parseFields may have overwritten some fields before parseApps threw, so
                        // the cached response is parsed again to bring the fields back into line
                        // with the cache.
                        emitFailureIfNotCached();
                        loadCachedResponse();
                        e.printStackTrace();
                    }
                } else {
                    emitFailureIfNotCached();
                }
            }
        });

        if(SessionManager.getInstance().isLoggedIn()) {
            apiClient.execute(ApiClient.ApiType.GetReferralInfo, null);
        } else {
            emitFailureIfNotCached();
        }
    }

    /**
     * When a cached response exists the status is left as it was, so subscribers keep treating the
     * cached data as usable.
     */
    private void emitFailureIfNotCached() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("referrals", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        if(!sharedPreferences.contains("json_object")) {
            statusSubject.onNext(ApiClient.Status.FAILURE);
        }
    }

    /**
     * The file is cleared before the new response is written, and commit writes synchronously, so
     * the cache holds only the latest response string.
     */
    private void saveResponse(JSONObject response) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("referrals", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.putString("json_object", response.toString());
        editor.commit();
    }

    private void parseResponse(JSONObject response) throws JSONException {
        parseFields(response);
        parseApps(response);
    }

    /**
     * New maps are filled locally and assigned only after the loop, so an exception partway leaves
     * the previous maps in place.
     */
    private void parseApps(JSONObject response) throws JSONException {
        JSONArray appsArray = response.getJSONArray("apps");

        //these three hashmaps are indexed by the appname
        HashMap<String, String> appTexts = new HashMap<String, String>();
        HashMap<String, ShareOptionInfo.ImageType> imageTypes = new HashMap<String, ShareOptionInfo.ImageType>();
        HashMap<String, Integer> appOrders = new HashMap<String, Integer>();

        for(int i = 0; i < appsArray.length(); i++) {
            JSONObject appJsonObject = appsArray.getJSONObject(i);
            // The "text" field names another top-level key: an app entry with name "whatsapp" and
            // text "wa_text" stores response["wa_text"] under "whatsapp". A missing key makes
            // getString throw.
            String textKey = appJsonObject.getString("text"); //we use this to get the key in the response which has the actual text.
            String imageType = appJsonObject.getString("image_type");
            String appName = appJsonObject.getString("name");
            if(!TextUtils.isEmpty(textKey))
                appTexts.put(appName, response.getString(textKey));
            if(!TextUtils.isEmpty(imageType)) {
                // Only the exact value "overlay" gives OVERLAY; any other non-empty value gives
                // SIMPLE.
                imageTypes.put(appName, imageType.equals("overlay") ? ShareOptionInfo.ImageType.OVERLAY : ShareOptionInfo.ImageType.SIMPLE);
            }
            // The position in the apps array becomes the app's rank; a repeated name keeps the
            // rank, text and image type of its last entry.
            appOrders.put(appName, i);
        }
        this.appTexts = appTexts;
        this.imageTypes = imageTypes;
        this.appOrders = appOrders;
    }

    private void parseFields(JSONObject response) throws JSONException{
        // referral_code is required and throws if missing, while the other fields fall back to
        // null, or to a default subject for app invites.
        referralCode = response.getString("referral_code").toUpperCase();
        MoEngageHelper.setReferralCode(context, referralCode);
        message = response.optString("message", null);
        simpleImageUrl = response.optString("image_url_simple", null);
        overlayImageUrl = response.optString("image_url_overlay", null);
        emailSubject = response.optString("email_subject", null);
        emailHtml = response.optString("email_html", null);

        appInviteSubject = response.optString("app_invite_subject","Check this out");
    }

    public static ReferralInfoManager getInstance() {
        return instance;
    }


    //set after it has been loaded from the network or from the cache.
    private String message, referralCode;
    private HashMap<String, String> appTexts;
    private HashMap<String, ShareOptionInfo.ImageType> imageTypes;
    private HashMap<String, Integer> appOrders;
    private String emailSubject, emailHtml;

    private String simpleImageUrl, overlayImageUrl;
    private Context context;

    //returns true if a cached response was found.
    private boolean loadCachedResponse() {
        boolean found = false;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("referrals", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            String jsonString = sharedPreferences.getString("json_object", null);
            if(jsonString != null) {
                JSONObject jsonObject = new JSONObject(jsonString);
                parseResponse(jsonObject);
                found = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return found;
    }

    /**
     * Emits FAILURE after clearing the stored response but leaves the in-memory fields as they
     * were.
     */
    public void clearCache() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("referrals", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        sharedPreferences.edit().clear().commit();
        statusSubject.onNext(ApiClient.Status.FAILURE);
    }

    private String appInviteSubject;
    public String getAppInviteSubject() {
        return appInviteSubject;
    }
}
