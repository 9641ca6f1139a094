/*
 * Posts an order's address coordinates, a status code under the address-id key, the cart amount
 * and the restaurant id to the delivery-options endpoint, optionally merged with a locality
 * identifier, and turns the reply into a DeliveryOptionResponse. setArguments must run before
 * buildBody and parseResponse, since both read the fields it fills. Position and view are never
 * sent; they are passed into the response object along with the reply.
 */
package com.dorveza.dravevan.apiclients;

import android.view.View;

import com.dorveza.dravevan.addresses.DeliveryOptionResponse;
import com.dorveza.dravevan.dao.AddressDao;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderDao;
import com.dorveza.dravevan.helpers.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryOptionsApi extends Api {
    Order order;
    Locality locality;
    int position;
    View view;

    public DeliveryOptionsApi() {
        super(HttpRequestType.POST, "https://api.foodapp.example/api/v1", "orders/delivery_options", false);
    }

    @Override
    public void setArguments(Object... args) {
        // Arguments are positional: order, locality, position, view. A short array or a wrong type
        // throws here, and the (int) cast unboxes an Integer.
        this.order = (Order) args[0];
        this.locality = (Locality) args[1];
        this.position = (int) args[2];
        this.view = (View) args[3];
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        JSONObject orderJSON = new JSONObject();
        orderJSON.put(AddressDao.Properties.Latitude.jsonName, order.getAddress().getLatitude());
        orderJSON.put(AddressDao.Properties.Longitude.jsonName, order.getAddress().getLongitude());
        orderJSON.put(OrderDao.Properties.AddressId.jsonName, order.getStatusCode());
        orderJSON.put("cart_amount", order.getCart().getAmount());
        body.put("order",orderJSON);
        if (locality != null) {
            // toIdentifierJson returns the object that replaces body, so the place_id check below reads
            // the appended result.
            body = locality.toIdentifierJson(body);

            // Place id may be missing from the locality data
            if(body.opt("place_id") == null) {
                // An empty string is written so the key is always present whenever a locality is
                // given.
                body.put("place_id","");
            }
        }

        // Added after the locality merge so it lands on whichever object toIdentifierJson
        // returned.
        body.put("restaurant_id", order.getRestaurantId());

        LogHelper.debug("DeliveryOptionsAPI",body.toString());
        return body;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int status) throws JSONException {
        JSONObject jsonResponse = new JSONObject(response);
        JSONObject meta = jsonResponse.optJSONObject("meta");
        DeliveryOptionResponse deliveryOptionsResponse;
        LogHelper.debug("DeliveryOptionsResponse",jsonResponse.toString());
        // A meta status of true builds the full response from the raw text. A missing or false
        // status builds an error response with NO_DELIVERY_OPTION and the server's error message,
        // which optString turns into an empty string when absent.
        if(meta.optBoolean("status",false)) {
            deliveryOptionsResponse = new DeliveryOptionResponse(response, position,view);
        } else {
            deliveryOptionsResponse = new DeliveryOptionResponse(position, ApiError.NO_DELIVERY_OPTION, meta.optString("error"),view);
        }
        return new ApiClient.ApiCallResult<>(deliveryOptionsResponse);
    }
}
