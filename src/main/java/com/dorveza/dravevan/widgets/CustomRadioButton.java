/*
 * A CheckBox made to look like a radio choice: every constructor applies the regular Source Sans
 * font, a radio background and an empty button drawable.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;
import com.dorveza.dravevan.R;

public class CustomRadioButton extends CheckBox {

	private static String TAG = "CustomRadioButton";

	public CustomRadioButton(Context context) {
		super(context);
		applyStyle();
	}

	public CustomRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyStyle();
	}

	public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyStyle();
	}

	public void applyStyle() {
		setTypeface(getNormalFont());
		setBackgroundResource(R.drawable.radio_button_background);
		// An empty StateListDrawable removes the check mark, leaving the background resource to
		// show the state.
		setButtonDrawable(new StateListDrawable());
		// Taps do not toggle it, so its checked state has to be set from code.
		setClickable(false);
	}

	private Typeface getNormalFont() {
		return FontCache.getSourceSansRegular(getContext());
	}

}
