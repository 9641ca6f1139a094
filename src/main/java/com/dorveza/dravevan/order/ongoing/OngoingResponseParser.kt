/*
 * Parses order-status JSON and keeps the newest response for each stored order. parse and
 * parseIfNewer look the order up by id and read the response saved earlier in its cancelReason
 * field. They hand both to mergeAndStore, which writes the new JSON and derived fields only when
 * the new response is newer. parseIfNewer also reports whether the event changed.
 */
package com.dorveza.dravevan.order.ongoing

import com.dorveza.dravevan.controller.DatabaseManager
import com.dorveza.dravevan.dao.Order
import org.json.JSONException
import org.json.JSONObject

class OngoingResponseParser {
    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        public fun parse(orderId: String, json: JSONObject): OngoingOrderStatusResponse {
            // An order not stored on this device has nothing to store into; the response is only
            // parsed.
            val order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId)
                    ?: return OngoingOrderStatusResponse.parse(json)
            // The saved string is parsed again as JSON, so a malformed one makes this throw
            // JSONException.
            val oldData = if (order.cancelReason != null) {
                val oldJson = JSONObject(order.cancelReason)
                OngoingOrderStatusResponse.parse(oldJson)
            } else {
                null
            }
            return mergeAndStore(order, oldData, json)
        }

        @Throws(JSONException::class)
        public fun mergeAndStore(order: Order,
                           oldData: OngoingOrderStatusResponse?,
                           json: JSONObject): OngoingOrderStatusResponse {
            val newData = OngoingOrderStatusResponse.parse(json)
            // The comparison is strict, so with an old updatedAt of 100 and a new one of 100
            // nothing is written, yet newData is still returned.
            if (oldData == null || oldData.updatedAt < newData.updatedAt) {
                // Use if delivery time is provided.
                if (newData.deliveryTime != null) {
                    order.expectedTimestamp = newData.deliveryTime
                }

                // Store the data
                order.cancelReason = json.toString()
                order.sequence = newData.endTrackingTime

                if (newData.orderStatus != null) {
                    order.status = newData.orderStatus
                }
                order.deleteRecord()
            }

            return newData
        }

        @JvmStatic
        public fun parseIfNewer(orderId: String, json: JSONObject): OngoingOrderStatusResponse? {
            // An order not stored on this device has no earlier response, so this one is new.
            val order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId)
                    ?: return OngoingOrderStatusResponse.parse(json)
            val oldData = if (order.cancelReason != null) {
                val oldJson = JSONObject(order.cancelReason)
                OngoingOrderStatusResponse.parse(oldJson)
            } else {
                null
            }
            val data = mergeAndStore(order, oldData, json)
            // Here oldData is the response saved before mergeAndStore ran. With an old event
            // "placed" at 100 and a new "placed" at 200, the new data is stored but null is
            // returned.
            return if (data.event != oldData?.event && (oldData == null || oldData.updatedAt < data.updatedAt)) {
                data
            } else {
                null
            }
        }
    }
}
