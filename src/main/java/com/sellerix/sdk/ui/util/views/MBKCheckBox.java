/*
 * Checkbox built on MBKIconLable that shows its state as an icon glyph. When unchecked it shows a
 * blank glyph in the label's text colour; when checked it shows a checked glyph in blue. Every
 * state change goes through toggle, which also notifies the one registered
 * OnCheckedChangeListener.
 */
package com.sellerix.sdk.ui.util.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.sellerix.sdk.R;

public class MBKCheckBox extends MBKIconLable implements Checkable {

    private boolean checked;
    private OnCheckedChangeListener listener;

    public static interface OnCheckedChangeListener {
        void onCheckedChanged(MBKCheckBox checkBox, boolean isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public MBKCheckBox(Context context) {
        super(context);
        init(context);
    }

    public MBKCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Starts unchecked with the blank glyph, attaches a click listener and hides the arrow
     * inherited from the base view.
     */
    private void init(Context context) {
        getIconView().setText(R.string.MBK_IC_CHECKBOX_BLANK);
        setOnClickListener(new CheckBoxClickListener(this));
        getArrowView().setVisibility(GONE);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Toggles only when the state differs, so setting the current value changes nothing and
        // fires no callback.
        if (this.checked != checked) {
            toggle();
        }
    }

    @Override
    public void toggle() {
        if (checked) {
            // Reuses the label's ColorStateList so the unchecked glyph matches the text colour.
            getIconView().setTextColor(getTextView().getTextColors());
            getIconView().setText(R.string.MBK_IC_CHECKBOX_BLANK);
            checked = false;
        } else {
            getIconView().setTextColor(getResources().getColor(R.color.mk_blue));
            getIconView().setText(R.string.MBK_IC_CHECKBOX_CHECKED);
            checked = true;
        }
        // The listener runs after the field and the glyph are updated, and it receives the new
        // state.
        if (listener != null)
            listener.onCheckedChanged(this, checked);
    }
}
