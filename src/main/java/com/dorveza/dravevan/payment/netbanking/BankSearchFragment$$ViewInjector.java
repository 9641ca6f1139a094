/*
 * Binds BankSearchFragment's views from its layout by id and wires two click handlers. The clear
 * button calls onClickQueryCancel and the try-again button calls restartBankLoader. Each lookup
 * fails with the quoted field or method description if its view is missing. reset nulls the six
 * view fields but leaves the click listeners on the views.
 */
package com.dorveza.dravevan.payment.netbanking;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class BankSearchFragment$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final BankSearchFragment target, Object source) {
    target.queryText = (CustomEditText) finder.findRequiredView(source, R.id.user_query_text, "field 'mUserQueryText'");
    target.bankList = (ListView) finder.findRequiredView(source, R.id.bank_list_view, "field 'mBankListView'");
    target.progressView = (View) finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressView'");
    target.progressBar = (CustomProgressBar) finder.findRequiredView(source, R.id.simple_progress_bar, "field 'mProgressBar'");
    target.messageText = (CustomTextView) finder.findRequiredView(source, R.id.message, "field 'mMessageText'");
    target.errorLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.error_relative_layout, "field 'mErrorRelativeLayout'");
    View view;
    view = finder.findRequiredView(source, R.id.clear_query, "method 'onClickQueryCancel'");
    // ButterKnife's DebouncingOnClickListener filters out repeated rapid clicks before it calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQueryCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.try_again_button, "method 'restartBankLoader'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restartBankLoader();
      }
    });
  }

  /**
   * Call only after inject; the fragment must not touch these fields again until it is
   * re-injected.
   */
  public static void reset(BankSearchFragment target) {
    target.queryText = null;
    target.bankList = null;
    target.progressView = null;
    target.progressBar = null;
    target.messageText = null;
    target.errorLayout = null;
  }
}
