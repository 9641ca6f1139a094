/*
 * Autocomplete field that turns off keyboard suggestions and can be set to filter with no text
 * typed. showFilteredDropDown runs the filter on the current text and opens the dropdown directly.
 * Back-key handling before the input method tracks the press. On release it first hides the
 * keyboard. If nothing was hidden, it closes an open dropdown and drops focus. Otherwise it lets
 * the back event pass on.
 */
package com.dorveza.dravevan.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.utils.UIUtils;

public class CustomAutoCompleteTextView extends AutoCompleteTextView {

	private static String tag = CustomAutoCompleteTextView.class
			.getSimpleName();
	private boolean filterWithNoText = false;

	public CustomAutoCompleteTextView(Context context) {
		super(context);
		// Adds the no-suggestions flag to whatever input type the superclass set.
		this.setInputType(this.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyCustomFont(context, attrs);
		this.setInputType(this.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		applyCustomFont(context, attrs);
		this.setInputType(this.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}

	public void setFilterWithNoText(boolean status) {
		filterWithNoText = status;
	}

	private void applyCustomFont(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.CustomEditText, 0, 0);
		int textStyle = 0;
		try {
			textStyle = a
					.getInteger(R.styleable.CustomEditText_textEditStyle, 0);
		} finally {
			a.recycle();
		}
		Typeface customFont = UIUtils.getFontByStyle(getContext(), textStyle);
		setTypeface(customFont);
	}

	@Override
	public boolean enoughToFilter() {
		// With filterWithNoText set, any text length, including empty, is enough; otherwise the
		// superclass threshold applies.
		if (!filterWithNoText)
			return super.enoughToFilter();
		else return true;
	}

	public void showFilteredDropDown() {
		// Filters and shows directly, without checking enoughToFilter.
		performFiltering(getText(), 0);
		showDropDown();
	}

	@Override
	public void performFiltering(final CharSequence text, final int keyCode) {
		super.performFiltering(text, keyCode);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Only handled when the view lives in an Activity, since hideSoftKeyboard needs one.
		if (getContext() instanceof Activity
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			KeyEvent.DispatcherState state = getKeyDispatcherState();
			if (state != null) {
				// The first down press starts tracking and is consumed, so the matching release
				// returns here.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					state.startTracking(event, this);
					return true;
				} else if (event.getAction() == KeyEvent.ACTION_UP
						&& !event.isCanceled() && state.isTracking(event)) {
					// On release, hiding the keyboard wins. Otherwise an open dropdown is closed
					// and focus cleared. With neither, return false so the event is dispatched on
					// as usual.
					if (!hideSoftKeyboard((Activity) getContext())) {
						if (isPopupShowing()) {
							dismissDropDown();
							this.clearFocus();
						} else {
							return false;
						}
					}
					return true;
				}
			}
		}
		return super.dispatchKeyEventPreIme(event);
	}

	public boolean hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocus = activity.getCurrentFocus();
		// Returns false when the activity has no focused view, which sends the caller to the
		// dropdown check.
		if (currentFocus == null)
			return false;
		return inputMethodManager.hideSoftInputFromWindow(currentFocus
				.getWindowToken(), 0);
	}
}
