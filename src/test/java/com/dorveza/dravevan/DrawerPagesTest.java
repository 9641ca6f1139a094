package com.dorveza.dravevan;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The drawer's pages: the terms link opens the terms page the server's settings name, the privacy
 * page likewise (job 45), and Contact us hands a signed-in user to the chat (job 46).
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    private static MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
        return activity;
    }

    @Test
    public void termsLinkShowsTheTermsPageFromTheSettings() throws Exception {
        MainActivity activity = start();
        // The settings the start fetches name the terms page.
        waitFor(() -> SharedPreferencesManager.getTermsUrl(activity) != null);

        activity.findViewById(R.id.terms_tv).performClick();

        waitFor(() -> activity.getCurrentFragment() instanceof WebViewFragment);
        WebView page = (WebView) activity.getCurrentFragment().getView().findViewById(R.id.web_page_web_view);
        // The terms address of the replacement's settings.
        assertEquals("https://dravevan.example/terms", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void privacyPageShowsThePrivacyAddressFromTheSettingsUnderItsTitle() throws Exception {
        MainActivity activity = start();
        waitFor(() -> SharedPreferencesManager.getPrivacyUrl(activity) != null);

        // As the sign-in screen opens its terms page.
        activity.addFragment(WebViewFragment.newInstance(WebViewFragment.WebPageUrl.PRIVACY_PAGE), BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM);

        waitFor(() -> activity.getCurrentFragment() instanceof WebViewFragment);
        WebView page = (WebView) activity.getCurrentFragment().getView().findViewById(R.id.web_page_web_view);
        assertEquals("https://dravevan.example/privacy", shadowOf(page).getLastLoadedUrl());
        TextView title = (TextView) activity.getCurrentFragment().getView().findViewById(R.id.tvTitle);
        assertTrue(title.isShown());
        assertEquals("Privacy policy", title.getText().toString());
    }

    @Test
    public void contactUsChatAsksToSignInThenOpensTheConversations() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        MainActivity activity = start();
        NavigationDrawerFragment drawer = activity.navigationDrawerFragment;
        drawer.selectItem(drawer.getPositionOfFragment(ContactUsFragment.class));
        waitFor(() -> activity.getCurrentFragment() instanceof ContactUsFragment);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // Screens the start asked for.
        }

        activity.findViewById(R.id.contact_us_chat_button).performClick();
        assertEquals("Please login to continue chatting!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        CheckoutSteps.logIn(activity, "9876500046");
        drawer.selectItem(drawer.getPositionOfFragment(ContactUsFragment.class));
        waitFor(() -> activity.getCurrentFragment() instanceof ContactUsFragment);
        activity.findViewById(R.id.contact_us_chat_button).performClick();

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ralrolor.hotline.SHOW_CONVERSATIONS", chat.getAction());
    }
}
