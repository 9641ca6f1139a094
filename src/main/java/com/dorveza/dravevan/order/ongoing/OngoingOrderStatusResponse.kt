/*
 * Holds one order's live tracking status and parses it from the server's JSON. The id, the nested
 * state object with its title and description, and the three coordinate arrays are read with get
 * methods, so a missing one throws JSONException. The remaining fields use opt methods with
 * defaults.
 */
package com.dorveza.dravevan.order.ongoing

import com.dorveza.dravevan.dao.Order
import com.dorveza.dravevan.maps.DraveVanMapCoordinates
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

class OngoingOrderStatusResponse (
    val orderId: String,
    val title: String,
    val description: String,
    val userCoordinates: DraveVanMapCoordinates?,
    val restaurantCoordinates: DraveVanMapCoordinates?,
    val dbCoordinates: DraveVanMapCoordinates?,
    val dbName: String,
    val dbPhoneNo: String,
    val dbImageUrl: String,
    val dbRating: String,
    val eta: String,
    val event: String,
    val notify: Boolean,
    val updatedAt: Long,
    val endTrackingTime: Long,
    val showMiniMap: Boolean,
    val orderStatus: Order.OrderStatus?,
    val deliveryTime: Long?

): Serializable {

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun parse(orderData: JSONObject): OngoingOrderStatusResponse {
            val orderId = orderData.getString("order_id")
            val state = orderData.getJSONObject("state")
            val title = state.getString("title")
            val description = state.getString("description")
            val userCoordinates = DraveVanMapCoordinates.fromJsonArray(orderData.getJSONArray("user_lat_long"))
            val dbCoordinates = DraveVanMapCoordinates.fromJsonArray(orderData.getJSONArray("db_lat_long"))
            val restaurantCoordinates = DraveVanMapCoordinates.fromJsonArray(orderData.getJSONArray("restaurant_lat_long"))
            val dbName = orderData.optString("db_name", "")
            val dbPhoneNo = orderData.optString("db_number", "")
            val dbImageUrl = orderData.optString("db_image", "")
            // Rating defaults to "--" rather than empty, unlike the other optional text fields.
            val dbRating = orderData.optString("db_rating", "--")
            val eta = orderData.optString("eta", "")
            // Timestamps default to 0 when absent, and optLong also yields 0 for a non-numeric
            // value.
            val updatedAt = orderData.optLong("updated_at", 0)
            val event = state.optString("event", "")
            val notify = state.optBoolean("notify", false)
            val endTrackingTime = state.optLong("end_tracking_time", 0)
            val showMiniMap = state.optBoolean("show_mini_map", false)
            // A missing order_status reaches fromString as an empty string, since optString
            // without a fallback returns one.
            val orderStatus = Order.OrderStatus.fromString(orderData.optString("order_status"))
            // A missing or null delivery_time yields a null deliveryTime rather than 0.
            val deliveryTime = if (orderData.isNull("delivery_time")) null else orderData.optLong("delivery_time")

            // The arguments are passed in constructor order, so restaurant coordinates come before
            // the db coordinates even though they were parsed after them.
            return OngoingOrderStatusResponse(
                orderId, title, description, userCoordinates,
                restaurantCoordinates, dbCoordinates, dbName, dbPhoneNo, dbImageUrl, dbRating,
                eta, event, notify, updatedAt,
                endTrackingTime,
                showMiniMap,
                orderStatus,
                deliveryTime
            )
        }
    }

}
