package com.dorveza.dravevan.payment;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.NavigationDrawerFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.money.DravevanMoneyFragment;
import com.dorveza.dravevan.order.MyOrdersFragmentNew;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;
import com.dorveza.dravevan.payment.cash.CashPayment;
import com.dorveza.dravevan.payment.cash.CashPaymentModeFragment;
import com.dorveza.dravevan.payment.v2.PaymentFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 31 and the zero-amount branch of job 26 from the start: the money balance on the payment
 * screen lowers the payable amount of an online payment, not of cash (whose order carries the
 * change to bring), and money covering the whole bill places the order with nothing to pay.
 * The one-item cart is payable 249 (180 + 20 packaging + 30 delivery + 9 service tax + 10 VAT).
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyAtCheckoutTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    @Before
    public void startApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> true);
    }

    private static String payable(PaymentFragment payment) {
        return ((TextView) payment.getView().findViewById(R.id.mOrderPayableAmount)).getText().toString();
    }

    /** The balance on the drawer's money row, or null while the row shows none. */
    private String drawerMoney() {
        NavigationDrawerFragment drawer = activity.navigationDrawerFragment;
        ListView rows = (ListView) drawer.getView().findViewById(R.id.left_drawer_lv);
        View row = rows.getChildAt(drawer.getPositionOfFragment(DravevanMoneyFragment.class) - rows.getFirstVisiblePosition());
        if (row == null) {
            return null;
        }
        TextView balance = (TextView) row.findViewById(R.id.item_subtitle);
        return balance.getVisibility() == View.VISIBLE ? balance.getText().toString() : null;
    }

    private static JSONObject lastOrder(String phone) throws Exception {
        JSONObject last = null;
        for (JSONObject order : TestBackend.get().store.orders.values()) {
            if (order.getString("phone").equals(phone)) {
                last = order;
            }
        }
        return last;
    }

    @Test
    public void moneyLowersOnlineAmountNotCashWhichBringsChange() throws Exception {
        PaymentFragment payment = CheckoutSteps.openPayment(activity, "9876536001");
        View screen = payment.getView();
        // The preferred mode is cash: the new user's 50 of money may not pay for it.
        waitFor(() -> screen.findViewById(R.id.mCreditsDisabledText).isShown());
        assertEquals(ModelUtils.formatRoundedPrice(249f), payable(payment));

        CheckoutSteps.showTab(payment, 2);
        waitFor(() -> screen.findViewById(R.id.mCheckBoxCredits).isShown());
        Drawable unticked = screen.findViewById(R.id.mCheckBoxCredits).getBackground().getCurrent();
        screen.findViewById(R.id.mAppplyCreditsLayout).performClick();
        waitFor(() -> ModelUtils.formatRoundedPrice(199f).equals(payable(payment)));
        // Ticked, the box draws another look than unticked.
        assertNotSame(unticked, screen.findViewById(R.id.mCheckBoxCredits).getBackground().getCurrent());

        CheckoutSteps.showTab(payment, 1);
        waitFor(() -> ModelUtils.formatRoundedPrice(249f).equals(payable(payment)));
        CashPayment cash = (CashPayment) ((CashPaymentModeFragment) payment.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CashPaymentModeFragment).findFirst().get()).getPayment();
        cash.setBringChangeOfAmount(500f);
        screen.findViewById(R.id.mPlaceOrderButton).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof MyOrdersFragmentNew);

        JSONObject order = lastOrder("9876536001");
        assertEquals("COD", order.getString("payment_method"));
        assertEquals(0, order.getDouble("paid_by_dravevan_money"), 0.001);
        assertEquals(500, order.getDouble("bring_change"), 0.001);
        assertEquals(50, TestBackend.get().store.users.get("9876536001").getDouble("money"), 0.001);
    }

    @Test
    public void moneyCoveringTheBillPlacesAFreeOrder() throws Exception {
        CheckoutSteps.logIn(activity, "9876536002");
        // The new user's 50, fetched at sign-in, is shown before money is credited, so no late
        // answer of that fetch can follow the next one.
        waitFor(() -> ModelUtils.formatRoundedPrice(50f).equals(drawerMoney()));
        // Money credited meanwhile; the app back in front reads the new balance.
        TestBackend.get().store.users.get("9876536002").put("money", 1000);
        controller.pause().resume();
        waitFor(() -> ModelUtils.formatRoundedPrice(1000f).equals(drawerMoney()));
        PaymentFragment payment = CheckoutSteps.payForCart(activity);

        CheckoutSteps.showTab(payment, 2);
        View screen = payment.getView();
        waitFor(() -> screen.findViewById(R.id.mCheckBoxCredits).isShown());
        screen.findViewById(R.id.mAppplyCreditsLayout).performClick();
        waitFor(() -> screen.findViewById(R.id.mFreeOrderLayout).isShown());
        assertEquals(ModelUtils.formatRoundedPrice(0f), payable(payment));

        screen.findViewById(R.id.mPlaceOrderButton).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof MyOrdersFragmentNew);
        JSONObject order = lastOrder("9876536002");
        assertEquals("DRAVEVAN_MONEY", order.getString("payment_method"));
        assertEquals("PLACED", order.getString("order_status"));
        assertEquals(751, TestBackend.get().store.users.get("9876536002").getDouble("money"), 0.001);
    }
}
