package com.dorveza.dravevan.payment.card;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.databinding.RowCardItemBinding;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.menu.MenuTest;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;
import com.dorveza.dravevan.payment.RetryPaymentFragment;
import com.dorveza.dravevan.payment.v2.PaymentFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

/**
 * Job 27 from the start: on the card tab a new card is added and chosen, its CVV asked on "place
 * order", and the Citrus billing stand-in declines: the order stays unpaid and the app offers the
 * retry as cash on delivery, or the payment screen again.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {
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

    @Test
    public void newCardAskedForCvvEndsUnpaidWithRetry() throws Exception {
        PaymentFragment payment = CheckoutSteps.openPayment(activity, "9876535001");
        CheckoutSteps.showTab(payment, 0);
        final RecyclerView cards = (RecyclerView) payment.getView().findViewById(R.id.mCardsRV);
        waitFor(() -> cards.getAdapter().getItemCount() == 1);
        // No card yet: place order says what to do.
        payment.getView().findViewById(R.id.mPlaceOrderButton).performClick();
        assertEquals("Add a card to pay by card", CheckoutSteps.lastToast());
        // The only row is "add a new card", and says so.
        RecyclerView.ViewHolder addRow = cards.getAdapter().createViewHolder(cards, cards.getAdapter().getItemViewType(0));
        cards.getAdapter().bindViewHolder(addRow, 0);
        assertEquals(activity.getString(R.string.add_new_card), ((TextView) addRow.itemView).getText().toString());
        addRow.itemView.performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof AddCardFragment);

        ((EditText) activity.findViewById(R.id.card_number_et)).setText("4111111111111111");
        ((EditText) activity.findViewById(R.id.expiry_month)).setText("07");
        ((EditText) activity.findViewById(R.id.expiry_year)).setText("39");
        ((EditText) activity.findViewById(R.id.card_nick_name)).setText("Office");
        activity.findViewById(R.id.btn_action_bar_gift_it).performClick();
        // The saved card comes back from the card vault and is chosen.
        waitFor(() -> activity.getCurrentFragment() instanceof PaymentFragment);

        payment.getView().findViewById(R.id.mPlaceOrderButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog cvv = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The card shows its number above the link that turns it over to the CVV side.
        View number = cvv.findViewById(R.id.cardNumberTV);
        assertTrue(number.isShown() && number.getBottom() <= cvv.findViewById(R.id.hintFrontCardTV).getTop());
        cvv.findViewById(R.id.hintFrontCardTV).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText field = (EditText) cvv.findViewById(R.id.cvvET);
        assertFalse(number.isShown());
        assertTrue(field.isShown() && field.getRight() <= cvv.findViewById(R.id.makePaymentButton).getLeft());
        field.setText("123");
        cvv.findViewById(R.id.makePaymentButton).performClick();

        waitFor(() -> activity.getCurrentFragment() instanceof RetryPaymentFragment);
        assertEquals(Order.OrderStatus.PENDING, AppDataManager.getInstance().getOrderGroup().getOrder(0).getStatus());
        // "Retry payment" goes back to the payment screen.
        CheckoutSteps.tap(activity.getCurrentFragment().getView().findViewById(R.id.hollow_button));
        waitFor(() -> activity.getCurrentFragment() instanceof PaymentFragment);

        // There the card tab lists the saved card as a row, chosen: its icon, its number over its
        // name, the sign of its menu (which offers to remove it) and its radio.
        CheckoutSteps.showTab((PaymentFragment) activity.getCurrentFragment(), 0);
        final RecyclerView saved = (RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.mCardsRV);
        waitFor(() -> saved.getAdapter().getItemCount() == 2 && saved.getChildCount() == 2);
        RowCardItemBinding row = DataBindingUtil.getBinding(saved.getChildAt(0));
        assertEquals("\u2022\u2022\u2022\u2022 1111", row.subtitleText.getText().toString());
        assertEquals("Office", row.titleText.getText().toString());
        assertTrue(row.subtitleText.isShown() && row.titleText.getTop() >= row.subtitleText.getBottom());
        assertTrue(MenuTest.left(row.iconImage) + row.iconImage.getWidth() <= MenuTest.left(row.subtitleText)
                && MenuTest.left(row.titleText) + row.titleText.getWidth() <= MenuTest.left(row.actionImage)
                && MenuTest.left(row.actionImage) + row.actionImage.getWidth() <= MenuTest.left(row.checkedButton));
        assertTrue(row.checkedButton.isShown() && row.checkedButton.isSelected());
        CheckoutSteps.tap(row.actionImage);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertEquals("Remove card", ((TextView) menu.getContentView().findViewById(R.id.mDelete)).getText().toString());
    }

    /** Job 27: on a new card the year is typed first, the current year with no month yet; the form stays. */
    @Test
    public void currentYearTypedBeforeMonthKeepsTheForm() throws Exception {
        PaymentFragment payment = CheckoutSteps.openPayment(activity, "9876535002");
        CheckoutSteps.showTab(payment, 0);
        final RecyclerView cards = (RecyclerView) payment.getView().findViewById(R.id.mCardsRV);
        // The last row is "add a new card" (a card an earlier test saved stays with the stand-in).
        waitFor(() -> cards.isShown() && cards.getChildCount() > 0 && cards.getChildCount() == cards.getAdapter().getItemCount());
        cards.getChildAt(cards.getChildCount() - 1).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof AddCardFragment);
        // The current year as the screen takes it, from the server's clock.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(AppUtils.getServerTimeMillis());
        String year = String.format("%02d", now.get(Calendar.YEAR) % 100);
        EditText expiryYear = (EditText) activity.findViewById(R.id.expiry_year);
        CheckoutSteps.tap(expiryYear);
        assertTrue(expiryYear.hasFocus());
        expiryYear.setText(year);
        assertEquals(year, expiryYear.getText().toString());
        assertTrue(activity.getCurrentFragment() instanceof AddCardFragment);
    }
}
