package com.dorveza.dravevan.money;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.NavigationDrawerFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 49 from the start: the signed-in user's Free Meal page loads the referral info from the
 * backend replacement (the code and the texts of each share app) and shares the code with an
 * installed messaging app.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralsTest {
    private MainActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    @Before
    public void startApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        installWhatsApp();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
    }

    /** A phone with WhatsApp, which takes shared text. */
    public static void installWhatsApp() {
        ResolveInfo whatsApp = new ResolveInfo();
        whatsApp.activityInfo = new ActivityInfo();
        whatsApp.activityInfo.packageName = "com.whatsapp";
        whatsApp.activityInfo.name = "com.whatsapp.ContactPicker";
        whatsApp.activityInfo.nonLocalizedLabel = "WhatsApp";
        whatsApp.activityInfo.applicationInfo = new ApplicationInfo();
        whatsApp.activityInfo.applicationInfo.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), whatsApp);
    }

    @Test
    public void freeMealShowsTheReferralCodeAndSharesIt() throws Exception {
        CheckoutSteps.logIn(activity, "9876577001");
        String code = "REF" + TestBackend.get().store.users.get("9876577001").getString("id");

        NavigationDrawerFragment drawer = activity.navigationDrawerFragment;
        int row = drawer.getPositionOfFragment(ReferralsFragment.class);
        ListView rows = (ListView) drawer.getView().findViewById(R.id.left_drawer_lv);
        rows.getAdapter().getView(row, null, new FrameLayout(activity));
        drawer.selectItem(row);
        waitFor(() -> activity.getCurrentFragment() instanceof ReferralsFragment);
        final View page = activity.getCurrentFragment().getView();
        final TextView codeView = (TextView) page.findViewById(R.id.referral_code_tv);
        waitFor(() -> code.equals(codeView.getText().toString()));
        assertEquals("Share your code and both of you get Rs 50", ((TextView) page.findViewById(R.id.invite_friends_tv)).getText().toString());
        // A signed-in user gets no sign-in prompt over the page.
        assertEquals(View.GONE, page.findViewById(R.id.sign_in_layout).getVisibility());

        // The grid lists WhatsApp first (the server's order), then the app invite.
        final GridView grid = (GridView) page.findViewById(R.id.share_reward_referral_gv);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("WhatsApp", ((ShareOptionInfo) grid.getAdapter().getItem(0)).getName());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }

    @Test
    public void referBackDialogsButtonClosesItAndOpensFreeMeal() throws Exception {
        Dialog shown = new Dialog(activity);
        Button button = new Button(activity);
        button.setId(R.id.go_to_referrals_button);
        shown.setContentView(button);
        ButterKnife.inject(new ReferBackDialog(activity, shown), shown);
        shown.show();
        waitFor(() -> button.isShown());

        CheckoutSteps.tap(button);
        waitFor(() -> activity.getCurrentFragment() instanceof ReferralsFragment);
        assertFalse(shown.isShowing());
    }
}
