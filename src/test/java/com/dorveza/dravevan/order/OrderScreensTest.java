package com.dorveza.dravevan.order;

import static android.os.Looper.getMainLooper;
import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.money.ReferralsTest;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 41: the other order screens opened with an order: the wish to Santa for a placed order with
 * its share dialog, and the delivery-share popup leading to the share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    private MainActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    @Before
    public void startApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void wishToSantaIsSentForThePlacedOrderAndOffersTheShare() throws Exception {
        String orderId = OrderSteps.placeCashOrder(activity, "9876544602");
        sendWishAndSeeItShared(orderId, "A bicycle");
    }

    @Test
    public void wishDismissedWhileSendingLeavesTheAppRunning() throws Exception {
        String orderId = OrderSteps.placeCashOrder(activity, "9876544604");
        SendToSantaDialog santa = typeWish(orderId, () -> { }, "A kite");
        // A slow server: it answers only after the user has backed out of the dialog.
        synchronized (TestBackend.get().store) {
            santa.getDialog().findViewById(R.id.send_wish_button).performClick();
            santa.getDialog().onBackPressed();
            shadowOf(getMainLooper()).idle();
        }
        waitFor(() -> {
            synchronized (TestBackend.get().store) {
                return TestBackend.get().store.feedback.stream().anyMatch(w -> "A kite".equals(w.optString("wish_text")));
            }
        });

        // The answer to the dismissed dialog arrives while the user sends a second wish.
        sendWishAndSeeItShared(orderId, "A bicycle");
    }

    @Test
    public void deliverySharePopupLeadsToTheShareScreen() throws Exception {
        JSONArray options = new JSONArray()
                .put(new JSONObject().put("type", "YES").put("name", "Share it").put("url", "share/yes"))
                .put(new JSONObject().put("type", "NO").put("name", "No thanks").put("url", "share/no"));
        String feedback = new JSONObject().put("popup_options", options).put("popup_title", "Delivered in 25 minutes!")
                .put("popup_text", "Tell your friends").put("popup_image", TestBackend.get().url() + "/none.png")
                .put("share_message", "My food came fast").put("share_url", "").put("share_image", TestBackend.get().url() + "/share.png").toString();
        ShareDeliveryResultActivity popup = Robolectric.buildActivity(ShareDeliveryResultActivity.class,
                new Intent(activity, ShareDeliveryResultActivity.class).putExtra("feedback", feedback)).setup().get();
        assertEquals("Delivered in 25 minutes!", ((TextView) popup.findViewById(R.id.share_result_title)).getText().toString());

        ((LinearLayout) popup.findViewById(R.id.share_options)).findViewWithTag("YES").performClick();

        Intent shareIntent = shadowOf(popup).getNextStartedActivity();
        assertEquals("My food came fast", shareIntent.getStringExtra("share_message"));
        ShareDeliveryFeedbackActivity shareScreen = Robolectric.buildActivity(ShareDeliveryFeedbackActivity.class, shareIntent).setup().get();
        assertFalse(shareScreen.isFinishing());
    }

    @Test
    public void deliveryShareWithoutAnImageSendsTheMessageAndLinkAsText() throws Exception {
        // A phone with WhatsApp; a signed-in user has the apps' share texts.
        ReferralsTest.installWhatsApp();
        CheckoutSteps.logIn(activity, "9876544603");
        // The popup's feedback has a link but no share image.
        JSONArray options = new JSONArray()
                .put(new JSONObject().put("type", "YES").put("name", "Share it").put("url", "share/yes"));
        String feedback = new JSONObject().put("popup_options", options).put("popup_title", "Delivered in 25 minutes!")
                .put("popup_text", "Tell your friends").put("popup_image", TestBackend.get().url() + "/none.png")
                .put("share_message", "My food came fast").put("share_url", "http://link.example/fast").toString();
        ShareDeliveryResultActivity popup = Robolectric.buildActivity(ShareDeliveryResultActivity.class,
                new Intent(activity, ShareDeliveryResultActivity.class).putExtra("feedback", feedback)).setup().get();
        ((LinearLayout) popup.findViewById(R.id.share_options)).findViewWithTag("YES").performClick();
        ShareDeliveryFeedbackActivity shareScreen = Robolectric.buildActivity(ShareDeliveryFeedbackActivity.class,
                shadowOf(popup).getNextStartedActivity()).setup().get();

        // The share screen offers WhatsApp, the one app, and the user picks it.
        final GridView grid = (GridView) shareScreen.findViewById(R.id.share_referral_grid_view);
        waitFor(() -> grid.getChildCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        Intent share = shadowOf(shareScreen).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("text/plain", share.getType());
        assertEquals("My food came fast http://link.example/fast", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Sends a wish for the order from its dialog; the share dialog that follows quotes it. */
    private void sendWishAndSeeItShared(String orderId, String wish) throws Exception {
        final boolean[] submitted = new boolean[1];
        SendToSantaDialog santa = typeWish(orderId, () -> submitted[0] = true, wish);
        santa.getDialog().findViewById(R.id.send_wish_button).performClick();
        waitFor(() -> submitted[0]);
        ChristmasShareDialog share = (ChristmasShareDialog) activity.getFragmentManager().findFragmentByTag("santa_share");
        assertEquals(wish, share.wishText.getText().toString());
    }

    /** The wish dialog of the order, shown, with the wish typed in. */
    private SendToSantaDialog typeWish(String orderId, SendToSantaDialog.WishSubmittedListener listener, String wish) throws Exception {
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        SendToSantaDialog santa = new SendToSantaDialog();
        santa.setArguments(args);
        santa.setWishSubmittedListener(listener);
        santa.show(activity.getFragmentManager(), "santa");
        waitFor(() -> santa.getDialog() != null);
        ((EditText) santa.getDialog().findViewById(R.id.santa_wish)).setText(wish);
        return santa;
    }
}
