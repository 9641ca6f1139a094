package com.dorveza.dravevan.addresses;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelperTest;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.databinding.AddressListItemBinding;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 25 from the start: with no saved address, the checkout's address list opens the add-address
 * flow: the map (its stand-in moved as a user pans it), the place search, the locality the backend
 * replacement finds there, the address form and its label; the new address is saved at the backend
 * and chosen for the order. A point in no locality gets none and is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAddressTest {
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

    /** The shown fragment of this type, at any depth. */
    private <T extends Fragment> T shown(Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Signed in with no address, the order summary's "Select address": the map step opens. */
    private MapAddressFragment openMap(String phone) throws Exception {
        CheckoutSteps.logIn(activity, phone);
        CheckoutSteps.openSummaryWithCart(activity);
        final View summary = activity.getCurrentFragment().getView();
        waitFor(() -> summary.findViewById(R.id.btn_select_address) != null);
        summary.findViewById(R.id.btn_select_address).performClick();
        waitFor(() -> shown(MapAddressFragment.class) != null);
        return shown(MapAddressFragment.class);
    }

    /** Pans the map stand-in to a point, then "confirm" (the map screen's button). */
    private void confirmAt(MapAddressFragment map, final double latitude, final double longitude) throws Exception {
        SupportMapFragment mapView = (SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.map_container);
        mapView.getMapAsync(googleMap -> googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15f)));
        waitFor(() -> true);
        withText(map.getView(), "Confirm location").performClick();
    }

    /** The view showing this word, or null. */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void addressIsAddedFromTheMapAndChosen() throws Exception {
        MapAddressFragment map = openMap("9876599001");

        // The address line opens the place search, which the user closes again.
        map.getView().findViewById(R.id.pickup_address).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationSearchActivity.class.getName(), search.getComponent().getClassName());
        LocationSearchActivity searchScreen = Robolectric.buildActivity(LocationSearchActivity.class, search).setup().get();
        searchScreen.findViewById(R.id.closeContainerRL).performClick();
        assertTrue(searchScreen.isFinishing());

        // The form hides the keyboard of the focused field; Robolectric reports a focused view only
        // when told (on a device the form's first field has the focus).
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView());
        // Forum Mall lies in Koramangala.
        confirmAt(map, 12.9346, 77.6112);
        waitFor(() -> shown(AddAddressFragment.class) != null);
        View form = shown(AddAddressFragment.class).getView();
        assertEquals("Koramangala", ((TextView) form.findViewById(R.id.locality_name_text_view)).getText().toString());
        EditText line = (EditText) form.findViewById(R.id.address_line1_edit_text);
        line.setText("4th Floor, 80 Feet Road");
        // The typed words show on the field's own (light) background.
        assertNotEquals(((GradientDrawable) line.getBackground()).getColor().getDefaultColor(), line.getCurrentTextColor());
        ((EditText) form.findViewById(R.id.address_landmark_edit_text)).setText("Near Forum Mall");
        activity.findViewById(R.id.labelActionButton).performClick();

        // The label dialog binds its views once drawn (a frame later): "Home", then "Done".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View label = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View home = withText(label, "Home");
        home.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(home.isSelected());
        assertTrue(withText(label, "Done").isEnabled());
        withText(label, "Done").performClick();

        waitFor(() -> AppDataManager.getInstance().getOrderGroup().getAddress() != null);
        assertEquals("4th Floor, 80 Feet Road", AppDataManager.getInstance().getOrderGroup().getAddress().getAddressDetails());
        JSONObject saved = TestBackend.get().store.users.get("9876599001").getJSONArray("addresses").getJSONObject(0);
        assertEquals("Home", saved.getString("label"));
        assertEquals("1", saved.getString("locality_id"));
        // Saved at the point picked on the map, not at the locality's centre.
        assertEquals(12.9346, saved.getDouble("latitude"), 1e-6);
        // Back on the address list, which shows it once under the "add address" row, with its
        // address line; the device keeps one row for it.
        waitFor(() -> shown(AddressesFragment.class) != null);
        final ListView list = (ListView) shown(AddressesFragment.class).getView().findViewById(R.id.address_lv);
        waitFor(() -> list.getAdapter().getCount() > 1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("4th Floor, 80 Feet Road", ((Address) list.getAdapter().getItem(1)).getAddressDetails());
        AddressListItemBinding row = (AddressListItemBinding) list.getAdapter().getView(1, null, list).getTag();
        assertTrue(row.titleText.getVisibility() == View.VISIBLE && row.titleText.getText().toString().toLowerCase().startsWith("4th floor, 80 feet road"));
        assertEquals(1, DatabaseManager.getSession().getAddressDao().loadAll().size());
    }

    @Test
    public void theAddressListThatOpenedTheFlowIsToldOfTheNewAddress() throws Exception {
        CheckoutSteps.logIn(activity, "9876599003");
        CheckoutSteps.saveAddress(activity, "12 Main Road");
        CheckoutSteps.openSummaryWithCart(activity);
        final View summary = activity.getCurrentFragment().getView();
        waitFor(() -> summary.findViewById(R.id.btn_select_address) != null);
        summary.findViewById(R.id.btn_select_address).performClick();
        waitFor(() -> shown(AddressesFragment.class) != null);
        // The list's "add address" row.
        shown(AddressesFragment.class).getView().findViewById(R.id.add_address_btn).performClick();
        waitFor(() -> shown(MapAddressFragment.class) != null);
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView());
        confirmAt(shown(MapAddressFragment.class), 12.9346, 77.6112);
        waitFor(() -> shown(AddAddressFragment.class) != null);
        ((EditText) shown(AddAddressFragment.class).getView().findViewById(R.id.address_line1_edit_text)).setText("5th Block");
        activity.findViewById(R.id.labelActionButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View label = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        withText(label, "Work").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        withText(label, "Done").performClick();

        // Back on the list, which picks the new address as the one it was told of once its load
        // is over (30 ms after it lays the rows out).
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return shown(AddressesFragment.class) != null && AnalyticsHelperTest.published(TestBackend.get(), "Changed Preselected Address");
        });
        assertEquals("5th Block", AppDataManager.getInstance().getOrderGroup().getAddress().getAddressDetails());
    }

    @Test
    public void anAddressOutsideEveryLocalityIsRefused() throws Exception {
        MapAddressFragment map = openMap("9876599002");

        confirmAt(map, 13.5, 78.5);

        waitFor(() -> activity.getString(R.string.sorry_please_try_again_later).equals(CheckoutSteps.lastToast()));
        assertEquals(map, shown(MapAddressFragment.class));
        assertNull(shown(AddAddressFragment.class));
        assertNull(AppDataManager.getInstance().getOrderGroup().getAddress());
    }
}
