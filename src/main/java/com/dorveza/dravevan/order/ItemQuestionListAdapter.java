/*
 * Lists the sub-questions of an order status, and each row shows its question plus as many of one
 * shared option list as the row's option container can hold. Tapping an option stores its id as
 * the question's key, marks the question not multiple, redraws that row's icons and notifies the
 * listener. The last row also carries a submit button, which posts the order's sub-questions and
 * marks each one multiple again once the call completes. Every row is inflated fresh, and
 * convertView is never reused.
 */
package com.dorveza.dravevan.order;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.OrderStatusQuestionOption;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;

import java.util.List;

public class ItemQuestionListAdapter extends BaseAdapter {

    private List<OrderStatusSubQuestion> questions;
    /**
     * One option list is shared by every question, and option i is drawn into child i of each
     * row's optionLayout.
     */
    private List<OrderStatusQuestionOption> options;
    private OnQuestionAnsweredListener answeredListener;
    private Activity context;
    private LayoutInflater inflater;
    /**
     * Reassigned on each getView call. Each row's option views get the listener created for that
     * row right after it is assigned.
     */
    private View.OnClickListener optionClickListener;
    private String orderStatusId;

    public ItemQuestionListAdapter(Activity context, List<OrderStatusSubQuestion> questions, List<OrderStatusQuestionOption> options, OnQuestionAnsweredListener answeredListener, String orderStatusId) {
        this.context = context;
        this.questions = questions;
        this.options = options;
        this.answeredListener = answeredListener;
        this.orderStatusId = orderStatusId;
    }

    class QuestionViewHolder {

        TextView questionText;

        LinearLayout optionLayout;

        TextView submitButton;
        View dividerView;

        public QuestionViewHolder(View view) {

            ButterKnife.inject(this, view);
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position leaves no row clickable as a whole. Only the option
        // views and the submit button inside a row react to taps.
        return false;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {


        if (inflater == null)
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating a new row on every call gives each row its own holder and listeners, whatever
        // convertView holds.
        final View itemView = inflater.inflate(R.layout.order_item_question_row, null);

        final QuestionViewHolder holder = new QuestionViewHolder(itemView);

        // Only the last row shows submit. Its divider loses its left, right and bottom margins but
        // keeps its top margin.
        if (isLastItem(position)) {
            holder.submitButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams dividerMargins = (RelativeLayout.LayoutParams) holder.dividerView.getLayoutParams();
            dividerMargins.setMargins(0, dividerMargins.topMargin, 0, 0);
            holder.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitAnswers();

                    // onSubmitClicked runs right after submitAnswers returns, not from the API
                    // completion callback.
                    answeredListener.onSubmitClicked(itemView);

                }
            });
        } else {
            holder.submitButton.setVisibility(View.GONE);
        }
        final OrderStatusSubQuestion myQuestion = questions.get(position);
        holder.questionText.setText(myQuestion.getLabel());
        String multiKey = myQuestion.getKey();

        final int optionCount;
        // optionCount is the smaller of options.size() and the container's child count. For
        // example, 5 options in a container with 4 children show the first 4. With 3 options, 3
        // are shown and the fourth child keeps its layout-defined visibility.
        int maxOptionCount = holder.optionLayout.getChildCount(); // expected layout child count

        int totalOptions = options.size();
        if (totalOptions <= maxOptionCount) {
            optionCount = totalOptions;
        } else {
            optionCount = maxOptionCount;
        }

        optionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Check for same option clicked again
                OrderStatusSubQuestion subQuestion = (OrderStatusSubQuestion) v.getTag(R.string.sub_question_tag);
                // The question and option arrive as view tags set in the loop below, so one
                // listener serves whichever option view in the row was clicked.
                OrderStatusQuestionOption questionOption = (OrderStatusQuestionOption) v.getTag(R.string.key_question_option);
                String currentOptionId = subQuestion.getKey();
                // A repeat tap on the option already chosen, compared ignoring case, skips saving
                // and redrawing but still notifies the listener.
                if (currentOptionId == null || !currentOptionId.equalsIgnoreCase(questionOption.getOptionId())) {
                    subQuestion.setKey(questionOption.getOptionId());//save current option as the submitted option
                    subQuestion.setMultiple(false);
                    subQuestion.saveChanges();

                    for (int i = 0; i < optionCount; i++) {
                        OrderStatusQuestionOption option = options.get(i);
                        TextView optionView = (TextView) holder.optionLayout.getChildAt(i);
                        // Only the tapped view gets the clicked icon, so the previously chosen
                        // option is redrawn as unselected.
                        boolean isClicked = optionView.equals(v);
                        int resourceId = PastOrderFragment.getOptionIconResId(ItemQuestionListAdapter.this.context, option, isClicked);
                        optionView.setCompoundDrawablesWithIntrinsicBounds(0, resourceId, 0, 0);
                    }
                }
                answeredListener.onOptionSelected(itemView, isLastItem(position));

            }
        };

        for (int i = 0; i < optionCount; i++) {

            OrderStatusQuestionOption option = options.get(i);
            TextView optionView = (TextView) holder.optionLayout.getChildAt(i);
            // The highlighted icon comes from the question's stored key, so an answered question
            // reappears with its choice marked. A null key highlights none.
            boolean isSelected = option.getOptionId().equals(multiKey);
            optionView.setCompoundDrawablesWithIntrinsicBounds(0, PastOrderFragment.getOptionIconResId(context, option, isSelected), 0, 0);
            optionView.setVisibility(View.VISIBLE);
            optionView.setText(option.getFormattedOptionText());
            optionView.setTag(R.string.sub_question_tag, myQuestion);
            optionView.setTag(R.string.key_question_option, option);
            optionView.setOnClickListener(optionClickListener);
        }

        return itemView;
    }

    private boolean isLastItem(int position) {
        int itemCount = this.getCount();
        // The pre-decrement turns the count into the last index. With 3 rows itemCount drops to 2,
        // so only position 2 is last. For a single row the itemCount == 1 test gives the same
        // answer as the index test.
        return itemCount == 1 || position == --itemCount;
    }

    private void submitAnswers() {

        // Posts the list QuestionManager returns for orderStatusId rather than the adapter's own
        // questions list.
        final List<OrderStatusSubQuestion> subQuestions = QuestionManager.getSubQuestionsForOrder(orderStatusId);

        ApiClient.createAsync(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {

                // Every posted sub-question is marked multiple and saved again, without looking at
                // result.
                for (OrderStatusSubQuestion subQuestion : subQuestions) {
                    subQuestion.setMultiple(true);
                    subQuestion.saveChanges();
                }

            }
        }).execute(ApiClient.ApiType.PostRecordResponses, subQuestions);

    }

    /**
     * onOptionSelected receives the row view and whether it is the last row. onSubmitClicked
     * receives the row that holds the submit button.
     */
    public interface OnQuestionAnsweredListener {

        void onOptionSelected(View view, boolean isLast);
        void onSubmitClicked(View view);
    }
}
