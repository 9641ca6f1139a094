/*
 * Dialog with a custom theme and no title bar that closes on back or outside touch. Its window
 * width is recomputed whenever content is set by layout id, or by view when requested.
 */
package com.dorveza.dravevan.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dorveza.dravevan.R;

public class CustomDialogBox extends Dialog{

	private Context context;

	public CustomDialogBox(Context activity) {
		super(activity, R.style.CustomDialogBoxStyle);
		
		
		this.context = activity;
		// Must run before any content is set, because Android requires window features to be
		// requested first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		updateLayout();
	}
	
	/**
	 * With notify false the window keeps its current layout.
	 */
	public void setDialogView(View view, boolean notify){
		this.setContentView(view);
		if(notify) updateLayout();
	}

    private void updateLayout(){		
		Configuration cfg = context.getResources().getConfiguration();
		// If the narrow screen edge exceeds 320dp, the width is the full pixel width minus
		// alert_dialog_width_difference, e.g. 1080 - 96 = 984 px. Smaller screens fill the width.
		// Height always wraps content.
		if(cfg.smallestScreenWidthDp > 320) {
			getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels-context.getResources().getDimension(R.dimen.alert_dialog_width_difference)), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		else getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}	
}
