package com.dorveza.dravevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorveza.dravevan.analytics.AnalyticsHelperTest;
import com.dorveza.dravevan.apiclients.BackendHost;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.comiccon.WebViewPromotionFragment;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.notification.MyNotificationsFragment;
import com.dorveza.dravevan.order.UserNotSignedOrderFragment;
import com.dorveza.dravevan.order.UserSignedInButNoOrderFragment;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;
import com.dorveza.dravevan.sync.Authenticator;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (jobs 1, 2), intent routing (3), link attribution (4), the drawer (5), the home
 * page's error path (6) and the force-update popup (44), each from GlobalApplication and MainActivity
 * as Robolectric starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    private static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Answers still on their way when a test ends post to the main looper; they land here, while
     * the app is up, and not in the next test's start.
     */
    @After
    public void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void processStartSetsUpSessionDatabaseAndSyncAccount() {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(SessionManager.getInstance());
        assertNotNull(DatabaseManager.getSession());
        Account account = Authenticator.getAccount(app);
        assertEquals(1, AccountManager.get(app).getAccountsByType(account.type).length);
        assertTrue(new SyncHelper(app, SyncKeys.USER_DATA).isSyncComplete());
    }

    @Test
    public void launchShowsHomeUnderTheDrawerAndSchedulesTheSync() {
        MainActivity activity = launch(new Intent());
        assertTrue(activity.getCurrentFragment() instanceof HomePageFragment);
        assertNotNull(activity.findViewById(R.id.drawer_layout));
        Account account = Authenticator.getAccount(activity);
        assertEquals(21600L, ContentResolver.getPeriodicSyncs(account, "com.dorveza.dravevan.provider").get(0).period);
    }

    @Test
    public void myOrdersDeepLinkAndFragmentModeOpenMyOrders() throws Exception {
        // MyOrdersFragmentNew opens and, signed out, hands over to the sign-in prompt.
        MainActivity viaMode = launch(new Intent().putExtra(MainActivity.FRAGMENT_MODE_EXTRA, "MY_ORDERS"));
        assertTrue(viaMode.getCurrentFragment() instanceof UserNotSignedOrderFragment);

        // Signed in, it asks the backend for the orders; a new user has none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        CheckoutSteps.logIn(launch(new Intent()), "9876500008");
        MainActivity viaLink = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("dravevan://myorders")));
        CheckoutSteps.waitFor(() -> viaLink.getCurrentFragment() instanceof UserSignedInButNoOrderFragment);
    }

    @Test
    public void httpsNotificationsLinkOpensTheNotificationsScreen() throws Exception {
        // The link's path names the screen (the manifest's filter takes dravevan://; an https link
        // reaches MainActivity addressed to it, as a popup's server link does).
        MainActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dravevan.com/notifications")));
        CheckoutSteps.waitFor(() -> activity.getCurrentFragment() instanceof MyNotificationsFragment
                && activity.getCurrentFragment().getView().findViewById(R.id.notifications_list).isShown());
    }

    @Test
    public void promotionLinkOpensItsWebPageWhoseBackReturnsHome() throws Exception {
        MainActivity activity = launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("dravevan://promotion?promotion_type=WEBVIEW&url=/comiccon&title=Comic%20Con")));
        CheckoutSteps.waitFor(() -> activity.getCurrentFragment() instanceof WebViewPromotionFragment);
        View page = activity.getCurrentFragment().getView();
        assertEquals("Comic Con", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        CheckoutSteps.tap(page.findViewById(R.id.back_button));
        assertTrue(activity.getCurrentFragment() instanceof HomePageFragment);
    }

    @Test
    public void branchMenuLinkOpensTheRestaurantInItsLocalityAndTracksTheInstall() throws Exception {
        // A link's data as a push hands it on (fragment_mode DEEP_LINKING), on the first session.
        String link = "{\"Page\":\"Menu\",\"restaurant_id\":\"R1\",\"restaurant_name\":\"Punjab Grill House\","
                + "\"locality_id\":\"1\",\"locality_name\":\"Koramangala\",\"+is_first_session\":true,\"~channel\":\"sms\"}";
        MainActivity activity = launch(new Intent().putExtra(MainActivity.FRAGMENT_MODE_EXTRA, "DEEP_LINKING")
                .putExtra("com.parse.Data", new JSONObject().put("deep_link_data", link).toString()));

        assertTrue(activity.getCurrentFragment() instanceof MenuParentFragment);
        // The new order resets the session's restaurant; the menu's load sets it back.
        CheckoutSteps.waitFor(() -> "R1".equals(AppDataManager.getInstance().getRestaurant().getId()));
        assertEquals("1", AppDataManager.getInstance().getLocalityManager(activity).getLocality().getLocalityId());
        assertTrue(AnalyticsHelperTest.published(TestBackend.get(), "app_install"));

        // Back shows the home page of the linked locality.
        activity.onBackPressed();
        CheckoutSteps.waitFor(() -> activity.getCurrentFragment() instanceof HomePageFragment
                && activity.homePageFragment.getChildFragment() instanceof TabsFragment);
    }

    @Test
    public void drawerOffersLoginInsteadOfProfileWhenLoggedOut() {
        MainActivity activity = launch(new Intent());
        NavigationDrawerFragment drawer = activity.navigationDrawerFragment;
        int profile = drawer.getPositionOfFragment(MyProfileFragment.class);
        TextView title = (TextView) drawer.adapter.getView(profile, null, new FrameLayout(activity))
                .findViewById(R.id.item_title);
        assertEquals(activity.getString(R.string.login_or_signup), title.getText().toString());
    }

    @Test
    public void deprecatedVersionGetsTheForceUpdatePopup() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsManager.getInstance().saveSettings(app, "{\"is_deprecated\":true,\"latest_app_version\":\"99.0.0\"}");
        MainActivity activity = launch(new Intent());
        assertTrue(activity.isUpdatePopupShowing());
    }

    @Test
    public void unreachableServerShowsTheNoInternetErrorOnHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String backend = System.getProperty(BackendHost.PROPERTY);
        // Port 1 of this machine: nothing listens there, so every request fails to connect.
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:1");
        // The helper keeps the last home page fetched in the process (here by an earlier test) and
        // answers it when a fetch fails; a process that starts has fetched none.
        Field helper = HomePageTabHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        try {
            AppDataManager.getInstance().saveLocality(new Locality("1", "Koramangala", "P-KORA", 12.9352, 77.6245, false, 0), null, app);
            MainActivity activity = launch(new Intent());
            ErrorRelativeLayout error = (ErrorRelativeLayout) activity.findViewById(R.id.home_error_layout);
            CheckoutSteps.waitFor(() -> error.getVisibility() == android.view.View.VISIBLE);
            TextView heading = (TextView) error.findViewById(R.id.error_heading_text_view);
            assertEquals(activity.getString(R.string.error_no_internet_heading), heading.getText().toString());
        } finally {
            System.setProperty(BackendHost.PROPERTY, backend);
            AppDataManager.getInstance().getLocalityManager(app).useCurrentLocation();
        }
    }
}
