package com.dorveza.dravevan.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ItemQuestionListAdapter$QuestionViewHolder$$ViewInjector {
  /**
   * Binds the four row views. The holder's package-private fields let this same-package injector
   * assign them, and the divider stays a plain View because only its layout params are used.
   */
  public static void inject(ButterKnife.Finder finder, com.dorveza.dravevan.order.ItemQuestionListAdapter.QuestionViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690749, "field 'questionText'");
    target.questionText = (TextView) view;
    view = finder.findRequiredView(source, 2131690751, "field 'optionLayout'");
    target.optionLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131690627, "field 'submitBtn'");
    target.submitButton = (TextView) view;
    view = finder.findRequiredView(source, 2131690926, "field 'questionDivider'");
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
