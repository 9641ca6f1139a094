package com.dorveza.dravevan.money;

import android.app.Dialog;

import com.dorveza.dravevan.MainActivity;

public class ReferBackDialog {
  private MainActivity mainActivity;
  private Dialog dialog;

  /**
   * The dialog is the one holding go_to_referrals_button; injecting this object into it binds
   * the button's click to goToReferralsPage.
   */
  public ReferBackDialog(MainActivity mainActivity, Dialog dialog) {
    this.mainActivity = mainActivity;
    this.dialog = dialog;
  }

  /**
   * Dismisses first so the dialog is not left on top of the referrals screen.
   */
  public void goToReferralsPage() {
    dismissDialog();
    mainActivity.navigationDrawerFragment.selectItem(mainActivity.navigationDrawerFragment.getPositionOfFragment(ReferralsFragment.class));
  }

  public void dismissDialog() {
    // Does nothing when there is no dialog or it is already hidden, so repeated calls are
    // harmless.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }
}
