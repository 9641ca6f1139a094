/*
 * Runs one Api request at a time for a caller and reports the outcome through a listener. execute
 * can throttle the call, then creates the Api class tied to an ApiType and passes it the
 * arguments. It then sends a GET, POST or PUT through WebRequestHelper with session, device and
 * app fields attached. getUrl, getBody, parseResponse and onResponse are the
 * WebRequestHelper.HelperInterface side of the request: they map HTTP codes to ApiCallResult
 * values, save any returned session token and deliver the result unless cancelled. currentUrl
 * marks a request in flight and is cleared on response, so an instance can send again only after
 * each response. observe wraps a synchronous run in an RxJava Observable.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.dorveza.dravevan.GlobalApplication;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.WebRequestHelper;
import com.dorveza.dravevan.payment.netbanking.RestaurantApiGetBankInfo;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Class to handle the API calls. Based on the result, the listener is notified.
 */
public class ApiClient implements WebRequestHelper.HelperInterface {
    /**
     * Set by execute and read only for logging in parseResponse.
     */
    private ApiType apiType;
    /**
     * Both codes are negative, so they never clash with request ids, which count up from 1.
     * busyCode means a request is still in flight on this instance. failureCode means throttling
     * dropped the call or the call could not be built.
     */
    public final int busyCode = -2, failureCode = -4;
    /**
     * Shared by every instance and advanced through nextRequestId.
     */
    public static int requestCount;

    /** Counts a dispatched request under the class lock, so two threads never get one id. */
    private static synchronized int nextRequestId() {
        return ++requestCount;
    }

    /**
     * Holds the latest execute time for each ApiType across all instances and is guarded by
     * locking the map itself. Throttled calls read it to detect a newer call of the same type.
     */
    private static HashMap<ApiType, Long> lastCallTimes = new HashMap<ApiType, Long>();
    /**
     * Non-null from dispatch until onResponse, and used as the busy flag by all three request
     * methods.
     */
    private String currentUrl;
    private String currentBody;
    protected int requestId;
    /**
     * True sends through WebRequestHelper's async methods and false through its sync ones. observe
     * uses the sync form.
     */
    protected boolean async = true;
    private boolean throttled = false;
    private long throttleMillis = 0;
    /**
     * Suppresses delivery and afterCall for the current response only, and onResponse resets it.
     */
    private boolean cancelled = false;
    protected OnApiCallCompleteListener listener;
    Context context;
    Api api;

    public static enum Status {
        FETCHING, SUCCESS, FAILURE
    }

    public ApiClient(Context context, OnApiCallCompleteListener listener, boolean isAsync) {
        this.listener = listener;
        this.context = context;
        this.async = isAsync;
    }

    public static ApiClient createAsync(Context context, OnApiCallCompleteListener listener) {
        return new ApiClient(context, listener, true);
    }

    public static ApiClient createSync(Context context, OnApiCallCompleteListener listener) {
        return new ApiClient(context, listener, false);
    }

    /**
     * Every POST and PUT body gets app version, platform and device id. It also gets session_token
     * when one is held, or else pre_token when that exists. The device id is looked up once and
     * cached in SessionManager for later calls.
     */
    private void addCommonParams(JSONObject postBody) throws JSONException {

        // add android app version and platform
        postBody.put("app_version", GlobalApplication.appVersionName);
        postBody.put("platform", "ANDROID");
        if (SessionManager.sessionToken != null) {
            postBody.put("session_token", SessionManager.sessionToken);
        } else if (SessionManager.preToken != null) {
            postBody.put("pre_token", SessionManager.preToken);
        }
        if (SessionManager.deviceId == null) {
            SessionManager.deviceId = AppUtils.getAndroidId(context);
        }
        postBody.put("device_id", SessionManager.deviceId);
    }

    /**
     * Returns busyCode and changes nothing if a request is still in flight. Otherwise a null body
     * becomes an empty object and the common fields are merged in. The serialized body is stored
     * for getBody before dispatch, and the request id is drawn only after dispatch returns.
     */
    protected int postRequest(String postUrl, JSONObject postData) throws JSONException {
        if (postData == null) {
            postData = new JSONObject();
        }
        if (this.currentUrl != null) {
            return busyCode;
        }
        addCommonParams(postData);
        currentUrl = postUrl;
        currentBody = postData.toString();
        LogHelper.info("Request", currentBody);
        if (async) {
            WebRequestHelper.postAsync(this);
        } else {
            WebRequestHelper.postSync(this);
        }
        requestId = nextRequestId();
        onRequestDispatched();
        return requestId;
    }

    /**
     * Follows the postRequest flow but sends a PUT and does not log the body.
     */
    protected int putRequest(String postUrl, JSONObject postData) throws JSONException {
        if (postData == null) {
            postData = new JSONObject();
        }
        if (this.currentUrl != null) {
            return busyCode;
        }
        addCommonParams(postData);
        currentUrl = postUrl;
        currentBody = postData.toString();
        if (async) {
            WebRequestHelper.putAsync(this);
        } else {
            WebRequestHelper.putSync(this);
        }
        requestId = nextRequestId();
        onRequestDispatched();
        return requestId;
    }

    /**
     * A GET has no body, so the same session, device and app fields go into the query string
     * instead, and currentBody is cleared.
     */
    protected int getRequest(String postUrl) {
        if (this.currentUrl != null) {
            return busyCode;
        }

        Uri.Builder builder = Uri.parse(postUrl).buildUpon();
        if (SessionManager.sessionToken != null) {
            builder.appendQueryParameter("session_token", SessionManager.sessionToken);
        } else if (SessionManager.preToken != null) {
            builder.appendQueryParameter("pre_token", SessionManager.preToken);
        }
        if (SessionManager.deviceId == null) {
            SessionManager.deviceId = AppUtils.getAndroidId(context);
        }
        builder.appendQueryParameter("device_id", SessionManager.deviceId);
        builder.appendQueryParameter("app_version", GlobalApplication.appVersionName);
        builder.appendQueryParameter("platform", "ANDROID");

        currentUrl = builder.build().toString();

        currentBody = null;
        if (async) {
            WebRequestHelper.getAsync(this);
        } else {
            WebRequestHelper.getSync(this);
        }
        requestId = nextRequestId();
        onRequestDispatched();
        return requestId;
    }

    /**
     * Empty hook run after each dispatch.
     */
    private void onRequestDispatched() {
    }

    /**
     * Exposes the pending request to WebRequestHelper through its HelperInterface. For a GET this
     * includes the added query parameters.
     */
    @Override
    public String getUrl() {
        return this.currentUrl;
    }

    @Override
    public String getBody() {
        return this.currentBody;
    }

    /**
     * Client may choose to use this method. When this method is used, all API
     * calls will be sent to the server in a throttled manner, whereby server
     * will be polled after given delay.
     *
     * @param delay The delay in milliseconds
     */
    public void setThrottle(long delay) {
        this.throttled = true;
        this.throttleMillis = delay;
    }

    /**
     * Stops the result from being delivered to the listener.
     */
    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Runs the full request path and returns a request id, busyCode or failureCode. With
     * throttling on, the calling thread first sleeps for the delay. If another execute of the same
     * type stored its time meanwhile, this call returns failureCode. Example: two throttled calls
     * 100 ms apart with a 500 ms delay; the first wakes to find the second's time stored and gives
     * up.
     */
    public int execute(ApiType type, Object... arguments) {
        // Throttling
        Long latestCallTime = System.currentTimeMillis();
        // The time is stored even when throttling is off, so an unthrottled call also supersedes a
        // pending throttled call of the same type.
        synchronized (lastCallTimes) {
            lastCallTimes.put(type, latestCallTime);
        }
        try {
            if (throttled) {
                // Each stored value is its own Long object, so the identity check below fails only
                // when a later call has replaced the entry.
                Thread.currentThread().sleep(this.throttleMillis);
                synchronized (lastCallTimes) {
                    if (lastCallTimes.get(type) != latestCallTime) {
                        return failureCode;
                    }
                }
            }
        } catch (InterruptedException e1) {
            // An interrupted sleep skips the superseded check and the call goes ahead.
            e1.printStackTrace();
        }
        this.apiType = type;

        // A new Api is made for each call, so argument fields and the cached URL are not carried
        // between calls.
        api = type.createApi();
        LogHelper.info("ApiClient", "Calling API: " + type.name());
        Api.HttpRequestType requestType = api.requestType;
        String apiUrl;
        int requestId = busyCode;
        try {
            // Bad arguments are logged and rethrown, so they reach the caller of execute instead
            // of becoming an error code.
            api.setArguments(arguments);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            throw e;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw e;
        }
        // getUrl runs after setArguments because subclasses may add arguments to the URL, and the
        // URL is cached once built.
        apiUrl = api.getUrl();
        LogHelper.debug("TrackingURL", apiUrl);
        switch (requestType) {
            case GET:
                requestId = getRequest(apiUrl);
                break;
            case POST:
                try {
                    // A JSONException while building the body yields failureCode and nothing is
                    // sent.
                    requestId = postRequest(apiUrl, api.buildBody());
                } catch (JSONException e) {
                    e.printStackTrace();
                    requestId = failureCode;
                }
                break;
            case PUT:
                try {
                    requestId = putRequest(apiUrl, api.buildBody());
                } catch (JSONException e) {
                    e.printStackTrace();
                    requestId = failureCode;
                }
                break;
            default:
                requestId = failureCode;
        }
        return requestId;
    }

    @Override
    public WebRequestHelper.ResponseObject parseResponse(String response, final int responseCode) {
        LogHelper.info("ApiClient", apiType.toString());
        LogHelper.info("ApiClient", "Callback for API: " + api.getClass().getName());
        LogHelper.info("ApiClient", "Response => " + response);
        try {
            // Success
            if (responseCode == HttpURLConnection.HTTP_OK) {
                try {
                    // Any session_token in a 200 body is saved before the Api parses the body. A
                    // body that is not a JSON object only skips this step.
                    JSONObject jsonResponse = new JSONObject(response);
                    if (jsonResponse.has("session_token")) {
                        String sessionToken = jsonResponse.getString("session_token");
                        if (sessionToken != null) {
                            SessionManager.getInstance().saveSessionToken(sessionToken);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // If the Api's parser throws JSONException, the caller gets INVALID_JSON with
                    // no message.
                    return api.parseResponse(response, responseCode);
                } catch (JSONException jsonExe) {
                    LogHelper.error("ApiClient", "API failed " + (response != null ? "response: " + response : ""));
                    jsonExe.printStackTrace();
                    return new ApiCallResult(ApiError.INVALID_JSON, null);
                }
            } else if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                try {
                    // The error may sit at the top level or under payload; for example
                    // {"payload":{"error":"X","message":"m"}} is read from the inner object. Both
                    // message and error are required, otherwise the result is INVALID_JSON.
                    JSONObject errorResponse = new JSONObject(response);
                    if (errorResponse.has("payload")) {
                        errorResponse = errorResponse.getJSONObject("payload");
                    }
                    String errorMsg, errorCode;
                    errorMsg = errorResponse.getString("message");
                    errorCode = errorResponse.getString("error");

                    ApiError errorCodeUnknown = ApiError.UNKNOWN_ERROR;
                    try {
                        // An error name that is not an ApiError constant keeps UNKNOWN_ERROR but
                        // still passes the server's message on.
                        errorCodeUnknown = ApiError.valueOf(errorCode);
                        LogHelper.error("ApiClient", "Received ERROR_CODE: " + errorCodeUnknown + "  MESSAGE: " + errorMsg);
                    } catch (IllegalArgumentException iarExe) {
                        iarExe.printStackTrace();
                    }
                    return new ApiCallResult(errorCodeUnknown, errorMsg);
                } catch (JSONException jsonExe) {
                    LogHelper.error("ApiClient", "API failed " + (response != null ? "response: " + response : ""));
                    jsonExe.printStackTrace();
                    return new ApiCallResult(ApiError.INVALID_JSON, null);
                } catch (IllegalArgumentException e) {
                    LogHelper.error("ApiClient", "API failed " + (response != null ? "response: " + response : ""));
                    e.printStackTrace();
                    return new ApiCallResult(ApiError.UNKNOWN_ERROR, "Could not connect to server");
                }
            } else if (responseCode == 502 || responseCode == 504 || responseCode == 503 || responseCode == 408) {
                // These gateway and timeout codes return the same generic result as other
                // failures, and nothing is resent from here.
                LogHelper.error("ApiClient", "Retrying API call");
                return new ApiCallResult(ApiError.UNKNOWN_ERROR, "Could " + "not " + "connect " + "to " + "server");
            } else if (responseCode == 401) {
                // Logout is skipped while GlobalApplication.sessionFlag is set, but the result is
                // AUTHORIZATION_FAILED either way.
                if (!GlobalApplication.sessionFlag) {
                    AppUtils.logout(context, true);
                }
                return new ApiCallResult(ApiError.AUTHORIZATION_FAILED, "You have been logged out");
            } else {
                LogHelper.error("ApiClient", "API failed " + (response != null ? "response: " + response : ""));
                return new ApiCallResult(ApiError.UNKNOWN_ERROR, "Could not connect to server");
            }
        } catch (IllegalArgumentException e) {
            // Any IllegalArgumentException not caught by an inner handler becomes the generic
            // connection error.
            LogHelper.error("ApiClient", "API failed " + (response != null ? "response: " + response : ""));
            e.printStackTrace();
            return new ApiCallResult(ApiError.UNKNOWN_ERROR, "Could not connect to server");
        }
    }

    /**
     * API Response wrapper returned to client containing API-specific data.
     */
    public static class ApiCallResult<T> extends WebRequestHelper.ResponseObject<T> {
        /**
         * error and message are set only by the error constructor; the data constructor leaves
         * error null.
         */
        public ApiError error;
        public String message;

        public ApiCallResult(T data) {
            this.setData(data);
        }

        /**
         * Marks the result unsuccessful with no data. message is the text passed on to the
         * listener.
         */
        public ApiCallResult(ApiError error, String message) {
            this.error = error;
            this.message = message;
            this.data = null;
            this.success = false;
        }

        // Other names callers use for isSuccess, getData and setData.
        public boolean isSuccessful() { return isSuccess(); }

        public T getResult() { return getData(); }

        public T getResponse() { return getData(); }

        public void setResult(T data) { setData(data); }
    }

    /**
     * Callback that the client expects to implement.
     */
    public static interface OnApiCallCompleteListener {
        /**
         * Called when the API call has completed. The status can be checked using
         * the success boolean on the result object.
         */
        public void onComplete(ApiCallResult result);
    }

    protected void deliverResult(ApiCallResult result) {
        // With no listener, the result is dropped.
        if (listener != null)
            listener.onComplete(result);
    }

    /**
     * Final step of each request. Anything other than an ApiCallResult, including null, counts as
     * a failed HTTP call and is replaced by a result with null data. The listener is skipped when
     * the call was cancelled.
     */
    @Override
    public void onResponse(WebRequestHelper.ResponseObject responseObj) {
        // Deliver Result
        ApiCallResult result;
        if (responseObj != null && responseObj instanceof ApiCallResult) {
            result = (ApiCallResult) responseObj;
        } else // Will happen if the HTTP call failed for some
        // reason.
        {
            LogHelper.error("ApiClient", "HTTP Call Failed for API: " + api.getClass().getName());
            result = new ApiCallResult(null);
        }
        if (!cancelled) {
            this.deliverResult(result);
        }
        // These fields are cleared only after delivery, so a listener that calls execute on this
        // same instance from onComplete gets busyCode.
        currentUrl = null;
        currentBody = null;
        //to run after call methods in background thread
        if (api.needsPostCall && !cancelled)
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Exceptions from afterCall stay on the background thread and are only logged.
                    try {
                        api.afterCall(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        // Reset so a cancel affects only the request that was in flight when it was made.
        cancelled = false;
    }

    /**
     * Each subscription runs a synchronous client on an io thread, then emits its single result
     * followed by completion. Results are observed through a Handler created when observe is
     * called. The calling thread must therefore have a Looper, and results arrive on that thread.
     */
    public static <T> Observable<ApiClient.ApiCallResult<T>> observe(final Context context, final ApiClient.ApiType apiType, final Object... args) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                subscribe((Subscriber<? super ApiCallResult<T>>) o);
            }

            public void subscribe(final Subscriber<? super ApiCallResult<T>> subscriber) {
                createSync(context, new OnApiCallCompleteListener() {
                    @Override
                    public void onComplete(ApiCallResult result) {
                        subscriber.onNext((ApiCallResult<T>) result);
                        subscriber.onCompleted();
                    }
                }).execute(apiType, args);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.handlerThread(new Handler()));
    }

    /**
     * Maps each request kind to the Api subclass that implements it. execute calls createApi for a
     * new instance each time, so every listed class needs a no-argument constructor that
     * reflection can reach.
     */
    public static enum ApiType {
        // Settings Sync
        SettingsSync(UserApiSettingsSync.class),
        GetGlobalSearchResults(RestaurantApiGetGlobalSearch.class),
        PlaceOrder(RestaurantApiPlaceOrder.class),
        GetAddresses(UserApiGetAddresses.class),
        PostAddress(UserApiPostAddress.class),
        UpdateAddress(UserApiUpdateAddress.class),
        DeleteAddress(UserApiDeleteAddress.class),

        GetMenu(RestaurantApiGetMenu.class),
        GetOffers(RestaurantApiGetRestaurantOffers.class),
        GetRestaurantsByIds(RestaurantApiGetRestaurantsByIds.class),
        GetPromotionRestaurantsByIds(PromotionGetRestaurantByIdsApi.class),
        LocationFromCoordinates(LocationApiGetLocationFromCoordinates.class),
        GetCoordinatesFromLocality(LocalityApiGetCoordinates.class),
        GetLocalityFromCoordinates(LocalityApiGetLocality.class),
        GetItemAddonsApi(GetItemAddonsApi.class),
        LocationGoogleAutoComplete(LocationApiGetGoogleApiAutoComplete.class),
        GetRestaurantsFromApi(RestaurantApiGetRestaurants.class),
        GetCuisinesFromServer(RestaurantApiGetCuisines.class),
        Login(UserApiLogin.class),
        ResendSms(UserApiResendSms.class),
        CallMe(UserApiCallMe.class),
        GetOrderQuestions(RestaurantOrderGetQuestionsApi.class),

        ExchangeToken(UserApiExchangeToken.class),
        OrderFeedback(RestaurantApiOrderFeedback.class),
        VerifySms(UserApiVerifySms.class),
        EditProfile(UserApiEditProfile.class),
        SampleApiForTesting(SampleApiForTesting.class),
        TrackOrder(RestaurantTrackOrderApi.class),
        PostRecordResponses(RestaurantApiSendAnswers.class),

        GetDishes(RestaurantApiGetDishes.class),

        GetNetBankingBankInfo(RestaurantApiGetBankInfo.class),
        GetDishesSearch(RestaurantApiGetDishesSearch.class),
        PromotionRestaurant(RestaurantApiGetPromotionRestaurant.class),
        CustomLocalityAutoComplete(LocalityApiCustomAutoComplete.class),

        GetRestaurantOffers(RestaurantApiGetOffers.class),

        AvailRestaurantOffers(RestaurantApiAvailRestaurantOffers.class),


        // Homepage
        GetHomePageTabs(HomePageTabApi.class),

        // order status
        GetPastOrders(RestaurantApiGetPastOrders.class),
        GetLiveTrackOrder(RestaurantApiGetLiveOrderStatus.class),

        /**
         * wallet or cashcard
         */
        GetCredits(UserApiGetCredits.class),
        GetReferralInfo(UserApiGetReferralInfo.class),
        GetAddMoneyReturnUrl(RestaurantApiAddMoneyReturnUrl.class),
        GetMultiplePromotions(RestaurantApiGetMultiplePromotions.class),
        GetLatestNotifications(RestaurantApiGetLatestNotifications.class),

        GetCancelOrder(CancelOrderApi.class),
        GetRestaurantCallApi(RestaurantApiRestaurantCallFeedback.class),
        PostRequestCall(RestaurantApiRequestCall.class),

        /**
         * for recommendations
         */
        GetRestaurantsRecommendations(RestaurantApiGetRecommendations.class),
        GetScheduledOrders(RestaurantApiGetOngoingScheduledOrders.class),

        // for homemade tab
        GetChefDetails(RestaurantApiGetChefDetails.class),
        GetItemDetails(RestaurantApiGetItemDetails.class),
        GetItemReviews(ItemTopReviewsApi.class),

        GetBooking(HomeMadeBookingApi.class),
        GetHomemadeRestaurantId(HomemadeApiGetRestaurantId.class),
        PutBookingRelease(HomeMadeReleaseBookingApi.class),

        GetTags(TagApiGetTags.class),
        PutTags(TagApiPutTags.class),

        GetGreetingMessage(GetGreetingMessageApi.class),

        GetDecisionAnchors(GetDecisionAnchorApi.class),
        GetItemsInMood(GetItemsInMood.class),
        PostInvoice(InvoiceApi.class),

        PostFeedback(FeedbackSharingApi.class),
        PostWish(WishApi.class),
        PostDeliveryOption(DeliveryOptionsApi.class),
        PostUserFriends(AddUserContactsApi.class),
        GetDailyMenu(GetDailyMenuApi.class),
        GetAddons(GetAddonsApi.class),
        GetSuggestions(SearchSuggestionsApi.class),
        GetSearchResults(SearchResultApi.class),
        GetReviews(GetReviewsApi.class),
        GetPopups(GetPopups.class),
        GetOnGoingOrderStatus(GetOnGoingOrdersStatus.class);

        private Class<? extends Api> apiClass;

        private ApiType(Class<? extends Api> apiClass) {
            this.apiClass = apiClass;
        }

        public Api createApi() {
            // Reflection failures are logged and return null.
            try {
                return apiClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
