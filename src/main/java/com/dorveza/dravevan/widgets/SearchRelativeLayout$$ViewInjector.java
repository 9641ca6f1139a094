/*
 * Binds a SearchRelativeLayout's text field, clear button and back button by resource id, and
 * reset clears those references again. The string passed with each lookup names the field in the
 * error raised when a required view is absent.
 */
package com.dorveza.dravevan.widgets;

import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class SearchRelativeLayout$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final SearchRelativeLayout target, Object source)
  {
    target.searchEditText = ((EditText)finder.findRequiredView(source, R.id.search_edit_text, "field 'mSearchEditText'"));
    target.clearImageView = ((ImageButton)finder.findRequiredView(source, R.id.search_clear_button, "field 'mClearImageView'"));
    target.backImageView = ((ImageButton)finder.findRequiredView(source, R.id.search_back_button, "field 'mBackImageView'"));
  }
  
  public static void reset(SearchRelativeLayout target)
  {
    target.searchEditText = null;
    target.clearImageView = null;
    target.backImageView = null;
  }
}
