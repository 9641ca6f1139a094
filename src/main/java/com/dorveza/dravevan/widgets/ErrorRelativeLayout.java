/*
 * Shows an error or empty-state screen inflated from layout_error_view: an image, a heading, a
 * message, an optional "or" text and up to three buttons. Each constructor inflates the layout
 * into this view and binds the child views through ButterKnife before any setter can run. The
 * ErrorType presets go through applyErrorState, while showError and the other public methods take
 * resource ids directly. A text resource id of 0 hides its view, so a state shows only the parts
 * it names. Callers attach the retry action with setOnRetryClick.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class ErrorRelativeLayout extends RelativeLayout {

    /**
     * These fields are assigned by ErrorRelativeLayout$$ViewInjector during init; protected access
     * lets that class in the same package set them.
     */
    protected ImageView imageView;

    protected TextView headingView;

    protected TextView messageView;

    protected TextView orView;

    protected Button refreshButton;

    protected Button hollowButton;

    protected Button optionalButton;

    /**
     * Used to look up string resources for the text views.
     */
    private Context context;

    public ErrorRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public ErrorRelativeLayout(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ErrorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater li = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this layout itself, so ButterKnife searches its
        // new children.
        View view = li.inflate(R.layout.layout_error_view, this, true);
        ButterKnife.inject(this, view);
    }

    /**
     * Only the refresh button gets this listener; the hollow and optional buttons are not wired
     * here.
     */
    public void setOnRetryClick(View.OnClickListener listener) {
        refreshButton.setOnClickListener(listener);
    }

    /**
     * The resource string is a format pattern that receives data as its argument, so a pattern
     * containing %s shows data in its place. A null view is ignored, and an id of 0 or less hides
     * the view.
     */
    private void setFormattedText(final int stringResId, final String data,
                                  final TextView textView) {
        if (textView != null) {
            if (stringResId > 0) {
                String text = String.format(context.getString(stringResId), data);
                if (text != null) {
                    textView.setText(text);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Visibility is set both ways on every call, because the same view is reused as states change
     * and a previous state may have hidden it.
     */
    private void setTextFromResource(final int stringResId,
                                     final TextView textView) {
        if (textView != null) {
            if (stringResId > 0) {
                String text = context.getString(stringResId);
                if (text != null) {
                    textView.setText(text);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    public final void setErrorImageResource(int imageResId) {
        if (imageView != null) {
            imageView.setImageResource(imageResId);
        }
    }

    /**
     * Passes the preset's fields in applyErrorState's order: optionalTextRes becomes the optional
     * button's text and optionalButtonRes the refresh or hollow button's text.
     */
    public final void setError(ErrorType errorType) {
        applyErrorState(errorType.imageRes,
                errorType.headingRes,
                errorType.messageRes,
                errorType.optionalTextRes,
                errorType.showOrText,
                errorType.optionalButtonRes,
                errorType.hollowButtonFlag);
    }

    /**
     * Passes 0 for the optional text, so the optional button is hidden and the refresh button
     * carries buttonTextResId.
     */
    public final void showError(int imageResId, int headingResId,
                                int messageResId, boolean showOrText, int buttonTextResId) {
        showErrorWithOptions(imageResId, headingResId, messageResId, 0, showOrText, buttonTextResId);
    }

    /**
     * Like showError, but the message is a format pattern filled with messageText.
     */
    public final void showErrorWithText(int imageResId, int headingResId,
                                        int messageResId, String messageText, boolean showOrText, int buttonTextResId) {
        showErrorWithMessage(imageResId, headingResId, messageResId, messageText, 0, showOrText, buttonTextResId);
    }

    /**
     * hollowButtonFlag picks which of the refresh and hollow buttons carries buttonTextResId and
     * hides the other. The chosen one is hidden too when the id is 0. Example: FAILED_PAYMENT
     * shows the "or" text, labels the optional button payment_other_mode, hides the refresh button
     * and labels the hollow button payment_retry.
     */
    private final void applyErrorState(int imageResId,
                                       int headingResId, int messageResId,
                                       int optionalTextResId,
                                       boolean showOrText,
                                       int buttonTextResId,
                                       boolean hollowButtonFlag
    ){
        setErrorImageResource(imageResId);
        setTextFromResource(headingResId, headingView);
        setTextFromResource(messageResId, messageView);
        orView.setVisibility(
                showOrText ?
                        View.VISIBLE :
                        View.GONE);
        // Button is a TextView, so the same text helper labels and shows or hides it.
        setTextFromResource(optionalTextResId, optionalButton);
        if(hollowButtonFlag) {
            refreshButton.setVisibility(View.GONE);
            setTextFromResource(buttonTextResId, hollowButton);
        } else {
            hollowButton.setVisibility(View.GONE);
            setTextFromResource(buttonTextResId, refreshButton);
        }
    }

    public final void showErrorWithOptions(int imageResId, int headingResId,
                                           int messageResId, int optionalTextResId, boolean showOrText, int buttonTextResId) {
        applyErrorState(imageResId, headingResId, messageResId, optionalTextResId, showOrText, buttonTextResId, false);
    }

    /**
     * Unlike applyErrorState, this always puts the button text on the refresh button and hides the
     * hollow one, and the message is formatted with messageString.
     */
    public final void showErrorWithMessage(int imageResId, int headingResId,
                                           int messageResId, String messageString, int optionalTextResId, boolean showOrText, int buttonTextResId) {
        setErrorImageResource(imageResId);
        setTextFromResource(headingResId, headingView);
        setFormattedText(messageResId, messageString, messageView);
        orView.setVisibility(
                showOrText ?
                        View.VISIBLE :
                        View.GONE);
        setTextFromResource(buttonTextResId, refreshButton);
        setTextFromResource(optionalTextResId, optionalButton);
        hollowButton.setVisibility(View.GONE);
    }

    /**
     * Preset states, with arguments in this order: image, heading, message, optional button text,
     * or-text flag, main button text, hollow flag. NO_RESULTS and NO_NOTIFICATIONS pass 0 for both
     * button texts and false for the "or" text, so they show only image, heading and message.
     */
    public enum ErrorType {
        NO_OFFERS (R.drawable.img_error_no_offers,
                                R.string.error_no_offers_heading,
                                R.string.error_no_offers_message,
                                0,
                                true,
                                R.string.go_to_menu,
                                false
                        ),
        FAILED_PAYMENT(R.drawable.img_error_failed_payment,
                R.string.payment_failed_heading,
                R.string.payment_failed_message,
                R.string.payment_other_mode,
                true,
                R.string.payment_retry,
                true
        ),
        NO_INTERNET (R.drawable.img_error_failed_payment,
                                R.string.error_no_internet_heading,
                                R.string.error_no_internet_message,
                                0,
                                true,
                                R.string.try_again,
                                false
                ),
        NO_RESULTS (R.drawable.img_error_no_results,
                                R.string.error_no_results_heading,
                                R.string.error_no_results_message,
                                0,
                                false,
                                0,
                                false
                        ),
        /**
         * ERROR_FETCHING_LOCATION and LOCATION_NOT_ENABLED differ only in the optional button's
         * text. Both put error_choose_area on the hollow button.
         */
        ERROR_FETCHING_LOCATION (R.drawable.img_error_location,
                                R.string.error_nothing_here_heading,
                                R.string.error_location_message,
                                R.string.try_again,
                                true,
                                R.string.error_choose_area,
                                true
                        ),
        LOCATION_NOT_ENABLED (R.drawable.img_error_location,
                                R.string.error_nothing_here_heading,
                                R.string.error_location_message,
                                R.string.error_enable_location,
                                true,
                                R.string.error_choose_area,
                        true
                                ),
        NO_NOTIFICATIONS (R.drawable.img_error_no_notifications,
                                R.string.error_nothing_here_heading,
                                R.string.error_no_notifications_message,
                                0,
                                false,
                                0,
                                false
                        ),
        NO_PAST_ORDERS (R.drawable.img_error_no_past_orders,
                                R.string.error_no_past_orders_heading,
                                R.string.error_no_past_orders_message,
                                0,
                                false,
                                R.string.order_now,
                                false
                        ),
        NO_LIVE_ORDERS (R.drawable.img_error_no_live_orders,
                                R.string.error_no_live_orders_heading,
                                R.string.error_no_live_orders_message,
                                0,
                                false,
                                R.string.order_now,
                                false
                        ),
        NO_RECOMMENDATIONS (R.drawable.img_error_no_recommendations,
                                R.string.error_no_recommendations_heading,
                                R.string.error_no_recommendations_message,
                                0,
                                true,
                                R.string.go_to_menu,
                                false
                        ),
        ;

        private final int imageRes;
        private final int headingRes;
        private final int messageRes;
        private final boolean showOrText;
        /**
         * Used by setError as the refresh or hollow button's text, while optionalTextRes labels
         * optionalButton.
         */
        private final int optionalButtonRes;
        private final int optionalTextRes;
        private final boolean hollowButtonFlag;

        ErrorType(int imageRes, int headingRes, int messageRes,
                  int optionalTextRes, boolean showOrText, int optionalButtonRes,
                  boolean hollowButtonFlag
        ) {
            this.imageRes = imageRes;
            this.headingRes = headingRes;
            this.messageRes = messageRes;
            this.showOrText = showOrText;
            this.optionalButtonRes = optionalButtonRes;
            this.optionalTextRes = optionalTextRes;
            this.hollowButtonFlag = hollowButtonFlag;
        }
    }

    /**
     * Static form of setError; it gives the same result as calling view.setError(errorType).
     */
    public static void setErrorFor(ErrorRelativeLayout view, ErrorType errorType){
        view.setError(errorType);
    }

}
