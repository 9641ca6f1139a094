package com.dorveza.dravevan.offers;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;
import com.dorveza.dravevan.payment.v2.PaymentFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 23: a promo code on the payment screen of a Rs 180 cart (Rs 249 with charges and taxes):
 * the offer rules accept "20% off up to Rs 80" for it, and it becomes the order's offer.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {
    private MainActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    @Before
    public void startApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView());
        waitFor(() -> true);
    }

    /** Types the code into the promo code dialog the promo strip opens and applies it. */
    private Dialog apply(View payment, String code) throws Exception {
        payment.findViewById(R.id.mPromoCodeLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.promoCodeInput)).setText(code);
        dialog.findViewById(R.id.applyButton).performClick();
        return dialog;
    }

    @Test
    public void promoCodeTheCartMeetsBecomesTheOrdersOffer() throws Exception {
        CheckoutSteps.logIn(activity, "9876544001");
        CheckoutSteps.saveAddress(activity, "12 Main Road");
        CheckoutSteps.openSummaryWithCart(activity);
        CheckoutSteps.chooseFirstAddress(activity);
        activity.getCurrentFragment().getView().findViewById(R.id.btn_proceed_to_payment).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof PaymentFragment);
        final View payment = activity.getCurrentFragment().getView();
        final TextView payable = (TextView) payment.findViewById(R.id.mOrderPayableAmount);
        waitFor(() -> payable.getText().length() > 0);
        assertEquals(ModelUtils.formatRoundedPrice(249f), payable.getText().toString());

        Order order = AppDataManager.getInstance().getOrder();
        final Dialog dialog = apply(payment, "GRILL20");
        waitFor(() -> !dialog.isShowing());
        assertEquals("GRILL20", order.getFirstPromoCode());
        assertEquals("OF-GRILL20", order.getOffer().getId());
    }
}
