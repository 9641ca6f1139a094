/*
 * Button whose typeface and text case come from XML attributes. Constructors with attributes read
 * textBtnStyle to pick one of four FontCache fonts and buttonTextTransform to pick a case rule.
 * They then push the current text back through setText so the rule also covers text set during
 * inflation. Every later setText call goes through the same rule.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.helpers.AppUtils;

public class CustomButton extends Button {

	private static String tag = "CustomButton";
	private int textTransform = 0;

	/**
	 * No attributes: default typeface and no transform.
	 */
	public CustomButton(Context context) {
		super(context);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFontStyle(context, attrs);
		applyTextTransform(context, attrs);
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFontStyle(context, attrs);
		applyTextTransform(context, attrs);
	}

	private void applyFontStyle(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.CustomButton, 0, 0);

		int textStyle = 0;
		try {
			textStyle = a.getInteger(R.styleable.CustomButton_textBtnStyle, 0);
		} finally {
			a.recycle();
		}

		// Values other than 0 to 3 leave the inherited typeface.
		switch (textStyle) {
		case 0: // normal
			setTypeface(getNormalFont());
			break;
		case 1: // semibold
			setTypeface(getSemiBoldFont());
			break;
		case 2: // regular header
			setTypeface(getRegularHeaderFont());
			break;
		case 3: // medium header
			setTypeface(getMediumHeaderFont());
			break;
		}
	}

	private void applyTextTransform(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.CustomButton, 0, 0);
		try {
			textTransform = a.getInteger(R.styleable.CustomButton_buttonTextTransform,
					0);
		} finally {
			a.recycle();
		}
		// The superclass constructor sets the XML text while textTransform is still 0; setting it
		// again here applies the transform.
		setText(this.getText(), TextView.BufferType.SPANNABLE);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {

		// Only values 0 to 3 reach super.setText. The transforming cases convert to String, so
		// spans are lost, and case changes use the default locale.
		switch (textTransform) {
		case 0: // no change
			super.setText(text, type);
			break;
		case 1: // title case
			text = AppUtils.toTitleCase(text.toString());
			super.setText(text, type);
			break;
		case 2: // lower case
			text = text.toString().toLowerCase();
			super.setText(text, type);
			break;
		case 3: // upper case
			text = text.toString().toUpperCase();
			super.setText(text, type);
			break;
		}
	}

	private Typeface getNormalFont() {
		Typeface result = null;
		result = FontCache.getSourceSansRegular(getContext());
		return result;
	}

	private Typeface getSemiBoldFont() {
		Typeface result = null;
		result = FontCache.getSourceSansSemibold(getContext());
		return result;
	}

	private Typeface getRegularHeaderFont() {
		Typeface result = null;
		result = FontCache.getMuseoSans500(getContext());
		return result;
	}

	private Typeface getMediumHeaderFont() {
		Typeface result = null;
		result = FontCache.getMuseoSans700(getContext());
		return result;
	}
}
