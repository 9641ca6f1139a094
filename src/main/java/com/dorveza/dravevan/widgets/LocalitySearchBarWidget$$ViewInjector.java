/*
 * Binds the view fields of LocalitySearchBarWidget to the views with matching ids under the given
 * source, and attaches its two click handlers. Every lookup is required, so inject must run after
 * the widget's layout has been inflated. reset undoes the field binding.
 */
package com.dorveza.dravevan.widgets;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;

public class LocalitySearchBarWidget$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.widgets.LocalitySearchBarWidget target, Object source) {
    target.localityTagTextView = (TextView) finder.findRequiredView(source, R.id.mLocalityTagTextView, "field 'mLocalityTagTextView'");
    target.backImageView = (ImageButton) finder.findRequiredView(source, R.id.mBackImageView, "field 'mBackImageView'");
    target.userLocationQueryEditText = (EditText) finder.findRequiredView(source, R.id.mUserLocationQueryEditText, "field 'mUserLocationQueryEditText'");
    View view;
    view = finder.findRequiredView(source, R.id.mClearTextImageButton, "field 'mClearTextImageButton' and method 'onClickLocationQueryCancel'");
    target.clearTextImageButton = (ImageButton) view;
    // Tapping the clear button runs clearQuery. DebouncingOnClickListener drops a click that comes
    // too soon after the previous one, so a double tap acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.clearQuery();
      }
    });
    target.localityTagRelativeLayout = (RelativeLayout) finder.findRequiredView(source, R.id.mLocalityTagRelativeLayout, "field 'mLocalityTagRelativeLayout'");
    // The tag cancel button has no field of its own; it is looked up only so the listener that
    // calls cancelLocalityTag can be attached.
    view = finder.findRequiredView(source, R.id.mLocalityTagCancelImageButton, "method 'onClickLocationTagCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.cancelLocalityTag();
      }
    });
  }

  /**
   * Nulls the five view fields but leaves both click listeners on the views, and those listeners
   * still capture the target.
   */
  public static void reset(com.dorveza.dravevan.widgets.LocalitySearchBarWidget target) {
    target.localityTagTextView = null;
    target.backImageView = null;
    target.userLocationQueryEditText = null;
    target.clearTextImageButton = null;
    target.localityTagRelativeLayout = null;
  }
}
