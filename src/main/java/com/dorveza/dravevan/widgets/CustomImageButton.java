/*
 * Image button that uses a shared background drawable when built from XML, replacing any
 * background set in the layout.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.dorveza.dravevan.R;

public class CustomImageButton extends ImageButton {

    /**
     * Instances built in code keep the platform background.
     */
    public CustomImageButton(Context context) {
        super(context);
    }

    public CustomImageButton(Context context, AttributeSet attrs) {
        // Passes 0 instead of a default style attribute, so no theme image-button style is looked
        // up; the three-argument constructor does the same.
        super(context, attrs, 0);
        setBackgroundResource(R.drawable.imagebutton_background);
    }

    public CustomImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        setBackgroundResource(R.drawable.imagebutton_background);
    }
}
