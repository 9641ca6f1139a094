package com.dorveza.dravevan.tracking;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.order.OrderSteps;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 33 from the start: Track on a live order of My Orders opens live tracking, which polls the
 * order over the map stand-in and shows its state, its rider and the way it is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class RunnrLiveTrackingTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    @Test
    public void trackShowsTheOrderStateAndItsRider() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OrderSteps.placeCashOrder(activity, "9876544101");
        final RecyclerView list = (RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.orders_recyclerview_new);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        OrderSteps.row(list, 0).findViewById(R.id.track_button).performClick();

        waitFor(() -> activity.getCurrentFragment() instanceof RunnrLiveTrackingFragment);
        final View screen = activity.getCurrentFragment().getView();
        // The first poll finds the restaurant has confirmed the order.
        waitFor(() -> "Confirmed".equals(text(screen, R.id.status_view)));
        assertEquals("Punjab Grill House", text(screen, R.id.restaurant_name_view));
        assertEquals("Ravi", text(screen, R.id.tracking_name_view));
        assertEquals("4.6", text(screen, R.id.rating_view));
        assertEquals(activity.getString(R.string.cod), text(screen, R.id.payment_method_view));
        // The call button is drawn.
        assertNotNull(((ImageView) screen.findViewById(R.id.call_button)).getDrawable());
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
