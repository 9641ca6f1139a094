/*
 * Posts a caller-built JSON body to the booking endpoint and reduces the reply to a
 * BookingResponse holding stock state, the stock array, a booking id and an expiry. setArguments
 * keeps the given object and buildBody returns that same reference. The result wraps null when the
 * response is null or lacks item_stock or valid_until.
 */
package com.dorveza.dravevan.apiclients;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeMadeBookingApi extends Api {

    JSONObject body;

    public HomeMadeBookingApi() {
        super(HttpRequestType.POST, "https://api.foodapp.example/restaurant/api/v1", "booking", false);
    }

    @Override
    public void setArguments(Object... args) {
        this.body = (JSONObject) args[0];
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return this.body;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int status) throws JSONException {
        BookingResponse bookingResponse = null;
        if (response != null) {
            JSONObject resp = new JSONObject(response);
            // Both keys must be present and non-null; otherwise bookingResponse stays null.
            if (!resp.isNull("item_stock") && !resp.isNull("valid_until")) {
                JSONArray availableItems = resp.getJSONArray("item_stock");
                bookingResponse = new BookingResponse();
                // An empty stock array sets only the out-of-stock flag, and a non-empty one sets
                // only the in-stock flag and keeps the array.
                if (availableItems.length() == 0) {
                    bookingResponse.setOutOfStock(true);
                } else {
                    bookingResponse.setInStock(true);
                    bookingResponse.setItemStock(availableItems);
                }
                // Booking id and expiry are set together and only when booking_id exists, so
                // without it both stay 0 even though valid_until was present.
                if (!resp.isNull("booking_id")) {
                    bookingResponse.setBookingId(resp.getLong("booking_id"));
                    bookingResponse.setValidUntilMillis(resp.getLong("valid_until"));
                }
            }
        }
        return new ApiClient.ApiCallResult<>(bookingResponse);
    }

    /**
     * Holder for the parsed booking reply; unset flags stay false and unset numbers stay 0.
     */
    public static class BookingResponse {
        private boolean outOfStock, inStock;
        private JSONArray itemStock;
        private long validUntilMillis, bookingId;

        public boolean isOutOfStock() {
            return outOfStock;
        }

        public void setOutOfStock(boolean outOfStock) {
            this.outOfStock = outOfStock;
        }

        public JSONArray getItemStock() {
            return itemStock;
        }

        public void setItemStock(JSONArray itemStock) {
            this.itemStock = itemStock;
        }

        public long getValidUntilMillis() {
            return validUntilMillis;
        }

        /**
         * Takes seconds and stores milliseconds, so 90 becomes 90000.
         */
        public void setValidUntilMillis(long seconds) {
            this.validUntilMillis = seconds * 1000;
        }

        public void setInStock(boolean inStock) {
            this.inStock = inStock;
        }

        public boolean isInStock() {
            return inStock;
        }

        public void setBookingId(long bookingId) {
            this.bookingId = bookingId;
        }

        public long getBookingId() {
            return bookingId;
        }
    }
}
