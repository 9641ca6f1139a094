/*
 * Binds the six view fields of PastOrderAdapter.ChildViewHolder from a layout source through a
 * ButterKnife Finder, and clears them again. ChildViewHolder's constructor reaches inject by
 * calling ButterKnife.inject.
 */
package com.dorveza.dravevan.order;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomViewPager;

public class PastOrderAdapter$ChildViewHolder$$ViewInjector
{
  /**
   * Fills every ChildViewHolder field. Each result from finder.findRequiredView is cast to the field's type, so a
   * view of another type in the layout throws ClassCastException during binding.
   */
  public static void inject(ButterKnife.Finder finder, final PastOrderAdapter.ChildViewHolder target, Object source)
  {
    // If an id is absent from source, findRequiredView throws with the quoted description in its
    // message, so a layout lacking any of these six ids cannot be bound.
    target.childLayout = ((LinearLayout)finder.findRequiredView(source, R.id.child_ll, "field 'mChildLL'"));
    target.feedbackViewPager = ((CustomViewPager)finder.findRequiredView(source, R.id.experience_feedback_vp, "field 'mExperienceFeedbackVP'"));
    target.feedbackLayout = ((LinearLayout)finder.findRequiredView(source, R.id.experience_feedback_ll, "field 'mExperienceFeedbackLayout'"));
    target.feedbackQuestionText = ((TextView)finder.findRequiredView(source, R.id.experience_feedback_question_tv, "field 'mExperienceFeedbackQuestionTV'"));
    target.parallaxOptions = ((LinearLayout)finder.findRequiredView(source, R.id.parallax_options_ll, "field 'mParallaxOptions'"));
    target.orderItemList = ((ListView)finder.findRequiredView(source, R.id.order_item_lv, "field 'mOrderItemLV'"));
  }

  /**
   * Sets every field bound by inject back to null so the holder drops its view references; the
   * views themselves are not touched.
   */
  public static void reset(PastOrderAdapter.ChildViewHolder target)
  {
    target.childLayout = null;
    target.feedbackViewPager = null;
    target.feedbackLayout = null;
    target.feedbackQuestionText = null;
    target.parallaxOptions = null;
    target.orderItemList = null;
  }
}
