/*
 * Finds the profile name, email and phone views in the source and stores each as a TextView in the
 * fragment. findRequiredView gets a description string for each lookup. reset nulls all three
 * fields.
 */
package com.dorveza.dravevan;

import android.view.View;

import butterknife.ButterKnife;

public class MyProfileFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.MyProfileFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_user_name, "field 'mTextViewUserName'");
    target.userNameText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.profile_user_email, "field 'mTextViewUserEmail'");
    target.userEmailText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.edit_profile_phone, "field 'mTextViewUserPhone'");
    target.userPhoneText = (android.widget.TextView) view;
  }

  /**
   * After reset the fragment holds none of the three views.
   */
  public static void reset(com.dorveza.dravevan.MyProfileFragment target) {
    target.userNameText = null;
    target.userEmailText = null;
    target.userPhoneText = null;
  }
}
