/*
 * Fetches restaurants by id with a POST and then refreshes the local copies. It deletes rows
 * linked to each requested id, writes the requested delivery type into every delivery area in the
 * reply, stores the reply, and then goes over each requested restaurant once more. setArguments
 * must run first, because the body and parseResponse both read the ids and the delivery type.
 */
package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.DeliveryArea;
import com.dorveza.dravevan.dao.Restaurant;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetRestaurantsByIds extends Api {
    List<String> ids;
    private DeliveryArea.DeliveryType deliveryType;
    private boolean magicalFridge;

    public RestaurantApiGetRestaurantsByIds() {
        super(HttpRequestType.POST, "https://api.foodorders.example/restaurant/api/v1", "restaurants/by_ids", false);
    }

    @Override
    public void setArguments(Object... args) {
        this.ids = (List<String>) args[0];
        this.deliveryType = (DeliveryArea.DeliveryType) args[1];
        // args needs three entries, or ArrayIndexOutOfBoundsException is thrown. A null third
        // entry means false, and a non-Boolean one throws ClassCastException.
        this.magicalFridge = args[2] != null ? (boolean) args[2] : false;
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        JSONObject bodyJSONObject = new JSONObject();
        JSONArray idsArray = new JSONArray();
        // Ids are sent in list order, including any duplicates; an empty list sends an empty
        // array.
        for (String currentId: ids) {
            idsArray.put(currentId);
        }
        bodyJSONObject.put("ids", idsArray);
        // deliveryType must not be null; its toString value is what gets sent.
        bodyJSONObject.put("delivery_type", deliveryType.toString());
        bodyJSONObject.put("is_magical_fridge", magicalFridge);
        return bodyJSONObject;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        for (String restaurantId: ids) {
            // Linked rows are removed for every requested id before the reply is parsed. An id
            // absent from the reply therefore loses its linked rows, and so does every id if the
            // reply fails to parse.
            DatabaseManager.getSession().getRestaurantDao().deleteLinkedRows(restaurantId);
        }
        JSONObject jsonObject = new JSONObject(response);
        // A reply without "delivery_areas" throws JSONException. Each area gets the requested
        // type, overriding any delivery_type the reply had.
        JSONArray deliveryAreasArray = jsonObject.getJSONArray("delivery_areas");
        for(int i = 0; i < deliveryAreasArray.length(); i++){
            JSONObject object = deliveryAreasArray.getJSONObject(i);
            object.put("delivery_type", deliveryType.toString());
        }
        DatabaseManager.getSession().insertFromJson(jsonObject);
        // This runs after insertFromJson: each stored Restaurant with one of these ids, the ones
        // the response just saved among them, is read back (Restaurant.delete reaches refresh).
        for (String restaurantId: ids) {
            Restaurant restaurant = DatabaseManager.getSession().getRestaurantDao().load(restaurantId);
            if (restaurant != null) {
                restaurant.delete();
            }
        }
        // true is returned once every step finishes; any failure surfaces as an exception instead.
        return new ApiClient.ApiCallResult<>(true);
    }
}
