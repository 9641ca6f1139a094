package com.dorveza.dravevan.order;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.NavigationDrawerFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;
import com.dorveza.dravevan.payment.v2.PaymentFragment;

import java.util.Collections;

/**
 * Orders as a user places them, for the tests of what follows: the checkout from the start
 * with cash on delivery, and the server moving the order on.
 */
public final class OrderSteps {
    private OrderSteps() {
    }

    /**
     * Logs a new user in, checks out one item of Punjab Grill House with cash on delivery and
     * ends on My Orders; returns the id of the order the app stored.
     */
    public static String placeCashOrder(final MainActivity activity, String phone) throws Exception {
        CheckoutSteps.logIn(activity, phone);
        return payCash(activity);
    }

    /** Signed in: checks out the one-item cart with cash on delivery, as placeCashOrder does after the login. */
    public static String payCash(final MainActivity activity) throws Exception {
        return placeCash(activity, CheckoutSteps.payForCart(activity));
    }

    /** On the order summary in Jayanagar: a saved address there, then cash as payCash pays; returns the order's id. */
    public static String payCashInJayanagar(final MainActivity activity) throws Exception {
        return placeCash(activity, payInJayanagar(activity));
    }

    /** On the order summary in Jayanagar: a saved address there, then the payment screen. */
    public static PaymentFragment payInJayanagar(final MainActivity activity) throws Exception {
        CheckoutSteps.settingsSynced();
        CheckoutSteps.saveAddress(activity, "4th Block, 12th Main", 12.925, 77.5938);
        return CheckoutSteps.payFromSummary(activity);
    }

    /** On the payment screen: cash on delivery, ends on My Orders; returns the order's id. */
    public static String placeCash(final MainActivity activity, PaymentFragment payment) throws Exception {
        tapPlaceCash(payment);
        waitFor(() -> activity.getCurrentFragment() instanceof MyOrdersFragmentNew);
        // The newest order on the device is this one.
        Order placed = null;
        for (Order order : DatabaseManager.getSession().getOrderDao().loadAll()) {
            if (order.getDispatchTime() != null && (placed == null || order.getDispatchTime() > placed.getDispatchTime())) {
                placed = order;
            }
        }
        return placed.getOrderId();
    }

    /** On the payment screen: cash on delivery and Place order. */
    public static void tapPlaceCash(PaymentFragment payment) throws Exception {
        View screen = payment.getView();
        // Once the screen's bill has come (PaymentFragment.onCartLoaded): it names the server cart's draft,
        // which placing sends back; placed sooner, the order names none and is refused (CART_CHANGED).
        waitFor(() -> AppDataManager.getInstance().getOrderGroup().getFirstOrder().getInvoiceId() != null);
        // Tab 1 is cash.
        ((ViewPager) screen.findViewById(R.id.mViewPager)).setCurrentItem(1);
        waitFor(() -> true);
        screen.findViewById(R.id.mPlaceOrderButton).performClick();
    }

    /** Asks the server for the order's state as the ongoing-order poll does; each ask moves it one state on. */
    public static void advance(Context context, String orderId, int times) {
        for (int i = 0; i < times; i++) {
            TestBackend.call(context, ApiClient.ApiType.GetOnGoingOrderStatus, Collections.singletonList(orderId));
        }
    }

    /** The row at the position, laid out as a screen of 1080 x 4000 pixels shows it. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens My Orders again from home; waits for the given number of rows. */
    public static RecyclerView reopenMyOrders(final MainActivity activity, int rows) throws Exception {
        NavigationDrawerFragment drawer = activity.navigationDrawerFragment;
        drawer.selectItem(drawer.getPositionOfFragment(HomePageFragment.class));
        waitFor(() -> activity.getCurrentFragment() instanceof HomePageFragment);
        drawer.selectItem(drawer.getPositionOfFragment(MyOrdersFragmentNew.class));
        waitFor(() -> activity.getCurrentFragment() instanceof MyOrdersFragmentNew);
        final RecyclerView list = (RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.orders_recyclerview_new);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }
}
