/*
 * Binds AddAddressFragment to its layout. inject looks up each required view in the source through
 * the Finder, stores five of them in the fragment's fields and attaches the fragment's handlers as
 * listeners. reset clears those fields again. The two edit texts pass editor actions to
 * onAddressMainAction and onAddressLandmarkAction. The timeout close button and the locality
 * layout call hideTimeoutView and openLocalitySearchFragment through debounced click listeners.
 */
package com.dorveza.dravevan.addresses;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomEditText;

public class AddAddressFragment$$ViewInjector {
  /**
   * The description string given to findRequiredView names the field or method the view serves, so
   * the error raised when an id is missing from the source says which binding failed.
   */
  public static void inject(final ButterKnife.Finder finder, final AddAddressFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address_line1_edit_text, "field 'mAddressLine1EditText' and method 'onAddressMainAction'");
    target.addressLine1EditText = (CustomEditText) view;
    ((TextView) view)
        .setOnEditorActionListener(
            new TextView.OnEditorActionListener() {
              @Override
              public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The handler's boolean is returned unchanged, so true consumes the editor action
                // and false leaves the default behaviour in place.
                return target.onAddressMainAction(textView, actionId, event);
              }
            });
    view = finder.findRequiredView(source, R.id.address_landmark_edit_text, "field 'mAddressLandmarkEditText' and method 'onAddressLandmarkAction'");
    target.addressLandmarkEditText = (CustomEditText) view;
    ((TextView) view)
        .setOnEditorActionListener(
            new TextView.OnEditorActionListener() {
              @Override
              public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                return target.onAddressLandmarkAction(textView, actionId, event);
              }
            });
    view = finder.findRequiredView(source, R.id.locality_name_text_view, "field 'mLocalityNameTextView'");
    target.localityNameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.timeout_layout, "field 'mLayoutTimeout'");
    target.timeoutLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.timeout_text, "field 'mTimeOut'");
    target.timeoutTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.timeout_close_button, "method 'hideTimeoutView'");
    // No field is kept for the close button or the locality layout; each is looked up only to
    // attach its click listener.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.hideTimeoutView();
        }
      });
    view = finder.findRequiredView(source, R.id.locality_layout, "method 'openLocalitySearchFragment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.openLocalitySearchFragment();
        }
      });
  }

  /**
   * Only the five fields are cleared; the listeners set in inject stay on their views.
   */
  public static void reset(AddAddressFragment target) {
    target.addressLine1EditText = null;
    target.addressLandmarkEditText = null;
    target.localityNameTextView = null;
    target.timeoutLayout = null;
    target.timeoutTextView = null;
  }
}
