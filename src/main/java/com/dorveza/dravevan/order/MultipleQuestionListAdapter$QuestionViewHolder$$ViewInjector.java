/*
 * Fills and clears the view fields of MultipleQuestionListAdapter.QuestionViewHolder for
 * ButterKnife. inject looks up each of the fourteen fields by its resource id inside the row view,
 * and reset sets the same fourteen fields back to null. The holder's constructor reaches inject
 * through ButterKnife.inject.
 */
package com.dorveza.dravevan.order;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class MultipleQuestionListAdapter$QuestionViewHolder$$ViewInjector {
  /**
   * findRequiredView throws if an id is absent from source, and the quoted text names the field in
   * that error, so every id here must exist in the row layout or the row fails to bind. Each
   * result is cast to the field's type, so a layout element of another widget type fails with a
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final MultipleQuestionListAdapter.QuestionViewHolder target, Object source) {
    target.questionSingleItem = (RelativeLayout) finder.findRequiredView(source, R.id.question_single_item, "field 'questionSingleItem'");
    target.questionText = (TextView) finder.findRequiredView(source, R.id.question_text, "field 'questionText'");
    target.option1Text = (TextView) finder.findRequiredView(source, R.id.option1Text, "field 'option1Text'");
    target.option2Text = (TextView) finder.findRequiredView(source, R.id.option2Text, "field 'option2Text'");
    target.option3Text = (TextView) finder.findRequiredView(source, R.id.option3Text, "field 'option3Text'");
    target.option4Text = (TextView) finder.findRequiredView(source, R.id.option4Text, "field 'option4Text'");
    target.option1Image = (ImageView) finder.findRequiredView(source, R.id.option1_image, "field 'option1Image'");
    target.option2Image = (ImageView) finder.findRequiredView(source, R.id.option2_image, "field 'option2Image'");
    target.option3Image = (ImageView) finder.findRequiredView(source, R.id.option3_image, "field 'option3Image'");
    target.option4Image = (ImageView) finder.findRequiredView(source, R.id.option4_image, "field 'option4Image'");
    target.option1Layout = (RelativeLayout) finder.findRequiredView(source, R.id.option1_layout, "field 'option1Layout'");
    target.option2Layout = (RelativeLayout) finder.findRequiredView(source, R.id.option2_layout, "field 'option2Layout'");
    target.option3Layout = (RelativeLayout) finder.findRequiredView(source, R.id.option3_layout, "field 'option3Layout'");
    target.option4Layout = (RelativeLayout) finder.findRequiredView(source, R.id.option4_layout, "field 'option4Layout'");
  }

  /**
   * Nulls each of the fourteen fields that inject set, dropping the holder's references to the row
   * views. Any later use of the holder needs inject to run first.
   */
  public static void reset(MultipleQuestionListAdapter.QuestionViewHolder target) {
    target.questionSingleItem = null;
    target.questionText = null;
    target.option1Text = null;
    target.option2Text = null;
    target.option3Text = null;
    target.option4Text = null;
    target.option1Image = null;
    target.option2Image = null;
    target.option3Image = null;
    target.option4Image = null;
    target.option1Layout = null;
    target.option2Layout = null;
    target.option3Layout = null;
    target.option4Layout = null;
  }
}
