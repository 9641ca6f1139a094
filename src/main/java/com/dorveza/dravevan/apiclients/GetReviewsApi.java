/*
 * GETs the reviews for one item, optionally limited by a count, and turns each reviews entry into
 * an ItemReview in server order. setArguments derives itemId and count from the item and an
 * optional requested count before buildUrl reads them.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemReview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetReviewsApi extends Api {

    private String itemId;
    private int count;

    public GetReviewsApi() {
        super(HttpRequestType.GET, "https://api.foodapp.example/api/v1", "item/reviews", true);
    }

    @Override
    public void setArguments(Object... args) throws IndexOutOfBoundsException {
        Item item = (Item) args[0];
        this.itemId = item.getItemId();

        Integer reviewCount = null;
        if (args.length > 1) {
            reviewCount = (int) args[1];
        }

        // The count is the smaller of the item's max order quantity and the requested count, with
        // a missing max treated as Integer.MAX_VALUE. Examples: max 5 and request 10 give 5, no
        // max and request 3 give 3, and neither gives Integer.MAX_VALUE.
        Integer itemMaxQuantity = item.getMaxOrderQuantity();
        if (itemMaxQuantity == null) itemMaxQuantity = Integer.MAX_VALUE;
        if (reviewCount != null) {
            this.count = Math.min(itemMaxQuantity, reviewCount);
        } else this.count = itemMaxQuantity;
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        builder.appendQueryParameter("item_id", this.itemId);
        // A count of 0 omits the parameter; that happens when either the max quantity or the
        // requested count is 0.
        if (this.count != 0) {
            builder.appendQueryParameter("count", String.valueOf(this.count));
        }
        return builder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int status) throws JSONException {
        JSONObject resp = new JSONObject(response);
        JSONArray reviews = resp.getJSONArray("reviews");
        List<ItemReview> reviewList = new ArrayList<>();
        for (int i = 0; i < reviews.length(); i++)
            reviewList.add(ItemReview.fromJson(reviews.getJSONObject(i)));

        return new ApiClient.ApiCallResult<>(reviewList);
    }
}
