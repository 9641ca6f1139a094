package in.freecharge.checkout.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import in.freecharge.checkout.android.commons.FreechargeSdkEnvironment;
import in.freecharge.checkout.android.handler.FreeChargePaymentCallback;
import in.freecharge.checkout.android.pay.PayInitActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 60: init, startPayment and the checkout screen; and the request checks of startPayment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FreeChargePaymentSdkTest {

    private static final String REQUEST =
            "{\"merchantId\":\"M1\",\"amount\":\"250.00\",\"surl\":\"https://shop.example/ok\",\"furl\":\"https://shop.example/fail\"}";

    private final List<String> events = new ArrayList<>();
    private final FreeChargePaymentCallback callback = new FreeChargePaymentCallback() {
        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onFailure() {
            events.add("failure");
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            events.add(errorCode);
        }
    };
    private Activity merchant;

    @Before
    public void setUp() throws Exception {
        // the SDK keeps its state in statics: every test starts from an uninitialised SDK
        for (String name : new String[] {"appContext", "environment", "callback", "callbackUrls"}) {
            Field field = FreeChargePaymentSdk.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        merchant = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent nextStarted() {
        return shadowOf(merchant).getNextStartedActivity();
    }

    @Test
    public void paymentOpensCheckoutScreenAndEndsUnpaid() {
        FreeChargePaymentSdk.init(RuntimeEnvironment.getApplication(), FreechargeSdkEnvironment.SANDBOX);
        FreeChargePaymentSdk.startPayment(merchant, REQUEST, callback);

        Intent started = nextStarted();
        assertEquals(PayInitActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(REQUEST, started.getStringExtra("FC_PAYMENT_REQUEST"));

        ActivityController<PayInitActivity> checkout = Robolectric.buildActivity(PayInitActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[failure]", events.toString());
        assertTrue(checkout.get().isFinishing());
    }

    @Test
    public void requestChecksReportEachErrorCode() {
        FreeChargePaymentSdk.startPayment(merchant, REQUEST, callback);
        FreeChargePaymentSdk.init(RuntimeEnvironment.getApplication(), FreechargeSdkEnvironment.PRODUCTION);
        FreeChargePaymentSdk.startPayment(null, REQUEST, callback);
        FreeChargePaymentSdk.startPayment(merchant, "", callback);
        FreeChargePaymentSdk.startPayment(merchant, "{amount", callback);
        FreeChargePaymentSdk.startPayment(merchant, "{\"furl\":\"https://shop.example/fail\"}", callback);
        FreeChargePaymentSdk.startPayment(merchant, "{\"surl\":\"https://shop.example/ok\"}", callback);
        // FC_ERR_SDK003: without a callback there is no one to tell, and nothing starts
        FreeChargePaymentSdk.startPayment(merchant, REQUEST, null);

        assertEquals("[FC_ERR_SDK001, FC_ERR_SDK002, FC_ERR_SDK004, FC_ERR_SDK005, FC_ERR_SDK006, FC_ERR_SDK007]",
                events.toString());
        assertNull(nextStarted());
    }

    @Test
    public void paymentStartsOnceWhenSmsPermissionWasDeniedBefore() {
        // the user denied the SMS permission on an earlier payment
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_SMS, true);
        FreeChargePaymentSdk.init(RuntimeEnvironment.getApplication(), FreechargeSdkEnvironment.SANDBOX);
        FreeChargePaymentSdk.startPayment(merchant, REQUEST, callback);
        Robolectric.buildActivity(PayInitActivity.class, nextStarted()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // each started payment ends unpaid once (no payment page is reachable): one start, one end
        assertEquals("[failure]", events.toString());
    }
}
