/*
 * Activity base that, each time a content view is set, finds the layout's toolbar, installs it as
 * the support action bar with the built-in title hidden, and keeps its title view for
 * setToolbarTitle. The home button finishes the activity.
 */
package com.dorveza.dravevan.base;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomTextView;

/**
 * Activity that sets up the toolbar and its title view once the content view is set.
 */
public class ToolbarActivity extends BaseActivity {

	private Toolbar toolbar;
	private CustomTextView titleView;
    
    @Override
    public void setContentView(int layoutResID) {
        // Any failure, including a layout without R.id.toolbar, is sent to Crashlytics instead of
        // thrown, and in that case toolbar ends up null.
        try {
			super.setContentView(layoutResID);
			initToolbar();
		} catch (Exception e) {
			Crashlytics.logException(e);
		}
    }

    @Override
    public void setContentView(View view) {
        try {
			super.setContentView(view);
			initToolbar();
		} catch (Exception e) {
			Crashlytics.logException(e);
		}
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        try {
			super.setContentView(view, params);
			initToolbar();
		} catch (Exception e) {
			Crashlytics.logException(e);
		}
    }

    protected void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		titleView = (CustomTextView) toolbar.findViewById(R.id.toolbar_title);
	    setSupportActionBar(toolbar);		
	    getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    protected void setHomeButtonEnabled(boolean homeButtonEnabled) {
        ActionBar ab = getSupportActionBar();
        if (ab != null)
            ab.setDisplayHomeAsUpEnabled(homeButtonEnabled);
    }

    protected void setToolbarTitle(String string) {
        // A missing toolbar or a null or empty title is ignored, so the last title stays on
        // screen.
        if (toolbar != null && string != null && string.length() > 0) {
            titleView.setText(string);
        }
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Up navigation just finishes this activity rather than starting a parent.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
