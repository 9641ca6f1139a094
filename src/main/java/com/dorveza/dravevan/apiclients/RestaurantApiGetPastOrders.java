/*
 * Downloads past orders and syncs them into the local database, then stores every order timing in
 * the reply and records the sync version. If no past orders are stored locally, every order is
 * saved together with its carts, items and choices. Otherwise, mergeLocalOrders matches each
 * incoming order to a stored one by order id: it merges matches and saves unmatched orders as new,
 * with their carts. Carts, items and choices are matched across the reply's top-level arrays by
 * id. A Context from setArguments is needed for the sync bookkeeping.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderDao;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetPastOrders extends Api {
    /**
     * Used only to build the SyncHelper, so setArguments must run before parseResponse.
     */
    Context context;

    public RestaurantApiGetPastOrders() {
        super(HttpRequestType.GET, "https://api.foodorders.example/restaurant/api/v1", "get_past_orders", false);
    }

    @Override
    public void setArguments(Object... args) {
        this.context = (Context) args[0];
    }

    @Override
    protected String buildUrl(Uri.Builder uriBuilder) {
        return uriBuilder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        JSONObject object = new JSONObject(response);
        // The local list is loaded once, before any writes, so orders stored during this call take
        // no part in the matching.
        List<Order> pastOrders=  DatabaseManager.getSession().getOrderDao().findPastOrders();
        // An empty local list is treated as a first fetch. Every order is saved together with its
        // carts.
        if(pastOrders.size() <= 0){
            JSONArray orders = object.getJSONArray("orders");
            for(int i=0; i<orders.length(); i++){
                JSONObject orderObject = orders.getJSONObject(i);
                DatabaseManager.getSession().getOrderDao().storeJson(orderObject);
                processCarts(orderObject.getString(OrderDao.Properties.OrderId.jsonName),object);
            }
        } else {
            mergeLocalOrders(pastOrders,object);
        }
        // This runs on both branches, after the orders have been processed. A reply without
        // "order_timings" throws JSONException here.
        processOrderTimings(object);
        // The version and the pending flag change only when the reply carries a version.
        if (object.has("version")) {
            long version = object.getLong("version");
            SyncHelper helper = new SyncHelper(context, SyncKeys.ORDER);
            helper.setLocalVersion(version);
            helper.setSyncPending(false);
        }
        return new ApiClient.ApiCallResult<>(object);
    }

    // Updates orders already stored locally and saves the ones not seen before
    private void mergeLocalOrders(List<Order> pastOrders,JSONObject object) throws JSONException{
        JSONArray orders = object.getJSONArray("orders");
        for(int i=0; i<orders.length(); i++){
            JSONObject jsonOrder = orders.getJSONObject(i);
            // getString throws JSONException if an incoming order lacks "order_id".
            String orderId = jsonOrder.getString("order_id");
            boolean isNew = true;
            // This is a linear search per incoming order, so 20 incoming orders against 100 local
            // ones cost up to 2000 comparisons.
            for(Order order:pastOrders){
                if(order.getOrderId().equals(orderId)){
                    isNew = false;
                    JSONObject orderObject = jsonOrder;
                    // orderObject is the same object as jsonOrder, so these puts change the reply
                    // itself. The local uuid goes in under "_id", and show_questions comes from
                    // the stored order's delivery window, not from the reply.
                    orderObject.put("_id",order.getUuid());
                    orderObject.put("show_questions",order.isWithinDeliveryWindow());
                    // mergeJson combines the stored order with the reply, and its result is what
                    // gets stored.
                    orderObject = DatabaseManager.getSession().getOrderDao().mergeJson(order,orderObject);
                    DatabaseManager.getSession().getOrderDao().storeJson(orderObject);
                    order.insertRecord();
                    // The search stops at the first matching order id.
                    break;
                }
            }
            // Only unmatched orders have their carts, items and choices processed; for a matched
            // order, only the order row is merged and stored.
            if(isNew){
                JSONObject orderObject = jsonOrder;
                DatabaseManager.getSession().getOrderDao().storeJson(orderObject);
                processCarts(orderId,object);
            }
        }
    }

    private void processCarts(String orderId, JSONObject object) throws JSONException{
        JSONArray carts = object.getJSONArray("carts");
        for(int i=0; i<carts.length(); i++){
            JSONObject cartObject = carts.getJSONObject(i);
            if(orderId.equals(cartObject.getString("order_id"))){
                DatabaseManager.getSession().getCartDao().storeJson(cartObject);
                String cartId = cartObject.getString("id");
                JSONArray orderDishes = null;
                int dishesCount  = 0;
                // An empty inline array gives a count of 0, just as a missing key does, so the
                // cart takes its items from order_items.
                if(cartObject.has("order_dishes")) {
                    orderDishes = cartObject.getJSONArray("order_dishes");
                    dishesCount = orderDishes.length();
                }
                // Carts without inline dishes take their items from "order_items"
                if(cartId != null && !cartId.isEmpty() && dishesCount == 0){
                    processOrderItems(cartId,object);
                }
                else if(cartId != null && !cartId.isEmpty() && dishesCount > 0){
                    saveOrderItems(cartId,orderDishes);
                }
            }
        }
    }

    /**
     * Each dish gets a fresh random id. An absent or unknown "veg_type" leaves the veg type unset.
     */
    private void saveOrderItems(String cartId, JSONArray orderDishes) throws JSONException {
        for (int i1 = 0; i1 < orderDishes.length(); i1++){
            JSONObject dishObject = orderDishes.getJSONObject(i1);
            OrderItem item  = new OrderItem();
            item.setUuid(UUID.randomUUID().toString());
            item.setItemId(dishObject.optString("dish_id"));
            item.setSizeName(dishObject.optString("name"));
            item.setCartId(cartId);
            // optInt drops fractions and gives 0 when the quantity is missing; the prices keep
            // their fractions and default to 0.
            item.setQuantity(dishObject.optInt("quantity"));
            item.setTotalPrice((float)dishObject.optDouble("price", 0));
            item.setBasePrice((float)dishObject.optDouble("price", 0));
            try {
                item.setVegType(Item.VegType.valueOf(dishObject.optString("veg_type")));
            } catch (IllegalArgumentException e) {
                // Absent or unknown veg type, left unset
            }
            // The offer amounts become whole numbers before they are stored as floats; for
            // example, 12.5 becomes 12.0.
            item.setDiscount((float)dishObject.optInt("offers_by_restaurant"));
            item.setTax((float)dishObject.optInt("offers_by_dravevan"));
            // Items built from inline dishes always get an app price of zero.
            item.setAppPrice(0f);
            DatabaseManager.getSession().getOrderItemDao().insert(item);
        }
    }

    private void processOrderItems(String cartId,JSONObject object) throws JSONException{
        // A reply without "order_items" throws JSONException, but only when some cart has no
        // inline dishes.
        JSONArray orderItems = object.getJSONArray("order_items");
        for(int j=0; j<orderItems.length(); j++){

            JSONObject orderItemObject = orderItems.getJSONObject(j);
            if(cartId.equals(orderItemObject.getString("cart_id"))){
                DatabaseManager.getSession().getOrderItemDao().storeJson(orderItemObject);
                String orderItemId = orderItemObject.getString("id");
                if(!orderItemId.isEmpty() && orderItemId != null){
                    processItemChoices(orderItemId,object);
                }
            }
        }
    }

    private void processItemChoices(String orderItemId,JSONObject object) throws JSONException{
        // A reply without "order_item_choices" throws JSONException once any stored item reaches
        // this point.
        JSONArray orderItemChoices = object.getJSONArray("order_item_choices");
        for(int k=0;k<orderItemChoices.length(); k++){
            JSONObject itemChoicesObject = orderItemChoices.getJSONObject(k);
            if(orderItemId.equals(itemChoicesObject.getString("order_item_id"))){
                DatabaseManager.getSession().getOrderItemChoiceDao().storeJson(itemChoicesObject);
            }
        }
    }

    private void processOrderTimings(JSONObject object) throws JSONException{
        // Every timing is stored, not only those linked to an order. The array is wrapped under
        // the same key in a new object for insertFromJson. getJSONArray throws if the key is
        // absent.
        JSONArray orderTimings = object.getJSONArray("order_timings");
        DatabaseManager.getSession().insertFromJson(new JSONObject().put("order_timings", orderTimings));
    }
}
