/*
 * Posts a list of order ids and returns a map from each order id to its full state object from the
 * orders_state array. setArguments must supply the id list before buildBody converts it with
 * ConversionUtils.listToJsonArray.
 */
package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.controller.DatabaseManager;

import de.greenrobot.dao.ConversionUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOnGoingOrdersStatus extends Api {
    List<String> orderIds;

    public GetOnGoingOrdersStatus() {
        super(HttpRequestType.POST, "https://api.foodapp.example/restaurant/api/v1", "orders_state", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // The list's element type is not checked by the cast; it is only assumed to hold strings.
        this.orderIds = (List<String>) args[0];
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("order_ids", ConversionUtils.listToJsonArray(orderIds));
        return body;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int status) throws JSONException {
        // detachAll drops the order DAO's in-memory entities, so later order loads build new
        // objects from the database instead of reusing cached ones.
        DatabaseManager.getSession().getOrderDao().detachAll();
        JSONObject jsonResponse = new JSONObject(response);
        JSONArray ordersState = jsonResponse.getJSONArray("orders_state");
        HashMap<String, JSONObject> orderIdObjectPairList = new HashMap<>();
        for (int i = 0; i < ordersState.length(); i++) {
            // Every entry needs an order_id or getString throws; if two entries share an id, the
            // later one wins.
            orderIdObjectPairList.put(ordersState.getJSONObject(i).getString("order_id"), ordersState.getJSONObject(i));
        }
        return new ApiClient.ApiCallResult(orderIdObjectPairList);
    }
}
