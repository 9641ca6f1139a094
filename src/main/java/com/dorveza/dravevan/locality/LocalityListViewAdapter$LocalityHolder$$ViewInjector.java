/*
 * Binds a LocalityHolder's title, description and icon fields to the row's views with the matching
 * ids. ButterKnife's findRequiredView fails when a view is missing, and the quoted field name is
 * used in that error. reset clears all three references.
 */
package com.dorveza.dravevan.locality;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class LocalityListViewAdapter$LocalityHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final LocalityListViewAdapter.LocalityHolder target, Object source)
  {
    target.titleView = (TextView)finder.findRequiredView(source, R.id.locality_row_title, "field 'title'");
    target.descriptionView = (TextView)finder.findRequiredView(source, R.id.locality_row_description, "field 'description'");
    target.iconView = (ImageView)finder.findRequiredView(source, R.id.locality_row_icon, "field 'icon'");
  }

  public static void reset(LocalityListViewAdapter.LocalityHolder target)
  {
    target.titleView = null;
    target.descriptionView = null;
    target.iconView = null;
  }
}
