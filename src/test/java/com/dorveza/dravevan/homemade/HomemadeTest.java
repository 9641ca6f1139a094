package com.dorveza.dravevan.homemade;

import static com.dorveza.dravevan.restaurant.BrowseRestaurantTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.NavigationDrawerFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.TabsFragment;
import com.dorveza.dravevan.addresses.AddressesFragment;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.gift.GiftDeliveryTest;
import com.dorveza.dravevan.globalsearch.GlobalSearchFragment;
import com.dorveza.dravevan.globalsearch.GlobalSearchTest;
import com.dorveza.dravevan.databinding.FragmentHomemadeBinding;
import com.dorveza.dravevan.databinding.GiftSingleItemBinding;
import com.dorveza.dravevan.databinding.HomemadeMenuItemBinding;
import com.dorveza.dravevan.databinding.ItemHomemadeCartBinding;
import com.dorveza.dravevan.menu.CustomizeItemFragment;
import com.dorveza.dravevan.menu.MenuPageFragment;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.menu.MenuTest;
import com.dorveza.dravevan.order.OrderSteps;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;
import com.dorveza.dravevan.payment.v2.PaymentFragment;
import com.dorveza.dravevan.restaurant.BrowseRestaurantFragment;
import com.dorveza.dravevan.restaurant.BrowseRestaurantTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Job 51: the homemade banner opens the locality's homemade kitchen; its chef page offers the
 * day's slots with the current one booked, dishes go into the cart, and the homemade cart ("Your
 * order") books them for an hour of the slot that is still ahead; the order goes on to an address,
 * the order summary and payment, and is placed in cash: by a guest who signs in at Proceed (the
 * login's way to the homemade cart) and by a signed-in user (the cart bar's own way).
 */
@RunWith(RobolectricTestRunner.class)
public class HomemadeTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
        // The app reads slot times as Indian time of day (AppUtils.getIstOffsetMillis) and today's
        // midnight from the device's zone: a device in India, as the app is made for.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    /**
     * Ends the app as a user leaving it ends it: the kitchen menu the home page loads again after
     * an order is not waited for, and its late answer redrew this test's window in the next test's set-up.
     */
    @After
    public void endApp() {
        BrowseRestaurantTest.endApp();
    }

    /** Each test leaves the kitchen's stock whole for the next, as a new day does: nothing booked or taken. */
    @After
    public void freshStock() throws Exception {
        TestBackend.get().store.bookings.clear();
        TestBackend.get().store.taken.clear();
    }

    /**
     * The server's clock at the given time today, as the settings sync hands it to the app (after
     * the start's sync); the backend replacement's clock (a booking's expiry) reads the same.
     */
    static void serverTimeAt(Context context, int hour, int minute) throws Exception {
        CheckoutSteps.settingsSynced();
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        SharedPreferences prefs = context.getSharedPreferences("dravevan_settings", Context.MODE_PRIVATE);
        JSONObject settings = new JSONObject(prefs.getString("settings_json", "{}")).put("timestamp", at.getTimeInMillis() / 1000);
        SettingsManager.getInstance().saveSettings(context, settings.toString());
        TestBackend.get().store.clockOffsetMillis = at.getTimeInMillis() - System.currentTimeMillis();
    }

    /** Amma's Kitchen's menu, opened from the start in Koramangala at the given server time. */
    static MenuPageFragment openKitchenAt(int hour, int minute) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        BrowseRestaurantFragment browse = BrowseRestaurantTest.browse(BrowseRestaurantTest.KORAMANGALA);
        serverTimeAt((MainActivity) browse.getActivity(), hour, minute);
        return openKitchen(browse);
    }

    /** The homemade banner's menu of Amma's Kitchen in the home page's tab. */
    static MenuPageFragment openKitchen(BrowseRestaurantFragment browse) throws Exception {
        final TabsFragment tabs = (TabsFragment) browse.getParentFragment();
        BrowseRestaurantTest.banner(browse, 3).performClick();
        return kitchenMenu(tabs);
    }

    /** Amma's Kitchen's menu in the home page's tab, once its pages are made. */
    static MenuPageFragment kitchenMenu(final TabsFragment tabs) throws Exception {
        MenuPageFragment menu = tabMenu(tabs);
        assertEquals("R3", AppDataManager.getInstance().getRestaurant().getId());
        return menu;
    }

    /** The menu in the home page's tab, once its pages are made. */
    static MenuPageFragment tabMenu(final TabsFragment tabs) throws Exception {
        await(() -> tabs.getChildFragmentManager().getFragments().get(0) instanceof MenuParentFragment
                && ((MenuParentFragment) tabs.getChildFragmentManager().getFragments().get(0)).getCurrentFragment() instanceof MenuPageFragment);
        final MenuPageFragment menu = (MenuPageFragment) ((MenuParentFragment) tabs.getChildFragmentManager().getFragments().get(0)).getCurrentFragment();
        await(() -> !MenuTest.pages(menu).isEmpty());
        return menu;
    }

    /**
     * On "Your order": each dish's row reads its name, price and "- count +" with signed buttons;
     * the user saves an address, picks the hour and proceeds: the booking is granted and the order
     * goes on to the address list, then the order summary, and is paid in cash; returns its id.
     */
    static String bookHourAndPayCash(final MainActivity activity, int hour, String address, String... rows) throws Exception {
        await(() -> activity.getCurrentFragment() instanceof HomeMadeCartFragment);
        View cart = activity.getCurrentFragment().getView();
        final RecyclerView dishes = (RecyclerView) cart.findViewById(R.id.mRecyclerViewCart);
        await(() -> dishes.getChildCount() >= rows.length);
        for (int i = 0; i < rows.length; i++) {
            ItemHomemadeCartBinding row = DataBindingUtil.getBinding(dishes.getChildAt(i));
            assertEquals(rows[i], row.labelText.getText() + " " + row.nameText.getText() + " " + row.addText.getText());
            // Minus, count and plus stand in one row, at the right of the name.
            assertTrue(row.plusButton.isShown() && row.plusButton.getDrawable() != null && row.minusButton.getDrawable() != null);
            int[] name = new int[2], minus = new int[2];
            row.labelText.getLocationInWindow(name);
            row.plusButton.getLocationInWindow(minus);
            assertTrue(row.plusButton.getTop() == row.minusButton.getTop() && name[0] + row.labelText.getWidth() <= minus[0]);
        }
        CheckoutSteps.saveAddress(activity, address);
        final RecyclerView hours = (RecyclerView) cart.findViewById(R.id.mRecyclerTimeSlot);
        await(() -> hours.getChildCount() > hour);
        hours.getChildAt(hour).performClick();
        cart.findViewById(R.id.mBtnProceed).performClick();

        // The booking is granted: the order keeps the slot, the hour and the booking, the address
        // list says how long the dishes are held, and the chosen address reaches the order summary.
        await(() -> activity.getCurrentFragment() instanceof AddressesFragment);
        Order order = AppDataManager.getInstance().getOrder();
        assertEquals(AppDataManager.getInstance().getTimeSlot().getSlotId(), order.getTiming().getTimingId());
        assertEquals(((HomeMadeCartTimeSlotAdapter) hours.getAdapter()).getSelectedTimeSlot().getStart().longValue(), order.getTiming().getDeliveryTimeStart().longValue());
        assertTrue(order.getSyncTimestamp() > 0);
        // The booking holds for 15 minutes, counted down in whole minutes.
        assertTrue(((TextView) activity.getCurrentFragment().getView().findViewById(R.id.time_out_text)).getText().toString()
                .matches("Your dishes are held for you for 1[45] min"));
        CheckoutSteps.pickFirstAddress(activity);
        assertEquals(address, AppDataManager.getInstance().getOrderGroup().getAddress().getAddressDetails());
        activity.getCurrentFragment().getView().findViewById(R.id.btn_proceed_to_payment).performClick();
        await(() -> activity.getCurrentFragment() instanceof PaymentFragment);
        String orderId = OrderSteps.placeCash(activity, (PaymentFragment) activity.getCurrentFragment());

        // The kitchen has the order at the address, and My Orders lists it (beside any earlier order
        // and the past orders' header).
        JSONObject placed = TestBackend.get().store.orders.get(orderId);
        assertEquals("Amma's Kitchen", placed.getString("restaurant_name"));
        assertEquals(address, placed.getJSONObject("address").getString("address_details"));
        final RecyclerView list = (RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.orders_recyclerview_new);
        await(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals("Amma's Kitchen", ((TextView) OrderSteps.row(list, 0).findViewById(R.id.vendor_name)).getText().toString());
        // Back from My Orders: the home page, whose kitchen menu takes the next order.
        activity.onBackPressed();
        await(() -> activity.getCurrentFragment() instanceof HomePageFragment && AppDataManager.getInstance().getOrder() != null
                && "R3".equals(AppDataManager.getInstance().getOrder().getRestaurantId()) && AppDataManager.getInstance().getOrder().getCart().getItemCount() == 0);
        return orderId;
    }

    @Test
    public void chefPageOffersTheSlotsAndAGuestSigningInAtProceedPaysTheBookedHourInCash() throws Exception {
        // Half past one: lunch (12 to 3 pm) is on, its first hour is over.
        final MenuPageFragment menu = openKitchenAt(13, 30);
        final MainActivity activity = (MainActivity) menu.getActivity();
        final MenuParentFragment parent = (MenuParentFragment) menu.getParentFragment();

        // The chef page: the day's three slots, the one on now taken as the order's slot.
        HomeMadeFragment chef = (HomeMadeFragment) MenuTest.page(menu, "From The Chef");
        FragmentHomemadeBinding page = DataBindingUtil.getBinding(chef.getView());
        assertEquals(3, page.badgeContainer.getChildCount());
        assertTrue(MenuTest.text(page.badgeContainer).contains("Lunch 12:00pm - 03:00pm"));
        assertEquals("TM-R3-L", AppDataManager.getInstance().getTimeSlot().getSlotId());
        final RecyclerView list = page.tabList;
        await(() -> list.getChildCount() > 0);
        HomemadeMenuItemBinding row = DataBindingUtil.getBinding(list.getChildAt(0));
        assertTrue(MenuTest.text(row.getRoot()).contains("Ragi Mudde"));
        // The item's chef has a page of her own: a tap on her picture beside her name opens it.
        assertTrue(MenuTest.text(row.getRoot()).contains("Chef Lakshmi Amma"));
        assertTrue(row.avatarImage.isShown() && row.avatarImage.getWidth() > 0 && row.avatarImage.getHeight() > 0);
        row.avatarImage.performClick();
        await(() -> activity.getCurrentFragment() instanceof ChefDetailsFragment
                && MenuTest.text(activity.getCurrentFragment().getView()).contains("Lakshmi Amma"));
        activity.onBackPressed();
        await(() -> !(activity.getCurrentFragment() instanceof ChefDetailsFragment));
        row.plusButton.performClick();
        await(() -> AppDataManager.getInstance().getOrder().getCart().getItemCount() == 1);

        // Checkout: the guest signs in and lands on the homemade cart, whose hours are those still
        // ahead: 1 to 2 and 2 to 3 (12 to 1 is past).
        parent.getView().findViewById(R.id.proceed).performClick();
        CheckoutSteps.signIn(activity, "9876551051");
        await(() -> activity.getCurrentFragment() instanceof HomeMadeCartFragment);
        // The cart's last row, "+ Add more items", goes back to the menu; proceed comes back.
        final RecyclerView rows = (RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.mRecyclerViewCart);
        await(() -> rows.getChildCount() == 2);
        CheckoutSteps.tap(rows.getChildAt(1));
        await(() -> !(activity.getCurrentFragment() instanceof HomeMadeCartFragment));
        parent.getView().findViewById(R.id.proceed).performClick();
        await(() -> activity.getCurrentFragment() instanceof HomeMadeCartFragment);
        final RecyclerView hours = (RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.mRecyclerTimeSlot);
        assertEquals(2, hours.getAdapter().getItemCount());
        // Both hours are on screen.
        await(() -> hours.getChildCount() == 2);
        bookHourAndPayCash(activity, 1, "7 Church Street", "Ragi Mudde ₹120 1");
    }

    @Test
    public void aSignedInUserPaysTwoDishesOfTheKitchenInCashForAnEveningHour() throws Exception {
        final MainActivity activity = (MainActivity) yourOrderOfThalisAndRagiMudde("9876551052").getActivity();
        // 8 to 9 pm of dinner.
        assertEquals("TM-R3-D", AppDataManager.getInstance().getTimeSlot().getSlotId());
        bookHourAndPayCash(activity, 1, "21 Lake View Road", "Veg Thali ₹150 2", "Ragi Mudde ₹120 1");
        // Back on the chef page (made anew on the home page), the Ragi Mudde can be ordered again: its stock
        // note and a shown "+" that adds it; the second order goes through "Your order", an hour and cash.
        orderRagiMuddeAgain(activity);
        bookHourAndPayCash(activity, 0, "21 Lake View Road", "Ragi Mudde ₹120 1");
        // The drawer's Home from My Orders shows the same: "+", Proceed, "Your order".
        OrderSteps.reopenMyOrders(activity, 3);
        activity.navigationDrawerFragment.selectItem(activity.navigationDrawerFragment.getPositionOfFragment(HomePageFragment.class));
        orderRagiMuddeAgain(activity);
        await(() -> activity.getCurrentFragment() instanceof HomeMadeCartFragment && yourOrder(activity).equals("Ragi Mudde ₹120 1; "));
    }

    @Test
    public void backOnTheKitchenTabFromAnotherRestaurantsMenuADishShowsTheCartBarAndIsOrdered() throws Exception {
        // Dosa Corner's menu left as it is.
        orderTwoThalis(kitchenAfterDosaCorner(false, 19, 30), "9876551058");
    }

    @Test
    public void theKitchensOrderAfterAnotherRestaurantsDishWasDiscardedIsPlacedAndHomeShowsAgain() throws Exception {
        // A Masala Dosa discarded: the order still ends on My Orders, and back gives the
        // home page (bookHourAndPayCash); so does the drawer's Home.
        final MainActivity activity = orderTwoThalis(kitchenAfterDosaCorner(true, 19, 30), "9876551059");
        OrderSteps.reopenMyOrders(activity, 2);
        activity.navigationDrawerFragment.selectItem(activity.navigationDrawerFragment.getPositionOfFragment(HomePageFragment.class));
        await(() -> activity.getCurrentFragment() instanceof HomePageFragment);
        kitchenMenu((TabsFragment) activity.homePageFragment.getChildFragment());
    }

    @Test
    public void afterADiscardTheChefPageReadsTheKitchensSlotAndDinnerAsksBeforeEmptyingTheCart() throws Exception {
        // Ten past ten, lunch is next. DISCARD cleared the stored slot; the kept chef page
        // made again reads the kitchen's slot, its list closed, as without Dosa Corner. With thalis in
        // the cart, "Dinner" asks before emptying it; then the order goes through at a dinner hour.
        final MenuPageFragment menu = kitchenAfterDosaCorner(true, 10, 10);
        GiftDeliveryTest.addTwoThalis(menu);
        final FragmentHomemadeBinding page = DataBindingUtil.getBinding(MenuTest.page(menu, "From The Chef").getView());
        assertEquals("Today at Lunch", page.tabTitle.getText().toString());
        assertFalse(page.badgeContainer.getChildAt(0).isShown());
        // Clicks, as the pager, which the test host does not draw, never ends its scroll to the page.
        page.tabTitle.performClick();
        final View dinner = page.badgeContainer.getChildAt(0);
        await(() -> dinner.isShown() && dinner.getHeight() > 0 && MenuTest.text(dinner).contains("Dinner"));
        dinner.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(MenuTest.text(dialog.getWindow().getDecorView()).contains("Remove the items from your cart?"));
        dialog.findViewById(R.id.primary_action).performClick();
        // Okay loads the menu again; a user waits for its progress bar to go before adding dishes.
        final View progress = menu.getView().findViewById(R.id.progress);
        await(() -> "Today at Dinner".equals(page.tabTitle.getText().toString()) && AppDataManager.getInstance().getOrder().getCart().getItemCount() == 0
                && progress.getVisibility() == View.GONE);
        // "Your order" offers dinner's hours, and the order keeps the slot (bookHourAndPayCash).
        assertEquals("TM-R3-D", AppDataManager.getInstance().getTimeSlot().getSlotId());
        orderTwoThalis(menu, "9876551060");
    }

    @Test
    public void withAnEmptyCartTappingLunchInTheChefPagesSlotListNamesLunchInTheHeaderAndLoadsItsMenu() throws Exception {
        // Eight in the morning, breakfast stored, nothing in the cart: Lunch switches without asking.
        final MenuPageFragment menu = openKitchenAt(8, 0);
        final FragmentHomemadeBinding page = DataBindingUtil.getBinding(MenuTest.page(menu, "From The Chef").getView());
        assertEquals("Today at Breakfast", page.tabTitle.getText().toString());
        // Clicks, as the pager, which the test host does not draw, never ends its scroll to the page.
        page.tabTitle.performClick();
        final View lunchSlot = page.badgeContainer.getChildAt(1);
        await(() -> lunchSlot.isShown() && lunchSlot.getHeight() > 0 && MenuTest.text(lunchSlot).contains("Lunch"));
        lunchSlot.performClick();
        // The menu loads again for lunch; the user waits for its progress bar to go.
        final View progress = menu.getView().findViewById(R.id.progress);
        await(() -> "TM-R3-L".equals(AppDataManager.getInstance().getTimeSlot().getSlotId()) && progress.getVisibility() == View.GONE);
        final HomemadeMenuItemBinding lunch = ragi(menu);
        await(() -> MenuTest.text(lunch.getRoot()).contains("3 left"));
        assertEquals("Today at Lunch", page.tabTitle.getText().toString());
        assertFalse(page.badgeContainer.getChildAt(0).isShown());
    }

    /**
     * From the kitchen's tab at the given time the home's search "dosa" opens Dosa Corner's menu;
     * with discardADosa a Masala Dosa goes into its cart and back asks to discard it (DISCARD),
     * else back. Back again shows the kitchen's dishes: the tab's menu.
     */
    private static MenuPageFragment kitchenAfterDosaCorner(boolean discardADosa, int hour, int minute) throws Exception {
        final MenuPageFragment kitchen = openKitchenAt(hour, minute);
        final MainActivity activity = (MainActivity) kitchen.getActivity();
        View searchBar = activity.homePageFragment.getChildFragment().getView().findViewById(R.id.select_locality_view);
        assertTrue(searchBar.isShown() && searchBar.getWidth() > 0);
        final ListView results = GlobalSearchTest.searchOne(activity, searchBar, "dosa");
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        await(() -> activity.getCurrentFragment() instanceof MenuParentFragment
                && ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment() instanceof MenuPageFragment
                && !MenuTest.pages((MenuPageFragment) ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment()).isEmpty());
        if (discardADosa) {
            MenuPageFragment dosas = (MenuPageFragment) ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment();
            MenuTest.row(MenuTest.page(dosas, "Dosas"), "Masala Dosa").primaryButton.performClick();
            await(() -> activity.getCurrentFragment() instanceof CustomizeItemFragment);
            activity.getCurrentFragment().getView().findViewById(R.id.btnAddToCart).performClick();
            await(() -> activity.getCurrentFragment() instanceof MenuParentFragment && activity.findViewById(R.id.proceed).isShown());
            activity.onBackPressed();
            TextView discard = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.primary_action);
            assertTrue(discard.isShown() && "DISCARD".equals(discard.getText().toString()));
            discard.performClick();
        } else {
            activity.onBackPressed();
        }
        await(() -> activity.getCurrentFragment() instanceof GlobalSearchFragment);
        activity.onBackPressed();
        await(() -> activity.getCurrentFragment() instanceof HomePageFragment);

        // After DISCARD the kept page is not loaded again, so the app's current restaurant stays blank.
        TabsFragment tabs = (TabsFragment) activity.homePageFragment.getChildFragment();
        return discardADosa ? tabMenu(tabs) : kitchenMenu(tabs);
    }

    /**
     * Two thalis go into the kitchen's cart: the cart bar counts them, and Proceed goes on through
     * sign-in and "Your order" to a cash order.
     */
    private static MainActivity orderTwoThalis(MenuPageFragment menu, String phone) throws Exception {
        final MainActivity activity = (MainActivity) menu.getActivity();
        GiftDeliveryTest.addTwoThalis(menu);
        final View parent = ((MenuParentFragment) menu.getParentFragment()).getView();
        await(() -> parent.findViewById(R.id.sliding_panel).isShown() && parent.findViewById(R.id.sliding_panel).getWidth() > 0);
        assertEquals("2 Rs.300", ((TextView) parent.findViewById(R.id.totalItemsCount)).getText() + " " + ((TextView) parent.findViewById(R.id.subtotal)).getText());
        parent.findViewById(R.id.proceed).performClick();
        CheckoutSteps.signIn(activity, phone);
        bookHourAndPayCash(activity, 1, "4 Residency Road", "Veg Thali ₹150 2");
        return activity;
    }

    /** On the home page's kitchen tab: "+" on the chef page's Ragi Mudde, then Proceed. */
    private static void orderRagiMuddeAgain(final MainActivity activity) throws Exception {
        await(() -> activity.getCurrentFragment() instanceof HomePageFragment);
        MenuPageFragment menu = kitchenMenu((TabsFragment) activity.homePageFragment.getChildFragment());
        final HomemadeMenuItemBinding ragi = ragi(menu);
        assertTrue(ragi.priceText.isShown() && ragi.priceText.getText().toString().matches("\\d+ left"));
        assertTrue(ragi.plusButton.isShown() && ragi.plusButton.getWidth() > 0 && ragi.plusButton.getHeight() > 0);
        ragi.plusButton.performClick();
        await(() -> AppDataManager.getInstance().getOrder().getCart().getItemCount() == 1);
        ((MenuParentFragment) menu.getParentFragment()).getView().findViewById(R.id.proceed).performClick();
    }

    /**
     * A signed-in user's "Your order" with two thalis (the thali page) and a ragi mudde (the chef
     * page) at half past seven, whose rows read Veg Thali, Ragi Mudde, "+ Add more items"; returns
     * the kitchen's menu.
     */
    static MenuPageFragment yourOrderOfThalisAndRagiMudde(String phone) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        BrowseRestaurantFragment start = BrowseRestaurantTest.browse(BrowseRestaurantTest.KORAMANGALA);
        final MainActivity activity = (MainActivity) start.getActivity();
        CheckoutSteps.logIn(activity, phone);
        NavigationDrawerFragment drawer = activity.navigationDrawerFragment;
        drawer.selectItem(drawer.getPositionOfFragment(HomePageFragment.class));
        await(() -> activity.getCurrentFragment() instanceof HomePageFragment && BrowseRestaurantTest.home(activity) != null);
        // Half past seven: dinner (7 to 10 pm) is on.
        serverTimeAt(activity, 19, 30);
        final MenuPageFragment menu = openKitchen(BrowseRestaurantTest.home(activity));

        // Two thalis from the thali page, a ragi mudde from the chef's.
        GiftDeliveryTest.addTwoThalis(menu);
        final RecyclerView chef = ((FragmentHomemadeBinding) DataBindingUtil.getBinding(MenuTest.page(menu, "From The Chef").getView())).tabList;
        await(() -> chef.getChildCount() > 0);
        ((HomemadeMenuItemBinding) DataBindingUtil.getBinding(chef.getChildAt(0))).plusButton.performClick();
        await(() -> AppDataManager.getInstance().getOrder().getCart().getItemCount() == 3);

        // Signed in, the cart bar's Proceed opens the homemade cart straight away.
        ((MenuParentFragment) menu.getParentFragment()).getView().findViewById(R.id.proceed).performClick();
        await(() -> activity.getCurrentFragment() instanceof HomeMadeCartFragment);
        final RecyclerView rows = (RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.mRecyclerViewCart);
        await(() -> rows.getChildCount() == 3);
        return menu;
    }

    /** Taps the row's shown "−" (its binding names it plusButton) and the dialog's Remove. */
    private static void removeRow(RecyclerView rows, int position) throws Exception {
        ItemHomemadeCartBinding row = DataBindingUtil.getBinding(rows.getChildAt(position));
        assertTrue(row.plusButton.isShown() && row.plusButton.getWidth() > 0 && row.plusButton.getHeight() > 0);
        while (!"1".equals(row.addText.getText().toString())) {
            CheckoutSteps.tap(row.plusButton);
        }
        CheckoutSteps.tap(row.plusButton);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView remove = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok);
        assertEquals("Remove", remove.getText().toString());
        remove.performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dishesRemovedOnYourOrderStayOutOfTheOrder() throws Exception {
        final MenuPageFragment menu = yourOrderOfThalisAndRagiMudde("9876551053");
        final MainActivity activity = (MainActivity) menu.getActivity();
        final RecyclerView rows = (RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.mRecyclerViewCart);
        // Both dishes go: "−" down to nothing, Remove each time.
        removeRow(rows, 0);
        await(() -> rows.getChildCount() == 2);
        removeRow(rows, 0);
        await(() -> rows.getChildCount() == 1);
        assertEquals(0, AppDataManager.getInstance().getOrder().getCart().getCount());

        // "+ Add more items", two ragi mudde, Proceed: "Your order" lists them alone, and the
        // kitchen gets them alone.
        CheckoutSteps.tap(rows.getChildAt(0));
        await(() -> activity.getCurrentFragment() instanceof HomePageFragment);
        HomemadeMenuItemBinding ragi = DataBindingUtil.getBinding(((FragmentHomemadeBinding) DataBindingUtil.getBinding(MenuTest.page(menu, "From The Chef").getView())).tabList.getChildAt(0));
        ragi.plusButton.performClick();
        ragi.plusButton.performClick();
        await(() -> AppDataManager.getInstance().getOrder().getCart().getItemCount() == 2);
        ((MenuParentFragment) menu.getParentFragment()).getView().findViewById(R.id.proceed).performClick();
        String orderId = bookHourAndPayCash(activity, 1, "21 Lake View Road", "Ragi Mudde ₹120 2");
        JSONArray placed = TestBackend.get().store.orders.get(orderId).getJSONObject("cart").getJSONArray("order_items");
        assertEquals(1, placed.length());
        assertEquals("Ragi Mudde", placed.getJSONObject(0).getString("name"));
        assertEquals(2, placed.getJSONObject(0).getInt("quantity"));
    }

    @Test
    public void aChangedRowOfYourOrderSaysHowManyAreLeft() throws Exception {
        MainActivity activity = (MainActivity) yourOrderOfThalisAndRagiMudde("9876551054").getActivity();
        final RecyclerView rows = (RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.mRecyclerViewCart);
        // Veg Thali (5 in stock): "−" then "+" (the binding names them plusButton and minusButton).
        final ItemHomemadeCartBinding thali = DataBindingUtil.getBinding(rows.getChildAt(0));
        assertTrue(thali.minusButton.isShown() && thali.minusButton.getWidth() > 0 && thali.minusButton.getHeight() > 0);
        CheckoutSteps.tap(thali.plusButton);
        CheckoutSteps.tap(thali.minusButton);
        assertEquals("Veg Thali 2 3 left", thali.labelText.getText() + " " + thali.addText.getText() + " " + thali.priceText.getText());
        assertTrue(thali.priceText.isShown());
        // Up to the stock: none left, and "+" takes no more.
        for (int i = 0; i < 4; i++) {
            CheckoutSteps.tap(thali.minusButton);
        }
        assertEquals("Veg Thali 5 0 left", thali.labelText.getText() + " " + thali.addText.getText() + " " + thali.priceText.getText());
    }

    /** The chef page's first row, Ragi Mudde (3 a day), once shown (a new slot's page is built anew). */
    static HomemadeMenuItemBinding ragi(MenuPageFragment menu) throws Exception {
        await(() -> chefRows(menu).getChildCount() > 0);
        return DataBindingUtil.getBinding(chefRows(menu).getChildAt(0));
    }

    private static RecyclerView chefRows(MenuPageFragment menu) throws Exception {
        return ((FragmentHomemadeBinding) DataBindingUtil.getBinding(MenuTest.page(menu, "From The Chef").getView())).tabList;
    }

    /** On "Your order": the first hour still ahead, then Proceed. */
    static void bookFirstHour(MainActivity activity) throws Exception {
        View cart = activity.getCurrentFragment().getView();
        final RecyclerView hours = (RecyclerView) cart.findViewById(R.id.mRecyclerTimeSlot);
        await(() -> hours.getChildCount() > 0);
        hours.getChildAt(0).performClick();
        cart.findViewById(R.id.mBtnProceed).performClick();
    }

    /** The dishes "Your order" lists, each as name, price and count. */
    static String yourOrder(MainActivity activity) {
        RecyclerView dishes = (RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.mRecyclerViewCart);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < dishes.getChildCount(); i++) {
            ItemHomemadeCartBinding row = DataBindingUtil.getBinding(dishes.getChildAt(i));
            if (row != null) rows.append(row.labelText.getText()).append(' ').append(row.nameText.getText()).append(' ').append(row.addText.getText()).append("; ");
        }
        return rows.toString();
    }

    @Test
    public void aBookingHoldsTheChefsStockItsReleaseGivesItBackAndAnOrderKeepsItTaken() throws Exception {
        // Eight in the morning: breakfast (7 to 10 am) is on.
        final MenuPageFragment menu = openKitchenAt(8, 0);
        final MainActivity activity = (MainActivity) menu.getActivity();
        final MenuParentFragment parent = (MenuParentFragment) menu.getParentFragment();
        final HomemadeMenuItemBinding ragi = ragi(menu);
        assertTrue(MenuTest.text(ragi.getRoot()).contains("3 left"));
        ragi.plusButton.performClick();
        await(() -> MenuTest.text(ragi.getRoot()).contains("2 left"));
        parent.getView().findViewById(R.id.proceed).performClick();
        CheckoutSteps.signIn(activity, "9876551056");
        await(() -> activity.getCurrentFragment() instanceof HomeMadeCartFragment);
        CheckoutSteps.saveAddress(activity, "3 Hosur Road");
        bookFirstHour(activity);
        // The booking holds the dish at the kitchen.
        await(() -> activity.getCurrentFragment() instanceof AddressesFragment);
        assertEquals(1, TestBackend.get().store.bookings.size());

        // Back on the chef page, lunch instead: the cart is emptied and the booking released.
        for (int i = 0; i < 3; i++) activity.onBackPressed();
        await(() -> activity.getCurrentFragment() instanceof HomePageFragment);
        FragmentHomemadeBinding page = DataBindingUtil.getBinding(MenuTest.page(menu, "From The Chef").getView());
        assertTrue(page.tabTitle.isShown() && page.tabTitle.getWidth() > 0 && page.tabTitle.getHeight() > 0);
        CheckoutSteps.tap(page.tabTitle);
        View lunchSlot = page.badgeContainer.getChildAt(1);
        assertTrue(lunchSlot.isShown() && MenuTest.text(lunchSlot).contains("Lunch"));
        CheckoutSteps.tap(lunchSlot);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(MenuTest.text(dialog.getWindow().getDecorView()).contains("Remove the items from your cart?"));
        dialog.findViewById(R.id.primary_action).performClick();
        await(() -> TestBackend.get().store.bookings.isEmpty());
        final HomemadeMenuItemBinding lunch = ragi(menu);
        await(() -> MenuTest.text(lunch.getRoot()).contains("3 left"));

        // Ordered, the dish stays taken.
        lunch.plusButton.performClick();
        await(() -> MenuTest.text(lunch.getRoot()).contains("2 left"));
        parent.getView().findViewById(R.id.proceed).performClick();
        bookHourAndPayCash(activity, 0, "3 Hosur Road", "Ragi Mudde ₹120 1");
        assertTrue(TestBackend.get().store.bookings.isEmpty());
        assertEquals(Integer.valueOf(1), TestBackend.get().store.taken.get("S7"));
    }

    @Test
    public void sixVegThalisOfFiveAloneAndBesideARagiMuddeShowTheShortageOnYourOrder() throws Exception {
        final MenuPageFragment menu = openKitchenAt(8, 0);
        final MainActivity activity = (MainActivity) menu.getActivity();
        final MenuParentFragment parent = (MenuParentFragment) menu.getParentFragment();
        final GiftSingleItemBinding thali = GiftDeliveryTest.addTwoThalis(menu);
        for (int i = 0; i < 4; i++) thali.primaryButton.performClick();
        await(() -> "6".equals(thali.textSubtitle.getText().toString()));
        parent.getView().findViewById(R.id.proceed).performClick();
        CheckoutSteps.signIn(activity, "9876551057");
        await(() -> activity.getCurrentFragment() instanceof HomeMadeCartFragment);
        CheckoutSteps.saveAddress(activity, "9 Sarjapur Road");
        bookFirstHour(activity);
        // The kitchen has five: "Your order" stays, down to the five, and nothing is booked.
        await(() -> yourOrder(activity).equals("Veg Thali ₹150 5; "));
        assertTrue(activity.getCurrentFragment() instanceof HomeMadeCartFragment);
        assertTrue(TestBackend.get().store.bookings.isEmpty());
        // Its note tells of the one cut.
        final RecyclerView rows = (RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.mRecyclerViewCart);
        TextView note = ((ItemHomemadeCartBinding) DataBindingUtil.getBinding(rows.getChildAt(0))).priceText;
        assertTrue(note.isShown() && note.getWidth() > 0);
        assertEquals("1 removed", note.getText().toString());

        // Six again, beside a Ragi Mudde: the same, the Ragi Mudde kept.
        CheckoutSteps.tap(rows.getChildAt(rows.getChildCount() - 1));
        await(() -> !(activity.getCurrentFragment() instanceof HomeMadeCartFragment));
        thali.primaryButton.performClick();
        ragi(menu).plusButton.performClick();
        await(() -> AppDataManager.getInstance().getOrder().getCart().getItemCount() == 7);
        parent.getView().findViewById(R.id.proceed).performClick();
        await(() -> activity.getCurrentFragment() instanceof HomeMadeCartFragment);
        bookFirstHour(activity);
        await(() -> yourOrder(activity).equals("Veg Thali ₹150 5; Ragi Mudde ₹120 1; "));
        assertTrue(TestBackend.get().store.bookings.isEmpty());

        // Proceed again: both are booked and billed.
        bookFirstHour(activity);
        CheckoutSteps.pickFirstAddress(activity);
        assertEquals("Total: ₹870", ((TextView) activity.getCurrentFragment().getView().findViewById(R.id.text_total)).getText().toString());
        assertEquals(1, TestBackend.get().store.bookings.size());
    }

    /** The order summary's line whose text holds the given text, scrolled above the bill's bar as a swipe does. */
    private static View summaryLine(RecyclerView lines, String text) throws Exception {
        for (int i = 0; i < lines.getChildCount(); i++) {
            View line = lines.getChildAt(i);
            if (!MenuTest.text(line).contains(text)) continue;
            line.requestRectangleOnScreen(new Rect(0, 0, line.getWidth(), line.getHeight()), true);
            CheckoutSteps.waitFor(() -> true);
            return line;
        }
        return null;
    }

    @Test
    public void plusOnTheSummaryAfterABookingChangesTheBookedLineUpToTheStock() throws Exception {
        final MenuPageFragment menu = openKitchenAt(8, 0);
        final MainActivity activity = (MainActivity) menu.getActivity();
        final GiftSingleItemBinding thali = GiftDeliveryTest.addTwoThalis(menu);
        thali.secondaryButton.performClick();
        await(() -> "1".equals(thali.textSubtitle.getText().toString()));
        ragi(menu).plusButton.performClick();
        await(() -> AppDataManager.getInstance().getOrder().getCart().getItemCount() == 2);
        ((MenuParentFragment) menu.getParentFragment()).getView().findViewById(R.id.proceed).performClick();
        CheckoutSteps.signIn(activity, "9876551055");
        await(() -> activity.getCurrentFragment() instanceof HomeMadeCartFragment);
        CheckoutSteps.saveAddress(activity, "5 Bannerghatta Road");
        bookFirstHour(activity);
        CheckoutSteps.pickFirstAddress(activity);
        final View summary = activity.getCurrentFragment().getView();
        final TextView total = (TextView) summary.findViewById(R.id.text_total);
        assertEquals("Total: ₹270", total.getText().toString());

        // "+" on the thali's line: two thalis and a Ragi Mudde, Rs.420, on screen and at the kitchen.
        RecyclerView lines = (RecyclerView) summary.findViewById(R.id.recycler_view);
        View thaliLine = summaryLine(lines, "₹150");
        View plus = thaliLine.findViewById(R.id.add_button);
        assertTrue(plus.isShown() && plus.getWidth() > 0 && plus.getHeight() > 0);
        CheckoutSteps.tap(plus);
        await(() -> total.getText().toString().equals("Total: ₹420"));
        assertEquals("2", ((TextView) thaliLine.findViewById(R.id.quantity)).getText().toString());

        // "+" on the Ragi Mudde's line up to the kitchen's three, which the booking then holds (as
        // another device's menu counts them); a fourth is refused with what is left, and the line
        // and the bill go back to three.
        for (String bill : new String[]{"Total: ₹540", "Total: ₹660"}) {
            CheckoutSteps.tap(summaryLine(lines, "Ragi Mudde").findViewById(R.id.add_button));
            await(() -> total.getText().toString().equals(bill));
        }
        JSONArray held = TestBackend.get().store.bookings.values().iterator().next().getJSONArray("lines");
        int ragis = 0;
        for (int i = 0; i < held.length(); i++) if ("S7".equals(held.getJSONObject(i).getString("item_size_id"))) ragis += held.getJSONObject(i).getInt("quantity");
        assertEquals(3, ragis);
        CheckoutSteps.tap(summaryLine(lines, "Ragi Mudde").findViewById(R.id.add_button));
        await(() -> "Only 3 Ragi Mudde left".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", ((TextView) summaryLine(lines, "Ragi Mudde").findViewById(R.id.quantity)).getText().toString());
        assertEquals("Total: ₹660", total.getText().toString());
        summary.findViewById(R.id.btn_proceed_to_payment).performClick();
        await(() -> activity.getCurrentFragment() instanceof PaymentFragment);
        String orderId = OrderSteps.placeCash(activity, (PaymentFragment) activity.getCurrentFragment());
        JSONObject placed = TestBackend.get().store.orders.get(orderId).getJSONObject("cart");
        assertEquals(2, placed.getJSONArray("order_items").length());
        assertEquals("660.0", placed.getJSONObject("invoice").getString("cart_amount"));
    }
}
