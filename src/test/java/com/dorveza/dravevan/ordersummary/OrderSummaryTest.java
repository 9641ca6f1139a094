package com.dorveza.dravevan.ordersummary;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.DeliveryArea;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.login.RunnrLoginFragment;
import com.dorveza.dravevan.login.VerifySmsFragment;
import com.dorveza.dravevan.payment.wallet.WalletPaymentTest;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 22: a signed-out user's cart goes through the SMS login to the order summary, which saves
 * the cart at the backend replacement, shows the server's bill for it and takes delivery
 * instructions.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSummaryTest {
    private static Backend backend;
    private MainActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestBackend.get();
    }

    @Before
    public void startApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
    }

    @Test
    public void loginSavesTheCartAndTheSummaryShowsTheServerBill() throws Exception {
        // The cart as the menu leaves it: one item of Punjab Grill House.
        TestBackend.call(activity, ApiClient.ApiType.GetMenu, "R1", "device-1", 0L, 0L, -1);
        TestBackend.call(activity, ApiClient.ApiType.GetRestaurantsByIds, Collections.singletonList("R1"), DeliveryArea.DeliveryType.DEFAULT, false);
        Restaurant restaurant = (Restaurant) DatabaseManager.getSession().getRestaurantDao().load("R1");
        ModelUtils.addRestaurantToOrderDefault(activity, restaurant, 0);
        OrderItem item = OrderItem.createFromItem(DatabaseManager.getSession().getItemDao().loadByKey("I1"));
        AppDataManager.getInstance().getCartForRestaurant("R1").addItem(item);

        // The cart hands a signed-out user to the login screens.
        final LoginFragment login = LoginFragment.newInstance(activity);
        activity.showFragmentPopup(login, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, true);
        waitFor(() -> login.getCurrentFragment() instanceof RunnrLoginFragment);
        final View screen = login.getCurrentFragment().getView();
        ((EditText) screen.findViewById(R.id.phone_edit_text)).setText("9876522001");
        waitFor(() -> screen.findViewById(R.id.new_user_layout).getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.name_edit_text)).setText("Ravi");
        ((EditText) screen.findViewById(R.id.email_edit_text)).setText("ravi@example.com");
        screen.findViewById(R.id.get_otp_button).performClick();
        waitFor(() -> login.getCurrentFragment() instanceof VerifySmsFragment);
        View verify = login.getCurrentFragment().getView();
        ((EditText) verify.findViewById(R.id.confirmation_code)).setText(
                backend.store.logins.get(SessionManager.preToken).getString("code"));
        activity.findViewById(R.id.actionBarButton).performClick();

        waitFor(() -> activity.getCurrentFragment() instanceof OrderSummaryFragment);
        // The bill is the last row of the summary's list, which stands under the title bar and
        // above the proceed bar; the user scrolls down to it.
        final RecyclerView list = (RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.recycler_view);
        assertTrue(list.getTop() > 0 && list.getBottom() <= activity.getCurrentFragment().getView().findViewById(R.id.btn_proceed_to_payment).getTop());
        // The item's row is titled with the dish's name.
        assertEquals("Butter Chicken", ((TextView) list.findViewById(R.id.title_view)).getText().toString());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> list.findViewById(R.id.text_cart_amount) != null);
        final TextView cartAmount = (TextView) list.findViewById(R.id.text_cart_amount);
        waitFor(() -> cartAmount.getText().length() > 0);
        assertEquals(ModelUtils.formatPrice(item.calculateTotal()), cartAmount.getText().toString());

        // Delivery instructions go through their dialog and show in the summary.
        View summary = activity.getCurrentFragment().getView();
        summary.findViewById(R.id.btn_add_instructions).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.instruction_edit_text)).setText("Ring the bell twice");
        dialog.findViewById(R.id.instruction_submit_button).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("Ring the bell twice", ((TextView) summary.findViewById(R.id.text_instructions)).getText().toString());
    }

    @Test
    public void deletedInstructionsAreNotSent() throws Exception {
        Dialog dialog = openInstructions("9876522002");
        EditText field = (EditText) dialog.findViewById(R.id.instruction_edit_text);
        // The user types an instruction, deletes it again and, with no option checked, submits.
        field.setText("Ring the bell twice");
        field.setText("");
        dialog.findViewById(R.id.instruction_submit_button).performClick();
        waitFor(() -> true);
        // Nothing is left to send: the dialog stays open and the summary still offers to add one.
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.getCurrentFragment().getView().findViewById(R.id.btn_add_instructions).getVisibility());
    }

    @Test
    public void instructionsTheServerRefusesBringBackTheAddButtonWithTheReason() throws Exception {
        Dialog dialog = openInstructions("9876522003");
        // The server keeps instructions to 140 characters; these are longer.
        String instructions = "Please leave the order with the guard at the main gate of Lake View Apartments, "
                + "then call me so that I can come down from the ninth floor and collect it.";
        ((EditText) dialog.findViewById(R.id.instruction_edit_text)).setText(instructions);
        dialog.findViewById(R.id.instruction_submit_button).performClick();
        // The "Please wait..." shown while they are sent closes with the server's answer.
        final Dialog sending = ShadowDialog.getLatestDialog();
        waitFor(() -> !sending.isShowing());
        View summary = activity.getCurrentFragment().getView();
        assertEquals(View.VISIBLE, summary.findViewById(R.id.btn_add_instructions).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.layout_instructions).getVisibility());
        assertEquals("Keep instructions under 140 characters", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSummaryShownAgainHearsTheCartOnce() throws Exception {
        CheckoutSteps.logIn(activity, "9876522004");
        CheckoutSteps.saveAddress(activity, "12 Main Road");
        CheckoutSteps.openSummaryWithCart(activity);
        CheckoutSteps.chooseFirstAddress(activity);
        // The address list covers the summary, which comes back with its view made anew; three more times.
        for (int i = 0; i < 3; i++) {
            activity.getCurrentFragment().getView().findViewById(R.id.btn_change_address).performClick();
            CheckoutSteps.pickFirstAddress(activity);
        }
        // The shared cart tells the summary of a change once, as on its first showing.
        Field listeners = CartManager.class.getDeclaredField("updatedListeners");
        listeners.setAccessible(true);
        int summaryListeners = 0;
        for (Object listener : (List<?>) listeners.get(AppDataManager.getInstance().getCartManager())) {
            summaryListeners += listener.getClass().getEnclosingClass() == OrderSummaryFragment.class ? 1 : 0;
        }
        assertEquals(1, summaryListeners);
    }

    @Test
    public void aDishTakenOffThatTheServerRefusesComesBackAtOne() throws Exception {
        CheckoutSteps.logIn(activity, "9876522005");
        CheckoutSteps.openSummaryWithCart(activity, "I3");
        final RecyclerView list = (RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.recycler_view);
        waitFor(() -> WalletPaymentTest.row(list, "Butter Chicken") != null);
        // The server has ended the user's session, so it refuses the change; "−" on the one Butter Chicken.
        backend.store.sessions.remove(SessionManager.sessionToken);
        CheckoutSteps.tap(WalletPaymentTest.row(list, "Butter Chicken").findViewById(R.id.remove_button));
        waitFor(() -> "Unable to modify your order, please try again".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> true);
        // The dish is back in the summary as the server still has it: one of it.
        View chicken = WalletPaymentTest.row(list, "Butter Chicken");
        assertNotNull(chicken);
        assertEquals("1", ((TextView) chicken.findViewById(R.id.quantity)).getText().toString());
    }

    /** Signed in, on the one-item cart's summary: once its bill has loaded, scrolls down to "Add instructions" and taps it. */
    private Dialog openInstructions(String phone) throws Exception {
        CheckoutSteps.logIn(activity, phone);
        CheckoutSteps.openSummaryWithCart(activity);
        final RecyclerView list = (RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> list.findViewById(R.id.text_cart_amount) != null
                && ((TextView) list.findViewById(R.id.text_cart_amount)).getText().length() > 0);
        list.findViewById(R.id.btn_add_instructions).performClick();
        return ShadowDialog.getLatestDialog();
    }
}
