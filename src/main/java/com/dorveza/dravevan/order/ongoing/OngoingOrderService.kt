/*
 * Polls the server every 30 seconds for the status of orders held in the local order table. Each
 * start reloads the tracked ids and schedules the timer only once. Each tick passes the ids to the
 * API client, whose listener shows notifications for parsed statuses, drops ids whose sequence is
 * positive and broadcasts "OnGoingOrderStatus". A tick that finds no ids cancels the timer and
 * stops the service.
 */
package com.dorveza.dravevan.order.ongoing

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.dorveza.dravevan.apiclients.ApiClient
import com.dorveza.dravevan.controller.DatabaseManager
import com.dorveza.dravevan.notification.ShowNotificationHelper
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

class OngoingOrderService : Service() {

    /**
     * Guards against scheduling the timer twice, since onStartCommand runs on every start request.
     */
    private var scheduled = false
    /**
     * Read on the timer thread; writers replace the whole array under the service lock.
     */
    @Volatile
    var orderIds = arrayOf<String>()

    val timer = Timer()
    val notificationHelper = ShowNotificationHelper()
    val apiClient = ApiClient.createSync(this@OngoingOrderService, object : ApiClient.OnApiCallCompleteListener {
        override fun onComplete(result: ApiClient.ApiCallResult<Any>) {
            if (result.isSuccess()) {
                // Maps each order id to its status JSON; the broadcast below is sent only when
                // this map is non-empty.
                val orderData = result.data as HashMap<String, JSONObject>

                if (orderData.size > 0) {
                    orderData.entries.map { orderData ->
                        val dao = DatabaseManager.session.orderDao
                        val dbOrder = dao.findByOrderId(orderData.key)
                        val parsedOrder: OngoingOrderStatusResponse? = OngoingResponseParser.parseIfNewer(orderData.key, orderData.value)

                        dbOrder.insertRecord()

                        if (parsedOrder != null) {
                            notificationHelper.showStatusNotification(this@OngoingOrderService, parsedOrder)
                        }

                        // Orders with a positive sequence leave the polling list; once the list is
                        // empty, the next tick stops the service.
                        if (dbOrder.sequence!! > 0)
                            synchronized(this@OngoingOrderService) {
                                orderIds = orderIds.filter { it != dbOrder.orderId }.toTypedArray()
                            }
                    }

                    val orderStatusBroadcastIntent = Intent("OnGoingOrderStatus")
                    sendBroadcast(orderStatusBroadcastIntent)

                    Log.d("On Going Order Service", " Api Success")
                }

            }
        }
    })

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // check which orders sequence is > 0 and remove from scheduled list
        // finally if orderids list is empty, stop the service

        refreshOrderIds()

        if (!scheduled) {
            scheduled = true
            // Fires immediately, then every 30000 ms on the timer's background thread.
            timer.schedule(TimeDisplayTimerTask(), 0, 30000)
        }

        // START_STICKY asks the system to recreate the service if it is killed.
        return Service.START_STICKY
    }

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

    fun refreshOrderIds() {
        val order = DatabaseManager.session.orderDao
        val orders = order.loadAll()

        synchronized(this) {
            orderIds = orders.map { it.orderId }.toTypedArray()
        }
    }

    inner class TimeDisplayTimerTask : TimerTask() {
        override fun run() {
            if (orderIds.size == 0) {
                timer.cancel()
                stopSelf()
            } else {
                apiClient.execute(ApiClient.ApiType.GetOnGoingOrderStatus, orderIds.asList())
                Log.d("On Going Order Service", " Api Called")
            }
        }
    }
}
