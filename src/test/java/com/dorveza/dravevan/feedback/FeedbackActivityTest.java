package com.dorveza.dravevan.feedback;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.databinding.DataBindingUtil;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.dorveza.dravevan.LandingPageFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderDao;
import com.dorveza.dravevan.databinding.ActivityFeedbackBinding;
import com.dorveza.dravevan.databinding.ItemFeedbackOverallExpBinding;
import com.dorveza.dravevan.databinding.ItemRatingBinding;
import com.dorveza.dravevan.databinding.MfLandingOrderItemQuestionBinding;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.magicalfridge.LandingTest;
import com.dorveza.dravevan.menu.MenuTest;
import com.dorveza.dravevan.order.OrderSteps;
import com.dorveza.dravevan.order.QuestionManager;
import com.dorveza.dravevan.order.review.RatingDialog;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * Job 39 from the start: a delivered order's stars on My Orders open the rating questionnaire,
 * whose per-item page asks about the order's dish; each of the five stars gives its answer, submit
 * waits for one and sends it, and the rated order asks no more. The landing page's card asks about
 * the dish too, and an answer there opens the rating of the order's dishes, whose comment and
 * Submit reach the server and take the card away.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    @Test
    public void eachStarGivesItsAnswerAndSubmitSendsItSoTheOrderAsksNoMore() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String orderId = OrderSteps.placeCashOrder(main, "9876544501");
        OrderSteps.advance(main, orderId, 3);
        // Touching the delivered order's stars fetches its questions and opens the questionnaire.
        View row = OrderSteps.row(OrderSteps.reopenMyOrders(main, 3), 1);
        shadowOf(main).clearNextStartedActivities();
        row.findViewById(R.id.feedback_rating_bar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ActivityFeedbackBinding screen = DataBindingUtil.getBinding(((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0));
        waitFor(() -> true);
        assertFalse(screen.button.isEnabled());
        assertEquals("Submit", screen.button.getText().toString());
        // The per-item page asks about the order's dish.
        final View items = OrderSteps.row(screen.recycler, 2);
        waitFor(() -> MenuTest.text(items).contains("Butter Chicken"));
        // The dish has three answers of its own, worst to best; the one picked is marked.
        ViewGroup dish = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) items.findViewById(R.id.view_pager)).getChildAt(0)).getChildAt(0)).getChildAt(1);
        assertEquals("Didn't Like It It Was Okay Loved It ", MenuTest.text(dish));
        dish.getChildAt(2).performClick();
        // Marked on the next frame while the page shows: the list laid out again as a tall screen shows it.
        waitFor(() -> true);
        OrderSteps.row(screen.recycler, 2);
        assertTrue(dish.getChildAt(2).isSelected());

        // The overall experience row: one to five stars are the answers from worst to best.
        ItemFeedbackOverallExpBinding experience = DataBindingUtil.getBinding(OrderSteps.row(screen.recycler, 1));
        String[] answers = {"Awful", "Bad", "Okay", "Good", "Loved It"};
        for (int stars = 1; stars <= 5; stars++) {
            experience.ratingBar.setRating(stars);
            waitFor(() -> true);
            assertTrue(MenuTest.text(experience.getRoot()).contains(answers[stars - 1]));
            assertTrue(screen.button.isEnabled());
        }
        screen.button.performClick();

        assertTrue(feedback.isFinishing());
        final Backend backend = TestBackend.get();
        waitFor(() -> answer(backend, orderId + "_Q1") != null);
        assertEquals("QO5", answer(backend, orderId + "_Q1").getString("response_id"));
        // Rated: My Orders asks no more and shows the five stars given.
        row = OrderSteps.row(OrderSteps.reopenMyOrders(main, 3), 1);
        assertEquals(View.GONE, row.findViewById(R.id.feedback_rating_bar).getVisibility());
        assertEquals(5f, ((RatingBar) row.findViewById(R.id.rating_bar)).getRating(), 0.01);
    }

    @Test
    public void landingCardAsksAboutTheDishAndItsAnswerOpensTheRating() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String orderId = OrderSteps.placeCashOrder(main, "9876544502");
        OrderSteps.advance(main, orderId, 3);
        // My Orders stores the delivered order on the device; its questions as My Orders fetches them.
        OrderSteps.reopenMyOrders(main, 3);
        OrderDao orders = DatabaseManager.getSession().getOrderDao();
        final boolean[] fetched = new boolean[1];
        QuestionManager.fetchQuestions(main, orders.findByOrderId(orderId), questions -> fetched[0] = true);
        waitFor(() -> fetched[0]);
        // The card asks from an hour after the delivery: two hours later.
        Order order = orders.findByOrderId(orderId);
        order.setExpectedTimestamp(AppUtils.getServerTimeSeconds() - 7200);
        orders.update(order);

        LandingPageFragment landing = LandingTest.landing();
        View answers = LandingTest.row(LandingTest.list(landing), 0).findViewById(R.id.answer_container);
        final MfLandingOrderItemQuestionBinding card = DataBindingUtil.getBinding((View) answers.getParent().getParent());
        waitFor(() -> MenuTest.text(card.getRoot()).contains("Butter Chicken from Punjab Grill House"));
        assertTrue(card.getRoot().isShown());
        card.thirdAnswer.performClick();
        final MainActivity activity = (MainActivity) landing.getActivity();
        waitFor(() -> activity.getCurrentFragment() instanceof RatingDialog);
        assertTrue(MenuTest.text(activity.getCurrentFragment().getView()).contains("Butter Chicken"));
        // A comment to the answer, then Submit (where it is drawn): the server has both, and the card goes.
        ItemRatingBinding page = DataBindingUtil.getBinding(((ViewGroup) activity.getCurrentFragment().getView().findViewById(R.id.rating_pager)).getChildAt(0));
        page.reviewEditText.setText("Loved the gravy");
        CheckoutSteps.tap(page.titleText);
        final Backend backend = TestBackend.get();
        waitFor(() -> answer(backend, orderId + "_Q2") != null);
        assertEquals("Loved the gravy", answer(backend, orderId + "_Q2").getString("comment"));
        waitFor(() -> !card.getRoot().isShown());
        assertFalse(card.getRoot().isShown());
    }

    /** The first answer the server has received to a question whose id begins with the prefix (an order, or its question), or null. */
    private static JSONObject answer(Backend backend, String prefix) {
        synchronized (backend.store) {
            for (JSONObject sent : backend.store.feedback) {
                JSONArray answers = "restaurants/responses".equals(sent.optString("kind")) ? sent.optJSONArray("feedback") : new JSONArray();
                for (int i = 0; i < answers.length(); i++) {
                    if (answers.optJSONObject(i).optString("id").startsWith(prefix)) {
                        return answers.optJSONObject(i);
                    }
                }
            }
        }
        return null;
    }
}
