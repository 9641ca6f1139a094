/*
 * Autocomplete field that mirrors CustomEditText: shared background, a left drawable swapped on
 * focus, a label painted beside that drawable, and an error color that typing resets. It also
 * tints the background with a color filter while focused. Attribute constructors read the
 * CustomEditText attributes, then setupPaint restores padding after replacing the background and
 * builds the label paint. The context-only constructor performs only the background and padding
 * step.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.utils.UIUtils;

public class CustomEditTextAutoCompleteTextView extends AutoCompleteTextView {

	private static String tag = CustomEditTextAutoCompleteTextView.class
			.getSimpleName();
	private Drawable unfocusedDrawable;
	private Drawable focusedDrawable;
	private int focusedTintColor;
	private int defaultTextColor;
	private String label;
	private int errorTextColor;
	Rect textBounds;
	TextPaint textPaint;

	/**
	 * No attributes, so suggestions are switched off directly. Without setupPaint the label paint
	 * is never built, but label stays null, so onDraw never needs it.
	 */
	public CustomEditTextAutoCompleteTextView(Context context) {
		super(context);
		this.setInputType(this.getInputType()
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();

		// The saved padding is restored because a new background can replace it.
		setBackgroundResource(R.drawable.edittext_background);
		setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	public CustomEditTextAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
		setupPaint();
	}

	public CustomEditTextAutoCompleteTextView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
		setupPaint();
	}

	void setupPaint() {
		int paddingLeft;
		int paddingRight;
		int paddingBottom;
		int paddingTop;

		paddingLeft = getPaddingLeft();
		paddingTop = getPaddingTop();
		paddingRight = getPaddingRight();
		paddingBottom = getPaddingBottom();

		setBackgroundResource(R.drawable.edittext_background);
		setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

		textPaint = new TextPaint();
		textPaint.setColor(this.getResources().getColor(
				R.color.text_field_value_color));
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(FontCache.getSourceSansSemibold(getContext()));
		textPaint.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.textSizeForTextFields));
		textBounds = new Rect();
	}

	private void applyAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.CustomEditText, 0, 0);
		int boldStyle = 0;
		boolean allowSuggestions = false;

		try {
			boldStyle = a
					.getInteger(R.styleable.CustomEditText_textEditStyle, 0);
			allowSuggestions = a.getBoolean(
					R.styleable.CustomEditText_allowSuggestions, false);
			// When focusedBackgroundTint is absent, the tint defaults to app_key_color from the
			// com.viewpagerindicator resources.
			focusedTintColor = a.getColor(
					R.styleable.CustomEditText_focusedBackgroundTint,
					getResources().getColor(com.viewpagerindicator.R.color.app_key_color));

			unfocusedDrawable = a
					.getDrawable(R.styleable.CustomEditText_unfocusedDrawable);
			focusedDrawable = a
					.getDrawable(R.styleable.CustomEditText_focusedDrawable);
			label = a.getString((R.styleable.CustomEditText_label));
			defaultTextColor = a.getColor(
					R.styleable.CustomEditText_android_textColor, 0);
		} finally {
			a.recycle();
		}

		errorTextColor = getResources().getColor(R.color.error_color);
		Typeface customFont = UIUtils.getFontByStyle(getContext(), boldStyle);
		setTypeface(customFont);

		// Suggestions stay off unless allowSuggestions is true.
		if (!allowSuggestions)
			this.setInputType(this.getInputType()
					| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}

	/**
	 * SRC_ATOP colors the background's pixels while keeping its shape and alpha. With no
	 * background nothing happens.
	 */
	public void setBackgroundTint(int color) {
		Drawable background = getBackground();
		if (background != null) {
			background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			invalidate();
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {

		// Unfocused uses a transparent filter, which under SRC_ATOP leaves the background
		// unchanged; focused uses focusedTintColor.
		int color = !focused ? Color.TRANSPARENT : focusedTintColor;
		Drawable drawable = !focused ? unfocusedDrawable : focusedDrawable;
		setBackgroundTint(color);
		// A null drawable removes the left drawable, which also stops the label from painting.
		setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getCompoundDrawables()[0];
		if (label != null && drawable != null) {
			int drawableWidth = drawable.getIntrinsicWidth();
			int paddingBottom = getPaddingBottom();
			int paddingLeft = getPaddingLeft();
			int italicPadding = getResources().getDimensionPixelSize(
					R.dimen.label_padding_left);
			textPaint.getTextBounds(label, 0, label.length(), textBounds);
			float textWidth = textPaint.measureText(label);
			// Baseline sits half the label height plus bottom padding above the bottom edge:
			// height 100, bounds 20 and padding 10 give y = 80. x starts just right of the left
			// drawable.
			canvas.drawText(label, drawableWidth + paddingLeft + italicPadding,
					this.getHeight() - (textBounds.height() / 2) - paddingBottom,
					textPaint);
		}

		// The label is drawn first, then the normal content over it.
		super.onDraw(canvas);
	}

	public void showErrorState() {
		Animation shake = AnimationUtils.loadAnimation(this.getContext(),
				R.anim.shake);
		this.startAnimation(shake);
		// The error color stays until the next text change, since this class has no separate clear
		// method.
		this.setTextColor(errorTextColor);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		// Each edit restores defaultTextColor, which is 0 when android:textColor was absent.
		this.setTextColor(defaultTextColor);
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}
}
