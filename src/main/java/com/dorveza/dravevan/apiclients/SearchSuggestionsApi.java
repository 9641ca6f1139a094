/*
 * Fetches suggestions for a partial input within a locality and flattens word and restaurant
 * entries into one Suggestion list. setArguments stores the limit, input, locality and optional
 * meta, and buildUrl later sends all of them except the limit. The limit is only carried back in
 * the SuggestionResponse, alongside the reply's top-level meta string.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;
import android.text.TextUtils;

import com.dorveza.dravevan.magicalfridge.search.RestaurantSuggestion;
import com.dorveza.dravevan.magicalfridge.search.Suggestion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSuggestionsApi extends Api {

    private String input;
    private String localityId;
    private int limit;

    private String meta;

    public SearchSuggestionsApi() {
        super(HttpRequestType.GET, "https://api.foodservice.example/api/v2", "suggest", true);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // Argument order is limit (Integer), input, locality id, then an optional meta. A null
        // limit throws NullPointerException when unboxed into the int field.
        limit = (Integer) args[0];
        input = (String) args[1];
        localityId = (String) args[2];
        if (args.length > 3 && args[3] != null) {
            meta = (String) args[3];
        }
    }

    @Override
    protected String buildUrl(Uri.Builder uriBuilder) {
        // meta is sent only when it is non-empty, and it keeps an earlier value on this instance
        // if a later call passes no fourth argument.
        if (!TextUtils.isEmpty(meta)) {
            uriBuilder.appendQueryParameter("meta", meta);
        }
        uriBuilder.appendQueryParameter("locality_id", localityId);
        uriBuilder.appendQueryParameter("input", input);
        return uriBuilder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        JSONObject resultObj = new JSONObject(response);

        // payload.suggestions must exist, and inside it words, items and restaurants must all be
        // arrays, or JSONException ends the parse.
        JSONObject suggestionsObj = resultObj.getJSONObject("payload").getJSONObject("suggestions");

        JSONArray wordsArray = suggestionsObj.getJSONArray("words");
        // "items" must be present, but is not used
        suggestionsObj.getJSONArray("items");
        JSONArray restaurantsArray = suggestionsObj.getJSONArray("restaurants");

        List<Suggestion> suggestions = new ArrayList<>();
        // Word suggestions come first and restaurant suggestions follow them. For example, two
        // words and one restaurant give the words at indexes 0 and 1 and the restaurant at index
        // 2.
        for (int i = 0; i < wordsArray.length(); i++) {
            suggestions.add(Suggestion.fromJson(wordsArray.getJSONObject(i)));
        }
        for (int i = 0; i < restaurantsArray.length(); i++) {
            suggestions.add(RestaurantSuggestion.fromRestaurantJson(restaurantsArray.getJSONObject(i)));
        }

        return new ApiClient.ApiCallResult<>(new SuggestionResponse(limit, suggestions,
                resultObj.optString("meta")));
    }

    /**
     * Holder with final fields for the parsed reply. limit is the value given to setArguments, not
     * a count of suggestions, so getSuggestions().size() can differ from it.
     */
    public static class SuggestionResponse {
        final int limit;
        final List<Suggestion> suggestions;
        final String meta;

        private SuggestionResponse(int limit, List<Suggestion> suggestions, String meta) {
            this.limit = limit;
            this.suggestions = suggestions;
            this.meta = meta;
        }

        public String getMeta() {
            return meta;
        }

        public int getLimit() {
            return limit;
        }

        public List<Suggestion> getSuggestions() {
            return suggestions;
        }
    }
}
