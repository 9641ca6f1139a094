/*
 * Checkbox styled the same way in every constructor. It uses the regular font and a fixed
 * background drawable. An empty StateListDrawable serves as the button, so no check-mark image is
 * drawn. Clicks are disabled, so taps do not toggle it by themselves.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.dorveza.dravevan.R;

public class CustomCheckBox extends CheckBox {

	private static String tag = "CustomButton";

	public CustomCheckBox(Context context) {
		super(context);
		setupAppearance();
	}

	public CustomCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupAppearance();
	}

	public CustomCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupAppearance();
	}

	private void setupAppearance() {
		setTypeface(getNormalFont());
		setBackgroundResource(R.drawable.check_box_normal_background);
		setButtonDrawable(new StateListDrawable());
		setClickable(false);
	}

	private Typeface getNormalFont() {
		Typeface result = null;
		result = FontCache.getSourceSansRegular(getContext());
		return result;
	}
}
