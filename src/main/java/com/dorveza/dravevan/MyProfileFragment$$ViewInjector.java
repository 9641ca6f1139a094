package com.dorveza.dravevan;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds the three profile text views. reset sets all three to null.
 */
public class MyProfileFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.MyProfileFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690116, "field 'mTextViewUserName'");
    target.userNameText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131690117, "field 'mTextViewUserEmail'");
    target.userEmailText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131689967, "field 'mTextViewUserPhone'");
    target.userPhoneText = (android.widget.TextView) view;
  }

  public static void reset(com.dorveza.dravevan.MyProfileFragment target) {
    target.userNameText = null;
    target.userEmailText = null;
    target.userPhoneText = null;
  }
}
