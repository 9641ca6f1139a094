package com.dorveza.dravevan.apiclients;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a paged feed: the items, the token for the next page, and the locality status.
 * parse runs parseJson, so a subclass extends either one.
 */
public class PaginationResponse<T> {
    private List<T> items;
    private PaginationToken paginationToken;
    private StatusCode statusCode;
    private String message;
    private String errorMessage;
    private String callbackTitle;
    private String callbackId;
    private String callbackType;

    public void parse(JSONObject json) throws JSONException {
        parseJson(json);
    }

    /**
     * An unknown "status_code" throws IllegalArgumentException.
     */
    public void parseJson(JSONObject json) throws JSONException {
        if (json.has("token")) {
            paginationToken = PaginationToken.fromJson(json.getJSONObject("token"));
        }
        if (!json.isNull("status_code")) {
            statusCode = StatusCode.valueOf(json.getString("status_code"));
        }
        message = json.optString("message", null);
        errorMessage = json.optString("error_message", null);
        JSONObject callback = json.optJSONObject("callback");
        if (callback != null) {
            callbackTitle = callback.optString("title", null);
            callbackId = callback.optString("id", null);
            callbackType = callback.optString("type", null);
        }
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public PaginationToken getPaginationToken() {
        return paginationToken;
    }

    /**
     * The page this reply holds; 0 without a token.
     */
    public int getPage() {
        return paginationToken != null ? paginationToken.getPageNum() : 0;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getCallbackTitle() {
        return callbackTitle;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getCallbackType() {
        return callbackType;
    }
}
