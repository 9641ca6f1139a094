/*
 * Rebuilds an order's status timeline from the status events stored on the device. buildTimeline
 * replays the order's due events through that order's status state machine, starting from INITIAL.
 * It keeps one TimeLineViewData for each event the machine accepts. TimeLineViewData pairs the
 * status reached with its event and tells whether that status belongs to the delivery stage.
 */
package com.dorveza.dravevan.order;

import android.content.Context;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusEvents;

import java.util.ArrayList;
import java.util.List;

public class OrderStatesController {

    /**
     * Reused across calls: buildTimeline clears and refills this list and returns it, so a caller
     * holding an earlier result sees it change.
     */
    List<TimeLineViewData> timeLineData = new ArrayList<>();
    Order order;
    private static String controllerTag = "order_controller";

    OrderStatesController(Order order) {
        this.order = order;
    }

    List<TimeLineViewData> buildTimeline(Context context) {
        timeLineData.clear();
        String orderId = order.getOrderId();
        List<OrderStatusEvents> eventData = DatabaseManager.getSession().getOrderStatusEventsDao().loadDueByOrderId(orderId);
        OrderStatusStateMachine stateMachine = OrderStatusStateMachine.getInstance(context, orderId);
        // Resetting to INITIAL makes each rebuild replay from the start instead of continuing from
        // the machine's previous state.
        stateMachine.setStatus(Order.OrderStatus.INITIAL);

        for (OrderStatusEvents event : eventData) {
            // Rejected events are left out. Accepted ones are inserted at the front, so events A,
            // B and C loaded in that order and all accepted come out as C, B, A.
            if (stateMachine.handleEvent(event.getEvent())) {
                TimeLineViewData newData = new TimeLineViewData();
                newData.setStatus(stateMachine.getStatus());
                newData.setEvent(event);
                timeLineData.add(0, newData);
            }
        }

        return timeLineData;
    }

    public class TimeLineViewData {
        private Order.OrderStatus status;
        private OrderStatusEvents event;

        public Order.OrderStatus getStatus() {
            return status;
        }

        public OrderStatusEvents getEvent() {
            return event;
        }

        public void setStatus(Order.OrderStatus status) {
            this.status = status;
        }

        public void setEvent(OrderStatusEvents event) {
            this.event = event;
        }

        /**
         * True only for CONFIRMED, DISPATCHED, DELIVERY_FEEDBACK and DELIVERY_FEEDBACK_FOLLOW_UP;
         * any other status, or none, gives false.
         */
        public boolean isDeliveryStage() {
            boolean result = false;
            if (this.getStatus() != null) {
                switch (this.getStatus()) {
                    case CONFIRMED:
                    case DISPATCHED:
                    case DELIVERY_FEEDBACK:
                    case DELIVERY_FEEDBACK_FOLLOW_UP:
                        result = true;
                        break;
                    default:
                        break;
                }
            }
            return result;
        }
    }
}
