package com.dorveza.dravevan.feedback;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.databinding.ActivityFeedbackBinding;
import com.dorveza.dravevan.databinding.ItemFeedbackOverallExpBinding;
import com.dorveza.dravevan.order.OrderSteps;
import com.dorveza.dravevan.order.QuestionManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * Job 39 from the intent that opens the rating questionnaire of a delivered order: submit stays off
 * while the overall experience, the answer it needs, is missing; once rated, the answers reach the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    @Test
    public void submitWaitsForTheExperienceRatingAndThenSendsTheAnswers() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String orderId = OrderSteps.placeCashOrder(main, "9876544501");
        OrderSteps.advance(main, orderId, 3);
        // The questions of the order, as My Orders fetches them before opening the questionnaire.
        final boolean[] fetched = new boolean[1];
        QuestionManager.fetchQuestions(main, DatabaseManager.getSession().getOrderDao().findByOrderId(orderId), questions -> fetched[0] = true);
        waitFor(() -> fetched[0]);

        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(main, FeedbackActivity.class).putExtra("order_id", orderId)).setup().get();
        ActivityFeedbackBinding screen = DataBindingUtil.getBinding(((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0));
        waitFor(() -> true);
        assertFalse(screen.button.isEnabled());
        assertEquals("Submit", screen.button.getText().toString());

        // The overall experience row: one star is the first answer, "Loved it".
        ItemFeedbackOverallExpBinding experience = DataBindingUtil.getBinding(OrderSteps.row(screen.recycler, 1));
        experience.ratingBar.setRating(1);
        waitFor(() -> true);
        assertTrue(screen.button.isEnabled());
        screen.button.performClick();

        assertTrue(feedback.isFinishing());
        final Backend backend = TestBackend.get();
        waitFor(() -> answer(backend) != null);
        assertEquals("QO1", answer(backend).getString("response_id"));
    }

    /** The first answer the server has received, or null. */
    private static JSONObject answer(Backend backend) {
        synchronized (backend.store) {
            for (JSONObject sent : backend.store.feedback) {
                if ("restaurants/responses".equals(sent.optString("kind")) && sent.optJSONArray("feedback").length() > 0) {
                    return sent.optJSONArray("feedback").optJSONObject(0);
                }
            }
        }
        return null;
    }
}
