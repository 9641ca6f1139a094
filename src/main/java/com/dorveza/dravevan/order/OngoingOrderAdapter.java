/*
 * Feeds an expandable list in which each ongoing order becomes a header group with one child card,
 * followed by a footer group; static helpers process a customer's delivery-feedback answer. Views
 * read two states that notifyDataSetChanged keeps in step with orders: orderIds, which holds
 * remaining minutes per order index for the header timer, and a BehaviorSubject map of view models
 * keyed by order id for the child cards. Each publish replaces that map, and errorMessages and
 * statusMessages switch to the click streams of the new map's models. handleDeliveryFeedback
 * records analytics, updates and deletes the local order, broadcasts timeline or sending-status
 * intents and sends the answer to the server. For a not-yet-delivered answer on an express order,
 * the local update waits for the server's success.
 */
package com.dorveza.dravevan.order;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.RateUsDialogActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusEvents;
import com.dorveza.dravevan.dao.OrderTiming;
import com.dorveza.dravevan.databinding.NewOngoingOrderBinding;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.notification.NotificationHelper;
import com.dorveza.dravevan.order.ongoing.OngoingOrderStatusResponse;
import com.dorveza.dravevan.order.ongoing.OngoingOrderViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class OngoingOrderAdapter extends MyOrdersBaseAdapter {

    private LayoutInflater inflater;
    /**
     * The same list is also passed to the base constructor; group positions map to it as
     * groupPosition / 2, so group 5 is the footer of orders.get(2).
     */
    private List<Order> orders;
    /**
     * Holds one remaining-minutes value per order at the same index; getGroupView reads it, so it
     * must be refilled whenever orders changes.
     */
    public List<Long> orderIds;
    private MainActivity activity;
    private int childLayoutRes;
    private int headerLayoutRes;
    private int footerLayoutRes;

    public Observable<String> errorMessages;
    public Observable<String> statusMessages;
    /**
     * Starts as an empty map, so getValue() is never null before the first publish;
     * publishViewModels replaces the whole map on each notifyDataSetChanged.
     */
    public BehaviorSubject<HashMap<String, OngoingOrderViewModel>> viewModelsSubject;

    // Each order takes two groups: a header (even position) and a footer (odd position).
    @Override
    public int getGroupCount() {
        return orders.size() * 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // Only header groups, at even positions, have a child, the order's card: group 4 returns 1
        // and group 5 returns 0.
        return groupPosition % 2 == 0 ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Groups carry no item object; the views look their order up by groupPosition / 2 instead.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored, since a header group has at most one child.
        return orders.get(groupPosition / 2);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions that shift whenever orders changes, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Renders the order card for a header group. The data binding is inflated once per holder and
     * kept, so a recycled row only swaps its view model, and the map view's onCreate runs once per
     * binding.
     */
    public View bindChildView(int groupPosition, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(childLayoutRes, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        Order order = orders.get(groupPosition / 2);
        // Looks the model up in the latest published map; an order that has not been published yet
        // gets a null model.
        OngoingOrderViewModel model = viewModelsSubject.getValue().get(order.getOrderId());
        if (holder.binding == null) {
            // Clears the container before the first binding's root is added, so it holds only that
            // root.
            holder.childLayout.removeAllViews();
            holder.binding = NewOngoingOrderBinding.inflate(inflater);
            holder.childLayout.addView(holder.binding.getRoot());
            holder.binding.mMapView.onCreate(null);
        }
        holder.binding.setViewModel(model);
        // Applies the model at once rather than on the next frame, so a recycled row does not
        // briefly show the previous order's card.
        holder.binding.executePendingBindings();
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Order order = orders.get(groupPosition / 2);
        // Type 0 is the header at an even position. The tag check also replaces a recycled view
        // whose holder is of another type, which would otherwise fail the cast.
        if (getGroupType(groupPosition) == 0) {
            final OngoingHeaderViewHolder holder;
            if (convertView == null || !(convertView.getTag() instanceof OngoingHeaderViewHolder)) {
                convertView = inflater.inflate(headerLayoutRes, parent, false);
                holder = new OngoingHeaderViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (OngoingHeaderViewHolder) convertView.getTag();
            }
            super.getGroupView(groupPosition, isExpanded, convertView, parent);
            // The address text shows the invoice code and the transaction id joined by ", ".
            holder.deliveryAddressText.setText(order.getInvoiceCode()
                                                       + ", "
                                                       + order.getTransactionId());

            holder.orderOptionsIcon.setOnClickListener(createOptionsClickListener(order, groupPosition, true));

            OrderTiming timing = order.getTiming();
            Boolean hidden = order.isHidden();
            // A hidden order with a timing shows its delivery slot instead of a countdown; a null
            // hidden flag counts as not hidden. The separator follows the slot name and disappears
            // with it when the name is empty.
            if (hidden != null && hidden && timing != null) {
                String formattedDate = AppUtils.formatEpochDate(timing.getDeliveryTimeStart(), false);
                holder.slotTimingText.setText(formattedDate);
                String slotName = timing.getSlotName();
                holder.slotNameText.setText(slotName);
                int visibility = TextUtils.isEmpty(slotName) ? View.GONE : View.VISIBLE;
                holder.slotNameText.setVisibility(visibility);
                holder.separator.setVisibility(visibility);
                holder.slotTimingText.setVisibility(View.VISIBLE);
                holder.orderTimerText.setVisibility(View.GONE);
            } else {
                // A non-hidden order starts with every slot view and the timer hidden; the timer
                // is shown only when the timeline's first entry is a delivery stage.
                holder.slotNameText.setVisibility(View.GONE);
                holder.slotTimingText.setVisibility(View.GONE);
                holder.separator.setVisibility(View.GONE);
                holder.orderTimerText.setVisibility(View.GONE);

                OrderStatesController statesController = new OrderStatesController(order);
                List<OrderStatesController.TimeLineViewData> viewData = statesController.buildTimeline(activity);
                // With an empty timeline, orderTimerText stays hidden.
                if (viewData.size() > 0) {
                    OrderStatesController.TimeLineViewData topStatus = viewData.get(0);
                    // The minutes come from orderIds at this order's index, so populateOrderIds
                    // must have run since orders last changed, or this lookup goes out of range.
                    Spannable spannable = new SpannableString(Order.formatMinutes(orderIds.get(groupPosition / 2)));
                    if (topStatus.isDeliveryStage()) {
                        // From the third character to the end, the text takes the timer minutes
                        // size, while the first two characters keep the view's own size; the
                        // string needs at least two characters for this range.
                        spannable.setSpan(new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(R.dimen.timer_minutes_text_size)),
                                          2,
                                          spannable.length(),
                                          Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        holder.orderTimerText.setText(spannable);
                        holder.orderTimerText.setVisibility(View.VISIBLE);
                    } else {
                        holder.orderTimerText.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // A fresh footer view is inflated only when the recycled one carries no footer holder;
            // then the base getGroupView runs on it as it does for headers.
            if (convertView == null || !(convertView.getTag() instanceof OngoingFooterViewHolder)) {
                convertView = inflater.inflate(footerLayoutRes, parent, false);
                convertView.setTag(new OngoingFooterViewHolder(convertView));
            }
            super.getGroupView(groupPosition, isExpanded, convertView, parent);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition,
                             int childPosition,
                             boolean isLastChild,
                             View convertView,
                             ViewGroup parent) {
        return bindChildView(groupPosition, convertView, parent);
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Two view types keep header and footer rows in separate recycling pools, matching the
        // even/odd split used throughout the adapter.
        return groupPosition % 2 == 0 ? 0 : 1;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }


    public class ChildViewHolder {
        LinearLayout childLayout;
        /**
         * Null until the first bindChildView on this holder, which inflates it and keeps it for
         * later rows.
         */
        NewOngoingOrderBinding binding;

        public ChildViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public class OngoingHeaderViewHolder extends HeaderViewHolder {
        TextView deliveryAddressText;
        TextView orderTimerText;
        View separator;
        TextView slotTimingText;
        TextView slotNameText;

        public OngoingHeaderViewHolder(View view) {
            // The base constructor runs first; this injection then fills the ongoing-specific
            // fields, and its injector runs the base injector again before them.
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    public class OngoingFooterViewHolder extends FooterViewHolder {

        public OngoingFooterViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }

    protected OngoingOrderAdapter() {
        super(null, null, null);
    }

    /**
     * Sets every field. errorMessages carries the phone numbers and statusMessages the order ids
     * that the currently published view models emit on their info and map clicks.
     */
    public OngoingOrderAdapter(MainActivity activity, List<Order> orders, int childLayoutRes, int headerLayoutRes,
                               int footerLayoutRes, FloatingGroupExpandableListView listView) {
        super(activity, orders, listView);
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.orders = orders;
        this.childLayoutRes = childLayoutRes;
        this.headerLayoutRes = headerLayoutRes;
        this.footerLayoutRes = footerLayoutRes;
        orderIds = new ArrayList<>();
        viewModelsSubject = BehaviorSubject.create(new HashMap<String, OngoingOrderViewModel>());
        // Both streams are built once here yet follow every later publish, because fromViewModels
        // switches on viewModelsSubject; subscribers need not resubscribe after
        // notifyDataSetChanged.
        errorMessages = fromViewModels(new Func1<OngoingOrderViewModel, Observable<String>>() {
            @Override
            public Observable<String> call(OngoingOrderViewModel model) {
                return model.getInfoClickSubject();
            }
        });
        statusMessages = fromViewModels(new Func1<OngoingOrderViewModel, Observable<String>>() {
            @Override
            public Observable<String> call(OngoingOrderViewModel model) {
                return model.getMapOrderIds();
            }
        });
    }

    /** One stream of each currently published view model, merged; a new publish switches to its models. */
    private Observable<String> fromViewModels(final Func1<OngoingOrderViewModel, Observable<String>> stream) {
        // switchMap unsubscribes from the previous map's merged streams when a new map arrives, so
        // removed orders stop emitting, while kept models are subscribed again through the new
        // merge. An empty map merges to nothing, and the outer stream stays open.
        return viewModelsSubject.switchMap(new Func1<HashMap<String, OngoingOrderViewModel>, Observable<String>>() {
            @Override
            public Observable<String> call(HashMap<String, OngoingOrderViewModel> viewModels) {
                List<Observable<String>> clicks = new ArrayList<>();
                for (OngoingOrderViewModel model : viewModels.values()) {
                    clicks.add(stream.call(model));
                }
                return Observable.merge(clicks);
            }
        });
    }

    /**
     * YES, LATE, EARLY and ON_TIME mark the order DELIVERED. NO and NOT_YET mark it PENDING, open
     * My Orders and set response, so that for express orders the server result decides. Any other
     * value leaves the status null and response false.
     */
    public static void handleDeliveryFeedback(final Context context, final Order.OrderDeliveryFeedback feedback, final Order order,
                                              String origin) {
        boolean response = false;
        Order.OrderStatus orderStatus = null;
        // A null express flag counts as false, so such orders take the immediate local-update
        // path.
        final boolean expressAvailable = order.isExpressAvailable() == null ? false : order.isExpressAvailable();
        HashMap<String, String> deliveredEventData = new HashMap<String, String>();
        switch (feedback) {
            case LATE:
            case YES: {
                AnalyticsHelper.leaveBreadcrumb("Order delivery feedback->Yes");
                deliveredEventData.put("Response", "Popup Late");
                AppUtils.showToast(context, R.string.delivered_late_title, true);
                NotificationHelper.cancelNotification(context, order.getDispatchTimeValue());
                orderStatus = Order.OrderStatus.DELIVERED;
                break;
            }
            case EARLY: {
                AnalyticsHelper.leaveBreadcrumb("Order delivery feedback->Yes");
                deliveredEventData.put("Response", "Popup Early");
                AppUtils.showToast(context, R.string.delivered_early_title, true);
                NotificationHelper.cancelNotification(context, order.getDispatchTimeValue());
                orderStatus = Order.OrderStatus.DELIVERED;
                // Only the EARLY and ON_TIME answers may open the rate-us dialog, and only when
                // the stored preference allows it.
                if (SharedPreferencesManager.isRateUs(context)) {
                    context.startActivity(RateUsDialogActivity.newIntent(context));
                }
                break;
            }
            case ON_TIME: {
                AnalyticsHelper.leaveBreadcrumb("Order delivery feedback->Yes");
                deliveredEventData.put("Response", "Popup On Time");
                AppUtils.showToast(context, R.string.delivered_on_time_title, true);
                NotificationHelper.cancelNotification(context, order.getDispatchTimeValue());
                orderStatus = Order.OrderStatus.DELIVERED;
                if (SharedPreferencesManager.isRateUs(context)) {
                    context.startActivity(RateUsDialogActivity.newIntent(context));
                }
                break;
            }
            case NO:
            case NOT_YET: {
                AnalyticsHelper.leaveBreadcrumb("Order delivery feedback->No");
                deliveredEventData.put("Response", "Popup Not Yet");
                response = true;
                openMyOrders(context, order.getOrderId());
                orderStatus = Order.OrderStatus.PENDING;
                break;
            }
            default: {
                break;
            }
        }
        // Screen and order id are added to whatever response label the case set, and the same map
        // goes to both analytics tools; in the default case no label is set.
        deliveredEventData.put("Screen", origin);
        deliveredEventData.put("Order Id", order.getOrderId());
        AnalyticsHelper.AnalyticsData mixpanelData = new AnalyticsHelper.AnalyticsData("Gives Delivery Feedback",
                                                                                        deliveredEventData, AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData kaleidoscopeData = new AnalyticsHelper.AnalyticsData("Gives Delivery Feedback",
                                                                                           deliveredEventData,
                                                                                           AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(context, mixpanelData);
        AnalyticsHelper.dispatchEvent(context, kaleidoscopeData);
        // Runs for every answer, before any local update or server request.
        order.trackStatusUpdate(context);

        ApiClient client;
        if (response) {
            // With express delivery the order is only updated once the server has accepted the feedback.
            final Order.OrderStatus finalStatus = orderStatus;
            // The listener acts only for express orders; for other orders the local update below
            // happens right away and the server result is ignored.
            client = ApiClient.createAsync(context, new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onComplete(ApiClient.ApiCallResult result) {
                    if (expressAvailable) {
                        if (result.isSuccess()) {
                            order.updateStatusIfActive(finalStatus);
                            order.setDeliveryFeedback(feedback);
                            OrderStatusEvents event = OrderStatusNotificationHandler.createDeliveredEvent(context, order);
                            OrderStatusNotificationHandler.onOrderStatusEvent(context, event);
                            order.deleteRecord();
                            broadcastTimeLineUpdate(context, order);
                        } else {
                            // On failure the stored feedback prompt is raised again, the follow-up
                            // event for NO and the feedback event for NOT_YET, and only the first
                            // matching event is used.
                            List<OrderStatusEvents> events = new ArrayList<>();
                            if (feedback.equals(Order.OrderDeliveryFeedback.NO)) {
                                events = DatabaseManager.getSession().getOrderStatusEventsDao()
                                        .loadByOrderIdAndEvent(order.getOrderId(), OrderStatusEvents.OrderEvents.ORDER_DELIVERY_FEEDBACK_FOLLOW_UP);
                            } else if (feedback.equals(Order.OrderDeliveryFeedback.NOT_YET)) {
                                events = DatabaseManager.getSession().getOrderStatusEventsDao()
                                        .loadByOrderIdAndEvent(order.getOrderId(), OrderStatusEvents.OrderEvents.ORDER_DELIVERY_FEEDBACK);
                            }
                            if (events.size() > 0) {
                                OrderStatusNotificationHandler.onOrderStatusEvent(context, events.get(0));
                            }
                            AppUtils.showToast(context, context.getString(R.string.feedback_send_failed), true);
                        }
                        // Clears the sending state whether or not the call succeeded, pairing with
                        // the true broadcast sent before the request.
                        broadcastSendingStatus(context, order, false);
                    }
                }
            });
            if (expressAvailable) {
                // Posts the sending-feedback notification and tells receivers the answer is
                // pending until the listener above runs.
                broadcastSendingStatus(context, order, true);
            } else {
                // Non-express orders are updated, notified and deleted locally right away, before
                // the server request is sent.
                order.updateStatusIfActive(orderStatus);
                order.setDeliveryFeedback(feedback);
                OrderStatusEvents event = OrderStatusNotificationHandler.createDeliveredEvent(context, order);
                OrderStatusNotificationHandler.onOrderStatusEvent(context, event);
                order.deleteRecord();
                broadcastTimeLineUpdate(context, order);
            }
        } else {
            // Delivered answers update the order locally at once, and the server result is not
            // acted on.
            client = ApiClient.createAsync(context, new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onComplete(ApiClient.ApiCallResult result) {
                    if (result.isSuccess()) {

                    }
                }
            });
            order.updateStatusIfActive(orderStatus);
            order.setDeliveryFeedback(feedback);
            OrderStatusNotificationHandler.createDeliveredEvent(context, order);
            order.deleteRecord();
            broadcastTimeLineUpdate(context, order);
        }
        // The request is issued last, after any local update, carrying the order id, the feedback
        // name and the express flag.
        client.execute(ApiClient.ApiType.OrderFeedback, order.getOrderId(), feedback.toString(), expressAvailable);
    }

    /**
     * Shows an order notification of the sending-feedback subtype, stamped with server time and
     * the order id; only broadcastSendingStatus calls it, and only when sending starts.
     */
    private static void sendFeedbackNotification(Context context, Order order) {
        HashMap<String, String> notificationExtras = new HashMap<String, String>();
        notificationExtras.put(NotificationHelper.titleKey, context.getString(R.string.sending_feedback_title));
        notificationExtras.put(NotificationHelper.alertKey,
                               context.getResources().getString(R.string.sending_feedback_message));
        notificationExtras.put(NotificationHelper.createdAtKey, String.valueOf(AppUtils.getServerTimeMillis()));
        notificationExtras.put(NotificationHelper.orderIdKey, order.getOrderId());
        NotificationHelper.showOrderNotification(context, notificationExtras, NotificationHelper.NotificationType.ORDERS,
                                                 NotificationHelper.NotificationSubType.SENDING_FEEDBACK);
    }

    public static void openMyOrders(Context context, String orderId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("fragment_mode", MainActivity.FragmentMode.MY_ORDERS.toString());
        intent.putExtra("order_id", orderId);
        // NEW_TASK lets this start from a context that is not an activity; SINGLE_TOP reuses a
        // MainActivity already on top rather than stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void broadcastTimeLineUpdate(Context context, Order order) {
        // Receivers identify the order by the order_id extra on the TimeLineUpdate action.
        Intent intent = new Intent("TimeLineUpdate");
        Order.OrderDeliveryFeedback deliveryFeedback = order.getDeliveryFeedback();
        if (deliveryFeedback != null) {
            switch (deliveryFeedback) {
                default: {
                    break;
                }
            }
        }
        intent.putExtra("order_id", order.getOrderId());
        context.sendBroadcast(intent);
    }

    public static void broadcastSendingStatus(Context context, Order order, boolean isSending) {
        Intent intent = new Intent("TimeLineUpdate");
        // setAction replaces the TimeLineUpdate action set above, so this broadcast reaches only
        // receivers of sendingNotDelivered.
        intent.setAction("sendingNotDelivered");
        intent.putExtra("isSendingResponse", isSending);
        if (isSending) {
            sendFeedbackNotification(context, order);
        }
        intent.putExtra("order_id", order.getOrderId());
        context.sendBroadcast(intent);
    }

    /**
     * Stores each order's remaining minutes at that order's index.
     */
    public void populateOrderIds() {
        // Cleared first, so the list stays exactly as long as orders and aligned with it index by
        // index.
        orderIds.clear();
        for (Order order : orders) {
            orderIds.add(order.getRemainingMinutes());
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Both derived states are refreshed before the base notifies the list, because during the
        // redraw getGroupView reads orderIds and bindChildView reads the published models.
        populateOrderIds();
        publishViewModels();
        super.notifyDataSetChanged();
    }

    /**
     * Rebuilds the id-to-model map from the current orders and publishes it, which also switches
     * errorMessages and statusMessages to the new models.
     */
    public void publishViewModels() {
        HashMap<String, OngoingOrderViewModel> viewModels = new HashMap<>();
        // create view models for list of orders
        for (Order order : orders) {
            // Every order is reloaded from the database on each publish, so the status stored
            // there since reaches its model.
            order.insertRecord();
            OngoingOrderViewModel model;
            // An existing model is reused for its order id, so its click streams and state carry
            // over; orders no longer in the list are left out of the new map.
            if (viewModelsSubject.getValue().containsKey(order.getOrderId())) {
                model = viewModelsSubject.getValue().get(order.getOrderId());
            } else {
                model = OngoingOrderViewModel.Companion.create(order);
            }
            // A non-null cancel reason is parsed as a JSON status response and applied to the
            // model; when the JSON cannot be read, the error is logged and the model keeps its
            // last status.
            if (order.getCancelReason() != null) {
                try {
                    model.updateStatus(OngoingOrderStatusResponse.Companion.parse(new JSONObject(order.getCancelReason())));
                } catch (JSONException e) {
                    LogHelper.logError("Skipping VM Update, Invalid Order Status for Order:", order.getOrderId());
                }
            }
            // Duplicate order ids collapse to one entry, and the later order's model wins.
            viewModels.put(order.getOrderId(), model);
        }
        viewModelsSubject.onNext(viewModels);
    }
}
