package com.dorveza.dravevan.money;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.NavigationDrawerFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 47: the rewards page of the drawer asks a signed-out user to sign in, and after the SMS login
 * shows the money the backend replacement credits a new user.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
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

    private void openRewards() throws Exception {
        NavigationDrawerFragment drawer = activity.navigationDrawerFragment;
        int row = drawer.getPositionOfFragment(DravevanMoneyFragment.class);
        ListView rows = (ListView) drawer.getView().findViewById(R.id.left_drawer_lv);
        rows.getAdapter().getView(row, null, new FrameLayout(activity));
        final android.support.v4.app.Fragment before = activity.getCurrentFragment();
        drawer.selectItem(row);
        waitFor(() -> activity.getCurrentFragment() instanceof DravevanMoneyFragment && activity.getCurrentFragment() != before);
    }

    @Test
    public void rewardsAskToSignInThenShowTheBalance() throws Exception {
        openRewards();
        View page = activity.getCurrentFragment().getView();
        assertEquals(View.GONE, page.findViewById(R.id.mCreditsValue).getVisibility());

        CheckoutSteps.logIn(activity, "9876555001");

        // Signed in, the page shows the balance the backend holds.
        openRewards();
        final TextView value = (TextView) activity.getCurrentFragment().getView().findViewById(R.id.mCreditsValue);
        final String money = ModelUtils.formatRoundedPrice((float) TestBackend.get().store.users.get("9876555001").getDouble("money"));
        waitFor(() -> money.equals(value.getText().toString()));
        // The balance stands under the title bar, not over it.
        int[] bar = new int[2];
        int[] shown = new int[2];
        View icon = activity.getCurrentFragment().getView().findViewById(R.id.ivLeftIcon);
        icon.getLocationInWindow(bar);
        value.getLocationInWindow(shown);
        assertTrue(icon.getHeight() > 0 && shown[1] >= bar[1] + icon.getHeight());
    }
}
