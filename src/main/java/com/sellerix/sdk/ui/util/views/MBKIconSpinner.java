/*
 * Compound input that shows an icon glyph and a Spinner side by side, with a one-dip divider below
 * them and a message label under the divider. The spinner itself is made non-clickable and
 * non-focusable. Clicks on the whole view reach it through SpinnerClickListener, and the divider
 * turns blue while the view is pressed. Selections go through SpinnerItemSelectedListener, which
 * clears the label before forwarding to userItemSelectedListener. The attribute-set constructor
 * also styles the icon from MBKIconAttrs.
 */
package com.sellerix.sdk.ui.util.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sellerix.sdk.R;
import com.sellerix.sdk.lib.utils.Utils;

public class MBKIconSpinner extends RelativeLayout
{
    /**
     * Generated once and shared by all instances. They only need to be distinct for the
     * RelativeLayout rules inside one instance. The spinner's id is each instance's own, since
     * saved view state is keyed by id and two spinners on one screen would share their selection.
     */
    private static final int iconId = Utils.generateViewId();
    private static final int layoutId = Utils.generateViewId();
    private final int spinnerId = Utils.generateViewId();
    private static final int dividerId = Utils.generateViewId();
    private static final int labelId = Utils.generateViewId();

    /**
     * Package-private so that SpinnerClickListener can forward clicks to it.
     */
    Spinner spinner;

    private View divider;

    private TextView label;

    private MBKIconsView iconView;

    /**
     * Gap in pixels between the icon and the spinner, taken from mbkTextMargin, or 4dp by default.
     */
    private int iconMargin;

    private AdapterView.OnItemSelectedListener internalItemSelectedListener;

    /**
     * Receives the selection callbacks forwarded by the internal listener. While it is null, those
     * callbacks are dropped.
     */
    AdapterView.OnItemSelectedListener userItemSelectedListener;

    public MBKIconSpinner(Context context)
    {
        super(context);

        init(context, null);
    }

    public MBKIconSpinner(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        init(context, attributeSet);

        // Read after init, so the icon and label styled here already exist.
        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet,
            R.styleable.MBKIconAttrs, 0, 0);

        try
        {
            iconView.setText(a.getString(R.styleable.MBKIconAttrs_mbkIcon));

            int iconSizePx = a.getDimensionPixelSize(
                R.styleable.MBKIconAttrs_mbkIconSize,
                Utils.spToPx(16, context));

            iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSizePx);

            int color = a.getColor(R.styleable.MBKIconAttrs_mbkIconColor,
                context.getResources().getColor(R.color.mk_icon_color));

            iconView.setTextColor(color);

            // Overrides the 11sp set in init, so the label is larger when built from XML than from
            // code.
            label.setTextSize(12);

            iconMargin = a.getDimensionPixelSize(
                R.styleable.MBKIconAttrs_mbkTextMargin, Utils.dpToPx(4, context));

            // The cast holds because init adds the icon to the horizontal LinearLayout, not to
            // this RelativeLayout.
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            p.setMargins(0, 0, iconMargin, 0);

        }
        finally
        {
            a.recycle();
        }
    }

    private void init(Context context, AttributeSet attrs)
    {
        LayoutParams params;

        LinearLayout l = new LinearLayout(context);

        l.setOrientation(LinearLayout.HORIZONTAL);
        l.setId(layoutId);

        params = new LayoutParams(LayoutParams.FILL_PARENT,
            LayoutParams.WRAP_CONTENT);

        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(ALIGN_PARENT_TOP);

        this.addView(l, params);

        iconView = new MBKIconsView(context);
        iconView.setId(iconId);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;

        l.addView(iconView, lp);

        spinner = new Spinner(context);

        spinner.setId(spinnerId);

        // Width 0 with weight 1 lets the spinner take all the width the icon leaves in the row.
        lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.weight = 1;

        l.addView(spinner, lp);

        divider = new View(context);

        divider.setId(dividerId);

        // One dip in pixels. For example, at density 2 this is 2px, and the divider's top margin
        // becomes 8px.
        int stroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            1.0f, context.getResources().getDisplayMetrics());

        params = new LayoutParams(LayoutParams.FILL_PARENT, stroke);

        params.addRule(BELOW, layoutId);
        params.setMargins(0, stroke * 4, 0, 0);

        this.addView(divider, params);

        label = new TextView(context);
        label.setId(labelId);

        params = new LayoutParams(LayoutParams.FILL_PARENT,
            LayoutParams.WRAP_CONTENT);

        params.addRule(BELOW, dividerId);

        this.addView(label, params);

        label.setTextSize(11);

        divider.setBackgroundResource(R.color.mk_container_border);

        spinner.setBackgroundDrawable(null);

        setOnClickListener(new SpinnerClickListener(this));

        // The spinner cannot take touches or focus itself, so presses reach this layout. This
        // layout drives the pressed state and forwards the click.
        spinner.setFocusable(false);
        spinner.setFocusableInTouchMode(false);
        spinner.setClickable(false);

        internalItemSelectedListener = new SpinnerItemSelectedListener(this);

        spinner.setOnItemSelectedListener(internalItemSelectedListener);
    }

    public void clearLabel()
    {
        label.setText("");
    }

    public void setLabel(String text, MBKIconEditText.TextStyle style)
    {
        // POSITIVE maps to blue, NEGATIVE to red, and any other style to the normal text color.
        // The resource id is resolved to a color before use.
        int color = 0;

        switch (style)
        {
            case POSITIVE:
                color = R.color.mk_blue;
                break;

            case NEGATIVE:
                color = R.color.mk_uic_red;
                break;

            default:
                color = R.color.mk_text_color;
                break;
        }

        label.setTextColor(getContext().getResources().getColor(color));
        label.setText(text);

    }

    public Spinner getSpinner()
    {
        return spinner;
    }

    public MBKIconsView getIconView()
    {
        return iconView;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace)
    {
        // Called when the drawable state is rebuilt, such as when the pressed state changes. The
        // divider follows by switching between blue and the border color.
        final int[] drawableState = super.onCreateDrawableState(extraSpace);

        if (this.isPressed())
            divider.setBackgroundResource(R.color.mk_blue);
        else
            divider.setBackgroundResource(R.color.mk_container_border);

        return drawableState;
    }

}
