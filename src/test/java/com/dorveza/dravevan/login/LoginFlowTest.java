package com.dorveza.dravevan.login;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.MyProfileFragment;
import com.dorveza.dravevan.NavigationDrawerFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.controller.SessionManager;
import com.facebook.FacebookSdk;

import java.time.Duration;

import backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 42 from the start: the login screens take a phone number, start an SMS login at the backend
 * replacement and sign in with the code it issued; a wrong code shows the server's message; "Call
 * me" asks for the code by call.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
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
    public void phoneNumberAndSmsCodeSignIn() throws Exception {
        VerifySmsFragment verify = startSmsLogin("9876511001");

        enterCode(verify, codeFor());

        // Signed in from the drawer, the app goes on to the profile.
        waitFor(() -> activity.getCurrentFragment() instanceof MyProfileFragment);
        assertEquals("9876511001", backend.store.sessions.get(SessionManager.sessionToken));
        assertEquals("Asha", SessionManager.getInstance().getUser().name);
        // The login screen's Facebook button queried its settings with the manifest's app id.
        assertNotNull(FacebookSdk.getApplicationId());
    }

    @Test
    public void wrongCodeShowsTheServerMessageAndStaysSignedOut() throws Exception {
        VerifySmsFragment verify = startSmsLogin("9876511002");
        String code = codeFor();

        enterCode(verify, code.equals("1234") ? "4321" : "1234");

        waitFor(() -> "The code you entered is incorrect".equals(lastToast()));
        assertFalse(SessionManager.getInstance().isLoggedIn());
        TextView info = (TextView) verify.getView().findViewById(R.id.userInfoTv);
        assertEquals(activity.getString(R.string.profileVerifyInfoError_text), info.getText().toString());
    }

    @Test
    public void callMeAsksForTheCodeByCall() throws Exception {
        VerifySmsFragment verify = startSmsLogin("9876511003");
        View callMe = verify.getView().findViewById(R.id.call_me);
        // "Call me" opens up once the countdown of the voice-call gap has run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(callMe::isEnabled);

        callMe.performClick();

        waitFor(() -> activity.getString(R.string.call_me_toast_text).equals(lastToast()));
    }

    @Test
    public void newUserWithALongTopLevelDomainEmailGoesOnToTheCodeScreen() throws Exception {
        // A top-level domain longer than four letters is a valid email; sign-up goes on to the code.
        VerifySmsFragment verify = startSmsLogin("9876511004", "asha@mail.example");

        assertTrue(verify.getView().isShown());
        assertEquals("asha@mail.example", backend.store.users.get("9876511004").getString("email"));
    }

    /** Enters a new number on the login screen and waits for the code screen. */
    private VerifySmsFragment startSmsLogin(String phone) throws Exception {
        return startSmsLogin(phone, "asha@example.com");
    }

    private VerifySmsFragment startSmsLogin(String phone, String email) throws Exception {
        // Signed out, the drawer offers "Login / Sign up" in place of the profile.
        NavigationDrawerFragment drawer = activity.navigationDrawerFragment;
        int row = drawer.getPositionOfFragment(MyProfileFragment.class);
        ListView rows = (ListView) drawer.getView().findViewById(R.id.left_drawer_lv);
        // The row is drawn as the open drawer draws it; a signed-out user sees "Login / Sign up".
        rows.getAdapter().getView(row, null, new FrameLayout(activity));
        drawer.selectItem(row);
        waitFor(() -> activity.getCurrentFragment() instanceof LoginFragment);
        final LoginFragment login = (LoginFragment) activity.getCurrentFragment();
        waitFor(() -> login.getCurrentFragment() instanceof RunnrLoginFragment);
        final View screen = login.getCurrentFragment().getView();

        ((EditText) screen.findViewById(R.id.phone_edit_text)).setText(phone);
        // The typed number is drawn in a visible colour.
        assertTrue(Color.alpha(((EditText) screen.findViewById(R.id.phone_edit_text)).getCurrentTextColor()) > 0);
        // An unknown number asks for the new user's name and email.
        waitFor(() -> screen.findViewById(R.id.new_user_layout).getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.name_edit_text)).setText("Asha");
        ((EditText) screen.findViewById(R.id.email_edit_text)).setText(email);
        screen.findViewById(R.id.get_otp_button).performClick();

        waitFor(() -> login.getCurrentFragment() instanceof VerifySmsFragment);
        return (VerifySmsFragment) login.getCurrentFragment();
    }

    private String codeFor() throws Exception {
        return backend.store.logins.get(SessionManager.preToken).getString("code");
    }

    private void enterCode(VerifySmsFragment verify, String code) throws Exception {
        ((EditText) verify.getView().findViewById(R.id.confirmation_code)).setText(code);
        activity.findViewById(R.id.actionBarButton).performClick();
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        return ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }
}
