/*
 * Shows a wrap-content, focusable popup either as a drop-down at an anchor view or at a given
 * window point. Both public methods go through showPopup, which sets the background and measures
 * the content for its width. It then places the popup so its right edge sits at two thirds of the
 * anchor's width or at the given x.
 */
package com.dorveza.dravevan.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import com.dorveza.dravevan.R;

public class CustomPopup extends PopupWindow{
	
	private Context context;

	@SuppressWarnings("deprecation")
	public CustomPopup(Context context, View contentView){
		super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
	}
	
	public void showAnchoredTo(View anchor){
		showPopup(context, anchor, getContentView(), 0, 0);
	}
	
	public void showAtPosition(int x,int y){
		showPopup(context, null, getContentView(), x, y);
	}
	
	@SuppressWarnings("deprecation")
	private void showPopup(Context context, View anchor, View contentView, int x, int y){
		setBackgroundDrawable(context.getResources().getDrawable(
				R.color.popup_background));
		// The content may not be laid out yet, so it is measured unconstrained; its width drives
		// both offsets.
		contentView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		int popupWidth = contentView.getMeasuredWidth();

		if (anchor != null) {
			int anchorWidth = anchor.getMeasuredWidth();
			// Example: an anchor 90x60 and a popup 300 wide give yOffset -40 and xOffset -240, so
			// the popup's top is 20 px below the anchor's top and its right edge 60 px right of
			// the anchor's left.
			int yOffset = -(anchor.getMeasuredHeight() * 2) / 3;
			int xOffset = -(popupWidth - (anchorWidth * 2) / 3);
			showAsDropDown(anchor, xOffset, yOffset);
		} else {
			// Without an Activity the content view itself is used as the parent.
			View parent = context instanceof Activity
					? ((Activity) context).getWindow().getDecorView() : contentView;
			// Subtracting the width puts the popup's right edge at x.
			showAtLocation(parent, Gravity.NO_GRAVITY, x - popupWidth, y);
		}
	}
}
