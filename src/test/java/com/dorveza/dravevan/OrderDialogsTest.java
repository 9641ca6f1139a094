package com.dorveza.dravevan;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.order.OrderSteps;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The order dialogs from the intents that open them, on an order placed from the start: cancel an
 * order (job 36) and a cancel the server refuses; "did you call the restaurant?" (job 37);
 * delivery feedback (job 38); rate the app (job 40).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDialogsTest {
    private MainActivity main;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    @Before
    public void startApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null || toast.getView() == null ? null
                : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void cancelOrderCancelsItAtTheServer() throws Exception {
        String orderId = OrderSteps.placeCashOrder(main, "9876544401");
        final OrderCancelDialogActivity dialog = open(OrderCancelDialogActivity.class, new Intent().putExtra("order_id", orderId));

        dialog.findViewById(R.id.left_text_view).performClick();

        waitFor(dialog::isFinishing);
        assertEquals(dialog.getString(R.string.order_cancelled), lastToast());
    }

    @Test
    public void cancelRefusedByTheServerShowsItsMessage() throws Exception {
        String orderId = OrderSteps.placeCashOrder(main, "9876544402");
        // The restaurant has confirmed the order.
        OrderSteps.advance(main, orderId, 1);
        final OrderCancelDialogActivity dialog = open(OrderCancelDialogActivity.class, new Intent().putExtra("order_id", orderId));

        dialog.findViewById(R.id.left_text_view).performClick();

        waitFor(dialog::isFinishing);
        assertEquals("This order can no longer be cancelled", lastToast());
    }

    @Test
    public void didYouCallTheRestaurantNoAsksTheRestaurantToCall() throws Exception {
        String orderId = OrderSteps.placeCashOrder(main, "9876544403");
        final OrderRestaurantCallDialogActivity dialog = open(OrderRestaurantCallDialogActivity.class, new Intent()
                .putExtra("order_id", orderId).putExtra("title", "Did the restaurant call you?").putExtra("alert", "About your order"));
        assertEquals("Did the restaurant call you?", ((TextView) dialog.findViewById(R.id.mNotificationTitleTV)).getText().toString());

        dialog.findViewById(R.id.mLeftBtn).performClick();

        waitFor(dialog::isFinishing);
        assertEquals(dialog.getString(R.string.calling_restaurant), lastToast());
    }

    @Test
    public void deliveryFeedbackOnTimeMarksTheOrderDelivered() throws Exception {
        String orderId = OrderSteps.placeCashOrder(main, "9876544404");
        String push = new JSONObject().put("collapse_key", "order_feedback").put("order_id", orderId)
                .put("title", "Order delivered?").put("alert", "Was your order on time?").toString();
        OrderFeedbackDialogActivity dialog = open(OrderFeedbackDialogActivity.class, new Intent().putExtra("com.parse.Data", push));
        assertEquals("Was your order on time?", ((TextView) dialog.findViewById(R.id.notification_title_tv)).getText().toString());

        dialog.findViewById(R.id.on_time_tv).performClick();
        waitFor(() -> true);

        assertTrue(dialog.isFinishing());
        Order order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
        assertEquals(Order.OrderDeliveryFeedback.ON_TIME, order.getDeliveryFeedback());
        assertEquals(Order.OrderStatus.DELIVERED, order.getStatus());
    }

    @Test
    public void rateTheAppOpensTheStore() throws Exception {
        RateUsDialogActivity dialog = open(RateUsDialogActivity.class, RateUsDialogActivity.newIntent(main));

        dialog.findViewById(R.id.btnRateUs).performClick();
        waitFor(() -> true);

        Intent store = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dorveza.dravevan", store.getDataString());
        assertTrue(dialog.isFinishing());
    }
}
