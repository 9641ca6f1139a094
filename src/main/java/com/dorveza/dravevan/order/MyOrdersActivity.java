/*
 * Shows the My Orders screen: a toolbar frame with a home button and a title, whose frame_layout
 * holds the fragment returned by MyOrdersFragmentNew.onWishSubmitted().
 */
package com.dorveza.dravevan.order;

import android.os.Bundle;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.base.ToolbarActivity;

public class MyOrdersActivity extends ToolbarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame_toolbar);

		setHomeButtonEnabled(true);
		setToolbarTitle("My Orders");

		replaceFragment(R.id.frame_layout, MyOrdersFragmentNew.onWishSubmitted());
	}
}
