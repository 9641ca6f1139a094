package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paging cursor of the restaurant and dish feeds. The request sends it as "token"; the reply
 * returns the cursor for the next page.
 */
public class PaginationToken {
    private int pageNum;
    private String network;
    private boolean hasMore = true;
    private long timestamp;
    private long validUntil;
    private long offset;

    public PaginationToken() {
    }

    public PaginationToken(int pageNum, String network, boolean hasMore, long timestamp) {
        this.pageNum = pageNum;
        this.network = network;
        this.hasMore = hasMore;
        this.timestamp = timestamp;
    }

    /**
     * Missing keys keep their defaults: page 0, more pages, no expiry.
     */
    public static PaginationToken fromJson(JSONObject json) {
        PaginationToken token = new PaginationToken(json.optInt("page_num"), json.optString("network", null),
                json.optBoolean("has_more", true), json.optLong("timestamp"));
        token.validUntil = json.optLong("valid_until");
        token.offset = json.optLong("offset");
        return token;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("page_num", pageNum);
            json.putOpt("network", network);
            json.put("has_more", hasMore);
            json.put("timestamp", timestamp);
            json.put("valid_until", validUntil);
            json.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public JSONObject getToken() {
        return toJson();
    }

    public int getPageNum() {
        return pageNum;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean hasNextPage() {
        return hasMore;
    }

    public boolean isExhausted() {
        return !hasMore;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getExpiryTime() {
        return validUntil;
    }

    public long getOffset() {
        return offset;
    }
}
