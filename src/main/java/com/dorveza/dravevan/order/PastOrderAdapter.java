/*
 * Shows past orders in a floating-group expandable list where each order fills two group
 * positions. The even position is a header with one child holding a feedback rating list, and the
 * odd one is a footer with a repeat-order button and no children. Group position p maps to order p
 * / 2 and type p % 2, so position 5 is the footer of the third order. Header and footer views are
 * recycled through holder tags, while child views are inflated anew and get questions from the
 * order or an asynchronous fetch. Rating selections are saved on the sub-question and announced on
 * feedbackSubject.
 */
package com.dorveza.dravevan.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.dao.DeliveryArea;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusQuestion;
import com.dorveza.dravevan.dao.OrderStatusQuestionOption;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.dorveza.dravevan.feedback.FeedbackPreviewViewModel;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.order.review.RateAdapter;
import com.dorveza.dravevan.utils.UIUtils;
import com.dorveza.dravevan.widgets.CustomViewPager;

import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class PastOrderAdapter extends MyOrdersBaseAdapter {
    private static int itemWidth = 500;
    private static int itemHeight = 500;
    private static int footerHeight = 400;
    private static int padding = 200;
    private static String greatLabel = "GREAT";


    /**
     * Emits an order id each time a non-null rating selection is handled; as a BehaviorSubject it
     * replays the latest id to each new subscriber.
     */
    public BehaviorSubject<String> feedbackSubject;
    private FloatingGroupExpandableListView listView;
    private MainActivity activity5;
    private int childLayoutRes;
    private int headerLayoutRes;
    private int footerLayoutRes;
    private LayoutInflater inflater2;
    /**
     * The list passed to the constructor, indexed by groupPosition / 2; getGroupCount reports
     * twice its size.
     */
    private List<Order> orders2;

    public PastOrderAdapter(MainActivity activity, List<Order> orders,
                            int childLayoutRes, int headerLayoutRes, int footerLayoutRes,final FloatingGroupExpandableListView listView) {
        super(activity, orders, listView);
        this.childLayoutRes = childLayoutRes;
        this.headerLayoutRes = headerLayoutRes;
        this.footerLayoutRes = footerLayoutRes;

        this.activity5 = activity;
        inflater2 = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.orders2 = orders;
        this.listView = listView;
        feedbackSubject = BehaviorSubject.create();
    }

    /**
     * convertView is not used: a fresh child view and holder are built on every call. Questions
     * are bound only while the order is within its delivery window, and outside it the child stays
     * as inflated.
     */
    public View createChildView(final int position, int childPosition, View convertView, ViewGroup parent) {
        final View childView = inflater2.inflate(childLayoutRes, null);

        final ChildViewHolder childViewHolder = new ChildViewHolder(childView);

        final Order order = getOrder(position);

        if (order.isWithinDeliveryWindow()) {
            final List<OrderStatusQuestion> statusQs = order.getStatusQuestions();
            // With no questions on the order, binding waits for the fetch callback. bindQuestions
            // takes its question from order.getFirstSingleEntityQuestion rather than from the list
            // it receives.
            if (statusQs == null || statusQs.size() == 0) {
                QuestionManager.fetchQuestions(activity5, order, new FetchQuestionListener() {
                    @Override
                    public void onQuestionsFetched(List<OrderStatusQuestion> questions) {
                        bindQuestions(childViewHolder, position, questions);
                    }
                });
            } else {
                bindQuestions(childViewHolder, position, statusQs);
            }
        }


        return childView;
    }

    @Override
    public View getGroupView(int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        // A header and its footer share an index: positions 2 and 3 both read orders2.get(1).
        final Order order = orders2.get(groupPosition / 2);
        if (getGroupType(groupPosition) == 0) {
            //normal view
            PastHeaderViewHolder headerViewHolder;
            // A recycled view is reused only when its tag holds the matching holder type, because
            // header and footer use different layouts.
            if (convertView != null && convertView.getTag() instanceof PastHeaderViewHolder) {
                headerViewHolder = (PastHeaderViewHolder) convertView.getTag();
            } else {
                convertView = inflater2.inflate(headerLayoutRes, parent, false);
                headerViewHolder = new PastHeaderViewHolder(convertView);
                convertView.setTag(headerViewHolder);
            }
            super.getGroupView(groupPosition, isExpanded, convertView, parent);
            // Dispatch time is in seconds and is scaled to milliseconds in long arithmetic, so
            // 1,700,000,000 becomes 1,700,000,000,000 without int overflow.
            headerViewHolder.orderDate.setText(AppUtils.formatDate(order.getDispatchTime().longValue() * 1000));

            headerViewHolder.orderOptionsIcon.setOnClickListener(createOptionsClickListener(order, groupPosition, false));

            OrderStatusQuestion firstSingleEntityQuestion = order.getFirstSingleEntityQuestion();
            // The response row is hidden unless the note is shown and the order's first
            // single-entity question exists and is still pending.
            if (!order.getShowNote() || firstSingleEntityQuestion == null || !order.isQuestionPending(firstSingleEntityQuestion) || (order.isDirty() && !order.getShowNote())) {
                headerViewHolder.experienceResponseLayout.setVisibility(View.GONE);

            } else {
                // Only the first sub-question's key is compared, against the options of the same
                // question; a null or empty sub-question list leaves the row hidden.
                List<OrderStatusSubQuestion> subQsts = QuestionManager.getSubQuestions(order.getOrderId(), firstSingleEntityQuestion.getQuestionId());
                if(subQsts != null && subQsts.size() > 0) {
                    OrderStatusSubQuestion subQuestion = subQsts.get(0);
                    List<OrderStatusQuestionOption> options = QuestionManager.getOptionsForQuestion(firstSingleEntityQuestion);
                    headerViewHolder.experienceResponseLayout.setVisibility(View.GONE);
                    // the response is only shown when the chosen option is found
                    for (OrderStatusQuestionOption option : options) {
                        if (subQuestion.getKey().equals(option.getOptionId())) {
                            headerViewHolder.experienceResponseIcon.setImageResource(PastOrderFragment.getOptionIconResId(activity5, option, true));
                            headerViewHolder.experienceResponseText.setText(option.getFormattedOptionText());
                            headerViewHolder.experienceResponseLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }else{
                    headerViewHolder.experienceResponseLayout.setVisibility(View.GONE);
                }
            }
            // Applied after either branch, so every header, whether reused or new, ends with no
            // background and the same text color.
            headerViewHolder.experienceResponseText.setBackgroundResource(0);
            headerViewHolder.experienceResponseText.setTextColor(activity5.getResources().getColor(R.color.zeplin_black));
        } else {
            PastFooterViewHolder footerViewHolder;
            if (convertView != null && convertView.getTag() instanceof PastFooterViewHolder) {
                footerViewHolder = (PastFooterViewHolder) convertView.getTag();
            } else {
                convertView = inflater2.inflate(footerLayoutRes, parent, false);
                footerViewHolder = new PastFooterViewHolder(convertView);
                convertView.setTag(footerViewHolder);
            }
            super.getGroupView(groupPosition, isExpanded, convertView, parent);

            // isHidden yields a Boolean that may be null, and null counts as not hidden.
            boolean hidden = order.isHidden() == null ? false : order.isHidden();

            // Repeat is offered only when the payment reference is null or empty, the delivery
            // type is not EXPRESS and the order is not hidden; otherwise the button is set GONE so
            // a recycled footer does not keep it.
            if ((order.getPaymentReference() == null || order.getPaymentReference().length() <= 0)
                    && !order.getDeliveryType().equals(DeliveryArea.DeliveryType.EXPRESS) && hidden == false) {
                footerViewHolder.repeatOrderButton.setVisibility(View.VISIBLE);
                // A new listener is set on every bind, so a recycled footer reorders the order it
                // currently shows.
                footerViewHolder.repeatOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.AnalyticsData analyticsData1 = new AnalyticsHelper.AnalyticsData("Reorder Button Tapped", AnalyticsHelper.AnalyticsTool.MIXPANEL);

                        HashMap<String,String> analyticsNote= new HashMap<>();
                        analyticsNote.put("name","reorder");

                        AnalyticsHelper.AnalyticsData analyticsData2 = new AnalyticsHelper.AnalyticsData("Clicked Button", analyticsNote, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

                        AnalyticsHelper.dispatchEvent(activity5, analyticsData1);
                        AnalyticsHelper.dispatchEvent(activity5, analyticsData2);

                        AnalyticsHelper.AnalyticsData analyticsData3 = new AnalyticsHelper.AnalyticsData("Selected Mood", analyticsNote, AnalyticsHelper.AnalyticsTool.MOENGAGE);

                        AnalyticsHelper.dispatchEvent(activity5, analyticsData3);

                        // The copy, not the shown order, has its promos reset and is handed to
                        // handleOrderPlaced.
                        Order reorder = order.copy();
                        reorder.resetPromos();
                        activity5.handleOrderPlaced(reorder);
                    }
                });
            } else {
                footerViewHolder.repeatOrderButton.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return createChildView(groupPosition, childPosition, convertView, parent);
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Even positions are headers (type 0) and odd ones footers (type 1), which is why
        // getGroupTypeCount returns 2.
        return groupPosition % 2 == 0 ? 0 : 1;
    }

    /**
     * Shows the rating list and, when it has no adapter yet, builds a RateAdapter. A view model is
     * made only when there is at least one sub-question and the note is not shown; otherwise the
     * adapter receives null.
     */
    private void setupFeedbackRating(ChildViewHolder childViewHolder, int position, final Order order,
                                     List<OrderStatusSubQuestion> statusSubQuestions, final List<OrderStatusQuestionOption> options) {


        FeedbackPreviewViewModel viewModel = null;
        RateAdapter adapter = null;
        childViewHolder.orderItemList.setVisibility(View.VISIBLE);

        if (childViewHolder.orderItemList.getAdapter() == null) {
            if (statusSubQuestions.size() > 0 && !order.getShowNote()) {
                viewModel = new FeedbackPreviewViewModel(statusSubQuestions.get(0));
                final FeedbackPreviewViewModel finalViewModel = viewModel;
                viewModel.getSelections().subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer selectIdx) {
                        handleSelection(selectIdx);
                    }

                    // selectIdx is one-based: 1 stores options.get(0).getOptionId() as the
                    // sub-question key and 3 stores options.get(2); with three options, 4 saves
                    // nothing. Any non-null index still emits the order id.
                    public void handleSelection(Integer selectIdx) {
                        if (selectIdx != null) {
                            if (selectIdx - 1 < options.size()) {
                                OrderStatusSubQuestion subQuestion = finalViewModel.getSubQuestion();
                                subQuestion.setKey(options.get(selectIdx - 1).getOptionId());
                                subQuestion.saveChanges();
                            }
                            feedbackSubject.onNext(order.getOrderId());
                        }
                    }
                });
            }
            adapter = new RateAdapter(viewModel);
        }
        childViewHolder.orderItemList.setAdapter(adapter);
        UIUtils.fitListViewToContent(childViewHolder.orderItemList);


    }

    /**
     * Row height is 0.5277778 of the screen width, truncated to an int: a screen 1080 pixels wide
     * gives 570.
     */
    private int computeRowHeight(Context context) {
        return (int) (AppUtils.getScreenWidth(context) * 0.5277778f);
    }


    /**
     * Gives the pager the id position + 1, so group 0 gets id 1, turns paging off and sizes it
     * with computeRowHeight before the rating list is set up. Without a first single-entity
     * question, only these pager settings are applied.
     */
    void bindQuestions(ChildViewHolder childViewHolder, int position, List<OrderStatusQuestion> statusQs) {
        final Order order = getOrder(position);
        List<OrderStatusSubQuestion> statusSubQuestions;
        childViewHolder.feedbackViewPager.setId(position + 1);
        childViewHolder.feedbackViewPager.setPagingEnabled(false);
        int rowHeight = computeRowHeight(activity5);
        childViewHolder.feedbackViewPager.getLayoutParams().height = rowHeight;

        List<OrderStatusQuestionOption> options;

        OrderStatusQuestion statusQuestion = order.getFirstSingleEntityQuestion();

        if (statusQuestion != null) {
            options = QuestionManager.getOptionsForQuestion(statusQuestion);
            statusSubQuestions = QuestionManager.getSubQuestions(order.getOrderId(), statusQuestion.getQuestionId());
            setupFeedbackRating(childViewHolder, position, order, statusSubQuestions, options);
        }


    }

    /**
     * Maps a group position to its order: positions 4 and 5 both give index 2.
     */
    private Order getOrder(int position) {
        return orders2.get(position / 2);
    }


    public interface FetchQuestionListener {
        void onQuestionsFetched(List<OrderStatusQuestion> questions);
    }

    /**
     * Extends the base header holder; ButterKnife.inject fills these four fields after super(view)
     * returns.
     */
    public class PastHeaderViewHolder extends HeaderViewHolder {
        TextView orderDate;
        LinearLayout experienceResponseLayout;
        ImageView experienceResponseIcon;
        TextView experienceResponseText;

        public PastHeaderViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    public class PastFooterViewHolder extends FooterViewHolder {
        TextView repeatOrderButton;

        public PastFooterViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Holder for the feedback child, built for each new child view and never stored as a tag.
     */
    public class ChildViewHolder {
        LinearLayout childLayout;

        CustomViewPager feedbackViewPager;
        LinearLayout feedbackLayout;
        TextView feedbackQuestionText;
        LinearLayout parallaxOptions;
        ListView orderItemList;


        public ChildViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Two groups per order, so three orders give six groups.
     */
    @Override
    public int getGroupCount() {
        return orders2.size() * 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only headers, at even positions, have a child, and exactly one.
        return groupPosition % 2 == 0 ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null for every group; the order for a position comes from getChild instead.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the order for either position of a pair, ignoring childPosition.
        return orders2.get(groupPosition / 2);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Each header has a single child, so one fixed id serves; with hasStableIds false these
        // ids are not treated as stable.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
