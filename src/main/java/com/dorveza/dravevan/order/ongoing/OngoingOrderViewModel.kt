/*
 * Presents one order's live tracking state to a view. A BehaviorSubject holds the latest
 * OngoingOrderStatusResponse, starting from the one passed in. Every status-derived property is a
 * map over that subject, so each updateStatus call pushes new values through all of them. Order
 * code, total and payment label are read from the Order once in init and do not follow status
 * updates. Map and info clicks become streams that read the response current at click time.
 */
package com.dorveza.dravevan.order.ongoing

import android.view.View
import com.dorveza.dravevan.R
import com.dorveza.dravevan.dao.Order
import com.dorveza.dravevan.helpers.ModelUtils
import com.dorveza.dravevan.mvvm.readOnly
import com.dorveza.dravevan.mvvm.toObservable
import com.dorveza.dravevan.order.OrderStatusIcons
import com.dorveza.dravevan.utils.StringUtils
import de.greenrobot.dao.ConversionUtils
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject

public class OngoingOrderViewModel (initialResponse: OngoingOrderStatusResponse,
                                    private val order: Order) {
    /**
     * Replays its latest response to each new subscriber, so views bound after an update still get
     * the current values.
     */
    val statusSubject = BehaviorSubject.create(initialResponse)

    val title = statusSubject.map { it -> it.title }.readOnly()
    val description = statusSubject.map { it -> it.description }.readOnly()

    // map fields
    val userCoordinates = statusSubject.map { it -> it.userCoordinates }.readOnly()
    val restaurantCoordinates = statusSubject.map { it -> it.restaurantCoordinates }.readOnly()
    val dbCoordinates = statusSubject.map { it -> it.dbCoordinates }.readOnly()
    val eta = statusSubject.map { it -> it.eta }.readOnly()
    val dbName = statusSubject.map { it -> it.dbName }.readOnly()
    private val dbPhoneNo = statusSubject.map { it -> it.dbPhoneNo }.readOnly()
    val dbImageUrl = statusSubject.map { it -> it.dbImageUrl }.readOnly()
    val dbRating = statusSubject.map { it -> it.dbRating }.readOnly()

    // Unknown event names fall back to the default status
    private val statusCode = statusSubject.map {
        // Upper-casing first lets event names match enum constants whatever their case, so
        // "placed" is looked up as PLACED; cache() replays already mapped values to later
        // subscribers instead of mapping them again.
        it -> ConversionUtils.stringToEnum(OrderStatusIcons.Status::class.java, it.event.toUpperCase()) ?: OrderStatusIcons.Status.DEFAULT
    }.cache()

    val dbVisibility = dbName.toObservable().map { it -> !StringUtils.isNullOrEmpty(it) }.readOnly()
    val minimapVisibility = statusSubject.map { it -> it.showMiniMap }.readOnly()
    val eventIcon = statusSubject.map { it -> OrderStatusIcons.getStatusIcon(it.event) }.readOnly()

    private val mapClickSubject = PublishSubject.create<Void>()

    val orderCode: String
    val formattedTotal: String
    val paymentIconRes: Int

    init {
        orderCode = order.getOrderId().toString()
        formattedTotal = ModelUtils.formatRoundedPrice(order.getChargesTotal())
        val paymentMode = order.getPaymentMode()
        // A null payment mode gets its own label, and every mode other than COD counts as paid.
        paymentIconRes = when(paymentMode) {
            null -> {
                R.string.empty_payment_mode
            }
            Order.PaymentMode.COD -> {
                R.string.cod
            }
            else -> {
                R.string.paid
            }
        }
    }

    /**
     * This must stay below mapClickSubject because property initializers run top to bottom; the
     * order id is read from the latest response when each click arrives, not when the stream is
     * built.
     */
    val mapOrderIds = mapClickSubject.map { it -> statusSubject.value.orderId }

    val infoClickSubject = PublishSubject.create<String>()

    public fun onMapClicked(view: View) {
        mapClickSubject.onNext(null)
    }

    public fun onInfoClicked(view: View) {
        // Sends the phone number from the response that is current at click time.
        infoClickSubject.onNext(statusSubject.value.dbPhoneNo)
    }

    companion object {
        public fun create(order: Order): OngoingOrderViewModel {
            // Builds a fixed response with status PLACED for this order's id, so the view model
            // can be bound before updateStatus first runs.
            val data = OngoingOrderStatusResponse(
                order.getOrderId(),
                "Your order has been placed",
                "The restaurant has received your order and will start preparing it shortly.",
                null,
                null,
                null,
                "",
                "",
                "",
                "unknown",
                "-1",
                "placed",
                false,
                0,
                0,
                false,
                Order.OrderStatus.PLACED,
                null
            )

            return OngoingOrderViewModel(data, order)
        }
    }

    public fun updateStatus(res: OngoingOrderStatusResponse) {
        statusSubject.onNext(res)
    }
}
