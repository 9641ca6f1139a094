/*
 * Edit text with a left drawable that changes on focus, an optional label painted beside it, an
 * error state, and an option to force a Done key. Attribute constructors read the CustomEditText
 * attributes, then setupPaint swaps in the shared background and builds the label's paint.
 * onFocusChanged picks the left drawable, and onDraw paints the label only when both a left
 * drawable and a label exist. showErrorState switches to the error color; any text change or
 * clearErrorState switches it back.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.utils.UIUtils;

public class CustomEditText extends EditText {

	private static String tag = "CustomEditText";
	private Drawable unfocusedDrawable;
	private Drawable focusedDrawable;
	private int defaultTextColor;
	private String label;
	private int errorTextColor;
	private boolean noEnterAction = false;

	Rect textBounds;
	TextPaint textPaint;

	/**
	 * No attributes and no setupPaint, so label stays null and textPaint is never built; onDraw's
	 * label check depends on this.
	 */
	public CustomEditText(Context context) {
		super(context);
		this.setInputType(this.getInputType()
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
		setupPaint();
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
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

		// Padding was saved first because setting a background drawable can replace it with the
		// drawable's own padding.
		setBackgroundResource(R.drawable.edittext_background);
		setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

		// Separate paint for the label, independent of the field's own text paint.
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
		// Suggestions stay off unless allowSuggestions is true.
		boolean allowSuggestions = false;

		try {
			boldStyle = a
					.getInteger(R.styleable.CustomEditText_textEditStyle, 0);
			allowSuggestions = a.getBoolean(
					R.styleable.CustomEditText_allowSuggestions, false);
			unfocusedDrawable = a
					.getDrawable(R.styleable.CustomEditText_unfocusedDrawable);
			focusedDrawable = a
					.getDrawable(R.styleable.CustomEditText_focusedDrawable);
			label = a.getString((R.styleable.CustomEditText_label));
			// Stays 0 when android:textColor is absent; clearErrorState and onTextChanged restore
			// this value.
			defaultTextColor = a.getColor(
					R.styleable.CustomEditText_android_textColor, 0);
			noEnterAction = a.getBoolean(
					R.styleable.CustomEditText_noEnterAction, false);
		} finally {
			a.recycle();
		}

		errorTextColor = getResources().getColor(R.color.error_color);
		Typeface customFont = UIUtils.getFontByStyle(getContext(), boldStyle);
		setTypeface(customFont);

		if (!allowSuggestions)
			this.setInputType(this.getInputType()
					| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {

		Drawable drawable = !focused ? unfocusedDrawable : focusedDrawable;
		// Either drawable may be null, which removes the left drawable and so hides the label. The
		// other three compound drawables are cleared.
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

			int height = canvas.getHeight();
			// Baseline at mid-height. Before Lollipop it moves down by half the label's bound
			// height, e.g. height 100 and bounds 20 give 50, or 60 on older versions.
			int textCenterY = height / 2;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				textCenterY = textCenterY + (textBounds.height() / 2);
			}

			// x is left drawable width + left padding + label_padding_left, so the label starts
			// just right of the drawable.
			canvas.drawText(label, drawableWidth + paddingLeft + italicPadding,
					textCenterY, textPaint);
		}

		// The label is drawn first, so the field's own text and drawables paint over it.
		super.onDraw(canvas);
	}

	public void showErrorState() {
		Animation shake = AnimationUtils.loadAnimation(this.getContext(),
				R.anim.shake);
		this.startAnimation(shake);
		// The color lasts until the next text change or clearErrorState.
		this.setTextColor(errorTextColor);
	}

	public void clearErrorState() {
		this.setTextColor(defaultTextColor);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		// Every edit resets the color, so the error look clears as the user types.
		this.setTextColor(defaultTextColor);
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}

	public boolean isBlank() {
		// Whitespace-only text counts as blank.
		return this.getText().toString().trim().length() == 0;
	}


	@Override
	 public InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
		InputConnection conn = super.onCreateInputConnection(outAttrs);
		if (noEnterAction)
		{
			// The low byte holds the action, the bits covered by EditorInfo.IME_MASK_ACTION.
			int imeAction = outAttrs.imeOptions & 0x000000FF;
			// Bitwise test against DONE (6): GO (2), SEARCH (3), SEND (4) and NEXT (5) all match
			// and become DONE. NONE (1) and UNSPECIFIED (0) do not match and stay as they are.
			if ((imeAction & EditorInfo.IME_ACTION_DONE) != 0)
			{
				// XOR with the extracted value zeroes exactly those action bits before DONE is
				// set.
				outAttrs.imeOptions ^= imeAction;
				outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;
			}
			if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0)
			{
				// Clearing this flag ties the enter key to the action instead of leaving it
				// unattached.
				outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
			}
		}

		return conn;
	}
	
}
