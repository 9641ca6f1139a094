/*
 * Checked text view with a font and text-case transform chosen in XML from the CustomTextView
 * attribute set. The transform sits in a setText override, so it holds for every later text
 * change. onDraw adds a line over the text when underline is set.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.utils.UIUtils;

public class CustomCheckedTextView extends CheckedTextView {

	private static String tag = "CustomCheckedTextView";
	private Context context;
	private Paint linePaint;
	boolean underline;
	Resources resources;
	protected int textTransform = 0;

	public CustomCheckedTextView(Context context) {
		super(context);
		this.context = context;
	}

	public CustomCheckedTextView(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
		// Skipped in the layout editor preview, so custom fonts are not loaded there.
		if (this.isInEditMode() == false) {
			applyCustomFont(context, attrs);
			applyTextTransform(context, attrs);
		}
		this.context = context;
	}

	public CustomCheckedTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		applyCustomFont(context, attrs);
		applyTextTransform(context, attrs);
		this.context = context;
	}

	private void applyCustomFont(Context context, AttributeSet attrs) {
		resources = this.getResources();

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.CustomTextView, 0, 0);
		int textStyle = 0;
		try {
			textStyle = a.getInteger(R.styleable.CustomTextView_textStyle, 0);
		} finally {
			a.recycle();
		}

		Typeface customFont = UIUtils.getFontByStyle(getContext(), textStyle);
		setTypeface(customFont);
	}

	/**
	 * Protected so subclasses can run it again. The superclass constructor sets the XML text while
	 * textTransform is still 0, so the text is set again here.
	 */
	protected void applyTextTransform(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.CustomTextView, 0, 0);
		try {
			textTransform = a.getInteger(
					R.styleable.CustomTextView_textTransform, 0);
		} finally {
			a.recycle();
		}
		CharSequence text = getText();
		// Keeps a spannable buffer when the current text carries spans.
		setText(text,
				text instanceof Spanned ? TextView.BufferType.SPANNABLE
						: TextView.BufferType.NORMAL);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {

		// Only values 0 to 3 reach super.setText; the case-changing branches turn the text into a
		// plain String.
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

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawn after super so the line, painted with linePaint, sits on top of the text.
		super.onDraw(canvas);
		if (underline) {
			canvas.drawLine(0, this.getHeight() - this.getHeight() / 5,
					this.getWidth(), this.getHeight() / 5, linePaint);
		}
	}
}
