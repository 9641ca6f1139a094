package com.dorveza.dravevan.dish;

import android.app.Dialog;
import android.content.Context;

import com.dorveza.dravevan.controller.SharedPreferencesManager;

/**
 * Either button stores the intro as shown and closes the dialog.
 */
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

	public void dismissAndRemember()
	{
		// The flag is stored before dismissing, so the intro is not offered again.
		SharedPreferencesManager.setIntroducingCoinsShown(true, this.context);
		this.dismissDialog();
	}

	public void goToDishesTab()
	{
		// The listener, if set, runs before the flag is stored and the dialog is closed.
		if(this.goToDishesListener != null)
		{
			this.goToDishesListener.onGoToDishesTab();
		}
		SharedPreferencesManager.setIntroducingCoinsShown(true, this.context);
		this.dismissDialog();
	}

	public void dismissDialog()
	{
		// Does nothing when there is no dialog or it is not showing.
		if(this.dialog != null && this.dialog.isShowing())
		{
			this.dialog.dismiss();
		}
	}

}
