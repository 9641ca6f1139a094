package com.dorveza.dravevan.ordersummary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.MyProfileFragment;
import com.dorveza.dravevan.NavigationDrawerFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.addresses.AddressesFragment;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.DeliveryArea;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.models.orders.MiniOrderItem;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.presenters.presenter.SaveCartPresenter;
import com.dorveza.dravevan.presenters.viewcontracts.SaveCartViewContract;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.SaveCurrentCartRequest;
import com.dorveza.dravevan.login.RunnrLoginFragment;
import com.dorveza.dravevan.payment.v2.PaymentFragment;
import com.dorveza.dravevan.login.VerifySmsFragment;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The checkout as a user goes through it, for the checkout and payment tests: the SMS login, a
 * cart saved as the menu saves it, a saved address chosen on the order summary.
 */
public final class CheckoutSteps {
    private CheckoutSteps() {
    }

    /** The SMS login from the drawer, as a new user; ends signed in on the profile. */
    public static void logIn(final MainActivity activity, String phone) throws Exception {
        NavigationDrawerFragment drawer = activity.navigationDrawerFragment;
        int row = drawer.getPositionOfFragment(MyProfileFragment.class);
        ListView rows = (ListView) drawer.getView().findViewById(R.id.left_drawer_lv);
        // The row is drawn as the open drawer draws it; signed out, it reads "Login / Sign up".
        rows.getAdapter().getView(row, null, new FrameLayout(activity));
        drawer.selectItem(row);
        signIn(activity, phone);
        waitFor(() -> activity.getCurrentFragment() instanceof MyProfileFragment);
    }

    /** On the login screen now shown: a new user's number, name and mail, then the SMS code. */
    public static void signIn(final MainActivity activity, String phone) throws Exception {
        waitFor(() -> activity.getCurrentFragment() instanceof LoginFragment);
        final LoginFragment login = (LoginFragment) activity.getCurrentFragment();
        waitFor(() -> login.getCurrentFragment() instanceof RunnrLoginFragment);
        final View screen = login.getCurrentFragment().getView();
        ((EditText) screen.findViewById(R.id.phone_edit_text)).setText(phone);
        waitFor(() -> screen.findViewById(R.id.new_user_layout).getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.name_edit_text)).setText("Ravi");
        ((EditText) screen.findViewById(R.id.email_edit_text)).setText("ravi@example.com");
        screen.findViewById(R.id.get_otp_button).performClick();
        waitFor(() -> login.getCurrentFragment() instanceof VerifySmsFragment);
        View verify = login.getCurrentFragment().getView();
        ((EditText) verify.findViewById(R.id.confirmation_code)).setText(
                TestBackend.get().store.logins.get(SessionManager.preToken).getString("code"));
        activity.findViewById(R.id.actionBarButton).performClick();
    }

    /**
     * The cart of Punjab Grill House (R1) with one item (and one of each further item id given),
     * saved at the backend and followed by the order summary, as the menu does on checkout
     * (MenuParentFragment.saveCart, onWishSubmitted).
     */
    public static OrderItem openSummaryWithCart(final MainActivity activity, String... moreItemIds) throws Exception {
        TestBackend.call(activity, ApiClient.ApiType.GetMenu, "R1", "device-1", 0L, 0L, -1);
        TestBackend.call(activity, ApiClient.ApiType.GetRestaurantsByIds, Collections.singletonList("R1"), DeliveryArea.DeliveryType.DEFAULT, false);
        Restaurant restaurant = (Restaurant) DatabaseManager.getSession().getRestaurantDao().load("R1");
        ModelUtils.addRestaurantToOrderDefault(activity, restaurant, 0);
        OrderItem item = OrderItem.createFromItem(DatabaseManager.getSession().getItemDao().loadByKey("I1"));
        AppDataManager.getInstance().getCartForRestaurant("R1").addItem(item);
        List<MiniOrderItem> lines = new ArrayList<>(Collections.singletonList(item.toMiniOrderItem()));
        for (String id : moreItemIds) {
            OrderItem more = OrderItem.createFromItem(DatabaseManager.getSession().getItemDao().loadByKey(id));
            AppDataManager.getInstance().getCartForRestaurant("R1").addItem(more);
            lines.add(more.toMiniOrderItem());
        }

        Order order = AppDataManager.getInstance().getOrder();
        SaveCurrentCartRequest request = new SaveCurrentCartRequest();
        request.setOrderItems(lines);
        request.setRestaurantId(order.getRestaurantId());
        request.setSessionToken(SessionManager.sessionToken);
        final boolean[] saved = new boolean[1];
        SaveCartPresenter presenter = new SaveCartPresenter();
        presenter.attachView(new SaveCartViewContract() {
            @Override public void onSaveCartError(String message) { }
            @Override public void onError(Throwable throwable) { }
            @Override public void onWishSubmitted() { saved[0] = true; }
            @Override public void setLoading(boolean loading) { }
        });
        presenter.saveCart(request);
        waitFor(() -> saved[0]);
        activity.showFragment(OrderSummaryFragment.newInstance(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, false);
        waitFor(() -> activity.getCurrentFragment() instanceof OrderSummaryFragment);
        return item;
    }

    /**
     * Waits for the settings sync MainActivity starts (SettingsSyncHelper) to have stored the
     * server's settings, the payment modes among them, as it does before a user reaches payment.
     */
    public static void settingsSynced() throws Exception {
        waitFor(() -> SettingsManager.getInstance().supportsPaymentType("COD"));
    }

    /** An address saved at the backend the way the add-address screen saves it. */
    public static Integer saveAddress(MainActivity activity, String details) {
        return saveAddress(activity, details, 12.935, 77.624);
    }

    /** The same at a point of the user's choice (the backend finds its locality). */
    public static Integer saveAddress(MainActivity activity, String details, double latitude, double longitude) {
        return saveAddress(activity, details, null, latitude, longitude);
    }

    /** The same with a label ("Home", "Office"), which the address list shows. */
    public static Integer saveAddress(MainActivity activity, String details, String label) {
        return saveAddress(activity, details, label, 12.935, 77.624);
    }

    private static Integer saveAddress(MainActivity activity, String details, String label, double latitude, double longitude) {
        Address address = new Address();
        address.setAddressDetails(details);
        address.setLabel(label);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.attach(DatabaseManager.getSession());
        Integer id = (Integer) TestBackend.call(activity, ApiClient.ApiType.PostAddress, activity, null, null, address).getData();
        // The address sync stores the user's addresses on the device.
        TestBackend.call(activity, ApiClient.ApiType.GetAddresses, activity);
        return id;
    }

    /** From the order summary: "Select address", the first saved address, then continue. */
    public static void chooseFirstAddress(final MainActivity activity) throws Exception {
        final View summary = activity.getCurrentFragment().getView();
        // The header shows "Select address" once the summary has loaded the saved addresses.
        waitFor(() -> summary.findViewById(R.id.btn_select_address) != null);
        summary.findViewById(R.id.btn_select_address).performClick();
        pickFirstAddress(activity);
    }

    /** On the address list now opening: the first saved address, then continue to the order summary. */
    public static void pickFirstAddress(final MainActivity activity) throws Exception {
        waitFor(() -> activity.getCurrentFragment() instanceof AddressesFragment);
        final ListView list = (ListView) activity.getCurrentFragment().getView().findViewById(R.id.address_lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Position 0 is the "add address" header.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getItemIdAtPosition(1));
        // Continue is enabled once the row shows the address's delivery options from the backend.
        final View proceed = activity.getCurrentFragment().getView().findViewById(R.id.continue_payment_btn);
        waitFor(proceed::isEnabled);
        proceed.performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof OrderSummaryFragment
                && activity.getCurrentFragment().getView().findViewById(R.id.btn_proceed_to_payment).isEnabled());
    }

    /** From a signed-out start: the login, a saved address, the one-item cart, then the payment screen. */
    public static PaymentFragment openPayment(final MainActivity activity, String phone) throws Exception {
        logIn(activity, phone);
        return payForCart(activity);
    }

    /** Signed in: a saved address, the one-item cart, then the payment screen. */
    public static PaymentFragment payForCart(final MainActivity activity) throws Exception {
        settingsSynced();
        saveAddress(activity, "12 Main Road");
        openSummaryWithCart(activity);
        return payFromSummary(activity);
    }

    /** On the order summary: the first saved address, then the payment screen. */
    public static PaymentFragment payFromSummary(final MainActivity activity) throws Exception {
        chooseFirstAddress(activity);
        activity.getCurrentFragment().getView().findViewById(R.id.btn_proceed_to_payment).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof PaymentFragment);
        return (PaymentFragment) activity.getCurrentFragment();
    }

    /** Swipes the payment screen to a tab: 0 card, 1 cash, 2 net banking, 3 wallets. */
    public static void showTab(PaymentFragment payment, int tab) throws Exception {
        ((ViewPager) payment.getView().findViewById(R.id.mViewPager)).setCurrentItem(tab);
        waitFor(() -> true);
    }

    /** A user's tap on the middle of the view as drawn: the view on top at that point takes it. */
    public static void tap(View view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> true);
    }

    /** The text of the last toast (the app's toasts are a custom view). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        return ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    /** How long a wait gives the app, in wall time (a busy machine takes longer): every wait's limit. */
    public static final long WAIT_MILLIS = 60000;

    /** Runs the main looper (API answers arrive on worker threads) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + WAIT_MILLIS; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
