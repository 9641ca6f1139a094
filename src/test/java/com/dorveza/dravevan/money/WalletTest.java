package com.dorveza.dravevan.money;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.NavigationDrawerFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;
import com.dorveza.dravevan.payment.mywallet.SignUpFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 48 from the start: the wallet page of a signed-in user shows the balance; adding money and
 * withdrawing first ask for the wallet sign-up, whose password needs six characters; the Citrus
 * stand-in refuses the sign-up and the page says so.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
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

    private View openWallet() throws Exception {
        NavigationDrawerFragment drawer = activity.navigationDrawerFragment;
        int row = drawer.getPositionOfFragment(MyWalletFragment.class);
        ListView rows = (ListView) drawer.getView().findViewById(R.id.left_drawer_lv);
        rows.getAdapter().getView(row, null, new FrameLayout(activity));
        drawer.selectItem(row);
        waitFor(() -> activity.getCurrentFragment() instanceof MyWalletFragment);
        return activity.getCurrentFragment().getView();
    }

    /** The sign-up screen now shown, once it knows the wallet has no account for the user. */
    private View signUpScreen() throws Exception {
        waitFor(() -> activity.getCurrentFragment() instanceof SignUpFragment);
        final View screen = activity.getCurrentFragment().getView();
        waitFor(() -> screen.findViewById(R.id.bt_next).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void addingMoneyAsksForTheWalletSignUpWhichTheStandInRefuses() throws Exception {
        CheckoutSteps.logIn(activity, "9876588001");
        View wallet = openWallet();
        final Button action = (Button) wallet.findViewById(R.id.action_button);
        waitFor(() -> activity.getString(R.string.add_money_caps).equals(action.getText().toString()));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.citrus_wallet_balance).getVisibility());
        // The balance stands under the title bar, not over it.
        int[] bar = new int[2];
        int[] shown = new int[2];
        View icon = wallet.findViewById(R.id.ivLeftIcon);
        icon.getLocationInWindow(bar);
        wallet.findViewById(R.id.citrus_wallet_balance).getLocationInWindow(shown);
        assertTrue(icon.getHeight() > 0 && shown[1] >= bar[1] + icon.getHeight());

        action.performClick();
        View signUp = signUpScreen();
        // Signing up with the user's own mail and number; no forgotten password to reset yet.
        assertEquals("ravi@example.com", ((TextView) signUp.findViewById(R.id.tv_email)).getText().toString());
        assertEquals("9876588001", ((TextView) signUp.findViewById(R.id.tv_number)).getText().toString());
        assertEquals(View.GONE, signUp.findViewById(R.id.bt_forgot_password).getVisibility());

        ((EditText) signUp.findViewById(R.id.et_password)).setText("abc12");
        signUp.findViewById(R.id.bt_next).performClick();
        waitFor(() -> activity.getString(R.string.signup_password_error).equals(CheckoutSteps.lastToast()));

        ((EditText) signUp.findViewById(R.id.et_password)).setText("abc123");
        signUp.findViewById(R.id.bt_next).performClick();
        waitFor(() -> activity.getString(R.string.wallet_error_generic).equals(CheckoutSteps.lastToast()));
        assertEquals(View.GONE, signUp.findViewById(R.id.signing_up_layout).getVisibility());
    }

    @Test
    public void withdrawingAsksForTheWalletSignUp() throws Exception {
        CheckoutSteps.logIn(activity, "9876588002");
        View wallet = openWallet();
        final View withdraw = wallet.findViewById(R.id.withdraw_button);
        waitFor(() -> withdraw.getVisibility() == View.VISIBLE);

        withdraw.performClick();

        signUpScreen();
    }
}
