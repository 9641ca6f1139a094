package com.dorveza.dravevan.widgets;

import android.app.ProgressDialog;
import android.content.Context;

public class CustomProgressDialog extends ProgressDialog{

	public CustomProgressDialog(Context context) {
        super(context);
		// Every instance uses this app drawable for the indeterminate spinner.
		setIndeterminateDrawable(context.getResources().getDrawable(2130837912));
    }
	
}
