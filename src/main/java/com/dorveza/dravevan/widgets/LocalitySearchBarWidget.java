/*
 * A RelativeLayout search bar that inflates its own layout, binds its child views through the view
 * injector, and manages a query EditText with a locality tag shown beside it. Typing, the clear
 * button and the delete key all act on two facts: whether the query is empty and whether the tag
 * layout is visible. resetSearch is the shared step that drops the tag and reopens the keyboard.
 * Outside code receives text events through one forwarded TextWatcher, or through extra watchers
 * added straight to the EditText.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.utils.UIUtils;

/**
 * locality search component
 *
 */
public class LocalitySearchBarWidget extends RelativeLayout {

    protected TextView localityTagTextView;
    protected ImageButton backImageView;
    protected EditText userLocationQueryEditText;
    protected ImageButton clearTextImageButton;
    protected RelativeLayout localityTagRelativeLayout;
    /**
     * The single delegate that the internal watcher forwards all three callbacks to; null means no
     * delegate. setTextWatcher replaces it rather than adding to it.
     */
    private TextWatcher textWatcher;
    /**
     * Kept because the keyboard helpers need a Context after construction.
     */
    private Context context;

    /**
     * Set text watcher
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    /**
     * Does not call initView, so the view fields stay null until initView is called on this
     * instance.
     */
    public LocalitySearchBarWidget(Context context) {
        super(context);
    }

    public LocalitySearchBarWidget(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LocalitySearchBarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * init view
     */
    public void initView(Context context) {
        // initView must run before any other method here, because every other method uses the
        // injected view fields.
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_locality_search_bar, this, true);
        ButterKnife.inject(this, this);
        setBackgroundResource(R.drawable.search_bar_background);

        // Removes the EditText's own background so that only the bar's background drawable shows.
        userLocationQueryEditText.setBackgroundDrawable(null);

        // The keyboard's Search action hides the keyboard and consumes the event; any other action
        // returns false and gets default handling. initSearchAction later replaces this listener.
        userLocationQueryEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UIUtils.hideKeyboard(LocalitySearchBarWidget.this.context, userLocationQueryEditText);
                    handled = true;
                }
                return handled;
            }
        });

        // clear new locality tag event
        userLocationQueryEditText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete pressed on an already empty query removes a visible tag. Returning false
                // still lets the EditText handle the key.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (userLocationQueryEditText.getEditableText().length() == 0 && localityTagRelativeLayout.getVisibility() == View.VISIBLE) {
                        resetSearch();
                    }
                }
                return false;
            }
        });
        // The bar starts with neither the clear button nor the tag showing.
        clearTextImageButton.setVisibility(View.GONE);
        localityTagRelativeLayout.setVisibility(View.GONE);
        userLocationQueryEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
                // The clear button shows while there is text or a tag to clear. Typing "a" shows
                // it; deleting back to empty hides it only if the tag is gone.
                clearTextImageButton
                        .setVisibility((s.length() > 0 || localityTagRelativeLayout.getVisibility() == View.VISIBLE) ?
                                View.VISIBLE : View.GONE);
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

        final String allowedChars = context.getResources().getString(R.string.allowed_search_chars);
        InputFilter inputFilter = new InputFilter() {
            // Rejects a whole insertion if any of its characters is missing from
            // allowed_search_chars: returning empty text drops the insertion, and returning null
            // keeps the source unchanged. Pasting three characters with one disallowed inserts
            // none of them.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (allowedChars.indexOf(source.charAt(i)) == -1) {
                        return "";
                    }
                }
                return null;
            }
        };
        // setFilters replaces any filters declared in the layout with this one filter.
        userLocationQueryEditText.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * reset search
     */
    private final void resetSearch() {
        // Shared by the delete key, the clear button and the tag cancel button. It hides the tag,
        // restores the hint, hides the clear button unless text remains, and shows the keyboard.
        localityTagRelativeLayout.setVisibility(View.GONE);
        userLocationQueryEditText.setHint(R.string.locality_search_hint);

        if (userLocationQueryEditText.getEditableText().length() == 0) {
            clearTextImageButton.setVisibility(View.GONE);
        }
        UIUtils.showKeyboard(context, userLocationQueryEditText);
    }


    /**
     * clear input query
     */
    public void clearQuery() {
        // With a tag and some text, two taps are needed. The first tap clears only the text; the
        // tag stays, so onTextChanged keeps the button visible. The second tap finds empty text
        // with a visible tag and calls resetSearch. Without a tag, one tap clears the text and
        // onTextChanged hides the button.
        if (userLocationQueryEditText.getText().toString().length() == 0 &&
                localityTagRelativeLayout.getVisibility() == View.VISIBLE) {
            resetSearch();
        } else {
            userLocationQueryEditText.setText("");
            if (localityTagRelativeLayout.getVisibility() == View.GONE) {
                userLocationQueryEditText.setHint(R.string.locality_search_hint);
                UIUtils.showKeyboard(context, userLocationQueryEditText);
            }
        }
    }

    /**
     * cancel locality tags
     */
    public void cancelLocalityTag() {
        resetSearch();
    }


    /**
     * add text watcher
     */
    public void addTextWatcher(TextWatcher textWatcher) {
        // Adds a watcher alongside the internal one instead of replacing the setTextWatcher
        // delegate, so both receive every event.
        this.userLocationQueryEditText.addTextChangedListener(textWatcher);
    }

    /**
     * set locality tag text
     */
    public void setLocalityTagText(CharSequence text) {
        this.localityTagTextView.setText(text);
    }

    /**
     * init search action
     */
    public void initSearchAction() {
        // Replaces the listener set in initView. Afterwards the Done action clears focus and hides
        // the keyboard, and the Search action no longer hides it.
        userLocationQueryEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    UIUtils.resetFocus(v);
                    UIUtils.hideKeyboard(context, userLocationQueryEditText);
                    handled = true;
                }
                return handled;
            }
        });

    }

    /**
     * request query focus
     */
    public void requestQueryFocus() {
        userLocationQueryEditText.requestFocus();
    }


    /**
     * get query text
     */
    public CharSequence getLocationQueryTextViewGetText() {
        // Returns the EditText's getText result without converting it to a String.
        return userLocationQueryEditText.getText();
    }
}
