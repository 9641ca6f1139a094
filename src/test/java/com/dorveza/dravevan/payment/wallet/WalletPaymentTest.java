package com.dorveza.dravevan.payment.wallet;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;
import com.dorveza.dravevan.payment.RetryPaymentFragment;
import com.dorveza.dravevan.payment.mywallet.CitrusPayment;
import com.dorveza.dravevan.payment.mywallet.SignUpFragment;
import com.dorveza.dravevan.payment.v2.PaymentFragment;
import com.dorveza.dravevan.widgets.CustomRadioButton;
import com.sellerix.sdk.MobikwikSDK;

import in.freecharge.checkout.android.pay.PayInitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 30 from the start: on the payment screen's wallet tab, each wallet's own way to its billing
 * stand-in (Paytm's SDK callback, the Freecharge checkout activity, the MobiKwik SDK activity and its
 * result, the Ola Money page, the Citrus wallet balance); each ends unpaid and the app shows so.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletPaymentTest {
    private ActivityController<MainActivity> app;
    private MainActivity activity;
    private PaymentFragment payment;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    @Before
    public void startApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        app = Robolectric.buildActivity(MainActivity.class).setup();
        activity = app.get();
        waitFor(() -> true);
    }

    /**
     * Ends the app as a user leaving it ends it: an order summary an earlier test left open still
     * took the next test's address broadcast and rewrote the restaurant row under its summary.
     */
    @After
    public void endApp() {
        app.close();
    }

    /** The payment screen with the wallet of this name chosen, then "place order". */
    private void payWith(String phone, int wallet) throws Exception {
        payment = CheckoutSteps.openPayment(activity, phone);
        CheckoutSteps.showTab(payment, 3);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        row(payment.getView(), activity.getString(wallet)).performClick();
        waitFor(() -> true);
        payment.getView().findViewById(R.id.mPlaceOrderButton).performClick();
        waitFor(() -> true);
    }

    /** The list row whose title reads text. */
    public static View row(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The unpaid order stays pending at the backend and the app offers cash on delivery instead. */
    private void assertUnpaidOffersRetry() throws Exception {
        waitFor(() -> activity.getCurrentFragment() instanceof RetryPaymentFragment);
        assertEquals(Order.OrderStatus.PENDING, AppDataManager.getInstance().getOrderGroup().getOrder(0).getStatus());
    }

    /** Also: "Choose another payment mode" on the retry screen goes back to the payment screen. */
    @Test
    public void paytmEndsUnpaidAndTryAgainReturnsToPayment() throws Exception {
        payWith("9876534001", R.string.pytm);
        assertUnpaidOffersRetry();

        CheckoutSteps.tap(activity.getCurrentFragment().getView().findViewById(R.id.optional_button));
        waitFor(() -> activity.getCurrentFragment() == payment);
        // Paytm is still the chosen wallet, its radio drawn unlike the others'.
        assertNotEquals(radioLook(row(payment.getView(), activity.getString(R.string.freecharge))),
                radioLook(row(payment.getView(), activity.getString(R.string.pytm))));
    }

    @Test
    public void freechargeCheckoutEndsUnpaid() throws Exception {
        payWith("9876534002", R.string.freecharge);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayInitActivity.class.getName(), checkout.getComponent().getClassName());

        Robolectric.buildActivity(PayInitActivity.class, checkout).setup();
        assertUnpaidOffersRetry();
    }

    @Test
    public void mobikwikSdkEndsUnpaid() throws Exception {
        payWith("9876534003", R.string.mobikwik);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MobikwikSDK.class.getName(), intent.getComponent().getClassName());

        // The SDK screen opens with the user's number; the wallet service stand-in declines.
        Activity sdk = Robolectric.buildActivity(MobikwikSDK.class, intent).setup().get();
        sdk.findViewById(com.sellerix.sdk.R.id.btnGetDetailsOk).performClick();
        waitFor(sdk::isFinishing);
        shadowOf(activity).receiveResult(intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        assertUnpaidOffersRetry();
    }

    @Test
    public void olaMoneyPageClosedEndsUnpaid() throws Exception {
        payWith("9876534004", R.string.olamoney);
        WalletPaymentModeFragment wallets = wallets();
        waitFor(() -> wallets.getFragmentManager().findFragmentByTag("ola_payment_dialog") != null);
        OlaWebViewDialogFragment page = (OlaWebViewDialogFragment) wallets.getFragmentManager().findFragmentByTag("ola_payment_dialog");
        waitFor(() -> page.webView != null);
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith("https://om.olacabs.com/olamoney/webview/index.html?bill="));

        // Back on the page asks to cancel; yes ends the payment.
        page.getDialog().onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertUnpaidOffersRetry();
        // The page is gone for good: "try again" shows the payment screen without it.
        activity.getCurrentFragment().getView().findViewById(R.id.try_again).performClick();
        waitFor(() -> activity.getCurrentFragment() == payment);
        assertNull(wallets.getFragmentManager().findFragmentByTag("ola_payment_dialog"));
    }

    /**
     * The Citrus wallet stand-in has no signed-in wallet: its balance reads 0 and placing the order
     * opens the wallet sign-up instead of paying; nothing is placed.
     */
    @Test
    public void citrusWalletAsksToSignUpAndPlacesNothing() throws Exception {
        payWith("9876534005", R.string.dravevan_wallet);
        assertTrue(wallets().getPayment() instanceof CitrusPayment);
        waitFor(() -> activity.getCurrentFragment() instanceof SignUpFragment);
        assertNull(AppDataManager.getInstance().getOrderGroup().getOrder(0).getOrderId());
    }

    /** The colour of the first radio in the view as drawn in its state. */
    private static Integer radioLook(View view) {
        if (view instanceof CustomRadioButton) {
            return ((GradientDrawable) view.getBackground().getCurrent()).getColor().getDefaultColor();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Integer look = radioLook(((ViewGroup) view).getChildAt(i));
            if (look != null) {
                return look;
            }
        }
        return null;
    }

    private WalletPaymentModeFragment wallets() {
        return (WalletPaymentModeFragment) payment.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WalletPaymentModeFragment).findFirst().get();
    }
}
