/*
 * Text-field widget that builds its child views in code. A horizontal row holds a left font icon,
 * a weighted EditText, a hidden clear button, an action text and two hidden right icons; below the
 * row come a 1dp divider and an error or status line. The attribute constructor first builds these
 * children, then applies the MBKIconAttrs styleable to set the text, the icon, the input type,
 * length limits, password masking and fonts. After that, callers use setters for hints, styled
 * status messages, action buttons, right icons and length limits, or reach the EditText directly.
 * The first layout with changed bounds posts an ArrowSizeUpdater, only once per instance.
 */
package com.sellerix.sdk.ui.util.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellerix.sdk.R;
import com.sellerix.sdk.lib.utils.Utils;

public class MBKIconEditText extends RelativeLayout {
    /**
     * IDs are generated once per class and shared by all instances. The BELOW rules resolve only
     * among this view's own children. The edit text's id is each instance's own, since saved view
     * state is keyed by id and two fields on one screen would share their text.
     */
    private static final int iconId = Utils.generateViewId();
    /**
     * Id of the horizontal row. It is package-visible, and the divider's BELOW rule anchors to it.
     */
    final static int layoutId = Utils.generateViewId();
    private final int editTextId = Utils.generateViewId();
    private static final int dividerId = Utils.generateViewId();
    private static final int errorTextId = Utils.generateViewId();
    private static final int clearButtonId = Utils.generateViewId();
    private static final int actionTextId = Utils.generateViewId();
    private static final int rightIconId = Utils.generateViewId();
    private static final int rightFontIconId = Utils.generateViewId();

    private MBKIconsView leftIcon;
    /**
     * Added to the row with zero width, zero height and GONE, so it takes no space unless its
     * params and visibility are changed.
     */
    CircularTimerView clearButton;
    private TextView errorText;
    private TextView actionText;
    private EditText editText;
    private ImageView rightIcon;
    private MBKIconsView rightFontIcon;
    View divider;

    private int textMargin;

    private boolean cardField;
    private boolean singleLine;
    private boolean useLightFont;
    private boolean emailInput;
    private boolean numeric;

    /**
     * Masking state. setIsPassword keeps it in step with the EditText, and isPassword reads it.
     */
    private boolean password;

    /**
     * Set on the first changed layout so that onFirstLayout runs only once per instance.
     */
    private boolean laidOut;

    /**
     * Chooses the status text colour in setError: POSITIVE gives blue, NEGATIVE gives red, and
     * NUTRAL gives the default text colour.
     */
    public enum TextStyle {
        NUTRAL(0), POSITIVE(1), NEGATIVE(2);

        private int value;

        private TextStyle(int val) {
            this.value = val;
        }
    }

    public MBKIconEditText(Context context) {
        super(context);
        initViews(context);
    }

    public MBKIconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are built first because the attribute reads below configure editText, leftIcon
        // and actionText directly.
        initViews(context);
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MBKIconAttrs, 0, 0);
        try {
            //read layout param from the attribute file
            editText.setText(styledAttributes.getString(R.styleable.MBKIconAttrs_mbkText));
            // The size comes back in pixels, hence COMPLEX_UNIT_PX. The default is 14sp converted
            // to pixels.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, styledAttributes.getDimensionPixelSize(R.styleable.MBKIconAttrs_mbkTextSize, Utils.spToPx(14, context)));
            editText.setTextColor(styledAttributes.getColor(R.styleable.MBKIconAttrs_mbkTextColor, context.getResources().getColor(R.color.mk_text_color)));
            editText.setHint(styledAttributes.getString(R.styleable.MBKIconAttrs_mbkHint));
            leftIcon.setText(styledAttributes.getString(R.styleable.MBKIconAttrs_mbkIcon));
            // The icon size defaults to 24dp converted to pixels, and its colour defaults to the
            // icon colour resource.
            leftIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, styledAttributes.getDimensionPixelSize(R.styleable.MBKIconAttrs_mbkIconSize, Utils.dpToPx(24, context)));
            leftIcon.setTextColor(styledAttributes.getColor(R.styleable.MBKIconAttrs_mbkIconColor, context.getResources().getColor(R.color.mk_icon_color)));

            textMargin = styledAttributes.getDimensionPixelSize(R.styleable.MBKIconAttrs_mbkTextMargin, Utils.dpToPx(4, context));
            cardField = styledAttributes.getBoolean(R.styleable.MBKIconAttrs_mbkIsCardField, false);
            singleLine = styledAttributes.getBoolean(R.styleable.MBKIconAttrs_mbkIsSingleLine, false);
            // The light font is on unless the attribute says false, while the other flags default
            // to false.
            useLightFont = styledAttributes.getBoolean(R.styleable.MBKIconAttrs_mbkUseLightFont, true);
            emailInput = styledAttributes.getBoolean(R.styleable.MBKIconAttrs_mbkIsEmailInput, false);
            numeric = styledAttributes.getBoolean(R.styleable.MBKIconAttrs_mbkIsNumeric, false);
            password = styledAttributes.getBoolean(R.styleable.MBKIconAttrs_mbkIsPassword, false);
            // Defaults to 50 characters when the attribute is absent. A value of 0 or less adds no
            // length filter.
            int maxChars = styledAttributes.getInt(R.styleable.MBKIconAttrs_mbkMaxLength, 50);

            // The action text takes the same size as the field text, which overrides the size of
            // 12 set in initViews.
            actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, styledAttributes.getDimensionPixelSize(R.styleable.MBKIconAttrs_mbkTextSize, Utils.spToPx(14, context)));

            if (singleLine)
                editText.setSingleLine(true);


            // Card fields are single line, capped at 22 characters and limited to digits and
            // spaces. The length filter is appended to any existing filters rather than replacing
            // them.
            if (cardField) {
                editText.setSingleLine(true);
                InputFilter[] filters = editText.getFilters();
                if (filters != null) {
                    InputFilter[] newFilters = new InputFilter[filters.length + 1];
                    System.arraycopy(filters, 0, newFilters, 0, filters.length);
                    newFilters[filters.length] = new InputFilter.LengthFilter(22);
                    editText.setFilters(newFilters);
                } else
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(22)});

                DigitsKeyListener digitsKeyListener = DigitsKeyListener.getInstance("0123456789 ");
                editText.setKeyListener(digitsKeyListener);
            }

            // numeric wins over emailInput when both are set. setInputType installs a key listener
            // for the chosen type, so on a card field it replaces the digits-only listener set
            // above.
            if (numeric) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (emailInput) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }

            if (password) {
                setIsPassword(true);
            }

            // Appends another LengthFilter. On a card field, both the 22 limit and maxChars stay
            // in the chain, so the smaller of the two limits the input.
            if (maxChars > 0) {
                InputFilter[] filters = editText.getFilters();
                if (filters != null) {
                    InputFilter[] newFilters = new InputFilter[filters.length + 1];
                    System.arraycopy(filters, 0, newFilters, 0, filters.length);
                    newFilters[filters.length] = new InputFilter.LengthFilter(maxChars);
                    editText.setFilters(newFilters);
                } else
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxChars)});
            }

        } finally {
            // recycle runs in finally, so the TypedArray is returned even when an attribute read
            // throws.
            styledAttributes.recycle();
        }
        // actionText already got the light font in initViews, so it stays light even when
        // useLightFont is false.
        if (useLightFont) {
            Utils.setLightFont(editText);
            Utils.setLightFont(actionText);
            Utils.setLightFont(errorText);
        }
    }

    /**
     * create layout dynamically
     */
    private void initViews(Context context) {
        // The row is aligned to the parent's top-left and spans its width. The divider and the
        // error text are then stacked beneath it with RelativeLayout BELOW rules.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setId(layoutId);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        addView(layout, layoutParams);

        //init icons view
        leftIcon = new MBKIconsView(context);
        leftIcon.setId(iconId);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(leftIcon, layoutParams1);

        //init edit text;
        editText = new EditText(context);
        editText.setId(editTextId);
        // Zero width with weight 1 lets the EditText take all the horizontal space that the icons
        // and the action text leave.
        layoutParams1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        layoutParams1.weight = 1;
        layout.addView(editText, layoutParams1);

        //circle view
        clearButton = new CircularTimerView(context);
        clearButton.setId(clearButtonId);
        layoutParams1 = new LinearLayout.LayoutParams(0, 0);
        // A 2dp right margin separates the clear button from the action text once it is shown.
        layoutParams1.setMargins(0, 0, Utils.dpToPx(2, context), 0);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(clearButton, layoutParams1);
        clearButton.setVisibility(GONE);


        //action text
        actionText = new TextView(context);
        // The button style is applied first, so the explicit size and the font set afterwards
        // override it.
        actionText.setTextAppearance(context, R.style.mbk_secondary_button);
        actionText.setId(actionTextId);
        layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(actionText, layoutParams1);
        actionText.setTextSize(12);
        Utils.setLightFont(actionText);

        //status icon
        rightIcon = new ImageView(context);
        rightIcon.setId(rightIconId);
        layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(rightIcon, layoutParams1);
        // Both right icons start hidden and become visible only through setRightIcon or
        // setRightFontIcon.
        rightIcon.setVisibility(GONE);

        //status icon
        rightFontIcon = new MBKIconsView(context);
        rightFontIcon.setId(rightFontIconId);
        layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(rightFontIcon, layoutParams1);
        rightFontIcon.setVisibility(GONE);

        //init divider
        divider = new View(context);
        divider.setId(dividerId);
        // 1dp is converted to pixels and truncated. At density 2.0 the divider is 2px with an 8px
        // top margin; at 1.5 it is 1px with a 4px margin.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics());
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, size);
        layoutParams.addRule(BELOW, layoutId);
        layoutParams.setMargins(0, size * 4, 0, 0);
        addView(divider, layoutParams);

        //init error text
        errorText = new TextView(context);
        errorText.setId(errorTextId);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The error text sits directly below the divider and spans the full width.
        layoutParams.addRule(BELOW, dividerId);
        addView(errorText, layoutParams);
        errorText.setTextSize(11);

        //set the default styles
        divider.setBackgroundResource(R.color.mk_container_border);
        // The EditText is drawn without its own background, so the divider provides the separating
        // line.
        editText.setBackgroundDrawable(null);

        //set listeners
        editText.setOnFocusChangeListener(new EditTextFocusListener(this));
        editText.addTextChangedListener(new TextWatcherAdapter(this));
    }


    /**
     * Posting defers ArrowSizeUpdater until after the current layout pass has finished.
     */
    private void onFirstLayout() {
        post(new ArrowSizeUpdater(this));
    }

    public MBKIconsView getLeftIcon() {
        return leftIcon;
    }

    /**
     * Watchers added here are called alongside the internal TextWatcherAdapter added in initViews.
     */
    public void addTextWatcher(TextWatcher watcher) {
        this.editText.addTextChangedListener(watcher);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * The click listener is attached to actionText itself, so only taps on that text trigger it.
     */
    public void setActionButton(String text, OnClickListener clickListener) {
        if (actionText != null) {
            actionText.setText(text);
            actionText.setOnClickListener(clickListener);
        }
    }

    /**
     * textStyle must not be null, because switching on a null enum throws NullPointerException.
     * The colour and the text are set together; for example, NEGATIVE shows the message in red.
     */
    public void setError(String error, TextStyle textStyle) {
        int requiredColor;
        switch (textStyle) {
            case POSITIVE:
                requiredColor = R.color.mk_blue;
                break;
            case NEGATIVE:
                requiredColor = R.color.mk_uic_red;
                break;
            default:
                requiredColor = R.color.mk_text_color;
                break;
        }
        errorText.setTextColor(this.getContext().getResources().getColor(requiredColor));
        errorText.setText(error);
    }

    /**
     * Returns the live child, so changing its transformation directly does not update the password
     * flag.
     */
    public EditText getEditText() {
        return editText;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void clearError() {
        // Empties the text but keeps the last colour until the next setError.
        errorText.setText("");
    }

    public void setLeftIcon(String icon) {
        leftIcon.setText(icon);
    }

    public TextView getActionText() {
        return actionText;
    }

    public boolean isPassword() {
        return password;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // changed is true on the first real layout. laidOut then blocks every later call, so the
        // update is posted only once, even if the size changes afterwards.
        if (changed && !laidOut) {
            laidOut = true;
            onFirstLayout();
        }
    }

    /**
     * A null transformation shows plain text again. The input type is left unchanged.
     */
    public void setIsPassword(boolean password) {
        this.password = password;
        if (password) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(null);
        }
    }

    /**
     * Replaces in place every LengthFilter it finds with the new limit; for example, a card
     * field's 22 and the attribute's 50 both become maxChars. If none is found, one is appended.
     * Values of 0 or less are ignored.
     */
    public void setMaxChars(int maxChars) {
        if (maxChars > 0) {
            InputFilter[] filters = editText.getFilters();
            if (filters != null) {
                boolean found = false;
                for (int i = 0; i < filters.length; i++) {
                    if (filters[i] instanceof InputFilter.LengthFilter) {
                        filters[i] = new InputFilter.LengthFilter(maxChars);
                        found = true;
                    }
                }
                if (!found) {
                    InputFilter[] newFilters = new InputFilter[filters.length + 1];
                    System.arraycopy(filters, 0, newFilters, 0, filters.length);
                    newFilters[filters.length] = new InputFilter.LengthFilter(maxChars);
                    editText.setFilters(newFilters);
                } else {
                    editText.setFilters(filters);
                }

            } else
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxChars)});
        }
    }


    /**
     * Takes a string resource id for the glyph and makes the icon visible; nothing in this view
     * hides it again.
     */
    public void setRightFontIcon(int iconId) {
        if (rightFontIcon != null) {
            rightFontIcon.setVisibility(VISIBLE);
            rightFontIcon.setText(iconId);
        }
    }

    /**
     * Takes a drawable resource id. The ImageView is shown and stays visible.
     */
    public void setRightIcon(int icon) {
        if (rightIcon != null) {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(icon);
        }
    }
}
