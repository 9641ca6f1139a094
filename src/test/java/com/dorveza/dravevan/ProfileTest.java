package com.dorveza.dravevan;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 43 from the start: after the SMS login the profile shows the user the backend replacement
 * holds; its menu leads to the profile editor, whose save reaches the backend and the profile;
 * logout ends the session and starts the app again.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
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

    /** The profile's menu (the action bar's icon) and one of its entries. */
    private void menu(int entry) {
        // The menu button has a size a user can tap.
        assertTrue(activity.findViewById(R.id.menuImageIB).getWidth() > 0);
        activity.findViewById(R.id.menuImageIB).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    @Test
    public void profileIsShownAndEditedAtTheBackend() throws Exception {
        CheckoutSteps.logIn(activity, "9876566001");
        View profile = activity.getCurrentFragment().getView();
        assertEquals("Ravi", ((TextView) profile.findViewById(R.id.profile_user_name)).getText().toString());
        assertEquals("+91 9876566001", ((TextView) profile.findViewById(R.id.edit_profile_phone)).getText().toString());

        // "Email" asks first, then opens the editor.
        menu(R.id.action_email);
        ShadowDialog.getLatestDialog().findViewById(R.id.primary_action).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof EditProfileFragment);
        View editor = activity.getCurrentFragment().getView();
        ((EditText) editor.findViewById(R.id.edit_profile_name)).setText("Ravi Kumar");
        activity.findViewById(R.id.btn_save).performClick();

        waitFor(() -> activity.getCurrentFragment() instanceof MyProfileFragment);
        final TextView name = (TextView) activity.getCurrentFragment().getView().findViewById(R.id.profile_user_name);
        assertEquals("Ravi Kumar", name.getText().toString());
        waitFor(() -> "Ravi Kumar".equals(TestBackend.get().store.users.get("9876566001").getString("name")));
        // The backend's answer keeps the saved user, the mail unchanged.
        waitFor(() -> "ravi@example.com".equals(SessionManager.getInstance().getUser().email));
        assertEquals("Ravi Kumar", SessionManager.getInstance().getUser().name);
        assertEquals("9876566001", SessionManager.getInstance().getUser().phone);
    }

    @Test
    public void logoutEndsTheSessionAndRestartsTheApp() throws Exception {
        CheckoutSteps.logIn(activity, "9876566002");

        menu(R.id.action_logout);
        // The confirmation says what its OK does.
        assertEquals("Do you want to log out?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.primary_action).performClick();
        waitFor(() -> true);

        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
