/*
 * Horizontal row made of an icon glyph, a weighted text label and a 16dp arrow glyph, styled from
 * the MBKIconAttrs attributes. The arrow rotates between a collapsed and an expanded position with
 * a 300ms animation. Rotations requested before the first layout are stored in pendingState.
 * onLayout posts a LabelRotationTask once to replay them after layout.
 */
package com.sellerix.sdk.ui.util.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellerix.sdk.R;
import com.sellerix.sdk.lib.utils.Utils;

public class MBKIconLable extends LinearLayout
{
    private TextView textView;
    private MBKIconsView iconView;
    private MBKIconsView arrowView;

    /**
     * Position the arrow rests in. The rotation methods move it between these states and ignore a
     * request for the state it is already in.
     */
    private int arrowState = 0;

    /**
     * Set on the first changed layout; until then, collapse and expand only record a pending
     * request.
     */
    boolean laidOut;

    // 0->360
    // 1->270
    // 2->90

    int pendingState = 0;

    private int textMargin;

    /**
     * Center of the square arrow box in pixels, so the arrow turns about its own middle. For
     * example, a 16dp box at density 2 is 32px, which gives 16.
     */
    private int pivot = 0;

    public MBKIconLable(Context context)
    {
        super(context);

        init(context, null);
    }

    public MBKIconLable(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attrs)
    {
        setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams lp;

        textView = new TextView(context);

        iconView = new MBKIconsView(context);

        arrowView = new MBKIconsView(context);
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils
            .dpToPx(14, context));

        textView.setTextColor(context.getResources().getColor(
            R.color.mk_text_color));

        iconView.setTextColor(context.getResources().getColor(
            R.color.mk_text_color));

        arrowView.setTextColor(context.getResources().getColor(
            R.color.mk_text_color));

        lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        addView(iconView, lp);

        lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.weight = 1;
        // textMargin is still 0 during construction; the real margin is set further down from
        // stips.
        lp.setMargins(textMargin, 0, 0, 0);

        addView(textView, lp);

        int arrowSizePx = Utils.dpToPx(16, context);

        pivot = arrowSizePx / 2;

        lp = new LayoutParams(arrowSizePx, arrowSizePx);
        lp.gravity = Gravity.CENTER;

        addView(arrowView, lp);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
            R.styleable.MBKIconAttrs, 0, 0);

        // Defaults used when no attributes are given or an attribute is absent: 16sp text, a 32dp
        // icon and a 4dp text margin.
        float textSizePx = Utils.spToPx(16, context);
        float iconSizePx = Utils.dpToPx(32, context);
        int stips = Utils.dpToPx(4, context);
        boolean isLightFont = false;

        if (a != null)
        {
            try
            {
                textView.setText(a
                    .getString(R.styleable.MBKIconAttrs_mbkText));

                textSizePx = a.getDimensionPixelSize(
                    R.styleable.MBKIconAttrs_mbkTextSize, (int) textSizePx);

                int color = a.getColor(R.styleable.MBKIconAttrs_mbkTextColor,
                    context.getResources().getColor(R.color.mk_text_color));

                textView.setTextColor(color);

                iconView.setText(a.getString(R.styleable.MBKIconAttrs_mbkIcon));

                iconSizePx = a.getDimensionPixelSize(
                    R.styleable.MBKIconAttrs_mbkIconSize, (int) iconSizePx);

                color = a.getColor(R.styleable.MBKIconAttrs_mbkIconColor,
                    context.getResources().getColor(R.color.mk_text_color));
                iconView.setTextColor(color);

                isLightFont = a.getBoolean(
                    R.styleable.MBKIconAttrs_mbkUseLightFont, false);

                stips = (int) a.getDimension(R.styleable.MBKIconAttrs_mbkTextMargin,
                    stips);
            }
            finally
            {
                // Recycling in finally returns the TypedArray even if one of the attribute reads
                // throws.
                a.recycle();
            }
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSizePx);

        // These params are changed in place without setLayoutParams. No layout has happened yet,
        // so the first layout pass reads the new margin.
        LayoutParams p = (LayoutParams) textView.getLayoutParams();
        p.setMargins(stips, 0, 0, 0);

        if (isLightFont)
            Utils.setLightFont(textView);

    }

    public MBKIconsView getIconView()
    {
        return iconView;
    }

    public void setLabelText(String label)
    {
        textView.setText(label);
    }

    public TextView getTextView()
    {
        return textView;
    }

    public void setIconText(String text)
    {
        iconView.setText(text);
    }

    public MBKIconsView getArrowView()
    {
        return arrowView;
    }

    public void collapseArrow()
    {
        // Before layout the request is only recorded. A later expand or collapse overwrites it, so
        // only the last request is replayed.
        if (!laidOut)
        {
            pendingState = 1;
            return;
        }

        int startOffset = 0;

        // From the resting state (0) the arrow turns back 90 degrees, from 360 to 270. From
        // expanded (2) it starts at 450, the same angle as 90, and turns 180 degrees to 270. If it
        // is already collapsed, nothing happens.
        switch (arrowState)
        {
            case 0:
                startOffset = 360;
                break;

            case 2:
                startOffset = 450;
                break;

            default:
                return;
        }

        Animation anim = new RotateAnimation(startOffset, 270, pivot, pivot);

        anim.setDuration(300);
        anim.setFillEnabled(true);
        // Fill after keeps the arrow at its end angle once the animation stops.
        anim.setFillAfter(true);
        anim.setFillBefore(true);

        arrowView.startAnimation(anim);

        arrowState = 1;

    }

    public void expandArrow()
    {
        if (!laidOut)
        {
            pendingState = 2;
            return;
        }

        int startOffset = 0;
        int endOffset = 0;

        // From the resting state the arrow turns from 0 to 90. From collapsed it goes from 270 to
        // 450, a 180-degree turn that ends at the 90-degree position. If it is already expanded,
        // nothing happens.
        switch (arrowState)
        {
            case 0:
            {
                startOffset = 0;
                endOffset = 90;
                break;
            }

            case 1:
            {
                startOffset = 270;
                endOffset = 450;
                break;
            }

            default:
                return;
        }

        Animation anim = new RotateAnimation(startOffset, endOffset, pivot,
            pivot);

        anim.setDuration(300);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        anim.setFillBefore(true);

        arrowView.startAnimation(anim);

        arrowState = 2;

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        // Only the first changed layout sets laidOut and posts the replay, so a pending rotation
        // runs once, after this layout pass.
        if (changed && !laidOut)
        {
            laidOut = true;
            post(new LabelRotationTask(this));
        }
    }

    /**
     * Updates the text's left margin and reapplies the params, which requests a new layout of the
     * row.
     */
    public void setTextMargin(int textMargin)
    {
        this.textMargin = textMargin;

        LayoutParams lp = (LayoutParams) textView.getLayoutParams();
        lp.setMargins(this.textMargin, 0, 0, 0);
        textView.setLayoutParams(lp);
    }

}
