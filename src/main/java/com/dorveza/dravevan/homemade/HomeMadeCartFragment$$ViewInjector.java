/*
 * Wires a HomeMadeCartFragment to its layout. inject finds each required view by id, casts it into
 * the fragment's field, and makes the proceed button call onWishSubmitted through a debounced
 * listener. reset nulls all five view fields but leaves the click listener on the button.
 */
package com.dorveza.dravevan.homemade;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;

public class HomeMadeCartFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, HomeMadeCartFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mCheckingAvailability, "field 'mCheckingAvailability'");
    target.checkingProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.mRecyclerViewCart, "field 'mRecyclerViewCart'");
    target.cartRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.mRecyclerTimeSlot, "field 'mRecyclerTimeSlot'");
    target.timeSlotRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.mDateAndLunchType, "field 'mDateAndLunchType'");
    target.dateText = (TextView) view;
    // One lookup serves both the proceedButton field and its click listener.
    view = finder.findRequiredView(source, R.id.mBtnProceed, "field 'mBtnProceed' and method 'proceed'");
    target.proceedButton = (Button) view;
    // The debounce keeps a quick double tap from sending two booking requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View v
      ) {
        target.onWishSubmitted();
      }
    });
  }

  public static void reset(HomeMadeCartFragment target) {
    target.checkingProgress = null;
    target.cartRecycler = null;
    target.timeSlotRecycler = null;
    target.dateText = null;
    target.proceedButton = null;
  }
}
