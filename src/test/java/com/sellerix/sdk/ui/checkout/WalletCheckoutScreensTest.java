package com.sellerix.sdk.ui.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellerix.sdk.MobikwikSDK;
import com.sellerix.sdk.PGWebView;
import com.sellerix.sdk.R;
import com.sellerix.sdk.lib.MKTransactionResponse;
import com.sellerix.sdk.lib.SDKErrorCodes;
import com.sellerix.sdk.lib.Transaction;
import com.sellerix.sdk.lib.TransactionConfiguration;
import com.sellerix.sdk.lib.User;
import com.sellerix.sdk.lib.model.GenerateOTPResponse;
import com.sellerix.sdk.lib.model.QueryWalletResponse;
import com.sellerix.sdk.lib.model.SavedCardResponse;
import com.sellerix.sdk.lib.model.UserBalanceResponse;
import com.sellerix.sdk.lib.payinstrument.PaymentInstrumentType;
import com.sellerix.sdk.lib.wallet.WalletAPIs;
import com.sellerix.sdk.ui.session.TokenStore;
import com.sellerix.sdk.ui.util.views.MBKIconEditText;
import com.sellerix.sdk.ui.util.views.MBKIconSpinner;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Job 61: the wallet checkout screens, opened from the intent the app starts the SDK with. The
 * wallet service behind them (stand-in) declines, unless a test reply says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalletCheckoutScreensTest {

    private static final String CELL = "9876543210";
    private static final String EMAIL = "asha@mail.example";
    private static final String SUCCESS = SDKErrorCodes.SUCCESS.getErrorCode();
    private static final String DECLINED = SDKErrorCodes.TRANSACTION_DECLINED.getErrorCode();

    private ActivityController<MobikwikSDK> controller;
    private Activity sdk;

    @Before
    public void setUp() {
        WalletAPIs.clearTestReplies();
    }

    @After
    public void tearDown() {
        WalletAPIs.clearTestReplies();
    }

    private static Transaction transaction() {
        return Transaction.Factory.newTransaction(new User(EMAIL, CELL), "ORD-7", "250.00",
                PaymentInstrumentType.MK_WALLET);
    }

    private void open(Transaction transaction) {
        TransactionConfiguration config = new TransactionConfiguration();
        config.setMode("0");
        config.setMbkId("MBK42");
        config.setMerchantName("Dravevan");
        config.setPgResponseUrl("https://shop.example/pg");
        Intent intent = new Intent().putExtra("MK_EXT_TXN_CONFIG", config).putExtra("MK_EXT_TXN", transaction);
        controller = Robolectric.buildActivity(MobikwikSDK.class, intent).setup();
        sdk = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        sdk.findViewById(id).performClick();
        idle();
    }

    private MBKIconEditText field(int id) {
        return (MBKIconEditText) sdk.findViewById(id);
    }

    private void type(int id, String text) {
        field(id).getEditText().setText(text);
    }

    private TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean shows(String text) {
        TextView view = findText(sdk.getWindow().getDecorView(), text);
        return view != null && view.isShown();
    }

    private void clickLabel(String text) {
        ((View) findText(sdk.getWindow().getDecorView(), text).getParent()).performClick();
        idle();
    }

    private void assertEndedUnpaid(String statusCode) {
        assertTrue(sdk.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sdk).getResultCode());
        MKTransactionResponse response =
                (MKTransactionResponse) shadowOf(sdk).getResultIntent().getSerializableExtra("MK_EXT_TXN_RESP");
        assertEquals(statusCode, response.statusCode);
        assertEquals("ORD-7", response.orderId);
    }

    /** A resolved user with a stored login token: the balance comes without an OTP. */
    private void loginWithBalance(double balance, SavedCardResponse.CardDetails card) {
        TokenStore.saveToken(sdk, new User(EMAIL, CELL), "token-1");
        WalletAPIs.addTestReply(new QueryWalletResponse(SUCCESS, "found", EMAIL, CELL), null);
        WalletAPIs.addTestReply(new UserBalanceResponse(SUCCESS, "ok", balance, "token-2",
                card == null ? null : Collections.singletonList(card)), null);
        click(R.id.btnGetDetailsOk);
    }

    @Test
    public void loginChecksTheFieldAndADeclinedLookupEndsUnpaid() {
        open(transaction());
        assertEquals(CELL, field(R.id.editEmailOrPhone).getEditText().getText().toString());

        type(R.id.editEmailOrPhone, "");
        click(R.id.btnGetDetailsOk);
        assertTrue(shows("Please enter valid Email id or Mobile number"));

        type(R.id.editEmailOrPhone, "98765");
        click(R.id.btnGetDetailsOk);
        assertTrue(shows("Please enter valid Email id or Mobile number"));
        assertFalse(sdk.isFinishing());

        type(R.id.editEmailOrPhone, CELL);
        click(R.id.btnGetDetailsOk);
        assertEndedUnpaid(DECLINED);
    }

    @Test
    public void loginWithOtpChecksTheOtpAndEndsUnpaid() {
        open(transaction());
        WalletAPIs.addTestReply(new QueryWalletResponse(SUCCESS, "found", EMAIL, CELL), null);
        WalletAPIs.addTestReply(new GenerateOTPResponse(SUCCESS, "OTP sent to " + CELL), null);
        click(R.id.btnGetDetailsOk);
        assertTrue(shows("OTP sent to " + CELL));

        click(R.id.btnSubmit);
        assertTrue(shows(sdk.getString(R.string.empty_field_error)));

        type(R.id.editOTP, "482913");
        click(R.id.btnSubmit);
        assertEndedUnpaid(DECLINED);
    }

    @Test
    public void signUpChecksEmailAndPassword() {
        open(transaction());
        click(R.id.btnGoToCreateWallet);
        assertEquals(EMAIL, field(R.id.editEmail).getEditText().getText().toString());

        type(R.id.editEmail, "");
        click(R.id.btnSignup);
        assertTrue(shows("Please enter valid Email id"));

        type(R.id.editEmail, EMAIL);
        type(R.id.editPassword, "abcdefg1");
        click(R.id.btnSignup);
        assertTrue(shows("Minimum 8 characters, with 1 Number & 1 Capital letter"));
        assertFalse(sdk.isFinishing());
    }

    @Test
    public void signUpFieldsKeepTheirOwnTextWhenTheScreenIsRebuilt() {
        open(transaction());
        click(R.id.btnGoToCreateWallet);
        type(R.id.editPassword, "Secret123");
        sdk = controller.recreate().get();
        idle();
        assertEquals(EMAIL, field(R.id.editEmail).getEditText().getText().toString());
    }

    @Test
    public void debitConfirmationChecksTheCouponAndPayingEndsUnpaid() {
        Transaction subscription = transaction();
        subscription.setSubscriptionDetails(new Transaction.SubscriptionDetails("P1", "Lunch box", 7, 4, "U1"));
        open(subscription);
        loginWithBalance(500, null);
        assertTrue(shows("Please pay \u20b9250.0"));

        click(R.id.btn_have_promocode);
        field(R.id.edit_promocode).getActionText().performClick();
        assertTrue(shows(sdk.getString(R.string.empty_field_error)));

        type(R.id.edit_promocode, "SAVE10");
        field(R.id.edit_promocode).getActionText().performClick();
        idle();
        assertTrue(shows(SDKErrorCodes.TRANSACTION_DECLINED.getErrorDescription()));

        click(R.id.confPay);
        assertEndedUnpaid(DECLINED);
    }

    @Test
    public void paymentOptionsShowSavedCardsCardAndNetBanking() {
        SavedCardResponse.CardDetails card = new SavedCardResponse.CardDetails();
        card.cardId = "C1";
        card.cardType = "visa";
        card.first4 = "4111";
        card.last4 = "1111";
        open(transaction());
        loginWithBalance(100, card);
        assertTrue(shows("Saved Cards"));
        assertTrue(shows("4111-XXXX-XXXX-1111"));

        clickLabel("Debit/Credit Card");
        click(R.id.cardPay);
        assertTrue(shows("Enter card number"));

        clickLabel("Netbanking");
        MBKIconSpinner banks = (MBKIconSpinner) sdk.findViewById(R.id.spinner_netBanking);
        assertEquals(4, banks.getSpinner().getAdapter().getCount());
        click(R.id.btnNetbankingContinue);
        Intent gateway = shadowOf(sdk).getNextStartedActivity();
        assertEquals(PGWebView.class.getName(), gateway.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(PGWebView.class, gateway).setup().get();
        shadowOf(sdk).receiveResult(gateway, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEndedUnpaid(DECLINED);
    }
}
