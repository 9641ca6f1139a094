package com.dorveza.dravevan.homemade;

import static com.dorveza.dravevan.restaurant.BrowseRestaurantTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.TabsFragment;
import com.dorveza.dravevan.addresses.AddAddressParentFragment;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.databinding.FragmentHomemadeBinding;
import com.dorveza.dravevan.databinding.HomemadeMenuItemBinding;
import com.dorveza.dravevan.menu.MenuPageFragment;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.menu.MenuTest;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;
import com.dorveza.dravevan.restaurant.BrowseRestaurantFragment;
import com.dorveza.dravevan.restaurant.BrowseRestaurantTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Job 51: the homemade banner opens the locality's homemade kitchen; its chef page offers the
 * day's slots with the current one booked, an item goes into the cart, and the homemade cart books
 * it for an hour of the slot that is still ahead.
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

    /** The server's clock at the given time today, as the settings sync hands it to the app. */
    static void serverTimeAt(Context context, int hour, int minute) throws Exception {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        SharedPreferences prefs = context.getSharedPreferences("dravevan_settings", Context.MODE_PRIVATE);
        JSONObject settings = new JSONObject(prefs.getString("settings_json", "{}")).put("timestamp", at.getTimeInMillis() / 1000);
        SettingsManager.getInstance().saveSettings(context, settings.toString());
    }

    @Test
    public void chefPageOffersTheSlotsAndTheHomemadeCartBooksAnHourStillAhead() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        BrowseRestaurantFragment browse = BrowseRestaurantTest.browse(BrowseRestaurantTest.KORAMANGALA);
        final MainActivity activity = (MainActivity) browse.getActivity();
        final TabsFragment tabs = (TabsFragment) browse.getParentFragment();
        // Half past one: lunch (12 to 3 pm) is on, its first hour is over.
        serverTimeAt(activity, 13, 30);
        BrowseRestaurantTest.banner(browse, 3).performClick();
        await(() -> tabs.getChildFragmentManager().getFragments().get(0) instanceof MenuParentFragment
                && ((MenuParentFragment) tabs.getChildFragmentManager().getFragments().get(0)).getCurrentFragment() instanceof MenuPageFragment);
        final MenuParentFragment parent = (MenuParentFragment) tabs.getChildFragmentManager().getFragments().get(0);
        final MenuPageFragment menu = (MenuPageFragment) parent.getCurrentFragment();
        await(() -> !MenuTest.pages(menu).isEmpty());
        assertEquals("R3", AppDataManager.getInstance().getRestaurant().getId());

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
        // The item's chef has a page of her own.
        row.avatarImage.performClick();
        await(() -> activity.getCurrentFragment() instanceof ChefDetailsFragment
                && MenuTest.text(activity.getCurrentFragment().getView()).contains("Lakshmi Amma"));
        activity.onBackPressed();
        await(() -> !(activity.getCurrentFragment() instanceof ChefDetailsFragment));
        row.plusButton.performClick();
        await(() -> AppDataManager.getInstance().getOrder().getCart().getItemCount() == 1);

        // Checkout: the guest signs in and lands on the homemade cart.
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
        View cart = activity.getCurrentFragment().getView();
        RecyclerView hours = (RecyclerView) cart.findViewById(R.id.mRecyclerTimeSlot);
        // The hour already past (12 to 1) is not offered: 1 to 2 and 2 to 3 are.
        assertEquals(2, hours.getAdapter().getItemCount());
        // Both hours are on screen.
        await(() -> hours.getChildCount() == 2);
        hours.getChildAt(0).performClick();
        cart.findViewById(R.id.mBtnProceed).performClick();

        // The booking is granted: the order keeps the hour and the booking, and goes on to its address.
        await(() -> activity.getCurrentFragment() instanceof AddAddressParentFragment);
        Order order = AppDataManager.getInstance().getOrder();
        assertEquals("TM-R3-L", order.getTiming().getTimingId());
        assertEquals(AppDataManager.getInstance().getTimeSlot().getStart() + 3600, order.getTiming().getDeliveryTimeStart().longValue());
        assertTrue(order.getSyncTimestamp() > 0);
    }
}
