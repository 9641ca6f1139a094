package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.payment.invoice.InvoiceResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the orders to be billed and fills each with its invoice lines through InvoiceResponse.
 * The result is the first order's invoices.
 */
public class InvoiceApi extends Api {

    private List<Order> orders;

    public InvoiceApi() {
        super(HttpRequestType.POST, "https://api.foodapp.example/api/v1", "invoice", false);
    }

    @Override
    public void setArguments(Object... args) {
        orders = (List<Order>) args[0];
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        JSONArray array = new JSONArray();
        for (Order order : orders) {
            array.put(order.toJson());
        }
        JSONObject body = new JSONObject();
        body.put("orders", array);
        return body;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        return new ApiClient.ApiCallResult<>(InvoiceResponse.getInstance().parseInvoices(response, orders));
    }
}
