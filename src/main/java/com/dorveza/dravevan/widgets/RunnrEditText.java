/*
 * An EditText that can paint a fixed label beside its left compound drawable, swap that drawable
 * between focused and unfocused versions, and rewrite the keyboard's action options. The attribute
 * constructors read the font style, drawables, label, label color and flags, then build the label
 * paint in initPaints. In onDraw the label is painted first and the superclass draws the field
 * over it. Every text change resets the text color to the label color attribute.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.utils.UIUtils;

public class RunnrEditText extends EditText {

    /**
     * The left drawables that onFocusChanged switches between. Either one is null when its
     * attribute is absent, which leaves no left drawable in that focus state.
     */
    private Drawable unfocusedDrawable;
    private Drawable focusedDrawable;

    private String label;
    private int labelColor;
    private int hintColor;
    /**
     * When true, onCreateInputConnection rewrites the IME options that the superclass filled in.
     */
    private boolean noExtractUi = false;

    private static String tag = "CustomEditText";
    TextPaint textPaint;
    Rect bounds;

    public RunnrEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
        initPaints();
    }

    /**
     * This constructor reads no attributes and builds no label paint, so label stays null and
     * onDraw never reaches textPaint.
     */
    public RunnrEditText(Context context) {
        super(context);
        setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    public RunnrEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
        initPaints();
    }

    void initPaints() {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        textPaint = new TextPaint();
        textPaint.setColor(getResources().getColor(R.color.clr_000000));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(FontCache.getSourceSansSemibold(getContext()));
        // The label size comes from a dimension resource and is independent of the field's own
        // text size.
        int textSize = getResources().getDimensionPixelSize(R.dimen.txt_large);
        textPaint.setTextSize(textSize);
        bounds = new Rect();
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Attributes are resolved through the theme with no default style. The finally block
        // recycles the array even if one of the reads throws.
        TypedArray mAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomEditText, 0, 0);
        int style;
        boolean autoSuggest;
        try {
            style = mAttributes.getInteger(R.styleable.CustomEditText_fontStyle, 0);
            autoSuggest = mAttributes.getBoolean(R.styleable.CustomEditText_suggestions, false);
            unfocusedDrawable = mAttributes.getDrawable(R.styleable.CustomEditText_leftDrawable);
            focusedDrawable = mAttributes.getDrawable(R.styleable.CustomEditText_leftFocusedDrawable);
            label = mAttributes.getString(R.styleable.CustomEditText_label);
            // Defaults to 0 when unset. onTextChanged applies this value as the text color on
            // every edit.
            labelColor = mAttributes.getColor(R.styleable.CustomEditText_labelColor, 0);
            noExtractUi = mAttributes.getBoolean(R.styleable.CustomEditText_hideExpandedTextUi, false);
        } finally {
            mAttributes.recycle();
        }

        hintColor = getResources().getColor(R.color.clr_cccccc);

        setTypeface(UIUtils.getFontByStyle(getContext(), style));
        // Suggestions are off unless the suggestions attribute is true. The flag is OR-ed into the
        // current input type, so flags already set from XML are kept.
        if (!autoSuggest) {
            setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The drawable is swapped before the superclass handles focus. Intrinsic bounds let each
        // drawable keep its own size.
        setCompoundDrawablesWithIntrinsicBounds(focused ? focusedDrawable : unfocusedDrawable, null, null, null);
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] dr = getCompoundDrawables();
        Drawable drawable = dr[0];
        // Draws only when both a label and a left drawable exist, because the label's x position
        // is measured from the drawable's width.
        if (label != null && drawable != null) {
            int drawableWidth = drawable.getIntrinsicWidth();
            int paddingBottom = getPaddingBottom();
            int leftPadding = getPaddingLeft();
            // x is the left padding plus the drawable width plus this gap. For example, 16 + 24 +
            // 8 starts the label at 40 px.
            int rightPadding = getResources().getDimensionPixelSize(R.dimen.edt_field_drawable);
            textPaint.getTextBounds(label, 0, label.length(), bounds);
            float width = textPaint.measureText(label);

            // The baseline sits at mid-height. Below Lollipop it is lowered by half the label
            // height, so a 100 px canvas and a 20 px label give 60 instead of 50.
            int pad = canvas.getHeight() / 2;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                pad = pad + bounds.height() / 2;
            }
            canvas.drawText(label,
                    leftPadding + drawableWidth + rightPadding,
                    pad,
                    textPaint);
        }
        // Called after the label so that the field's text and drawables paint on top of it.
        super.onDraw(canvas);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        setTextColor(labelColor);
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection established = super.onCreateInputConnection(outAttrs);
        if (noExtractUi) {
            // replace the IME action with DONE and keep the enter action enabled
            int currentActions = outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION;
            // Only the DONE bits are tested. Any action sharing a bit with DONE has the whole
            // action field cleared by XOR, and DONE is then set alone.
            if ((currentActions & EditorInfo.IME_ACTION_DONE) != 0) {
                outAttrs.imeOptions ^= currentActions;
                outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;
            }
            // Clearing this flag lets the keyboard show the action on its enter key instead of
            // suppressing it.
            if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
                outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
            }
        }
        return established;
    }
}
