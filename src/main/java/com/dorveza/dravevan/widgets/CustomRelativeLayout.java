/*
 * A RelativeLayout that paints its own background, and its children draw on top. It paints a solid
 * block in stripeColor, a shaded band stripeHeight tall beneath it, and a row of small pointed
 * shapes along the bottom. Spacing, band height and colours come from XML attributes. onDraw
 * creates the shared Paint on first use and works out the baseline. It calls drawStripes before
 * drawing the rectangles.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;

public class CustomRelativeLayout extends RelativeLayout{

	/**
	 * Gap between stripe points in pixels; 0 or less turns the stripes off, and drawStripes
	 * rewrites it so the stripes fit the width.
	 */
	float stripeSpacing = 0;
	float stripeHeight = 0;
	int stripeColor = Color.GRAY;
	Paint paint;
	/**
	 * Screen density, used to turn the fixed dp offsets into pixels.
	 */
	float density = 1;
	boolean showStripes = true;
	int bottomColor = 0;

	public CustomRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// A ViewGroup skips onDraw unless this flag is cleared, so without it nothing would be
		// painted.
		setWillNotDraw(false);
		density = context.getResources().getDisplayMetrics().density;
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {

		TypedArray attributeArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.CustomRelativeLayout, 0, 0);

		// Made transparent so only what onDraw paints shows behind the children.
		setBackgroundColor(Color.TRANSPARENT);

		// A missing spacing stays 0, which disables the stripes.
		try {
			stripeSpacing = attributeArray.getDimension(R.styleable.CustomRelativeLayout_stripeSpacing, 0f);
			stripeHeight = attributeArray.getDimension(R.styleable.CustomRelativeLayout_stripeHeight, 0f);
			stripeColor = attributeArray.getColor(R.styleable.CustomRelativeLayout_stripeColor, Color.GRAY);
			bottomColor = attributeArray.getColor(R.styleable.CustomRelativeLayout_bottomColor, 0);
		} finally {
			attributeArray.recycle();
		}
	}

	private void drawStripes(float baseline, float startx, float width,
			Canvas canvas) {

		if (width < startx || canvas == null || stripeSpacing <= 0) {
			return;
		}

		int srColor1 = 0x40cccccc;
		int srColor2 = 0x20cccccc;

		// Example: a span of 1000 px with spacing 48 gives round(20.83) = 21 stripes.
		int numberOfStripes = Math.round((width - startx) / stripeSpacing);

		// Two wider translucent passes are drawn beneath the stripes in stripeColor
		if(showStripes){
			// The field is overwritten to fit the span: with span 1000, density 2 and 21 stripes,
			// (1000 - 8) / 21 gives about 47.24, and every later pass and onDraw use this value.
			stripeSpacing = ((width - startx) - (4f * density)) / numberOfStripes;

			// This pass widens each shape by 4 dp and the next by 2 dp, so the two translucent
			// layers stick out around the solid stripes.
			float x1 = startx + stripeSpacing + (4f * density);
			float x0 = startx;
			float y0 = baseline;
			float dx, dy;

			paint.setColor(srColor2);

			while (x1 <= width) {

				Path strokePath = new Path();
				strokePath.moveTo(x0, y0);
				strokePath.lineTo(x1, y0);
				dx = 1f*stripeSpacing + 4f * density;
				dy = dx / 2f;
				// Each shape runs along the baseline from x0 to x1, then down dy, half its width,
				// to a narrow tip from 49% to 51% of the segment, then back.
				strokePath.lineTo(0.51f * x1 + 0.49f * x0, y0 + dy);
				strokePath.lineTo(0.49f * x1 + 0.51f * x0, y0 + dy);
				strokePath.lineTo(x0, y0);
				strokePath.close();

				canvas.drawPath(strokePath, paint);

				x0 = x1;
				x1 = x0 + stripeSpacing;
			}
		}

		if(showStripes){

			float x1 = startx + stripeSpacing + 2f * density;
			float x0 = startx;
			float y0 = baseline;
			float dx, dy;

			paint.setColor(srColor1);

			while (x1 <= width) {

				Path strokePath = new Path();
				strokePath.moveTo(x0, y0);
				strokePath.lineTo(x1, y0);
				dx = 1f*stripeSpacing + 2f * density;
				dy = dx / 2f;
				strokePath.lineTo(0.51f * x1 + 0.49f * x0, y0 + dy);
				strokePath.lineTo(0.49f * x1 + 0.51f * x0, y0 + dy);
				strokePath.lineTo(x0, y0);
				strokePath.close();

				canvas.drawPath(strokePath, paint);

				x0 = x1;
				x1 = x0 + stripeSpacing;
			}
		}

		// The solid pass is shifted 1 px right and stops before width rather than at it.
		float x1 = startx + stripeSpacing + 1f;
		float x0 = startx + 1f;
		float y0 = baseline;
		float dx, dy;

		paint.setColor(stripeColor);

		while (x1 < width) {

			Path strokePath = new Path();
			strokePath.moveTo(x0, y0);
			strokePath.lineTo(x1, y0);
			dx = 1f*stripeSpacing;
			dy = dx / 2f;
			strokePath.lineTo(0.51f * x1 + 0.49f * x0, y0 + dy);
			strokePath.lineTo(0.49f * x1 + 0.51f * x0, y0 + dy);
			strokePath.lineTo(x0, y0);
			strokePath.close();

			canvas.drawPath(strokePath, paint);

			x0 = x1;
			x1 = x0 + stripeSpacing;

		}

	}

	@Override
	public void onDraw(Canvas canvas) {
		float width = getWidth();
		float heightOfStripes = stripeHeight;
		// Leaves stripeSpacing pixels at the bottom; the points start density pixels above this
		// height and hang into that gap, half a spacing deep.
		float height = getHeight() - stripeSpacing;


		// Created here on first draw; drawStripes uses this paint and is only called below this
		// point.
		if (paint == null) {
			paint = new Paint();
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setAntiAlias(true);
		}

		drawStripes(height - density, 0, width, canvas);
		
		paint.setColor(stripeColor);
		// The solid block stops stripeHeight above the baseline, leaving room for the band.
		canvas.drawRect(0, 0, width, height - (showStripes ? heightOfStripes : 0),
				paint);

		// The band gets bottomColor, then four quarter-height grey layers whose alpha falls from
		// 0x50 to 0x10 going down, so it fades.
		if(showStripes && heightOfStripes > 0){
			paint.setColor(bottomColor);
			canvas.drawRect(0, height - heightOfStripes, width, height, paint);

			paint.setColor(0x50cccccc);
			canvas.drawRect(0, height - heightOfStripes, width, height
					- heightOfStripes * 3f / 4f, paint);

			paint.setColor(0x30cccccc);
			canvas.drawRect(0, height - heightOfStripes * 3f / 4f, width,
					height - heightOfStripes * 2f / 4f, paint);

			paint.setColor(0x20cccccc);
			canvas.drawRect(0, height - heightOfStripes * 2f / 4f, width,
					height - heightOfStripes * 1f / 4f, paint);

			paint.setColor(0x10cccccc);
			canvas.drawRect(0, height - heightOfStripes * 1f / 4f, width, height,
					paint);
		}

		// Called last so the layout's own content is drawn over the painted background.
		super.onDraw(canvas);
	}
}
