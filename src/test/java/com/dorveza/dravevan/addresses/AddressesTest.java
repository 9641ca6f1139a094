package com.dorveza.dravevan.addresses;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job 24: the address list of the checkout; deleting the chosen address removes it at the backend
 * replacement and on the screen, and clears the choice so the order cannot go on without one.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest {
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
    public void deletingTheChosenAddressClearsTheChoice() throws Exception {
        final View screen = openAddresses("9876544001", "12 Main Road", "7 Lake View");
        final ListView list = (ListView) screen.findViewById(R.id.address_lv);
        // Position 0 is the "add address" header, then the two addresses.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // The restaurant was fetched again for its delivery areas: the list shows, not the error
        // nor its Retry.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertFalse(screen.findViewById(R.id.retry_btn).isShown());
        waitFor(() -> list.getChildCount() == 3);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        waitFor(() -> AppDataManager.getInstance().getOrderGroup().getAddress() != null);
        String chosen = AppDataManager.getInstance().getOrderGroup().getAddress().getAddressDetails();

        // The row's menu offers delete, which asks first.
        list.getChildAt(1).findViewById(R.id.action_button).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.delete_address).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.primary_action).performClick();

        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(activity.getString(R.string.address_delete_success), CheckoutSteps.lastToast());
        assertNull(AppDataManager.getInstance().getOrderGroup().getAddress());
        assertFalse(screen.findViewById(R.id.continue_payment_btn).isEnabled());
        // The backend keeps only the other one.
        TestBackend.call(activity, ApiClient.ApiType.GetAddresses, activity);
        List<Address> left = DatabaseManager.getSession().getAddressDao().loadAll();
        assertEquals(1, left.size());
        assertNotEquals(chosen, left.get(0).getAddressDetails());
    }

    @Test
    public void choosingAnAddressShowsTheNameOfItsSingleDeliveryOption() throws Exception {
        final View screen = openAddresses("9876544011", "12 Main Road");
        final ListView list = (ListView) screen.findViewById(R.id.address_lv);
        waitFor(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));

        // Punjab Grill House has delivery options; the backend offers one, drawn as the single row.
        waitFor(() -> screen.findViewById(R.id.continue_payment_btn).isEnabled()
                && list.getChildAt(1).findViewById(R.id.deliveryTextTV) != null);
        TextView name = (TextView) list.getChildAt(1).findViewById(R.id.deliveryTextTV);
        assertTrue(name.isShown());
        assertEquals("Standard delivery", name.getText().toString());
    }

    /**
     * Signed in with these addresses saved, the one-item cart's summary taps "select address";
     * returns the addresses screen once it is shown.
     */
    private View openAddresses(String phone, String... addresses) throws Exception {
        CheckoutSteps.logIn(activity, phone);
        for (String address : addresses) {
            CheckoutSteps.saveAddress(activity, address);
        }
        CheckoutSteps.openSummaryWithCart(activity);
        final View summary = activity.getCurrentFragment().getView();
        waitFor(() -> summary.findViewById(R.id.btn_select_address) != null);
        summary.findViewById(R.id.btn_select_address).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof AddressesFragment);
        return activity.getCurrentFragment().getView();
    }
}
