/*
 * Shows an intro dialog built from a layout the caller supplies. Once either button is pressed, it
 * records through SharedPreferencesManager that the dialog was seen, then closes.
 */
package com.dorveza.dravevan.dish;

import android.app.Dialog;
import android.content.Context;

import butterknife.ButterKnife;

import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.widgets.CustomDialogBox;

public class IntroducingDishesDialog
{
	public interface OnGoToDishesTabListener
	{
		public void onGoToDishesTab();
	}

	private Context context;
	private Dialog dialog;
	private OnGoToDishesTabListener goToDishesListener;

	public IntroducingDishesDialog(Context context)
	{
		this.context = context;
	}

	/**
	 * The layout must hold btn_dismiss and btn_go_to_dishes; injecting binds their clicks. The
	 * listener may be null.
	 */
	public void show(int layoutResId, OnGoToDishesTabListener goToDishesListener)
	{
		this.goToDishesListener = goToDishesListener;
		// A second call to show creates a new dialog and overwrites this reference, so
		// dismissDialog can then reach only the newest one.
		this.dialog = new CustomDialogBox(this.context);
		this.dialog.setContentView(layoutResId);
		// This must follow setContentView, because the buttons are looked up in the dialog's
		// content.
		ButterKnife.inject(this, this.dialog);
		this.dialog.show();
	}

	public void dismissAndRemember()
	{
		SharedPreferencesManager.setIntroducingCoinsShown(true, this.context);
		this.dismissDialog();
	}

	public void goToDishesTab()
	{
		// The listener runs before the flag is saved and the dialog closes.
		if(this.goToDishesListener != null)
		{
			this.goToDishesListener.onGoToDishesTab();
		}
		SharedPreferencesManager.setIntroducingCoinsShown(true, this.context);
		this.dismissDialog();
	}

	public void dismissDialog()
	{
		// The guard makes calls before show, or after the dialog has closed, do nothing.
		if(this.dialog != null && this.dialog.isShowing())
		{
			this.dialog.dismiss();
		}
	}

}
