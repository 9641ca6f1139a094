/*
 * Shows one order's status screen. It has a header with date, restaurant and delivery lines, a
 * status path graphic, the item list with cart totals, and new notifications. Below these sits a
 * middle card that switches among a countdown timer, a track button, delivery feedback buttons,
 * questions and message cards. onCreateView binds views and fills the fixed parts. onResume and
 * the timer listener then call computeMidCardMode to pick a MidCardMode from the order's flags,
 * status and the timer's remaining time, and showMidCard applies it. User actions (track, feedback
 * answers) change the shared Order, call its deleteRecord, refresh the path view and post to the
 * server through ApiClient.
 */
package com.dorveza.dravevan.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.DeliveryArea;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.OrderNotification;
import com.dorveza.dravevan.dao.OrderStatusQuestion;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.utils.UIUtils;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomProgressDialog;
import com.dorveza.dravevan.widgets.CustomRelativeLayout;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.PathWidget;
import com.dorveza.dravevan.widgets.TimerWidget;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * onCreateView dereferences order straight away, so the fragment must be built with the
 * two-argument constructor. The no-argument one leaves order and context2 null.
 */
@SuppressLint("ValidFragment")
public class OrderStatusChildFragment extends BaseFragment {
    /**
     * A non-cancelable dialog made in onCreateView by initProgressDialog. It is shown only while a
     * NOT_YET feedback request runs.
     */
    private CustomProgressDialog progressDialog;

    /**
     * Title and subtitle pairs for the message cards shown for each delivery-feedback answer. They
     * are static, so every instance shares them.
     */
    private static String notYetTitle = "Not okay. Must fix.";
    private static String notYetSubtitle = "Give us a moment while we track your food down.";

    private static String earlyTitle = "Just like we wanted.";
    private static String earlySubtitle = "Have a nice meal!";

    private static String onTimeTitle = "Perfecto!";
    private static String onTimeSubtitle = "Enjoy your meal.";

    private static String lateTitle = "Apologies for the delay.";
    private static String lateSubtitle = "We will share your feedback with the restaurant";

    /**
     * pathWidget builds the status path graphic. pathView is the view currently attached to
     * headerCardLayout, and refreshPathView swaps it.
     */
    PathWidget pathWidget;
    View pathView;

    /**
     * questionHandler is created only when showOrderQuestions finds stored questions.
     * subQuestionPosition is the restored position it starts from, and defaults to 0.
     */
    QuestionHandler questionHandler;
    private int subQuestionPosition;
    protected LinearLayout mainStatusLayout;
    protected TextView orderDateTextView;
    protected TextView restaurantNameTextView;
    protected TextView restaurantLocalityTextView;
    protected TextView deliveryAddressTextView;
    protected TextView deliveryLocalityTextView;
    protected ListView itemListView;
    /**
     * Child index in mainStatusLayout where every new notification is inserted. Each insert pushes
     * earlier ones down, so the newest-added appears first at that spot.
     */
    private static int notificationInsertIndex = 2;

    protected CustomTextView itemCountText;
    protected CustomTextView totalAmountText;
    protected CustomTextView discountAmountText;
    protected CustomTextView subTotalAmountText;
    protected CustomTextView taxAndChargesAmountText;
    protected View taxAndChargesLayout;
    protected View discountLayout;
    protected CustomRelativeLayout footerZigzagLayout;

    protected TimerWidget timerWidget;

    protected View trackOrderLayout;
    protected CustomTextView trackOrderText;
    protected CustomProgressBar trackOrderProgressBar;
    protected ImageView afterTrackOrderImage;

    protected RelativeLayout headerCardLayout;
    protected ViewFlipper midCardViewFlipper;

    /**
     * The mode last applied to the flipper. null means nothing has been shown for the current
     * view, which makes onResume and onTimeUp call showMidCard.
     */
    private MidCardMode midCardMode;
    private Order order;
    private List<OrderNotification> shownNotifications;
    /**
     * Context from the constructor. It is used for resources, inflation and the track request
     * alongside the base class's activity.
     */
    private Context context2;
    /**
     * Static, so the value loaded by the most recent onCreate is used by every instance.
     */
    private static String trackErrorMessage;

    public OrderStatusChildFragment(Order order, Context context){
        this.order = order;
        this.context2 = context;
    }

    public OrderStatusChildFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // activity is read before super.onCreate, so it must already be set at this point.
        trackErrorMessage = activity.getResources().getString(R.string.h_track_error_message);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false: the fragment framework adds the returned view to
        // container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.order_status_child_layout,container,false);

        // Must come before any bound field is used below. It fills them through the generated
        // injector.
        ButterKnife.inject(this, rootView);
        // The expected timestamp is in seconds. A null becomes 0, so the header then shows the
        // epoch day instead of failing.
        Long orderExpectedTime = order.getExpectedTimestamp() == null ? 0L : order.getExpectedTimestamp();
        // Converts seconds to the milliseconds Date expects, e.g. 90 seconds becomes 90000 ms.
        Date expectedDeliveryDate = new Date(orderExpectedTime * 1000);
        // Day and month-year are formatted separately and joined with one space, giving a
        // two-digit day followed by the short month name and four-digit year.
        CharSequence edd = DateFormat.format("dd", expectedDeliveryDate);
        CharSequence edm = DateFormat.format("MMM yyyy", expectedDeliveryDate);
        orderDateTextView.setText(edd + " " + edm);

        bindRestaurantInfo();
        // Only builds pathView. It is attached to the header later, by refreshPathView in
        // onResume.
        initPathWidget();
        midCardViewFlipper.setAnimateFirstView(false);
        midCardViewFlipper.setMeasureAllChildren(false);
        // init timer widget
        initTimerWidget(rootView);
        midCardViewFlipper.setAnimateFirstView(false);
        // A new list for each view, so notifications already shown in an earlier view are added
        // again to the new mainStatusLayout.
        shownNotifications = new ArrayList<>();
        bindOrderDetails();
        initProgressDialog();
        // Restores the question position saved by onSaveInstanceState. The key spelling must match
        // the one used there exactly.
        if(savedInstanceState!=null)
            subQuestionPosition = savedInstanceState.getInt("subQuestionListItemPositon", 0);
        return rootView;
    }

    @Override
    public void onResume() {
        // Recomputed on every resume. The card is rebuilt only when the mode differs, because
        // several modes add a view to the flipper and a repeated call would stack another card.
        MidCardMode cMidCardMode = computeMidCardMode();
        if(midCardMode == null || !midCardMode.equals(cMidCardMode)) {
            midCardMode = cMidCardMode;
            showMidCard(cMidCardMode);
        }
        // Lets the custom footer draw only while the fragment is resumed. onPause turns drawing
        // off again.
        footerZigzagLayout.setWillNotDraw(false);
        // refresh path view
        refreshPathView();

        // show any new notifications.
        showNotifications();
        super.onResume();
        activity.onFragmentResumed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the question handler's position so showOrderQuestions can resume at it. It saves 0
        // when no questions were shown.
        if(questionHandler != null)
            outState.putInt("subQuestionListItemPositon",questionHandler.getCurrentPosition());
        else
            outState.putInt("subQuestionListItemPositon",0);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        footerZigzagLayout.setWillNotDraw(true);
        super.onPause();
        activity.onFragmentPaused();
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown when the view goes away. initTimerWidget restarts refreshing on the
        // next view.
        timerWidget.pause();
        // The next view starts with a fresh flipper, so the card must be shown again for it.
        midCardMode = null;
        super.onDestroyView();

    }

    @Override
    public String getScreenName() {
        return null;
    }


    /**
     * Picks a mode by ordered checks, and the first match wins. The order is: all questions
     * answered; prepaid and not cancelled; rated or overdue without accepted time; cancelled;
     * timer; track; track done; otherwise timer without accepted time, else DEFAULT. It is not
     * side-effect free: the thank-you branch sends analytics events, and the feedback branch
     * changes and records the order.
     */
    public MidCardMode computeMidCardMode(){
        // Default mode.
        MidCardMode mode = MidCardMode.DEFAULT;
        // Compared as-is with getTrackBtnActTimeMinutes below. The same setting is given to the
        // widget in initTimerWidget, so both must use the widget's unit.
        long remainingTime = timerWidget.getRemainingTime();
        // Runs on every call, so each resume or timer callback in this state sends these three
        // analytics events again.
        if(order.allQuestionsAnswered()){
            // Thank you mode.
            AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Completes Experience Feedback", AnalyticsHelper.AnalyticsTool.MIXPANEL);
            AnalyticsHelper.AnalyticsData data2 = new AnalyticsHelper.AnalyticsData("Submitted Experience Feedback", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(activity,data);
            AnalyticsHelper.dispatchEvent(activity,data2);
            AnalyticsHelper.AnalyticsData data3 = new AnalyticsHelper.AnalyticsData("Submitted Experience Feedback", AnalyticsHelper.AnalyticsTool.MOENGAGE);
            AnalyticsHelper.dispatchEvent(activity,data3);
            mode = MidCardMode.THANKYOU_FEEDBACK_COMPLETE;
        }
        else if(order.isPrepaid() && !order.getStatus().equals(Order.OrderStatus.CANCELLED)){
            // delivery feedback flow for prepaid order.
            if(order.isWithinDeliveryWindow() && order.getStatus().equals(Order.OrderStatus.DELIVERED))
                mode = MidCardMode.MANDATORY_QUESTIONS;
            else{
                // Reached for a prepaid order outside the delivery window or not yet delivered.
                // The card then mirrors the stored answer.
                Order.OrderDeliveryFeedback deliveryFeedback = order.getDeliveryFeedback();
                // A feedback value with no case here leaves mode as DEFAULT. A null value throws
                // NullPointerException at the switch.
                switch (deliveryFeedback){
                    case EARLY:
                        mode = MidCardMode.EARLY_MESSAGE;
                        break;
                    case ON_TIME:
                        mode = MidCardMode.ON_TIME_MESSAGE;
                        break;
                    case LATE:
                        mode = MidCardMode.LATE_MESSAGE;
                        break;
                    case NOT_YET:
                        mode = MidCardMode.NOT_YET_MESSAGE;
                        break;
                }
            }
        }

        else if((order.isRated() && !order.getStatus().equals(Order.OrderStatus.CANCELLED))||(!order.getStatus().equals(Order.OrderStatus.DELIVERED)
                && !order.getStatus().equals(Order.OrderStatus.CANCELLED) && remainingTime <= 0 && order.getAcceptedTime()==null)){
            // Feedback mode
            order.setRated(true);
            // setRated(true) runs first, so later calls keep landing in this branch and
            // showMidCard is not repeated for an unchanged mode.
            order.deleteRecord();
            mode = MidCardMode.FEEDBACK;
        }

        else if(order.getStatus().equals(Order.OrderStatus.CANCELLED)){
            // Order was cancelled.
            mode = MidCardMode.CANCELLED;
        }

        else if(remainingTime > SettingsManager.getInstance().getTrackBtnActTimeMinutes() && (order.getAcceptedTime() == null)){
            // timer mode.
            mode = MidCardMode.TIMER;
        }

        else if(remainingTime <= SettingsManager.getInstance().getTrackBtnActTimeMinutes() && remainingTime > 0 && (order.getDeliveredTime()==null)){
            // track button mode.
            mode = MidCardMode.TRACK;
        }

        else if(remainingTime <= SettingsManager.getInstance().getTrackBtnActTimeMinutes() && (order.getAcceptedTime()!=null)){
            // tracking_api_success mode
            mode = MidCardMode.TRACKING_API_COMPLETE_SUCCESS;
        }

        else if(order.getAcceptedTime() == null)
            mode = MidCardMode.TIMER;

        return mode;
    }

    /**
     * Sets the fixed mid-card views for the given mode. Modes that show feedback, questions or a
     * message add a new child to the flipper, so calling this twice for such a mode stacks two
     * cards.
     */
    public void showMidCard(MidCardMode mode){
        switch (mode){
            case TIMER:
                timerWidget.setVisibility(View.VISIBLE);
                // The timer starts only when there is no accepted time. After a successful track
                // it stays stopped.
                if(order.getAcceptedTime() == null)
                    timerWidget.start();
                trackOrderLayout.setVisibility(View.GONE);
                trackOrderProgressBar.setVisibility(View.GONE);
                afterTrackOrderImage.setVisibility(View.GONE);
                trackOrderText.setVisibility(View.GONE);
                break;
            case TRACK:
                timerWidget.setVisibility(View.VISIBLE);
                trackOrderLayout.setVisibility(View.VISIBLE);
                trackOrderProgressBar.setVisibility(View.GONE);
                afterTrackOrderImage.setVisibility(View.GONE);
                trackOrderText.setVisibility(View.VISIBLE);
                trackOrderText.setText(context2.getResources().getString(R.string.h_track_order));
                break;
            case TRACKING:
                trackOrderLayout.setVisibility(View.VISIBLE);
                trackOrderProgressBar.setVisibility(View.VISIBLE);
                afterTrackOrderImage.setVisibility(View.GONE);
                trackOrderText.setVisibility(View.GONE);

                break;
            case TRACKING_API_COMPLETE_SUCCESS:
                trackOrderLayout.setVisibility(View.VISIBLE);
                // After success the track view no longer takes clicks, so trackOrder cannot be
                // fired again from it.
                trackOrderLayout.setClickable(false);
                trackOrderProgressBar.setVisibility(View.GONE);
                afterTrackOrderImage.setVisibility(View.VISIBLE);
                trackOrderText.setVisibility(View.VISIBLE);
                trackOrderText.setText(context2.getResources().getString(R.string.h_track_order_arriving_shortly));
                // Freezes the countdown at the moment tracking succeeded.
                timerWidget.pause();
                break;
            case FEEDBACK:
                timerWidget.setVisibility(View.GONE);
                trackOrderLayout.setVisibility(View.GONE);
                trackOrderProgressBar.setVisibility(View.GONE);
                afterTrackOrderImage.setVisibility(View.GONE);
                trackOrderText.setVisibility(View.GONE);
                View feedbackView = createFeedbackView();
                midCardViewFlipper.addView(feedbackView);
                // showNext advances one child. This is the card just added only when the flipper
                // was on its previous last child.
                midCardViewFlipper.showNext();
                break;

            case MANDATORY_QUESTIONS:
                hideMidCardViews();
                showOrderQuestions();
                break;

            case CANCELLED:
                // Hides the whole flipper, not just its fixed views.
                midCardViewFlipper.setVisibility(View.GONE);
                hideMidCardViews();
                break;

            case EARLY_MESSAGE:
                hideMidCardViews();
                addMessageCard(earlyTitle, earlySubtitle, R.drawable.status_early);
                break;

            case ON_TIME_MESSAGE:
                hideMidCardViews();
                addMessageCard(onTimeTitle,onTimeSubtitle,R.drawable.status_ontime);
                break;

            case LATE_MESSAGE:
                hideMidCardViews();
                addMessageCard(lateTitle,lateSubtitle,R.drawable.status_late);
                break;

            case NOT_YET_MESSAGE:
                hideMidCardViews();
                addMessageCard(notYetTitle,notYetSubtitle,R.drawable.status_notyet);
                break;

            case THANKYOU_FEEDBACK_COMPLETE:
                hideMidCardViews();
                addMessageCard("Thank you!","For your feedback",R.drawable.status_thankyou);
                break;

            case DEFAULT:
                hideMidCardViews();
                break;
        }
        // if the timer widget completes, hide the mid card views.
        if(timerWidget.getRemainingTime() < 0){
            hideMidCardViews();
        }
    }

    /**
     * Hides only the fixed timer and track views. Cards already added to the flipper stay.
     */
    private void hideMidCardViews(){
        timerWidget.setVisibility(View.GONE);
        trackOrderLayout.setVisibility(View.GONE);
        trackOrderProgressBar.setVisibility(View.GONE);
        afterTrackOrderImage.setVisibility(View.GONE);
        trackOrderText.setVisibility(View.GONE);
    }

    /**
     * Builds the four-answer delivery feedback card. Each answer records feedback and leads to a
     * message card. If order is null, the card is returned with no text and no listeners.
     */
    public View createFeedbackView(){
        // Inflated without a parent, so the layout root's layout_ attributes are not applied. The
        // flipper supplies layout params when the card is added.
        View deliveryFeedbackView = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.delivery_feedback_widget_layout, null);
        TextView text = (TextView) deliveryFeedbackView.findViewById(R.id.description_label);
        RelativeLayout earlyFeedbackLayout = (RelativeLayout) deliveryFeedbackView.findViewById(R.id.early_feedback);
        RelativeLayout onTimeFeedbackLayout = (RelativeLayout) deliveryFeedbackView.findViewById(R.id.on_time_feedback);
        RelativeLayout lateFeedbackLayout = (RelativeLayout) deliveryFeedbackView.findViewById(R.id.late_feedback);
        RelativeLayout notYetLayout = (RelativeLayout) deliveryFeedbackView.findViewById(R.id.not_yet_feedback);

        //Prepare the string for delivery status
        final String deliveredStatusValue = Order.OrderStatus.DELIVERED.toString();
        final String deliveredInAppStatusValue = Order.InAppStatusText.DELIVERED.toString();

        if (this.order != null) {
            //get delivery type
            DeliveryArea.DeliveryType deliveryType = this.order.getDeliveryType();
            //text construction here
            String textConstruct;
            // For express delivery the question names the first item's size. getOrderItems must
            // then be non-empty, or get(0) throws.
            if (deliveryType == DeliveryArea.DeliveryType.EXPRESS) {
                //get the size name of the first item
                OrderItem firstItem = this.order.getOrderItems().get(0);
                String pizzaSize = firstItem.getSizeName();
                textConstruct = "When was your item " + pizzaSize + " from " + this.order.getRestaurantName() + " delivered?";
            } else {
                textConstruct = "When was your order from " + this.order.getRestaurantName() + " delivered?";
            }

            text.setText(textConstruct);
            /**
             * Set the click listener to each layout
             */
            earlyFeedbackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    order.setDeliveryFeedback(Order.OrderDeliveryFeedback.EARLY);
                    ImageView imageView = (ImageView) view.findViewById(R.id.early_feeback_image);
                    Drawable earlyFeedbackDrawable = OrderStatusChildFragment.this.activity.getResources().getDrawable(R.drawable.ic_feedback_early_on);
                    imageView.setImageDrawable(earlyFeedbackDrawable);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("Response","Early");
                    AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Gives Delivery Feedback", hashMap, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    AnalyticsHelper.AnalyticsData data2 = new AnalyticsHelper.AnalyticsData("Gives Delivery Feedback", hashMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(activity, data);
                    AnalyticsHelper.dispatchEvent(activity,data2);
                    // Submitted before the card is added, so the path view already shows the new
                    // status when the message appears.
                    submitDeliveryFeedback(order,deliveredStatusValue,deliveredInAppStatusValue,Order.OrderDeliveryFeedback.EARLY);
                    addMessageCard(earlyTitle,earlySubtitle,R.drawable.status_early);
                }
            });


            onTimeFeedbackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    order.setDeliveryFeedback(Order.OrderDeliveryFeedback.ON_TIME);
                    ImageView imageView = (ImageView) view.findViewById(R.id.ontime_feeback_image);
                    Drawable earlyFeedbackDrawable = OrderStatusChildFragment.this.activity.getResources().getDrawable(R.drawable.ic_feedback_ontime_on);
                    imageView.setImageDrawable(earlyFeedbackDrawable);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("Response","On Time");
                    AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Gives Delivery Feedback", hashMap, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    AnalyticsHelper.AnalyticsData data2 = new AnalyticsHelper.AnalyticsData("Gives Delivery Feedback", hashMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(activity, data);
                    AnalyticsHelper.dispatchEvent(activity,data2);
                    submitDeliveryFeedback(order,deliveredStatusValue,deliveredInAppStatusValue,Order.OrderDeliveryFeedback.ON_TIME);
                    addMessageCard(onTimeTitle,onTimeSubtitle,R.drawable.status_ontime);
                }
            });
            lateFeedbackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    order.setDeliveryFeedback(Order.OrderDeliveryFeedback.LATE);
                    ImageView imageView = (ImageView) view.findViewById(R.id.late_feeback_image);
                    Drawable earlyFeedbackDrawable = OrderStatusChildFragment.this.activity.getResources().getDrawable(R.drawable.ic_feedback_late_on);
                    imageView.setImageDrawable(earlyFeedbackDrawable);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("Response","Late");
                    AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Gives Delivery Feedback", hashMap, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    AnalyticsHelper.AnalyticsData data2 = new AnalyticsHelper.AnalyticsData("Gives Delivery Feedback", hashMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(activity, data);
                    AnalyticsHelper.dispatchEvent(activity,data2);
                    submitDeliveryFeedback(order,deliveredStatusValue,deliveredInAppStatusValue,Order.OrderDeliveryFeedback.LATE);
                    addMessageCard(lateTitle,lateSubtitle,R.drawable.status_late);
                }
            });
            // Unlike the other answers, this one changes the order only after the server confirms,
            // inside sendOrderFeedback. The icon lights at once and is switched off again on
            // failure, and the message card comes from the success callback.
            notYetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String orderId = order.getOrderId();
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("Response","Not Yet");
                    AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Gives Delivery Feedback", hashMap, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    AnalyticsHelper.AnalyticsData data2 = new AnalyticsHelper.AnalyticsData("Gives Delivery Feedback", hashMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(activity, data);
                    AnalyticsHelper.dispatchEvent(activity,data2);
                    // The tapped view is passed so the failure path can reset its icon.
                    sendOrderFeedback(orderId, Order.OrderDeliveryFeedback.NOT_YET, view);
                    ImageView imageView = (ImageView) view.findViewById(R.id.not_yet_feedback_image);
                    Drawable earlyFeedbackDrawable = OrderStatusChildFragment.this.activity.getResources().getDrawable(R.drawable.ic_feedback_not_yet_on);
                    imageView.setImageDrawable(earlyFeedbackDrawable);
                }
            });
        }

        return deliveryFeedbackView;
    }

    /**
     * Sets the order status by name, calls deleteRecord, redraws the path and reports the status
     * change through trackStatusUpdate. Only then does it send the answer. For these answers
     * sendOrderFeedback takes its non-blocking branch.
     */
    public void submitDeliveryFeedback(Order order, String deliveredStatusValue, String deliveredInAppStatusValue, Order.OrderDeliveryFeedback feedback) {
        String orderId = order.getOrderId();
        order.setStatusByName(deliveredStatusValue);
        order.deleteRecord();
        refreshPathView();
        order.trackStatusUpdate(context2);
        sendOrderFeedback(orderId, feedback, null);
    }

    /**
     * Inflates a card with icon, title and subtitle, adds it as the flipper's last child and
     * advances once. Every call adds another child.
     */
    public void addMessageCard(String title, String subTitle, int drawableId){
        View messageCard = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.footer_thank_you_feedback_layout, null);
        ImageView icon = (ImageView) messageCard.findViewById(R.id.note_icon);
        TextView titleText = (TextView) messageCard.findViewById(R.id.note_title_text);
        TextView subTitleText = (TextView) messageCard.findViewById(R.id.note_subtext);

        titleText.setText(title);
        subTitleText.setText(subTitle);
        icon.setImageDrawable(context2.getResources().getDrawable(drawableId));

        midCardViewFlipper.addView(messageCard);
        midCardViewFlipper.showNext();
    }

    /**
     * NOT_YET blocks with the dialog and changes the order only when the request succeeds. Every
     * other answer changes the order straight away and sends the request without acting on its
     * result.
     */
    private void sendOrderFeedback(String orderId, final Order.OrderDeliveryFeedback feedback, final View view){
        if(feedback.equals(Order.OrderDeliveryFeedback.NOT_YET)){
            progressDialog.show();
            ApiClient.createAsync(this.getActivity(), new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onComplete(ApiClient.ApiCallResult result) {
                    progressDialog.dismiss();
                    if (result.isSuccess()) {
                        // Clearing rated and setting prepaid keeps computeMidCardMode in its
                        // prepaid branch. With status PENDING there, NOT_YET maps to
                        // NOT_YET_MESSAGE.
                        order.setRated(false);
                        order.setPrepaid(true);
                        order.setDeliveryFeedback(feedback);
                        // Resets the status by name to PENDING before the path is refreshed,
                        // undoing any delivered state.
                        order.setStatusByName("PENDING");
                        order.deleteRecord();
                        refreshPathView();
                        order.trackStatusUpdate(context2);
                        addMessageCard(notYetTitle,notYetSubtitle,
                                R.drawable.status_notyet);
                    } else {
                        // On failure the order is left as it was, so the user can tap again.
                        AppUtils.showToast(activity, "Feedback not recorded \n Please try again", true);
                        if(view!=null){
                            ImageView imageView = (ImageView) view.findViewById(R.id.not_yet_feedback_image);
                            Drawable earlyFeedbackDrawable = OrderStatusChildFragment.this.activity.getResources().getDrawable(R.drawable.ic_feedback_not_yet_off);
                            imageView.setImageDrawable(earlyFeedbackDrawable);
                        }
                    }
                }
            }).execute(ApiClient.ApiType.OrderFeedback, orderId, feedback.toString());
        }else {
            // Same flags as the NOT_YET success path. With the status already set to DELIVERED by
            // submitDeliveryFeedback, the next computeMidCardMode gives MANDATORY_QUESTIONS inside
            // the delivery window and the matching message mode outside it.
            order.setRated(false);
            order.setPrepaid(true);
            order.setDeliveryFeedback(feedback);
            order.deleteRecord();
            ApiClient.createAsync(this.getActivity(), new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onComplete(ApiClient.ApiCallResult result) {
                    if (result.isSuccess()) {
                    }
                }
            }).execute(ApiClient.ApiType.OrderFeedback, orderId, feedback.toString());
        }
    }


    /**
     * Uses the order's stored questions when there are any. Otherwise it asks loadStoredQuestions
     * to fetch them, and that fetch's callback calls this method again.
     */
    public void showOrderQuestions(){
        LogHelper.logDebug( "FetchQuestions", "FetchQuestions called");
        List<OrderStatusQuestion> orderQuestions = order.getStatusQuestions();
        if(orderQuestions == null || orderQuestions.size() == 0){
            // fetch questions from the server.
            loadStoredQuestions();
        }else{
            // add the question views to view flipper.
            questionHandler = new QuestionHandler(midCardViewFlipper, this.activity, orderQuestions, this.order.getOrderId(), subQuestionPosition);
        }
    }

    /**
     * Collects order ids from the question table and fetches only when at least one exists. With
     * none, no question card is added.
     */
    public void loadStoredQuestions(){
        List<String> questionLists = new ArrayList<>();
        questionLists = DatabaseManager.getSession().getOrderOrderStatusQuestionDao().getOrderIds();
        if(questionLists.size() > 0)
            fetchQuestionsFromServer(questionLists);
    }

    /**
     * Adds a progress card to the flipper and requests questions for the given ids. The callback
     * hides the progress views and calls showOrderQuestions on both outcomes. On failure it first
     * saves an empty OrderStatusQuestion for the order.
     */
    public void fetchQuestionsFromServer(List<String> questionLists){
        View orderQuestionProgress = LayoutInflater.from(context2)
                .inflate(R.layout.experience_progress_layout,
                        null);
        final CustomTextView progressText = (CustomTextView) orderQuestionProgress.findViewById(R.id.progress_text);
        final CustomProgressBar progressBar = (CustomProgressBar) orderQuestionProgress.findViewById(R.id.progressbar_order_question);
        ApiClient.createAsync(this.activity,new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                if(result.isSuccess())
                {
                    showOrderQuestions();
                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                }
                else{
                    OrderStatusQuestion dummyQuestion = new OrderStatusQuestion();
                    dummyQuestion.saveForOrder(order);
                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    showOrderQuestions();
                }
            }
        }).execute(ApiClient.ApiType.GetOrderQuestions,questionLists);
        // add progress bar while results are loading.
        progressText.setText("Fetching Questions....");
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        midCardViewFlipper.addView(orderQuestionProgress);
        midCardViewFlipper.showNext();
    }


    public void initProgressDialog() {
        // Built once per view, and used only by the NOT_YET request in sendOrderFeedback.
        progressDialog = new CustomProgressDialog(this.activity);
        progressDialog.setMessage("Sending response");
        progressDialog.setCancelable(false);
    }

    public void initPathWidget() {
        pathWidget = new PathWidget(getActivity());
        // Sets the widget's status once here. Later changes go through refreshPathView.
        pathView = pathWidget.setStatus(this.order.getInAppStatus());
    }

    public RelativeLayout.LayoutParams createPathLayoutParams(){
        RelativeLayout.LayoutParams pathLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the path graphic directly below the restaurant details inside the header card.
        pathLayoutParams.addRule(RelativeLayout.BELOW, R.id.restaurant_details_text_layout);
        return pathLayoutParams;
    }

    /**
     * Detaches the current path view and rebuilds it only when the widget's status string differs
     * from the order's in-app status. It then attaches it again below the restaurant details. If
     * getStatus returns null, the old view is reattached unchanged.
     */
    public void refreshPathView() {
        if (pathView != null)
            headerCardLayout.removeView(pathView);
        if(pathWidget.getStatus()!=null && !pathWidget.getStatus().toString().equals(this.order.getInAppStatus().toString())){
            pathView = pathWidget.setStatus(this.order.getInAppStatus());
        }
        RelativeLayout.LayoutParams pathLayoutParams = createPathLayoutParams();
        headerCardLayout.addView(pathView, pathLayoutParams);
    }

    public void bindOrderDetails() {
        // Adapter for order items.
        OrderDetailsOrderItemsListViewAdapter itemsAdapter = new OrderDetailsOrderItemsListViewAdapter(context2, order.getOrderItems());
        // The list is sized to its content only after the adapter is set, so the items are known.
        itemListView.setAdapter(itemsAdapter);
        UIUtils.fitListViewToContent(itemListView);

        // bind text views for cart totals
        if(order.getCart().getItemCount() > 1){
            itemCountText.setText(order.getCart().getItemCount() + " Items");
        }
        else
            itemCountText.setText(order.getCart().getItemCount() + " Item");
        // Amounts are cast to int, dropping any fraction: 249.75 shows as the currency symbol
        // followed by 249.
        totalAmountText.setText(AppUtils.getCurrencySymbol() + Integer.toString((int)order.getChargesTotal().floatValue()));
        subTotalAmountText.setText(AppUtils.getCurrencySymbol() + Integer.toString((int) order.getCart().getAmount()));
        // The discount row is shown only for a positive discount, and is prefixed with '- '.
        if(order.getTotalDiscount() > 0){
            discountLayout.setVisibility(View.VISIBLE);
            discountAmountText.setText("- " + AppUtils.getCurrencySymbol() + Integer.toString((int) order.getTotalDiscount().floatValue()));
        }else {
            discountLayout.setVisibility(View.GONE);
        }
        // The tax-and-charges row shows getPayableTotal only when it is positive, truncated to an
        // int like the other amounts.
        if(order.getPayableTotal() > 0){
            taxAndChargesLayout.setVisibility(View.VISIBLE);
            taxAndChargesAmountText.setText(AppUtils.getCurrencySymbol() + Integer.toString((int) order.getPayableTotal()));
        }else {
            taxAndChargesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads every notification for this order and inserts those not yet shown in this view. Each
     * inserted one is marked read and saved, so the next view shows its date instead of the 'new'
     * label.
     */
    public void showNotifications(){
        List<OrderNotification> orderNotifications = DatabaseManager.getSession().getOrderNotificationDao().findByOrderId(this.order.getOrderId());
        for (OrderNotification orderNotification : orderNotifications){
            // dont show already shown notifications.
            if(this.shownNotifications != null && this.shownNotifications.size() >= 0 && !this.shownNotifications.contains(orderNotification)) {
                View notificationView = LayoutInflater.from(context2).inflate(R.layout.layout_order_notification, null);
                TextView notificationTitle = (TextView) notificationView.findViewById(R.id.notification_title);
                TextView notificationText = (TextView) notificationView.findViewById(R.id.notification_message);
                TextView notificationDate = (TextView) notificationView.findViewById(R.id.notification_date);
                TextView unseenNotifTextView = (TextView) notificationView.findViewById(R.id.new_notification_text_view);
                notificationTitle.setText(orderNotification.getTitle() != null ? orderNotification.getTitle() : "");
                notificationText.setText(orderNotification.getMessage() != null ? orderNotification.getMessage() : "");
                // createdAt is in seconds. It is converted to milliseconds before formatting, and
                // left blank when null.
                if (orderNotification.getCreatedAt() != null)
                    notificationDate.setText(AppUtils.formatDate(orderNotification.getCreatedAt() * 1000));
                // Only notifications with both a title and a message are inserted and recorded.
                // Others are skipped again on every call.
                if(orderNotification.getTitle()!=null && orderNotification.getMessage()!=null) {
                    if (!orderNotification.isRead()) {
                        unseenNotifTextView.setVisibility(View.VISIBLE);
                        notificationDate.setVisibility(View.GONE);
                    }else {
                        unseenNotifTextView.setVisibility(View.GONE);
                        notificationDate.setVisibility(View.VISIBLE);
                    }
                    mainStatusLayout.addView(notificationView, notificationInsertIndex);
                    shownNotifications.add(orderNotification);
                    orderNotification.setRead(true);
                    orderNotification.save();
                }
            }
        }
    }

    /**
     * The address line shows the invoice code in title case and the locality line shows the
     * transaction id. If either is null, the lines show '--' and empty. An empty invoice code
     * alone shows '--'.
     */
    public void bindRestaurantInfo(){
        restaurantNameTextView.setText(order.getRestaurantName());
        restaurantLocalityTextView.setText(order.getRestaurantArea());

        if (order.getInvoiceCode() == null || order.getTransactionId() == null) {
            deliveryAddressTextView.setText("--");
            deliveryLocalityTextView.setText("");
        } else {
            if (order.getInvoiceCode().length() > 0) {
                deliveryAddressTextView.setText(AppUtils.toTitleCase(order.getInvoiceCode()));
            } else {
                deliveryAddressTextView.setText("--");
            }
            deliveryLocalityTextView.setText(order.getTransactionId());
        }
    }
    /**
     * Initialise timerWidget
     */
    public void initTimerWidget(ViewGroup rootView) {
        // init timer widget
        timerWidget = (TimerWidget) rootView.findViewById(R.id.timer_widget);
        // The widget gets the same track threshold that computeMidCardMode compares against, plus
        // the order it counts down for.
        timerWidget.setRefreshTime(SettingsManager.getInstance().getOrderTimerRefTimeMillis());
        timerWidget.setTrackButtonActiveTimeInterval(SettingsManager.getInstance().getTrackBtnActTimeMinutes());
        timerWidget.setOrder(order);
        // onTrackButtonActive always recomputes and redraws, even if the mode is unchanged.
        // onTimeUp redraws only when the mode changes.
        timerWidget.setOnTimerWidgetListener(new TimerWidget.OnTimerWidgetListener() {
            @Override
            public void onTrackButtonActive() {
                midCardMode = computeMidCardMode();
                showMidCard(midCardMode);
            }

            @Override
            public void onTimeUp() {
                MidCardMode newMode = computeMidCardMode();
                if(midCardMode == null || !midCardMode.equals(newMode)) {
                    midCardMode = newMode;
                    showMidCard(midCardMode);
                }
            }
        });
        // Refreshing starts last, after the order and listener are set, so no callback fires
        // before they are ready.
        timerWidget.startRefreshing();
    }

    /**
     * This method is called when "Track order" button is clicked.
     * TrackOrder api is called and various UI state changes are applied
     * according to the response of the api call.
     */
    public void trackOrder() {
        // Three analytics events are sent before the request. The same attribute map is shared by
        // two of them.
        AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Track Order OnClick", AnalyticsHelper.AnalyticsTool.MIXPANEL);
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("name", "Track Order");
        AnalyticsHelper.AnalyticsData kaeData = new AnalyticsHelper.AnalyticsData("Clicked Button", attributes, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, data);
        AnalyticsHelper.dispatchEvent(activity, kaeData);
        AnalyticsHelper.AnalyticsData data2 = new AnalyticsHelper.AnalyticsData("Clicked Button", attributes, AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity,data2);
        // TRACKING shows the spinner and hides the text. It leaves the timer's visibility as it
        // was.
        showMidCard(MidCardMode.TRACKING);
        ApiClient.createAsync(context2, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                // On success the card shows the arriving message and the timer pauses. The
                // accepted time is set to the timer's remaining time and the delivered time to
                // server seconds. computeMidCardMode then gives TRACKING_API_COMPLETE_SUCCESS
                // while remaining time is at or below the threshold, unless an earlier check
                // matches.
                if (result.isSuccess()) {
                    showMidCard(MidCardMode.TRACKING_API_COMPLETE_SUCCESS);
                    // Server milliseconds divided by 1000 give whole seconds, e.g. 123456789000 ms
                    // becomes 123456789.
                    long serverTime = AppUtils.getServerTimeMillis() / 1000L;
                    order.setAcceptedTime(timerWidget.getRemainingTime());
                    order.setDeliveredTime(serverTime);
                    order.deleteRecord();
                } else {
                    // On failure the track button comes back and the error text loaded in onCreate
                    // is shown.
                    showMidCard(MidCardMode.TRACK);
                    AppUtils.showToast(activity, trackErrorMessage, true);

                }
            }
        }).execute(ApiClient.ApiType.TrackOrder, this.order.getOrderId());
    }

    /**
     * States of the middle card. computeMidCardMode returns most of them, while TRACKING is set
     * only by trackOrder while its request runs.
     */
    public enum MidCardMode{
        TIMER,
        TRACK,
        TRACKING,
        TRACKING_API_COMPLETE_SUCCESS,
        FEEDBACK,
        THANKYOU,
        MANDATORY_QUESTIONS,
        THANKYOU_FEEDBACK_COMPLETE,
        CANCELLED,
        EARLY_MESSAGE,
        ON_TIME_MESSAGE,
        LATE_MESSAGE,
        NOT_YET_MESSAGE,
        DEFAULT
    }
}
