/*
 * Base for the endpoint definitions that ApiClient runs. Each subclass supplies the HTTP method,
 * base URL and path, and implements argument intake, request body and response parsing. getUrl
 * joins base and path once and caches the result, and subclasses can add to the builder through
 * buildUrl.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class for Apis. Each API should implement this class.
 */
public abstract class Api {
    /**
     * When true, ApiClient runs afterCall on a background thread after a response has been
     * delivered, provided the call was not cancelled.
     */
    public boolean needsPostCall=false;
    public enum HttpRequestType {GET, POST, PUT}

    private final String baseUrl;
    private final String path;
    protected String cachedUrl;
    protected String scheme = "https";
    public final HttpRequestType requestType;

    public Api(HttpRequestType requestType, String baseUrl, String path,boolean needsPostCall) {
        this.requestType = requestType;
        this.baseUrl = baseUrl;
        this.path = path;
        this.needsPostCall=needsPostCall;
    }

    public abstract void setArguments(Object... arguments) throws ArrayIndexOutOfBoundsException, ClassCastException;

    public abstract JSONObject buildBody() throws JSONException;

    public abstract ApiClient.ApiCallResult parseResponse(String response, int httpCode) throws JSONException;

    public String getUrl() {
        // The URL is built only on the first call, so anything buildUrl reads must be set through
        // setArguments before then.
        if (cachedUrl == null) {
            Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
            builder.scheme(scheme);
            builder.appendEncodedPath(path);
            cachedUrl = BackendHost.resolve(buildUrl(builder));
        }
        return cachedUrl;
    }

    protected String buildUrl(Uri.Builder builder) {
        return builder.build().toString();
    }


    public void afterCall(Context context) {
        // Implement this method if something needs to be done after calling this api.
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
