package com.dorveza.dravevan.order;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.widgets.CustomViewPager;

public class PastOrderAdapter$ChildViewHolder$$ViewInjector
{
  /**
   * Fills every ChildViewHolder field. Each result from finder.findRequiredView is cast to the field's type, so a
   * view of another type in the layout throws ClassCastException during binding.
   */
  public static void inject(ButterKnife.Finder finder, final PastOrderAdapter.ChildViewHolder target, Object source)
  {
    target.childLayout = ((LinearLayout)finder.findRequiredView(source, 2131691117, "field 'mChildLL'"));
    target.feedbackViewPager = ((CustomViewPager)finder.findRequiredView(source, 2131691134, "field 'mExperienceFeedbackVP'"));
    target.feedbackLayout = ((LinearLayout)finder.findRequiredView(source, 2131691132, "field 'mExperienceFeedbackLayout'"));
    target.feedbackQuestionText = ((TextView)finder.findRequiredView(source, 2131691133, "field 'mExperienceFeedbackQuestionTV'"));
    target.parallaxOptions = ((LinearLayout)finder.findRequiredView(source, 2131691135, "field 'mParallaxOptions'"));
    target.orderItemList = ((ListView)finder.findRequiredView(source, 2131691136, "field 'mOrderItemLV'"));
  }

  /**
   * Clears exactly the fields that inject sets.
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
