/*
 * A TextView whose typeface comes from a font style attribute and whose text can be changed to
 * title, lower or upper case in setText. It can also draw a line. The attribute constructors read
 * the font style and the case mode from the CustomTextView styleable. They then set the current
 * text again, because the super constructor set the XML text before the mode was known. Other
 * methods add the line drawn in onDraw, a highlight animation and resizing of compound drawables.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.utils.UIUtils;

public class CustomTextView extends TextView {

    private static String tag = "CustomTextView";
    private Paint linePaint;
    boolean showLine;
    Resources resources;
    protected int transformMode = 0;
    private Context context;

    /**
     * Reads no attributes, so transformMode stays 0 and the default typeface is kept.
     */
    public CustomTextView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute handling is skipped in the layout editor preview.
        if (!isInEditMode()) {
            applyFont(context, attrs);
            readAttributes(context, attrs);
        }
        this.context = context;
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context, attrs);
        readAttributes(context, attrs);
        this.context = context;
    }

    private void applyFont(Context context, AttributeSet attrs) {
        resources = getResources();
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CustomTextView, 0, 0);
        int fontStyle;
        try {
            // Index 1 of the styleable array holds the font style, 0 when absent, which
            // UIUtils.getFontByStyle turns into a typeface.
            fontStyle = typedArray.getInteger(1, 0);
        } finally {
            typedArray.recycle();
        }
        Typeface typeface = UIUtils.getFontByStyle(getContext(), fontStyle);
        setTypeface(typeface);
    }

    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CustomTextView, 0, 0);

        try {
            // Index 0 of the styleable array holds the case mode, 0 when absent.
            transformMode = attributeArray.getInteger(0, 0);
        } finally {
            attributeArray.recycle();
        }
        // The text is set again so the mode just read applies to the XML text; spanned text keeps
        // the SPANNABLE buffer type.
        CharSequence text2 = getText();
        BufferType type2 = text2 instanceof Spanned ? BufferType.SPANNABLE
                : BufferType.NORMAL;
        setText(text2, type2);
    }

    // 0: as is, 1: title case, 2: lower case, 3: upper case
    @Override
    public void setText(CharSequence text, BufferType type) {
        switch (transformMode) {
            case 0:
                super.setText(text, type);
                break;
            case 1:
                // Modes 1 to 3 pass the text through toString, so any spans are dropped.
                super.setText(AppUtils.toTitleCase(text.toString()), type);
                break;
            case 2:
                super.setText(text.toString().toLowerCase(), type);
                break;
            case 3:
                super.setText(text.toString().toUpperCase(), type);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // showLine is only true after setUnderline, which also creates linePaint; hideLine turns
        // the line off again.
        if (showLine) {
            canvas.drawLine(0, getHeight() - ((getHeight() / 5)), getWidth(),
                    (getHeight() / 5), linePaint);
        }
    }

    /**
     * lineColor is a colour resource id, not a colour value, and null falls back to app_key_color;
     * strokeWidth is in pixels.
     */
    public void setUnderline(Integer lineColor, int strokeWidth) {
        showLine = true;
        Resources res = context.getResources();
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        if (lineColor == null) {
            lineColor = com.viewpagerindicator.R.color.app_key_color;
        }
        linePaint.setColor(res.getColor(lineColor));
        linePaint.setStrokeWidth(strokeWidth);

        invalidate();
    }

    /**
     * The animation plays once, but the highlight text colour stays set afterwards.
     */
    public void playHighlight(){
        Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.highlight_fade);
        startAnimation(fadeIn);
        setTextColor(getResources().getColor(R.color.highlight_text));
    }

    public void hideLine() {
        showLine = false;
        invalidate();
    }

    /**
     * Each compound drawable gets bounds 0,0 to the given size, which setCompoundDrawables keeps
     * as set; the ScaleDrawable wrappers only hand the same drawables back, and empty slots stay
     * null.
     */
    public void scaleCompoundDrawables(float scaleWidth, float scaleHeight){

        Drawable[] drawables = getCompoundDrawables();
        ScaleDrawable[] scaledDrawables = new ScaleDrawable[4];

        for(int i = 0; i < 4; i++){
            Drawable drawable = drawables[i];
            if(drawable != null) {
                drawable.setBounds(0, 0, (int) scaleWidth, (int) scaleHeight);
            }
            scaledDrawables[i] = new ScaleDrawable(drawable, Gravity.NO_GRAVITY, scaleWidth, scaleHeight);
        }

        setCompoundDrawables(
                scaledDrawables[0].getDrawable(),
                scaledDrawables[1].getDrawable(),
                scaledDrawables[2].getDrawable(),
                scaledDrawables[3].getDrawable()
        );
    }

}
