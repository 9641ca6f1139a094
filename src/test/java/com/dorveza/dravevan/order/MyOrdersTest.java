package com.dorveza.dravevan.order;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.NavigationDrawerFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.OrderStatusQuestionOption;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.dorveza.dravevan.feedback.FeedbackActivity;
import com.dorveza.dravevan.menu.MenuPageFragment;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.menu.MenuTest;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * Job 32 from the start: an order placed with cash is listed on My Orders as a live order with its
 * state, and its help button opens the chat; a second order, which meets an offer, is listed with
 * it right away, its details showing the discount, and back returns home. The device keeps the
 * order's cart; once delivered the order is listed as a past order whose stars open the rating
 * screen, and whose reorder opens the menu with its items in a new cart. The tabbed My Orders lists
 * a placed order on its ongoing tab.
 * Signed out, or with no orders, it shows its empty states.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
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

    @Test
    public void placedOrderIsListedLiveAndItsHelpOpensTheChat() throws Exception {
        OrderSteps.placeCashOrder(activity, "9876544001");
        final RecyclerView list = (RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.orders_recyclerview_new);
        // One order and the progress footer.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        View row = OrderSteps.row(list, 0);
        assertEquals("Punjab Grill House", ((TextView) row.findViewById(R.id.vendor_name)).getText().toString());
        assertEquals("Placed", ((TextView) row.findViewById(R.id.item_status)).getText().toString());
        assertEquals("COD", ((TextView) row.findViewById(R.id.payment_status)).getText().toString());

        // View details swaps the summary for the order's item and bill rows.
        row.findViewById(R.id.toggle_details_button).performClick();
        assertTrue(row.findViewById(R.id.items_container).isShown() && !row.findViewById(R.id.details_container).isShown());
        // Its bill's Taxes are the summary's: service tax Rs 9 (5% of Rs 180) and VAT Rs 10 (5% with the Rs 20 packaging).
        assertEquals("Rs. 19", billValue(list, R.id.tax_value));

        row.findViewById(R.id.help_button).performClick();
        assertEquals("com.ralrolor.hotline.SHOW_CONVERSATIONS", shadowOf(activity).getNextStartedActivity().getAction());

        // A second order, two Butter Chicken ("+" on the summary, Rs 360) that meet the 10% offer:
        // the My Orders shown right after it lists both, and its details show the Rs 36 discount;
        // back leaves it for home, not for the finished checkout.
        CheckoutSteps.openSummaryWithCart(activity);
        CheckoutSteps.tap(activity.getCurrentFragment().getView().findViewById(R.id.add_button));
        OrderSteps.placeCash(activity, CheckoutSteps.payFromSummary(activity));
        final RecyclerView both = (RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.orders_recyclerview_new);
        waitFor(() -> both.getAdapter().getItemCount() == 3);
        assertEquals("Placed", ((TextView) OrderSteps.row(both, 1).findViewById(R.id.item_status)).getText().toString());
        OrderSteps.row(both, 0).findViewById(R.id.toggle_details_button).performClick();
        waitFor(() -> true);
        assertEquals("Rs. 36", billValue(both, R.id.discount_value));
        // Taxes as its summary showed them: service tax Rs 16.2 and VAT Rs 17.2 on the Rs 324 after the discount.
        assertEquals("Rs. 33.4", billValue(both, R.id.tax_value));
        activity.onBackPressed();
        waitFor(() -> true);
        assertTrue(activity.getCurrentFragment() instanceof HomePageFragment);
    }

    @Test
    public void tabbedMyOrdersListsThePlacedOrderOnItsOngoingTab() throws Exception {
        OrderSteps.placeCashOrder(activity, "9876544031");
        MyOrdersFragment tabs = new MyOrdersFragment();
        tabs.setArguments(new Bundle());
        activity.replaceFragment(tabs, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
        waitFor(() -> tabs.getView() != null && tabs.getView().findViewById(R.id.restaurant_row_name_tv) != null);
        TextView name = (TextView) tabs.getView().findViewById(R.id.restaurant_row_name_tv);
        assertTrue(name.isShown() && name.getWidth() > 0);
        assertEquals("Punjab Grill House", name.getText().toString());
    }

    @Test
    public void deliveredOrderIsListedPastAndItsStarsOpenTheRating() throws Exception {
        String orderId = OrderSteps.placeCashOrder(activity, "9876544002");
        final RecyclerView list = deliverAndReopenMyOrders(orderId);
        assertEquals("No live orders", ((TextView) OrderSteps.row(list, 0).findViewById(R.id.section_header)).getText().toString());
        View row = OrderSteps.row(list, 1);

        // Touching the stars fetches the order's questions and opens the rating screen.
        shadowOf(activity).clearNextStartedActivities();
        row.findViewById(R.id.feedback_rating_bar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(orderId, rate.getStringExtra("order_id"));
    }

    @Test
    public void reorderOfADeliveredOrderOpensTheMenuWithItsItems() throws Exception {
        String orderId = OrderSteps.placeCashOrder(activity, "9876544004");
        // The device's copy of the order keeps its cart in the database from the start.
        String uuid = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId).getUuid();
        Cart stored = DatabaseManager.getSession().getCartDao().queryOrderCarts(uuid).get(0);
        assertEquals("I1", DatabaseManager.getSession().getOrderItemDao().findByCartId(stored.getUuid()).get(0).getItemId());
        RecyclerView list = deliverAndReopenMyOrders(orderId);
        OrderSteps.row(list, 1).findViewById(R.id.re_order_button).performClick();
        // The menu has loaded, reading its cart again from the database.
        waitFor(() -> activity.getCurrentFragment() instanceof MenuParentFragment
                && ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment() != null
                && !MenuTest.pages((MenuPageFragment) ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment()).isEmpty());

        Order draft = AppDataManager.getInstance().getOrder();
        assertEquals("R1", draft.getRestaurantId());
        assertEquals(Order.OrderStatus.DRAFT, draft.getStatus());
        List<OrderItem> items = draft.getCart().getOrderItems();
        assertEquals(1, items.size());
        assertEquals("I1", items.get(0).getItemId());
        assertEquals(Integer.valueOf(1), items.get(0).getQuantity());
    }

    @Test
    public void withoutSignInOrOrdersMyOrdersShowsItsEmptyStates() throws Exception {
        NavigationDrawerFragment drawer = activity.navigationDrawerFragment;
        drawer.selectItem(drawer.getPositionOfFragment(MyOrdersFragmentNew.class));
        waitFor(() -> activity.getCurrentFragment() instanceof UserNotSignedOrderFragment);
        // The title bar stands at the top, above the centred message.
        assertEquals(0, ((ViewGroup) activity.getCurrentFragment().getView()).getChildAt(0).getTop());

        CheckoutSteps.logIn(activity, "9876544003");
        drawer.selectItem(drawer.getPositionOfFragment(MyOrdersFragmentNew.class));
        waitFor(() -> activity.getCurrentFragment() instanceof UserSignedInButNoOrderFragment);
    }

    @Test
    public void itemQuestionsListEachItemWithItsOptionsAndSubmitOnTheLastRow() throws Exception {
        List<OrderStatusQuestionOption> options = Arrays.asList(
                new OrderStatusQuestionOption("u1", "O1", "Yummy", "yummy", "yummy", 1),
                new OrderStatusQuestionOption("u2", "O2", "Edible", "edible", "edible", 2));
        OrderStatusSubQuestion chicken = new OrderStatusSubQuestion();
        chicken.setLabel("Butter Chicken");
        OrderStatusSubQuestion naan = new OrderStatusSubQuestion();
        naan.setLabel("Butter Naan");
        final ListView list = new ListView(activity);
        list.setAdapter(new ItemQuestionListAdapter(activity, Arrays.asList(chicken, naan), options, null, "O1"));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(list);
        waitFor(() -> list.getChildCount() == 2);

        assertEquals("Butter Chicken", ((TextView) list.getChildAt(0).findViewById(R.id.question_text)).getText().toString());
        TextView option = (TextView) ((ViewGroup) list.getChildAt(0).findViewById(R.id.option_layout)).getChildAt(1);
        assertTrue(option.isShown() && option.getWidth() > 0);
        assertEquals("Edible", option.getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.question_submit_button).getVisibility());
        assertTrue(list.getChildAt(1).findViewById(R.id.question_submit_button).isShown());
    }

    /** Moves the order on to delivered, then opens My Orders again from home; waits for its rows. */
    private RecyclerView deliverAndReopenMyOrders(String orderId) throws Exception {
        // Placed -> confirmed -> dispatched -> delivered.
        OrderSteps.advance(activity, orderId, 3);
        // The "No live orders" header, the delivered order and the progress footer.
        return OrderSteps.reopenMyOrders(activity, 3);
    }

    /** The shown value of a bill line in the first order's opened details. */
    private static String billValue(RecyclerView list, int id) {
        TextView value = (TextView) OrderSteps.row(list, 0).findViewById(id);
        assertTrue(value.isShown() && value.getWidth() > 0);
        return value.getText().toString();
    }
}
