package com.dorveza.dravevan.payment;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.addresses.AddressesFragment;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.order.MyOrdersFragmentNew;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;
import com.dorveza.dravevan.ordersummary.OrderSummaryFragment;
import com.dorveza.dravevan.payment.netbanking.BankSearchFragment;
import com.dorveza.dravevan.payment.v2.NetBankingPaymentModeFragment;
import com.dorveza.dravevan.payment.v2.PaymentFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

/**
 * Jobs 26, 28 and 29 from the start: the cart, the login, a saved address, the payment screen with its
 * tabs; a cash-on-delivery order is placed at the backend replacement and My Orders opens; the net
 * banking list and its bank search; an unpaid net banking order is offered as cash on delivery.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentFlowTest {
    private ActivityController<MainActivity> app;
    private MainActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    @Before
    public void startApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        app = Robolectric.buildActivity(MainActivity.class).setup();
        activity = app.get();
        waitFor(() -> true);
    }

    /**
     * Ends the app as a user leaving it ends it: an order summary an earlier test left open still
     * took the next test's address broadcast and rewrote the restaurant row under its summary.
     */
    @After
    public void endApp() {
        app.close();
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
        // The served banks are the app's own codes: each bank once, then the "show more" row.
        View banks = payment.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NetBankingPaymentModeFragment).findFirst().get().getView();
        layOut();
        assertEquals(Arrays.asList("HDFC", "SBI", "ICICI", "More banks"), texts(banks, new ArrayList<>()));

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

    /** Job 29: "More banks" opens the bank search; a query with no bank shows its no-result view under the field. */
    @Test
    public void bankSearchShowsNoResultUnderTheField() throws Exception {
        PaymentFragment payment = openPayment("9876533003");
        ((ViewPager) payment.getView().findViewById(R.id.mViewPager)).setCurrentItem(2);
        waitFor(() -> true);
        View banks = payment.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NetBankingPaymentModeFragment).findFirst().get().getView();
        layOut();
        ((View) banks.findViewById(R.id.text_view_show_more).getParent().getParent()).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof BankSearchFragment);
        View search = activity.getCurrentFragment().getView();
        waitFor(() -> search.findViewById(R.id.bank_list_view).getVisibility() == View.VISIBLE);
        ((EditText) search.findViewById(R.id.user_query_text)).setText("zzz");
        waitFor(() -> search.findViewById(R.id.error_relative_layout).getVisibility() == View.VISIBLE);
        layOut();
        View query = search.findViewById(R.id.user_query_text);
        assertTrue(top(search.findViewById(R.id.error_relative_layout)) >= top(query) + query.getHeight());
        // Its clear sign empties the query and takes the no-result view away.
        CheckoutSteps.tap(search.findViewById(R.id.clear_query));
        assertEquals("", ((EditText) query).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.error_relative_layout).getVisibility());
    }

    /**
     * Job 26: the address a cash order went to heads the address list of the next checkout. The
     * server's clock is noon of 1 January 2024, whose milliseconds cut to an int are negative.
     */
    @Test
    public void placedOrdersAddressHeadsTheNextAddressList() throws Exception {
        CheckoutSteps.logIn(activity, "9876533004");
        CheckoutSteps.settingsSynced();
        CheckoutSteps.saveAddress(activity, "12 Main Road", "Home");
        CheckoutSteps.saveAddress(activity, "7 Lake View", "Office");
        CheckoutSteps.openSummaryWithCart(activity);
        View summary = activity.getCurrentFragment().getView();
        waitFor(() -> summary.findViewById(R.id.btn_select_address) != null);
        summary.findViewById(R.id.btn_select_address).performClick();
        // The second listed address (row 0 is "add address").
        ListView list = shownAddresses();
        String first = texts(list.getChildAt(1), new ArrayList<>()).get(0);
        String chosen = texts(list.getChildAt(2), new ArrayList<>()).get(0);
        assertNotEquals(first, chosen);
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        View proceed = activity.getCurrentFragment().getView().findViewById(R.id.continue_payment_btn);
        waitFor(proceed::isEnabled);
        proceed.performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof OrderSummaryFragment
                && activity.getCurrentFragment().getView().findViewById(R.id.btn_proceed_to_payment).isEnabled());
        activity.getCurrentFragment().getView().findViewById(R.id.btn_proceed_to_payment).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof PaymentFragment);
        View screen = activity.getCurrentFragment().getView();
        ((ViewPager) screen.findViewById(R.id.mViewPager)).setCurrentItem(1);
        waitFor(() -> true);
        Store store = TestBackend.get().store;
        store.clockOffsetMillis = 1704110400000L - System.currentTimeMillis();
        try {
            screen.findViewById(R.id.mPlaceOrderButton).performClick();
            waitFor(() -> activity.getCurrentFragment() instanceof MyOrdersFragmentNew);
        } finally {
            store.clockOffsetMillis = 0;
        }

        CheckoutSteps.openSummaryWithCart(activity);
        View next = activity.getCurrentFragment().getView();
        waitFor(() -> next.findViewById(R.id.btn_select_address) != null || next.findViewById(R.id.btn_change_address) != null);
        next.findViewById(next.findViewById(R.id.btn_select_address) != null ? R.id.btn_select_address : R.id.btn_change_address).performClick();
        ListView again = shownAddresses();
        assertEquals(chosen, texts(again.getChildAt(1), new ArrayList<>()).get(0));
    }

    /** The address list now opening, with both saved addresses drawn. */
    private ListView shownAddresses() throws Exception {
        waitFor(() -> activity.getCurrentFragment() instanceof AddressesFragment);
        ListView list = (ListView) activity.getCurrentFragment().getView().findViewById(R.id.address_lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        layOut();
        return list;
    }

    private void layOut() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** The shown words under view, in order. */
    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
