/*
 * Downloads the scheduled orders and writes each one and its related rows into the local database.
 * It then creates a scheduled status event for each order and records the sync version. The reply
 * is a set of flat arrays ("orders", "carts", "order_items", "order_item_choices",
 * "order_timings") linked by ids. For each order, processCarts picks the carts whose order_id
 * matches. For each such cart, either saveOrderItems builds items from the cart's inline
 * "order_dishes", or processOrderItems and then processItemChoices copy the matching rows from the
 * top-level arrays. setArguments must supply a Context first, because parseResponse uses it.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderDao;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.order.OrderStatusNotificationHandler;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetOngoingScheduledOrders extends Api {
    /**
     * Set by setArguments. It is used both for the scheduled event and for the SyncHelper, so
     * parseResponse needs it.
     */
    Context context;

    public RestaurantApiGetOngoingScheduledOrders() {
        super(HttpRequestType.GET, "https://api.foodorders.example/restaurant/api/v1", "scheduled_orders", false);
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
        // A reply without "orders" makes getJSONArray throw JSONException, which fails the whole
        // parse.
        JSONArray orders = object.getJSONArray("orders");
        for (int i1 = 0; i1 < orders.length(); i1++) {
            JSONObject orderObject = orders.getJSONObject(i1);
            DatabaseManager.getSession().getOrderDao().storeJson(orderObject);
            String orderId = orderObject.getString(OrderDao.Properties.OrderId.jsonName);
            // The null fallback makes the timing id null when the key is absent, which skips
            // processOrderTimings for that order.
            String orderTimingId = orderObject.optString(OrderDao.Properties.OrderTimingId.jsonName, null);
            // The whole response is passed so that processCarts can search the top-level carts for
            // this order.
            processCarts(orderId,object);
            if(orderTimingId != null) {
                processOrderTimings(orderTimingId,object);
            }
            // The order is read back only after storeJson, so the event is built from the stored
            // Order rather than from the raw JSON.
            Order savedOrder = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
            OrderStatusNotificationHandler.createScheduledEvent(context, savedOrder);
        }
        // The version is saved and the pending flag cleared only when the reply carries a version;
        // otherwise the sync state is left as it was.
        if (object.has("version")) {
            long version = object.getLong("version");
            SyncHelper helper = new SyncHelper(context, SyncKeys.SCHEDULED_ORDER);
            helper.setLocalVersion(version);
            helper.setSyncPending(false);
        }
        return new ApiClient.ApiCallResult<>(object);
    }

    private void processCarts(String orderId,JSONObject object) throws JSONException{
        // Every order scans the whole carts array, so 10 orders and 50 carts cost 500 checks. A
        // reply without "carts" throws JSONException.
        JSONArray carts = object.getJSONArray("carts");
        for(int i=0; i<carts.length(); i++){
            JSONObject cartObject = carts.getJSONObject(i);
            if(orderId.equals(cartObject.getString("order_id"))){
                DatabaseManager.getSession().getCartDao().storeJson(cartObject);
                String cartId = cartObject.getString("id");
                JSONArray orderDishes = null;
                // dishesCount stays 0 when the key is missing, and an empty inline array also
                // gives 0, so both cases go down the order_items path.
                int dishesCount  = 0;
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
     * Each dish gets a fresh random id, so processing the same cart twice gives it a new id each
     * time. Prices keep their fractions; the other numbers use optInt, which drops fractions.
     * Missing numbers become 0.
     */
    private void saveOrderItems(String cartId, JSONArray orderDishes) throws JSONException {
        for (int i1 = 0; i1 < orderDishes.length(); i1++){
            JSONObject dishObject = orderDishes.getJSONObject(i1);
            OrderItem item  = new OrderItem();
            item.setUuid(UUID.randomUUID().toString());
            item.setItemId(dishObject.optString("dish_id"));
            item.setSizeName(dishObject.optString("name"));
            item.setCartId(cartId);
            item.setQuantity(dishObject.optInt("quantity"));
            item.setTotalPrice((float)dishObject.optDouble("price", 0));
            item.setBasePrice((float)dishObject.optDouble("price", 0));
            try {
                item.setVegType(Item.VegType.valueOf(dishObject.optString("veg_type")));
            } catch (IllegalArgumentException e) {
                // Absent or unknown veg type, left unset
            }
            // The restaurant's offer amount becomes the discount and the other offer amount
            // becomes the tax, both as whole numbers; for example, 12.5 is stored as 12.0.
            item.setDiscount((float)dishObject.optInt("offers_by_restaurant"));
            item.setTax((float)dishObject.optInt("offers_by_dravevan"));
            // Items built from inline dishes always get an app price of zero.
            item.setAppPrice(0f);
            // The items are inserted as new rows rather than passed through storeJson.
            DatabaseManager.getSession().getOrderItemDao().insert(item);
        }

    }

    private void processOrderItems(String cartId, JSONObject object) throws JSONException{
        // This array is read only when a cart has no inline dishes, so a reply lacking
        // "order_items" throws JSONException only in that case.
        JSONArray orderItems = object.getJSONArray("order_items");
        for(int j=0; j<orderItems.length(); j++){

            JSONObject orderItemObject = orderItems.getJSONObject(j);
            if(cartId.equals(orderItemObject.getString("cart_id"))){
                DatabaseManager.getSession().getOrderItemDao().storeJson(orderItemObject);
                String orderItemId = orderItemObject.getString("id");
                // Each stored item then pulls its choices from order_item_choices by its id.
                if(!orderItemId.isEmpty() && orderItemId != null){
                    processItemChoices(orderItemId,object);
                }
            }
        }
    }

    private void processItemChoices(String orderItemId, JSONObject object) throws JSONException{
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

    private void processOrderTimings(String orderTimingId,JSONObject object) throws JSONException{
        // Unlike the other arrays, order_timings is optional; when the key is missing, nothing is
        // stored.
        JSONArray orderTimings = object.optJSONArray("order_timings");
        if (orderTimings == null) {
            return;
        }
        for(int i = 0; i<orderTimings.length(); i++){
            JSONObject orderTimingObject = orderTimings.getJSONObject(i);
            // optString returns an empty string for a row without an id, so such a row is stored
            // only if the order's timing id is also empty.
            String id = orderTimingObject.optString("id");
            if(orderTimingId.equals(id)) {
                DatabaseManager.getSession().getOrderTimingDao().storeJson(orderTimingObject);
            }
        }
    }
}
