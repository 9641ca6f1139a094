/*
 * A search bar that inflates its own field, clear button and back button, binds them with
 * ButterKnife, and forwards field events to optional callbacks. Each edit goes first to an outside
 * TextWatcher, then updates the clear button, then reports the query as a string. The keyboard
 * action hides the keyboard and reports a search click. Only gaining focus is reported. The child
 * views exist only after init, which the one-argument constructor skips, so every method that
 * touches them needs an attribute constructor.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.utils.KeyboardUtils;
import com.dorveza.dravevan.utils.UIUtils;

public class SearchRelativeLayout extends RelativeLayout {
    protected EditText searchEditText;
    protected ImageButton clearImageView;
    protected ImageButton backImageView;
    /**
     * Kept from init for the keyboard show and hide calls.
     */
    private Context context;
    private TextChangeListener textChangeListener;
    private FocusChangeListener focusChangeListener;
    private SearchClickListener searchClickListener;
    private TextWatcher textWatcher;
    /**
     * When true, the clear button stays hidden whatever the text is. It is read by
     * setCrossVisibility and by the text listener.
     */
    private boolean hideCross;

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    /**
     * True focuses the field and shows the keyboard. False moves focus to the layout itself, which
     * init made focusable in touch mode so that it can take focus from the field.
     */
    public void setOnFocus(boolean onFocus) {
        if (onFocus) {
            searchEditText.requestFocus();
            KeyboardUtils.showKeyboard(searchEditText, context);
        } else {
            requestFocus();
        }
    }

    public interface TextChangeListener {
        void onTextChange(String query);
    }

    public interface SearchClickListener {
        void onSearchClick();
    }

    public interface FocusChangeListener {
        void onFocusChange2(boolean focus);
    }


    public void setOnBackClicked(OnClickListener backListener) {
        backImageView.setOnClickListener(backListener);
    }

    public void setSearchClicked(SearchClickListener searchClickListener) {
        this.searchClickListener = searchClickListener;
    }

    public SearchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SearchRelativeLayout(Context context) {
        super(context);
    }

    /**
     * The case-insensitive compare skips the update when only case differs: "Cafe" over "cafe"
     * changes nothing and fires no watchers. Otherwise the cursor moves to the end. text must be
     * non-null.
     */
    public void setText(String text) {
        if (!text.equalsIgnoreCase(searchEditText.getText().toString())) {
            searchEditText.setText(text);
            searchEditText.setSelection(text.length());
        }
    }

    public void setCrossVisibility(boolean hideCross) {
        this.hideCross = hideCross;
        // The button is visible only when the field has text and the flag is off.
        if (hideCross || searchEditText.getText().toString().length() == 0) {
            clearImageView.setVisibility(View.GONE);
        } else {
            clearImageView.setVisibility(View.VISIBLE);
        }
    }

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setFocusChangeListener(FocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    private void init(Context context) {
        this.context = context;
        // With attachToRoot true the children are added to this layout, so the returned view is
        // this layout and the injector can find them under it.
        final View parentView = LayoutInflater.from(context).inflate(R.layout.search_relative_layout, this, true);
        ButterKnife.inject(this, parentView);

        // Starts hidden; the text listener shows it once the field has text.
        clearImageView.setVisibility(View.GONE);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        setBackgroundResource(R.drawable.bg_search);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
                // Applies the same rule as setCrossVisibility again on every edit.
                clearImageView.setVisibility((s.length() > 0 && !hideCross) ? View.VISIBLE : View.GONE);
                if (textChangeListener != null) {
                    String query = s.toString();
                    textChangeListener.onTextChange(query);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                UIUtils.hideKeyboard(SearchRelativeLayout.this.context, v);
                if (searchClickListener != null) {
                    searchClickListener.onSearchClick();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the callback.
                return false;
            }
        });
        clearImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the text listener, which hides this button and reports an
                // empty query.
                searchEditText.setText("");
            }
        });
        searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus is not forwarded, so the callback only ever receives true.
                if (hasFocus && focusChangeListener != null) {
                    focusChangeListener.onFocusChange2(hasFocus);
                }
            }
        });
    }


}
