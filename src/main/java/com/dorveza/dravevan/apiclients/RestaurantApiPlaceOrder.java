/*
 * Places an order group with the orders/place endpoint and writes the server's reply back into
 * that group's Order objects. setArguments must run before buildBody, because the payment mode
 * chosen there decides which of the card, bank code or change amount fields gets filled. buildBody
 * sends one entry per order plus a payment block built for that mode. parseResponse stores the
 * returned reference id in the group, so a later buildBody on the same group adds it as
 * cancel_reference_id. It also copies ids, status and times into each order by index and returns
 * any payment object the server sent for online modes.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Card;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.payment.invoice.InvoiceResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiPlaceOrder extends Api {

    /**
     * Each of these fields is filled by setArguments and read again by buildBody and
     * parseResponse, so one instance keeps the state of a single placement.
     */
    AppDataManager.PaymentSdk paymentSdk;
    OrderGroup orderGroup;
    Order.PaymentMode paymentMode;
    String bankCode;
    Card card;
    /**
     * Holds the change requested for a cash order; it stays null for every other mode.
     */
    Float changeAmount;

    public RestaurantApiPlaceOrder() {
        super(HttpRequestType.POST, "https://api.foodapp.example/api/v1", "orders/place", false);
    }

    @Override
    public void setArguments(Object... arguments) {
        orderGroup = (OrderGroup) arguments[0];
        paymentMode = (Order.PaymentMode) arguments[1];
        paymentSdk = (AppDataManager.PaymentSdk) arguments[2];

        // The fourth argument's type depends on the mode: a Float for COD, a Card for CARD and a
        // bank code String for NET_BANKING. Other modes read nothing past the third argument.
        switch (paymentMode) {
            case COD:
                changeAmount = (Float) arguments[3];
                break;
            case CARD:
                card = (Card) arguments[3];
                break;
            case NET_BANKING:
                bankCode = (String) arguments[3];
                break;
            default:
                break;
        }
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        return builder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();

        JSONArray orders = new JSONArray();
        // Builds one entry per order in group order; parseResponse later relies on the reply
        // listing orders in this same order.
        for (Order order : orderGroup.getOrders()) {
            JSONObject orderObj = new JSONObject();
            // Only hidden orders carry a booking_id, taken from their sync timestamp.
            if (order.isHidden()) {
                orderObj.put("booking_id", order.getSyncTimestamp());
            }
            orderObj.put("payable_amount", order.getChargesTotal());
            orderObj.put("paid_by_online", order.getTotalNonCodPayments());
            orderObj.put("paid_by_cod", order.getPaidByCod());
            orderObj.put("paid_by_dravevan_money", order.getPaidByDravevanMoney());
            orderObj.put("order_draft_id", order.getInvoiceId());
            orders.put(orderObj);
        }
        body.put("orders", orders);

        // Full card details are sent only for a CARD payment whose card has no token yet; a
        // tokenised card is sent only as card_token in the payment block.
        if ((card != null) && (card.getToken() == null) && paymentMode == Order.PaymentMode.CARD) {
            body.put("card", card.toJson());
        }

        // A restaurant id is already set when an earlier parseResponse stored a reference id in
        // this group. In that case the request carries it as cancel_reference_id, and each order
        // is cloned with cloneOrder(true) and saved before the new request is sent.
        if (orderGroup.getRestaurantId() != null) {
            body.putOpt("cancel_reference_id", orderGroup.getRestaurantId());
            for (Order ord : orderGroup.getOrders()) {
                Order cancelOrder = ord.cloneOrder(true);
                DatabaseManager.getInstance().getOrderDao().saveSafely(cancelOrder);
            }
        }

        JSONObject payment = new JSONObject();
        // Each mode writes its method name and the amount field that mode uses. The CARD branch
        // reads card.getToken(), so CARD mode needs a Card as the fourth argument.
        switch (paymentMode) {
            case COD:
                payment.put("method", "COD");
                payment.put("paid_by_cod", orderGroup.getSubtotalAmount());
                if (changeAmount != null) {
                    payment.put("bring_change", changeAmount);
                }
                break;
            case CARD:
                payment.put("method", "CARD");
                payment.put("paid_by_card", orderGroup.getDiscountAmount());
                payment.put("card_token", card.getToken());
                break;
            case NET_BANKING:
                payment.put("method", "NET_BANKING");
                payment.put("paid_by_net_banking", orderGroup.getServiceCharge());
                payment.put("bank_code", bankCode);
                break;
            case WALLET:
                payment.put("method", "WALLET");
                payment.put("paid_by_wallet", orderGroup.getDeliveryCharge());
                break;
            case DRAVEVAN_WALLET:
                payment.put("method", "DRAVEVAN_WALLET");
                payment.put("paid_by_wallet", orderGroup.getDeliveryCharge());
                payment.put("paid_by_dravevan_money", orderGroup.getTaxAmount());
                break;
            case DRAVEVAN_MONEY:
                payment.put("method", "DRAVEVAN_MONEY");
                payment.put("paid_by_dravevan_money", orderGroup.getTaxAmount());
                break;
            case NONE:
                payment.put("method", "NONE");
                break;
        }
        // The SDK value is added only when the caller passed one as the third argument.
        if (paymentSdk != null) {
            payment.put("sdk", paymentSdk);
        }
        body.put("payment", payment);
        body.put("meta_data", InvoiceResponse.getInstance().getMetaData());

        // Card details never reach the debug log; when a card object is present only a placeholder
        // message is logged.
        LogHelper.debug("PlaceOrderApi", body.has("card") ? "Body not logged: contains card details" : body.toString());
        return body;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String responseString, int responseCode) throws JSONException {
        // Everything else is read from the payload object, so a reply without payload fails here
        // with a JSONException.
        JSONObject response = new JSONObject(responseString).getJSONObject("payload");
        LogHelper.info("PlaceOrderApi", "Response: " + response.toString(4));

        String restaurantId = response.getString("reference_id");
        // Storing the reference id here is what turns the next buildBody for this group into a
        // cancel-and-replace request.
        orderGroup.setRestaurantId(restaurantId);

        // The orders array is matched to the group by index, so reply entry i updates
        // orderGroup.getOrder(i).
        JSONArray array = response.optJSONArray("orders");
        for (int i = 0; i < array.length(); i++) {
            JSONObject orderJSON = array.getJSONObject(i);
            String orderId = orderJSON.getString("order_id");
            Order order = orderGroup.getOrder(i);
            order.setOrderId(orderId);
            order.setStatusByName(orderJSON.optString("order_status"));
            order.setExpectedTimestamp(orderJSON.getLong("delivery_time"));
            // Adding the index keeps the dispatch times of orders created together apart; a
            // created_at of 1000 gives 1000, 1001 and 1002 for three orders.
            order.setDispatchTime(orderJSON.getLong("created_at") + i);
            order.setDeliveryAllowed(orderJSON.optBoolean("feature_enable_sticky_notification", false));
        }

        // payment details returned for online payment modes
        JSONObject[] redirectUrl = new JSONObject[2];
        // A payment object is taken only for CARD, NET_BANKING and DRAVEVAN_WALLET here, and for
        // WALLET just below. For COD, DRAVEVAN_MONEY and NONE it is ignored even if present.
        if (((paymentMode == Order.PaymentMode.CARD) || (paymentMode == Order.PaymentMode.NET_BANKING) || (paymentMode == Order.PaymentMode.DRAVEVAN_WALLET)) && response.has("payment")) {
            redirectUrl[0] = response.getJSONObject("payment");
        }
        if (paymentMode == Order.PaymentMode.WALLET && response.has("payment")) {
            redirectUrl[0] = response.getJSONObject("payment");
        }
        if (redirectUrl[0] != null) {
            LogHelper.info("PlaceOrderApi", redirectUrl[0].toString());
        LogHelper.info("PlaceOrderApi", "*************");
        LogHelper.info("PlaceOrderApi", response.toString(4));

        }
        return new ApiClient.ApiCallResult(redirectUrl);
    }

}
