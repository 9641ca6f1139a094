/*
 * A ProgressDialog whose indeterminate spinner is replaced by the progress_indeterminate drawable
 * when it is built.
 */
package com.dorveza.dravevan.widgets;

import android.app.ProgressDialog;
import android.content.Context;
import com.dorveza.dravevan.R;

public class CustomProgressDialog extends ProgressDialog{

	public CustomProgressDialog(Context context) {
        super(context);
		setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_indeterminate));
    }
	
}
