package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemReview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Fetches the top review of each of several items. Items without a review are left out of the
 * result list.
 */
public class ItemTopReviewsApi extends Api {

    private List<String> itemIds;

    public ItemTopReviewsApi() {
        super(HttpRequestType.GET, "https://api.foodapp.example/api/v1", "items/top_reviews", true);
    }

    @Override
    public void setArguments(Object... args) {
        itemIds = (List<String>) args[0];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        builder.appendQueryParameter("item_ids", TextUtils.join(",", itemIds));
        return builder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        JSONArray reviews = new JSONObject(response).getJSONArray("reviews");
        List<ItemReview> reviewList = new ArrayList<>();
        for (int i = 0; i < reviews.length(); i++) {
            reviewList.add(ItemReview.fromJson(reviews.getJSONObject(i)));
        }
        return new ApiClient.ApiCallResult<>(reviewList);
    }

    public static Observable<ApiClient.ApiCallResult<List<ItemReview>>> fetchTopReviews(Context context, List<String> itemIds) {
        return ApiClient.observe(context, ApiClient.ApiType.GetItemReviews, itemIds);
    }
}
