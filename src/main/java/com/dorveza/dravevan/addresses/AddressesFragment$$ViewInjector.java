/*
 * Binds the address screen's views into an AddressesFragment and wires its click handlers; reset
 * undoes the field bindings. inject looks each view up by resource id through the Finder, casts it
 * where the field needs a subtype, and stores it on the target. Three buttons get debounced click
 * listeners that call back into the fragment. The quoted strings only label the lookup for the
 * Finder; the listeners call the methods written in their bodies.
 */
package com.dorveza.dravevan.addresses;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class AddressesFragment$$ViewInjector
{
	public static void inject(final ButterKnife.Finder finder, final AddressesFragment target, Object source)
	{
		View view;
		target.addressesListView = (ListView) finder.findRequiredView(source, R.id.address_lv, "field 'addressesLV'");
		target.noResultsText = (TextView) finder.findRequiredView(source, R.id.no_results, "field 'mNoResultsText'");
		target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
		// The proceed button is both stored and given a listener, so the found view is held in a
		// local before the cast; a click runs onWishSubmitted.
		view = finder.findRequiredView(source, R.id.continue_payment_btn, "field 'mProceedBtn' and method 'goToPayment'");
		target.proceedButton = (CustomButton) view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(android.view.View v)
			{
				target.onWishSubmitted();
			}
		});
		target.timeoutLayout = (LinearLayout) finder.findRequiredView(source, R.id.time_out_layout, "field 'mLayoutTimeout'");
		// noteText is declared as a plain View, so no cast is applied.
		target.noteText = finder.findRequiredView(source, R.id.note_to_db_tv, "field 'noteToDBTV'");
		target.timeOutText = (TextView) finder.findRequiredView(source, R.id.time_out_text, "field 'mTimeOut'");
		target.errorLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
		// The retry button is not stored on the fragment; its listener calls onLimitReached, which
		// hides the error layout and reloads.
		view = finder.findRequiredView(source, R.id.retry_btn, "method 'onRetry'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(android.view.View v)
			{
				target.onLimitReached();
			}
		});
		view = finder.findRequiredView(source, R.id.iv_close_btn, "method 'hideTimeoutView'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(android.view.View v)
			{
				target.hideTimeoutView();
			}
		});
	}

	/**
	 * Nulls each of the eight fields inject assigned; the click listeners stay attached to the
	 * views.
	 */
	public static void reset(AddressesFragment target)
	{
		target.addressesListView = null;
		target.noResultsText = null;
		target.progressBar = null;
		target.proceedButton = null;
		target.timeoutLayout = null;
		target.noteText = null;
		target.timeOutText = null;
		target.errorLayout = null;
	}
}
