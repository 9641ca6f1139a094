package com.dorveza.dravevan.payment;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.order.MyOrdersFragmentNew;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;
import com.dorveza.dravevan.payment.v2.PaymentFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 26, 28 and 29 from the start: the cart, the login, a saved address, the payment screen with its
 * tabs; a cash-on-delivery order is placed at the backend replacement and My Orders opens; an unpaid
 * net banking order is offered as cash on delivery.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentFlowTest {
    private MainActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    @Before
    public void startApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
    }

    /** The payment screen of a one-item cart with a chosen address. */
    private PaymentFragment openPayment(String phone) throws Exception {
        return CheckoutSteps.openPayment(activity, phone);
    }

    @Test
    public void cashOnDeliveryOrderIsPlacedAndMyOrdersOpen() throws Exception {
        PaymentFragment payment = openPayment("9876533001");
        View screen = payment.getView();
        // The screen, added over the order summary, covers it.
        assertEquals(0xFF, Color.alpha(((ColorDrawable) screen.getBackground()).getColor()));
        // Tab 1 is cash.
        ((ViewPager) screen.findViewById(R.id.mViewPager)).setCurrentItem(1);
        waitFor(() -> true);

        // PLACE ORDER is on screen, whole.
        View placeOrder = screen.findViewById(R.id.mPlaceOrderButton);
        Rect shown = new Rect();
        assertTrue(placeOrder.getGlobalVisibleRect(shown));
        assertEquals(placeOrder.getHeight(), shown.height());
        placeOrder.performClick();

        waitFor(() -> activity.getCurrentFragment() instanceof MyOrdersFragmentNew);
    }

    /** Job 29 and the retry screen of job 26: an unpaid net banking order offers cash instead, which places it. */
    @Test
    public void unpaidNetBankingOffersCashOnDelivery() throws Exception {
        PaymentFragment payment = openPayment("9876533002");
        View screen = payment.getView();
        // Tab 2 is net banking, with the first bank chosen.
        ((ViewPager) screen.findViewById(R.id.mViewPager)).setCurrentItem(2);
        waitFor(() -> true);

        screen.findViewById(R.id.mPlaceOrderButton).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof RetryPaymentFragment);

        // Its cash-on-delivery button says so, under the error view (not over the title bar).
        View retry = activity.getCurrentFragment().getView();
        TextView cash = (TextView) retry.findViewById(R.id.place_order);
        assertEquals("Pay ₹ 249 cash on delivery", cash.getText().toString());
        assertTrue(cash.getTop() >= retry.findViewById(R.id.error).getBottom());
        CheckoutSteps.tap(cash);
        waitFor(() -> activity.getCurrentFragment() instanceof MyOrdersFragmentNew);
        assertEquals(Order.PaymentMode.COD, AppDataManager.getInstance().getOrderGroup().getPaymentMode());
    }
}
