package com.dorveza.dravevan.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class ItemQuestionListAdapter$QuestionViewHolder$$ViewInjector {
  /**
   * Binds the four row views. The holder's package-private fields let this same-package injector
   * assign them, and the divider stays a plain View because only its layout params are used.
   */
  public static void inject(ButterKnife.Finder finder, com.dorveza.dravevan.order.ItemQuestionListAdapter.QuestionViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question_text, "field 'questionText'");
    target.questionText = (TextView) view;
    view = finder.findRequiredView(source, R.id.option_layout, "field 'optionLayout'");
    target.optionLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.question_submit_button, "field 'submitBtn'");
    target.submitButton = (TextView) view;
    view = finder.findRequiredView(source, R.id.question_divider, "field 'questionDivider'");
    target.dividerView = view;
  }

  /**
   * Clears all four references held by the holder.
   */
  public static void reset(com.dorveza.dravevan.order.ItemQuestionListAdapter.QuestionViewHolder target) {
    target.questionText = null;
    target.optionLayout = null;
    target.submitButton = null;
    target.dividerView = null;
  }
}
