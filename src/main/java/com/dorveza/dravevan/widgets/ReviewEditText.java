/*
 * An edit text that keeps the behaviour of CustomEditText and only changes the paint used for its
 * extra text.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.dorveza.dravevan.R;

public class ReviewEditText extends CustomEditText {

    public ReviewEditText(Context context) {
        super(context);
    }

    public ReviewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReviewEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void setupPaint(){
        textPaint = new TextPaint();
        textPaint.setColor(getResources().getColor(R.color.go_black));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(FontCache.getSourceSansSemibold(getContext()));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.material_extra_small));
        textBounds = new Rect();
    }
}
