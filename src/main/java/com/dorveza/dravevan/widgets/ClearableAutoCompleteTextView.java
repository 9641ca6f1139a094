/*
 * Autocomplete text field with a clear icon drawn as its right compound drawable. Setup keeps any
 * XML drawableLeft on the left and puts clearIcon on the right. A touch listener treats a finger
 * lifted over the right edge as a clear request and passes it to clearListener, which by default
 * empties the text. Filtering runs even on empty input, and while the suggestion popup is open the
 * back key first tries to hide the soft keyboard. The font comes from the textStyle attribute.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.utils.UIUtils;

public class ClearableAutoCompleteTextView extends AutoCompleteTextView  {

	Resources resources;
	boolean cleared = false;

		public interface OnClearListener {
			void onClear();
		}

		/**
		 * Default action empties the text; setOnClearListener replaces it.
		 */
		private OnClearListener defaultClearListener = new OnClearListener() {

			@Override
			public void onClear() {
				setText("");
			}
		};

		private OnClearListener clearListener = defaultClearListener;

		/**
		 * Field initializers run after the superclass constructor returns and before the
		 * constructor body, so the icon is ready when setupClearButton runs.
		 */
		public Drawable clearIcon = getResources().getDrawable(
				R.drawable.ic_action_remove);

		public ClearableAutoCompleteTextView(Context context) {
			super(context);
			// No attributes here, so no custom font is applied and the left drawable is null.
			setupClearButton(context,null);
		}

		public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
			applyCustomFont(context, attrs);
			setupClearButton(context, attrs);
		}

		public ClearableAutoCompleteTextView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
			applyCustomFont(context, attrs);
			setupClearButton(context, attrs);
		}

		void setupClearButton(Context context, AttributeSet attrs){
			// Reads only drawableLeft so that drawable can be kept when the compound drawables are
			// replaced below.
			TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.drawableLeft});
			a.getResourceId(0, -1);

			setCompoundDrawablesWithIntrinsicBounds(a.getDrawable(0), null, clearIcon, null);
			a.recycle();

			this.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					ClearableAutoCompleteTextView et = ClearableAutoCompleteTextView.this;

					// With no right drawable, as after removeClearButton, taps are not treated as
					// clears.
					if (et.getCompoundDrawables()[2] == null)
						return false;
					if (event.getAction() != android.view.MotionEvent.ACTION_UP)
						return false;
                    // touch released over the clear icon on the right
                    if (event.getX() > et.getWidth() - et.getPaddingRight()- clearIcon.getIntrinsicWidth()){
						// Example: width 400, right padding 16 and an icon 48 px wide make any
						// release at x > 336 a clear.
						clearListener.onClear();
						cleared = true;
					}
					// Never consumes the event, so normal touch handling such as focus and cursor
					// placement still runs.
					return false;
				}
			});
		};

		@Override
		public boolean onKeyPreIme(int keyCode, KeyEvent event) {
			// Back while the suggestion popup is open consumes the key only if the keyboard was
			// hidden; otherwise the superclass handles it.
			if (keyCode == KeyEvent.KEYCODE_BACK && isPopupShowing()) {
				InputMethodManager imm =(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm.hideSoftInputFromWindow(findFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)) {
	                return true;
	            }
	        }
	        return super.onKeyPreIme(keyCode, event);
	    }


		/**
		 * Does not redraw. The new icon appears after showClearButton, but the touch hit area uses
		 * its width at once.
		 */
		public void setImgClearButton(Drawable img) {
			clearIcon = img;
		}

		public void setOnClearListener(final OnClearListener listener) {
			clearListener = listener;
		}

		/**
		 * Clears all four compound drawables, including the left one.
		 */
		public void removeClearButton() {
			 this.setCompoundDrawables(null, null, null, null);
		}

		/**
		 * Sets only the right drawable, so a left drawable is not restored.
		 */
		public void showClearButton() {
			this.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
		}

		@Override
		public boolean enoughToFilter() {
			return true;
		}

		private void applyCustomFont(Context context, AttributeSet attrs) {
			resources = getResources();

			// textStyle stays 0 when the attribute is absent.
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);
			int textStyle = 0;
			try {
				textStyle = a.getInteger(R.styleable.CustomTextView_textStyle, 0);
			} finally {
				a.recycle();
			}

			Typeface customFont = UIUtils.getFontByStyle(getContext(), textStyle);
			setTypeface(customFont);
		}
}
