package com.dorveza.dravevan.cart;

import static com.dorveza.dravevan.restaurant.BrowseRestaurantTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.LandingPageFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.NavigationDrawerFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.databinding.FragmentCartBinding;
import com.dorveza.dravevan.databinding.ItemTodayBinding;
import com.dorveza.dravevan.databinding.ItemTodayMenuBinding;
import com.dorveza.dravevan.databinding.MoodItemsListFragmentBinding;
import com.dorveza.dravevan.databinding.RowMenuItemBinding;
import com.dorveza.dravevan.databinding.RowCartOrderItemBinding;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.magicalfridge.LandingTest;
import com.dorveza.dravevan.menu.CustomizeItemFragment;
import com.dorveza.dravevan.menu.MenuTest;
import com.dorveza.dravevan.order.MyOrdersFragmentNew;
import com.dorveza.dravevan.order.OrderSteps;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;
import com.dorveza.dravevan.ordersummary.OrderSummaryFragment;
import com.dorveza.dravevan.payment.v2.PaymentFragment;

import java.util.Arrays;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 21: a dish of the landing page's daily menu goes into the cart, which the action bar opens;
 * the cart shows it with its total, takes a quantity change and hands a guest over to the login.
 * Its checkout goes on to the order summary and a cash order, for a guest after the
 * sign-in and for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    @Before
    public void allowSmsReading() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
    }

    @Test
    public void cartShowsItsItemTakesQuantityChangesAndSendsAGuestToLogin() throws Exception {
        LandingPageFragment landing = LandingTest.landing();
        final MainActivity activity = (MainActivity) landing.getActivity();
        // A second restaurant's dish: Amma's Kitchen's Veg Thali from the mood list.
        final MoodItemsListFragmentBinding moodItems = LandingTest.openFirstMood(landing);
        await(() -> moodItems.listView.getAdapter() != null && moodItems.listView.getAdapter().getItemCount() > 5);
        ((RowMenuItemBinding) DataBindingUtil.getBinding(LandingTest.row(moodItems.listView, 5))).addButton.performClick();
        await(() -> AppDataManager.getInstance().getOrderGroup().getTotalQuantity() == 1);
        activity.onBackPressed();
        final RecyclerView lines = openCart(activity, landing);
        final FragmentCartBinding cart = DataBindingUtil.getBinding(activity.getCurrentFragment().getView());
        // The checkout button the cart shows (and enables) is the one its proceed listener is on.
        assertSame(cart.checkoutButton, activity.getCurrentFragment().getView().findViewById(R.id.button_proceed));
        RowCartOrderItemBinding line = DataBindingUtil.getBinding(LandingTest.row(lines, 1));
        // The line names the dish once, its size under it.
        assertTrue(MenuTest.text(line.getRoot()).matches("(?s)\\s*Butter Chicken\\s+Rs\\.180\\s+Half\\s+Remove\\s.*"));
        assertTrue(MenuTest.text(LandingTest.row(lines, 3)).contains("Veg Thali"));
        assertEquals(ModelUtils.formatRoundedPrice(330f), cart.titleText.getText().toString());

        // The line's add button (the binding names it minusButton) takes the quantity to two.
        line.minusButton.performClick();
        await(() -> ModelUtils.formatRoundedPrice(510f).equals(cart.titleText.getText().toString()));
        assertEquals(2, AppDataManager.getInstance().getCartForRestaurant("R1").getCart().getItemCount());

        assertTrue(cart.checkoutButton.isEnabled());
        cart.checkoutButton.performClick();
        await(() -> activity.getCurrentFragment() instanceof LoginFragment);
        // After the sign-in, the order summary of the first restaurant, then a cash order:
        // the payment asks what is placed, and the Veg Thali stays in the cart.
        CheckoutSteps.signIn(activity, "9876527103");
        await(() -> activity.getCurrentFragment() instanceof OrderSummaryFragment);
        CheckoutSteps.settingsSynced();
        CheckoutSteps.saveAddress(activity, "4th Block, 12th Main", 12.925, 77.5938);
        PaymentFragment payment = CheckoutSteps.payFromSummary(activity);
        CheckoutSteps.showTab(payment, 1);
        String toPay = ((TextView) payment.getView().findViewById(R.id.mOrderPayableAmount)).getText().toString();
        payment.getView().findViewById(R.id.mPlaceOrderButton).performClick();
        await(() -> activity.getCurrentFragment() instanceof MyOrdersFragmentNew);
        JSONObject placed = null;
        for (JSONObject order : TestBackend.get().store.orders.values()) {
            if (order.getString("phone").equals("9876527103")) placed = order;
        }
        assertEquals("R1", placed.getJSONObject("cart").getString("restaurant_id"));
        assertEquals(ModelUtils.formatRoundedPrice((float) placed.getJSONObject("cart").getJSONObject("invoice").getDouble("payable_amount")), toPay);
        assertEquals(Arrays.asList("R3"), AppDataManager.getInstance().getOrderGroup().getRestaurantIds());
        assertEquals(1, AppDataManager.getInstance().getCartForRestaurant("R3").getCart().getItemCount());

        // Back from My Orders, the loaded home page still has the Veg Thali: its cart
        // button counts it, the cart lists it, and its own order is placed.
        activity.onBackPressed();
        View cartButton = LandingTest.loaded(activity).getView().findViewById(R.id.cart_button);
        assertTrue(cartButton.isShown());
        assertTrue(cartButton.isEnabled());
        assertEquals("1", ((TextView) cartButton.findViewById(R.id.cart_item_count)).getText().toString());
        cartButton.performClick();
        await(() -> activity.getCurrentFragment() instanceof CartFragment && MenuTest.text(activity.getCurrentFragment().getView()).contains("Veg Thali"));
        View proceed = activity.getCurrentFragment().getView().findViewById(R.id.button_proceed);
        assertTrue(proceed.isEnabled());
        proceed.performClick();
        await(() -> activity.getCurrentFragment() instanceof OrderSummaryFragment);
        assertEquals("R3", LandingTest.placedRestaurant(OrderSteps.payCashInJayanagar(activity)));
    }

    @Test
    public void signedInUsersCartGoesOnToTheSummaryAndACashOrder() throws Exception {
        final MainActivity activity = (MainActivity) LandingTest.landing().getActivity();
        CheckoutSteps.logIn(activity, "9876527102");
        NavigationDrawerFragment drawer = activity.navigationDrawerFragment;
        drawer.selectItem(drawer.getPositionOfFragment(HomePageFragment.class));
        openCart(activity, LandingTest.loaded(activity));
        activity.getCurrentFragment().getView().findViewById(R.id.button_proceed).performClick();
        await(() -> activity.getCurrentFragment() instanceof OrderSummaryFragment);
        assertEquals("R1", LandingTest.placedRestaurant(OrderSteps.payCashInJayanagar(activity)));
    }

    /** Butter Chicken of the landing page's daily menu into the cart, which the cart button opens; returns its lines. */
    private static RecyclerView openCart(final MainActivity activity, final LandingPageFragment landing) throws Exception {
        ItemTodayMenuBinding today = DataBindingUtil.getBinding(LandingTest.row(LandingTest.list(landing), 1));
        ItemTodayBinding chicken = DataBindingUtil.getBinding(LandingTest.row(today.recyclerView, 0));
        chicken.addButton.performClick();
        await(() -> activity.getCurrentFragment() instanceof CustomizeItemFragment);
        activity.getCurrentFragment().getView().findViewById(R.id.btnAddToCart).performClick();
        await(() -> activity.getCurrentFragment() instanceof LandingPageFragment || activity.getCurrentFragment() instanceof com.dorveza.dravevan.HomePageFragment);

        // The cart button takes taps once the cart counts its item.
        assertTrue(landing.getView().findViewById(R.id.cart_button).isEnabled());
        landing.getView().findViewById(R.id.cart_button).performClick();
        await(() -> activity.getCurrentFragment() instanceof CartFragment);
        final RecyclerView lines = (RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.recyclerViewCart);
        await(() -> lines.getAdapter().getItemCount() > 1);
        return lines;
    }
}
