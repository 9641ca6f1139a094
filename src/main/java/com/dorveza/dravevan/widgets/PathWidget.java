/*
 * Builds a horizontal order-progress view from an order status: either a chain of four steps (in
 * process, preparing, dispatched, delivered) or a single cancelled block. setStatus records the
 * status and calls createView. createView inflates a fresh layout, binds the fields through the
 * view injector, and styles each step as done, current or pending by walking the enum in
 * declaration order. After layout, the view scrolls so that the current step sits at the
 * horizontal centre of the screen. Callers place the returned View on screen.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.dao.Order;
import com.viewpagerindicator.R;

/**
 * Not a View itself; it holds the views bound by the most recent createView call.
 */
public class PathWidget {

    /**
     * Declaration order matters, because createView walks values() in this order to split the
     * steps into done and pending.
     */
    public enum PathWidgetOrderStatus {
        IN_PROCESS(0),
        PREPARING(1),
        DISPATCHED(2),
        DELIVERED(3),
        CANCELLED(4);

        /**
         * Used only as the child index passed to scrollToStep, so these codes must match the order
         * of rootLayout's children.
         */
        private int code;

        PathWidgetOrderStatus(int code) {
            this.code = code;
        }
    }

    protected View inProcessLine2;
    protected ImageView inProcessImageView;
    protected TextView inProcessText;

    protected View preparingLine1;
    protected View preparingLine2;
    protected ImageView preparingImageView;
    protected TextView preparingText;

    protected View dispatchedLine1;
    protected View dispatchedLine2;
    protected ImageView dispatchedImageView;
    protected CustomTextView dispatchedText;


    protected View deliveredLine1;
    protected ImageView deliveredImageView;
    protected TextView deliveredText;

    View inProcessLayout;

    View preparingLayout;

    View dispatchedLayout;

    View cancelledLayout;

    View deliveredLayout;

    /**
     * The status name given to setStatus. createView compares step names against it, and getStatus
     * parses it back into the enum.
     */
    String statusText;
    PathWidgetOrderStatus orderStatus;
    /**
     * Root of the most recent createView call; scrollToStep reads its children.
     */
    LinearLayout rootLayout;

    private Context context;

    public PathWidget(Context context) {
        this.context = context;
    }

    /**
     * valueOf needs the InAppStatusText name to equal an enum constant exactly, or it throws
     * IllegalArgumentException before any view is built. Each call returns a newly inflated view.
     */
    public View setStatus(Order.InAppStatusText status) {
        this.statusText = status.toString();
        this.orderStatus = PathWidgetOrderStatus.valueOf(status.toString());
        return createView();
    }

    /**
     * Returns null until setStatus has run.
     */
    public PathWidgetOrderStatus getStatus() {
        return statusText != null ? PathWidgetOrderStatus.valueOf(statusText) : null;
    }

    /**
     * Scrolls rootLayout so that child step's middle lands at half the screen width. Example: a
     * screen 1080 wide with a child at x 700 that is 200 wide gives 700 - 540 + 100 = 260, and
     * scrolling by 260 puts the child's middle at 540. getX and the measured width are only
     * meaningful after layout.
     */
    protected void scrollToStep(int step) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenPadding = screenWidth / 2;
        int headPox = ((int) rootLayout.getChildAt(step).getX());
        int itemSize = rootLayout.getChildAt(step).getMeasuredWidth();
        int center = headPox - screenPadding + itemSize / 2;
        rootLayout.scrollTo(center, 0);
    }

    public View createView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's XML layout attributes are not applied here.
        rootLayout = (LinearLayout) inflater.inflate(com.dorveza.dravevan.R.layout.layout_path_widget, null);

        // Rebinds every view field to this new tree, replacing the views from any earlier call.
        ButterKnife.inject(this, rootLayout);

        // Stays false until the loop reaches the current step. Steps before it are styled as done,
        // and steps after it as pending.
        boolean findChecked = false;
        // A cancelled order shows only the cancelled block and skips both step styling and
        // scrolling.
        if (PathWidgetOrderStatus.CANCELLED == orderStatus) {
            inProcessLayout.setVisibility(View.GONE);
            preparingLayout.setVisibility(View.GONE);
            dispatchedLayout.setVisibility(View.GONE);
            deliveredLayout.setVisibility(View.GONE);

        } else {
            cancelledLayout.setVisibility(View.GONE);
            // For DISPATCHED, IN_PROCESS and PREPARING take the done branch, DISPATCHED is
            // highlighted, and DELIVERED takes the pending branch. CANCELLED reaches default and
            // changes nothing.
            for (PathWidgetOrderStatus step : PathWidgetOrderStatus.values()) {
                if (step.toString().equalsIgnoreCase("CANCEL")) {
                    continue;
                }
                // reference comparison of the status names
                if (step.toString() == statusText) {
                    // The current step gets its own icon, the larger active text size and the key
                    // colour on its label.
                    switch (step) {
                        case IN_PROCESS:
                            inProcessImageView.setImageDrawable(context.getResources().getDrawable(com.dorveza.dravevan.R.drawable.ic_path_in_process));
                            inProcessLine2.setBackgroundColor(context.getResources().getColor(com.dorveza.dravevan.R.color.path_active));
                            // The unqualified R here is the view-pager-indicator library's R
                            // class, so app_key_color is read through it, while every other id
                            // uses the app's own R.
                            inProcessText.setTextColor(context.getResources().getColor(R.color.app_key_color));
                            inProcessText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(com.dorveza.dravevan.R.dimen.path_text_size_active));
                            // Only the current step's connector lines are dimmed; its icon and
                            // label stay at full opacity.
                            inProcessLine2.setAlpha(0.45f);
                            break;
                        case PREPARING:
                            preparingImageView.setImageDrawable(context.getResources().getDrawable(com.dorveza.dravevan.R.drawable.ic_path_preparing));
                            preparingLine1.setBackgroundColor(context.getResources().getColor(R.color.app_key_color));
                            preparingLine2.setBackgroundColor(context.getResources().getColor(com.dorveza.dravevan.R.color.path_active));
                            preparingText.setTextColor(context.getResources().getColor(R.color.app_key_color));
                            preparingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(com.dorveza.dravevan.R.dimen.path_text_size_active));
                            preparingLine1.setAlpha(0.45f);
                            preparingLine2.setAlpha(0.45f);
                            break;
                        case DISPATCHED:
                            dispatchedImageView.setImageDrawable(context.getResources().getDrawable(com.dorveza.dravevan.R.drawable.ic_path_dispatched));
                            dispatchedLine1.setBackgroundColor(context.getResources().getColor(R.color.app_key_color));
                            dispatchedLine2.setBackgroundColor(context.getResources().getColor(com.dorveza.dravevan.R.color.path_active));
                            dispatchedText.setTextColor(context.getResources().getColor(R.color.app_key_color));
                            dispatchedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(com.dorveza.dravevan.R.dimen.path_text_size_active));
                            dispatchedLine1.setAlpha(0.45f);
                            dispatchedLine2.setAlpha(0.45f);
                            break;
                        case DELIVERED:
                            deliveredImageView.setImageDrawable(context.getResources().getDrawable(com.dorveza.dravevan.R.drawable.ic_path_delivered));
                            deliveredLine1.setBackgroundColor(context.getResources().getColor(R.color.app_key_color));
                            deliveredText.setTextColor(context.getResources().getColor(R.color.app_key_color));
                            deliveredText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(com.dorveza.dravevan.R.dimen.path_text_size_active));
                            deliveredLine1.setAlpha(0.45f);
                            break;
                        default:
                            break;
                    }
                    findChecked = true;
                } else {
                    // Every non-current step has its icon, lines and label dimmed to 0.45 alpha.
                    // For the first three steps, findChecked chooses key-coloured lines before the
                    // current step and path_active lines after it.
                    switch (step) {
                        case IN_PROCESS:
                            if (!findChecked) {
                                inProcessImageView.setImageDrawable(context.getResources().getDrawable(com.dorveza.dravevan.R.drawable.ic_path_in_process_done));
                                inProcessLine2.setBackgroundColor(context.getResources().getColor(R.color.app_key_color));
                                inProcessText.setTextColor(context.getResources().getColor(com.dorveza.dravevan.R.color.path_active));
                            } else {
                                inProcessImageView.setImageDrawable(context.getResources().getDrawable(com.dorveza.dravevan.R.drawable.ic_path_in_process_active));
                                inProcessLine2.setBackgroundColor(context.getResources().getColor(com.dorveza.dravevan.R.color.path_active));
                                inProcessText.setTextColor(context.getResources().getColor(com.dorveza.dravevan.R.color.path_active));
                            }
                            inProcessImageView.setAlpha(0.45f);
                            inProcessLine2.setAlpha(0.45f);
                            inProcessText.setAlpha(0.45f);
                            break;
                        case PREPARING:
                            if (!findChecked) {
                                preparingImageView.setImageDrawable(context.getResources().getDrawable(com.dorveza.dravevan.R.drawable.ic_path_in_process_active));
                                preparingLine1.setBackgroundColor(context.getResources().getColor(R.color.app_key_color));
                                preparingLine2.setBackgroundColor(context.getResources().getColor(R.color.app_key_color));
                                preparingText.setTextColor(context.getResources().getColor(com.dorveza.dravevan.R.color.path_active));
                            } else {
                                preparingImageView.setImageDrawable(context.getResources().getDrawable(com.dorveza.dravevan.R.drawable.ic_path_in_process_active));
                                preparingLine1.setBackgroundColor(context.getResources().getColor(com.dorveza.dravevan.R.color.path_active));
                                preparingLine2.setBackgroundColor(context.getResources().getColor(com.dorveza.dravevan.R.color.path_active));
                                preparingText.setTextColor(context.getResources().getColor(com.dorveza.dravevan.R.color.path_active));
                            }
                            preparingImageView.setAlpha(0.45f);
                            preparingLine1.setAlpha(0.45f);
                            preparingLine2.setAlpha(0.45f);
                            preparingText.setAlpha(0.45f);
                            break;
                        case DISPATCHED:
                            if (!findChecked) {
                                dispatchedImageView.setImageDrawable(context.getResources().getDrawable(com.dorveza.dravevan.R.drawable.ic_path_dispatched_done));
                                dispatchedLine1.setBackgroundColor(context.getResources().getColor(R.color.app_key_color));
                                dispatchedLine2.setBackgroundColor(context.getResources().getColor(R.color.app_key_color));
                                dispatchedText.setTextColor(context.getResources().getColor(com.dorveza.dravevan.R.color.path_active));
                            } else {
                                dispatchedImageView.setImageDrawable(context.getResources().getDrawable(com.dorveza.dravevan.R.drawable.ic_path_dispatched_done));
                                dispatchedLine1.setBackgroundColor(context.getResources().getColor(com.dorveza.dravevan.R.color.path_active));
                                dispatchedLine2.setBackgroundColor(context.getResources().getColor(com.dorveza.dravevan.R.color.path_active));
                                dispatchedText.setTextColor(context.getResources().getColor(com.dorveza.dravevan.R.color.path_active));
                            }
                            dispatchedImageView.setAlpha(0.45f);
                            dispatchedLine1.setAlpha(0.45f);
                            dispatchedLine2.setAlpha(0.45f);
                            dispatchedText.setAlpha(0.45f);
                            break;
                        case DELIVERED:
                            // findChecked is still false here only when no earlier step matched
                            // statusText. This branch uses the delivered step's own done colours,
                            // path_done_line and path_done_text.
                            if (!findChecked) {
                                deliveredImageView.setImageDrawable(context.getResources().getDrawable(com.dorveza.dravevan.R.drawable.ic_path_delivered));
                                deliveredLine1.setBackgroundColor(context.getResources().getColor(com.dorveza.dravevan.R.color.path_done_line));
                                deliveredText.setTextColor(context.getResources().getColor(com.dorveza.dravevan.R.color.path_done_text));
                            } else {
                                deliveredImageView.setImageDrawable(context.getResources().getDrawable(com.dorveza.dravevan.R.drawable.ic_path_delivered_done));
                                deliveredLine1.setBackgroundColor(context.getResources().getColor(com.dorveza.dravevan.R.color.path_active));
                                deliveredText.setTextColor(context.getResources().getColor(com.dorveza.dravevan.R.color.path_active));
                            }
                            deliveredImageView.setAlpha(0.45f);
                            deliveredLine1.setAlpha(0.45f);
                            deliveredText.setAlpha(0.45f);
                            break;
                        default:
                            break;
                    }

                }
            }
            // Added on every non-cancelled build and run on each layout pass, so the current step
            // is re-centred whenever the root is laid out again, including the first time sizes
            // are known.
            rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    scrollToStep(orderStatus.code);
                }
            });
        }
        // Scrolling happens only after the caller attaches this view and it is laid out.
        return rootLayout;
    }


}
