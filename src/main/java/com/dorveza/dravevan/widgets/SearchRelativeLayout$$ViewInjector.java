package com.dorveza.dravevan.widgets;

import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;

public class SearchRelativeLayout$$ViewInjector
{
  /**
   * Fills the protected view fields of the target from the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final SearchRelativeLayout target, Object source)
  {
    target.searchEditText = ((EditText)finder.findRequiredView(source, 2131690743, "field 'mSearchEditText'"));
    target.clearImageView = ((ImageButton)finder.findRequiredView(source, 2131690744, "field 'mClearImageView'"));
    target.backImageView = ((ImageButton)finder.findRequiredView(source, 2131690742, "field 'mBackImageView'"));
  }
  
  /**
   * Clears the injected views from the target.
   */
  public static void reset(SearchRelativeLayout target)
  {
    target.searchEditText = null;
    target.clearImageView = null;
    target.backImageView = null;
  }
}
