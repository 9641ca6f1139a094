/*
 * Asks the server to cancel an order with a GET that carries the order id. When the response holds
 * a cancellation event, that event is stored in the local database. ApiClient supplies a Context
 * and the order id through setArguments before the URL is built.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.OrderStatusEvents;
import com.dorveza.dravevan.dao.OrderStatusEventsDao;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderApi extends Api {

    String orderId;
    Context context;
    public CancelOrderApi() {
        super(HttpRequestType.GET, "https://api.dravevan.com/restaurant/api/v1",
                "user_cancel_order", true);
    }

    @Override
    public void setArguments(Object... arguments) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // Expects a Context and then the order id string; fewer arguments or other types throw.
        context = (Context) arguments[0];
        orderId = (String) arguments[1];

    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        // With a null id, the request is sent without order_id.
        if (orderId != null) {
            builder.appendQueryParameter("order_id", orderId);
        }

        return builder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int httpCode) throws JSONException {
        JSONObject object = new JSONObject(response);

        OrderStatusEventsDao dao = DatabaseManager.getSession().getOrderStatusEventsDao();
        OrderStatusEvents entity = dao.readEntityFromJson(object);

        // Only a CANCELLED event is stored, under a new random id, so each such response adds its
        // own row.
        if (entity != null && entity.getEvent() == OrderStatusEvents.OrderEvents.CANCELLED) {
            entity.setId(UUID.randomUUID().toString());
            dao.insert(entity);
        }
        // The data is Boolean true whether or not an event was stored.
        return new ApiClient.ApiCallResult(true);
    }
}
