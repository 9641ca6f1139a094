package com.dorveza.dravevan.offers;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.menu.CustomizeItemFragment;
import com.dorveza.dravevan.menu.MenuPageFragment;
import com.dorveza.dravevan.menu.MenuTest;
import com.dorveza.dravevan.order.OrderSteps;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;
import com.dorveza.dravevan.ordersummary.OrderSummaryFragment;
import com.dorveza.dravevan.payment.v2.PaymentFragment;
import com.dorveza.dravevan.restaurant.BrowseRestaurantTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Job 23: a promo code on the payment screen of a Rs 180 cart (Rs 249 with charges and taxes):
 * the offer rules accept "20% off up to Rs 80" for it, it becomes the order's offer, and the
 * payable amount drops by the discount and the charges on it. The restaurant's own offers (a free
 * naan, 10% above Rs 300) are billed on the summary, the payment screen and the placed order.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {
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
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView());
        waitFor(() -> true);
    }

    /**
     * Ends the app as a user leaving it ends it: an order summary an earlier test left open still
     * took the next test's address broadcast and rewrote the restaurant row under its summary.
     */
    @After
    public void endApp() {
        app.close();
        BrowseRestaurantTest.endApp();
    }

    /** Types the code into the promo code dialog the promo strip opens and applies it. */
    private Dialog apply(View payment, String code) throws Exception {
        payment.findViewById(R.id.mPromoCodeLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.promoCodeInput)).setText(code);
        dialog.findViewById(R.id.applyButton).performClick();
        return dialog;
    }

    /** As waitFor, but the condition is checked after each task the main thread runs. */
    private static void waitForEachTask(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + CheckoutSteps.WAIT_MILLIS; System.currentTimeMillis() < end; ) {
            while (!condition.call() && !looper.isIdle()) {
                looper.runOneTask();
            }
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void promoCodeTheCartMeetsBecomesTheOrdersOffer() throws Exception {
        CheckoutSteps.logIn(activity, "9876544001");
        CheckoutSteps.saveAddress(activity, "12 Main Road");
        CheckoutSteps.openSummaryWithCart(activity);
        CheckoutSteps.chooseFirstAddress(activity);
        activity.getCurrentFragment().getView().findViewById(R.id.btn_proceed_to_payment).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof PaymentFragment);
        final View payment = activity.getCurrentFragment().getView();
        final TextView payable = (TextView) payment.findViewById(R.id.mOrderPayableAmount);
        waitFor(() -> payable.getText().length() > 0);
        assertEquals(ModelUtils.formatRoundedPrice(249f), payable.getText().toString());

        Order order = AppDataManager.getInstance().getOrder();
        final Dialog dialog = apply(payment, "GRILL20");
        // The typed code is drawn in a colour that shows.
        assertNotEquals(0, android.graphics.Color.alpha(((TextView) dialog.findViewById(R.id.promoCodeInput)).getCurrentTextColor()));
        waitForEachTask(() -> !dialog.isShowing());
        assertEquals("GRILL20", order.getFirstPromoCode());
        assertEquals("OF-GRILL20", order.getOffer().getId());

        // The items stay in the cart, the offer takes 20% of them, and the refetched bill is
        // charged on the rest: Rs 144 + 20 packaging + 30 delivery + 5% service tax + 5% VAT.
        assertEquals(180f, order.getCart().getAmount(), 0.01);
        assertEquals(36f, order.getTotalDiscountAmount(), 0.01);
        final float discounted = 180f - 36f;
        // The bill the promotion's reply carries; a plain refetch sent just before it may still
        // answer afterwards, so the amount is checked after each task of the main thread.
        final String expected = ModelUtils.formatRoundedPrice(discounted + 20f + 30f + discounted * 0.05f + (discounted + 20f) * 0.05f);
        try {
            waitForEachTask(() -> expected.equals(payable.getText().toString()));
        } catch (AssertionError e) {
            assertEquals(expected, payable.getText().toString());
        }
    }

    @Test
    public void anotherRestaurantsPromoCodeIsRefusedInTheDialog() throws Exception {
        // From the start: a Masala Dosa of Dosa Corner, signed in, an address, then the payment screen.
        MenuPageFragment menu = MenuTest.openMenu("Dosa Corner");
        final MainActivity activity = (MainActivity) menu.getActivity();
        MenuTest.row(MenuTest.page(menu, "Dosas"), "Masala Dosa").primaryButton.performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof CustomizeItemFragment);
        activity.getCurrentFragment().getView().findViewById(R.id.btnAddToCart).performClick();
        shown(() -> activity.findViewById(R.id.proceed)).performClick();
        CheckoutSteps.signIn(activity, "9876544007");
        waitFor(() -> activity.getCurrentFragment() instanceof OrderSummaryFragment);
        CheckoutSteps.settingsSynced();
        CheckoutSteps.saveAddress(activity, "12 Main Road");
        // GRILL20 is Punjab Grill House's code: the dialog stays open with the backend's message, as for a wrong code.
        final Dialog dialog = apply(CheckoutSteps.payFromSummary(activity).getView(), "GRILL20");
        final TextView error = (TextView) dialog.findViewById(R.id.errorMessage);
        waitFor(() -> !dialog.isShowing() || error.isShown());
        assertTrue(dialog.isShowing());
        assertEquals("This promo code is not valid at this restaurant", ((TextView) shown(() -> error)).getText().toString());
    }

    /**
     * On the order summary the menu's Proceed opens: an address chosen, the bill takes the offer off, the payment
     * screen asks the same total, and the cash order placed keeps both at the backend.
     */
    private static void billsTheOffer(final MainActivity activity, double offer, float payable) throws Exception {
        waitFor(() -> activity.getCurrentFragment() instanceof OrderSummaryFragment);
        CheckoutSteps.settingsSynced();
        CheckoutSteps.saveAddress(activity, "12 Main Road");
        CheckoutSteps.chooseFirstAddress(activity);
        final View summary = activity.getCurrentFragment().getView();
        final TextView total = (TextView) summary.findViewById(R.id.text_total);
        final String expected = "Total: " + ModelUtils.formatPriceWithDecimals(payable, true);
        try {
            waitFor(() -> expected.equals(total.getText().toString()));
        } catch (AssertionError e) {
            assertEquals(expected, total.getText().toString());
        }
        // The bill is the last row of the summary's list; the user scrolls down to it.
        final RecyclerView list = (RecyclerView) summary.findViewById(R.id.recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertEquals("- " + offer, ((TextView) shown(() -> list.findViewById(R.id.text_discount))).getText().toString());
        summary.findViewById(R.id.btn_proceed_to_payment).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof PaymentFragment);
        final TextView asked = (TextView) activity.getCurrentFragment().getView().findViewById(R.id.mOrderPayableAmount);
        waitFor(() -> asked.getText().length() > 0);
        assertEquals(ModelUtils.formatRoundedPrice(payable), asked.getText().toString());
        JSONObject invoice = TestBackend.get().store.orders.get(OrderSteps.placeCash(activity, (PaymentFragment) activity.getCurrentFragment()))
                .getJSONObject("cart").getJSONObject("invoice");
        assertEquals(payable, invoice.getDouble("payable_amount"), 0.01);
        assertEquals(offer, Double.parseDouble(invoice.getJSONObject("total_offers").getString("total_offers_by_restaurant")), 0.01);
    }

    @Test
    public void menusOffersPageListsTheRestaurantsOffersAndTheOrderOfferIsBilled() throws Exception {
        MenuPageFragment menu = MenuTest.openMenu("Punjab Grill House");
        final View page = MenuTest.page(menu, "Offers").getView();
        final ListView list = (ListView) page.findViewById(R.id.offers_list);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("10% off above Rs 300", ((TextView) row.findViewById(R.id.offer_cell_title)).getText().toString());
        // An order offer applies by itself: the row says so instead of a button.
        assertTrue(((TextView) row.findViewById(R.id.offer_cell_info)).getText().length() > 0);
        assertFalse(page.findViewById(R.id.error_tv).isShown());
        assertFalse(page.findViewById(R.id.error_action_button).isShown());

        // Two Paneer Tikka Masala (Rs 440) meet it: the bill takes 10% (Rs 44) off and charges the rest,
        // Rs 396 + 20 packaging + 30 delivery + 5% service tax + 5% VAT. No naan, so no naan is free.
        MenuTest.row(MenuTest.page(menu, "Curries"), "Paneer Tikka Masala").primaryButton.performClick();
        MenuTest.row(MenuTest.page(menu, "Curries"), "Paneer Tikka Masala").primaryButton.performClick();
        final MainActivity activity = (MainActivity) menu.getActivity();
        shown(() -> activity.findViewById(R.id.proceed)).performClick();
        CheckoutSteps.signIn(activity, "9876544006");
        billsTheOffer(activity, 44.0, 396f + 20f + 30f + 19.8f + 20.8f);
    }

    /** The shown, sized view found by the lookup, once there is one. */
    private static View shown(Callable<View> lookup) throws Exception {
        waitFor(() -> lookup.call() != null && lookup.call().isShown() && lookup.call().getWidth() > 0 && lookup.call().getHeight() > 0);
        return lookup.call();
    }

    /** The "Get it" button of the offers page's row with the given title, or null. */
    private static View getIt(MainActivity activity, String title) {
        ListView list = (ListView) activity.findViewById(R.id.offers_list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.offer_cell_title)).getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.offer_cell_get_it);
            }
        }
        return null;
    }

    /** From Punjab Grill House's Offers page, signed in on the way: the "Free Butter Naan" offer's screen. */
    private static MainActivity openFreeNaanOffer(String phone) throws Exception {
        final MainActivity menu = (MainActivity) MenuTest.page(MenuTest.openMenu("Punjab Grill House"), "Offers").getActivity();
        shown(() -> getIt(menu, "Free Butter Naan")).performClick();
        CheckoutSteps.signIn(menu, phone);
        waitFor(() -> !(menu.getCurrentFragment() instanceof com.dorveza.dravevan.login.LoginFragment));
        shown(() -> getIt(menu, "Free Butter Naan")).performClick();
        waitFor(() -> menu.getCurrentFragment() instanceof InteractiveOfferFragment);
        return menu;
    }

    /**
     * Taps the offer screen's row, checks that its picker lists the dish first, picks it, and checks
     * that the row then names it.
     */
    private static void pick(final ViewGroup rows, final int row, String dish) throws Exception {
        // The reward row opens its list only once its dishes have loaded; until then a tap does nothing, so tap again.
        final Dialog before = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != before || shown(() -> rows.getChildAt(row)).performClick() && ShadowDialog.getLatestDialog() != before);
        final ListView dishes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.interactive_offer_items_list);
        View first = shown(() -> dishes.getChildAt(0));
        assertEquals(dish, ((TextView) first.findViewById(R.id.offer_item_name)).getText().toString());
        dishes.performItemClick(first, 0, 0);
        waitFor(() -> true);
        assertEquals(dish, ((TextView) rows.getChildAt(row).findViewById(R.id.offer_item_name)).getText().toString());
    }

    @Test
    public void itemOffersScreenNamesTheChosenDishAndTheBillTakesTheNaanOff() throws Exception {
        final MainActivity menu = openFreeNaanOffer("9876544005");
        final ViewGroup rows = (ViewGroup) menu.getCurrentFragment().getView().findViewById(R.id.offer_condition_list);
        // The condition row names the chosen dish, not its description ("Grilled cottage cheese").
        pick(rows, 0, "Paneer Tikka Masala");
        // The reward row below it offers the Butter Naan; submitting puts both dishes in the cart,
        // the naan free, and the cart bar shows 2 items for Rs 220.
        pick(rows, 1, "Butter Naan");
        shown(() -> menu.getCurrentFragment().getView().findViewById(R.id.avail_offer_button)).performClick();
        waitFor(() -> !(menu.getCurrentFragment() instanceof InteractiveOfferFragment));
        assertEquals("2", ((TextView) shown(() -> menu.findViewById(R.id.totalItemsCount))).getText().toString());
        assertEquals(ModelUtils.formatPrice(220f), ((TextView) menu.findViewById(R.id.subtotal)).getText().toString());
        java.util.List<com.dorveza.dravevan.dao.OrderItem> cart = AppDataManager.getInstance().getCartForRestaurant("R1").getCart().getOrderItems();
        assertEquals(2, cart.size());
        assertEquals("Paneer Tikka Masala", cart.get(0).getName());
        assertEquals("Butter Naan", cart.get(1).getName());

        // Proceed: the server's bill takes the naan (Rs 40) off the Rs 260 and charges the rest,
        // Rs 220 + 20 packaging + 30 delivery + 5% service tax + 5% VAT.
        shown(() -> menu.findViewById(R.id.proceed)).performClick();
        billsTheOffer(menu, 40.0, 220f + 20f + 30f + 11f + 12f);
    }

    /** Turning the phone while the offer screen is open brings the app back on the restaurant list. */
    @Test
    public void turningThePhoneOnTheOfferScreenKeepsTheAppRunning() throws Exception {
        final MainActivity menu = openFreeNaanOffer("9876544008");

        Configuration landscape = new Configuration(menu.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The turned screen's window is shown again, as a device shows it.
        BrowseRestaurantTest.app.configurationChange(landscape).visible();
        final MainActivity turned = BrowseRestaurantTest.app.get();
        waitFor(() -> BrowseRestaurantTest.home(turned) != null && !BrowseRestaurantTest.restaurants(BrowseRestaurantTest.home(turned)).isEmpty());
        assertTrue(shown(() -> turned.findViewById(R.id.restaurants_list)).isShown());
    }
}
