/*
 * Custom view that draws a stroked arc whose length follows sweepAngle, with a text string
 * centered inside it. The paints and arc bounds are built lazily on the first onDraw. The color,
 * width and text-size setters therefore only take effect if called before that first draw, and the
 * bounds keep the size the view had at that moment.
 */
package com.sellerix.sdk.ui.util.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.sellerix.sdk.lib.utils.Utils;

public class CircularTimerView extends View
{
    private int arcColor = Color.BLACK;

    /**
     * Stroke width in pixels, also used as the inset of the arc bounds from every edge.
     */
    private int archWidth = 2;

    private int textColorValue = Color.BLACK;

    /**
     * Text size in sp, converted to pixels with Utils.spToPx when the text paint is built.
     */
    private int textSizeValue = 14;

    private String text = "";

    private Paint arcPaint, textPaint;

    private float sweepAngle;

    private RectF arcBounds;

    private int totalSeconds;

    public int getTotalSeconds()
    {
        return totalSeconds;
    }

    public void setTotalSeconds(int totalSeconds)
    {
        this.totalSeconds = totalSeconds;
    }

    private boolean finished;

    public CircularTimerView(Context context)
    {
        super(context);
    }

    private void initPaints()
    {
        // Runs once: after both objects exist this block is skipped, even if the view has been
        // resized since.
        if (arcPaint == null || arcBounds == null)
        {

            arcBounds = new RectF();
            arcBounds.left = archWidth;
            arcBounds.top = archWidth;
            arcBounds.right = this.getWidth() - archWidth;
            arcBounds.bottom = this.getHeight() - archWidth;

            arcPaint = new Paint();

            arcPaint.setColor(arcColor);
            arcPaint.setStrokeWidth(archWidth);

            arcPaint.setAntiAlias(true);
            arcPaint.setStyle(Paint.Style.STROKE);

            textPaint = new Paint();
            textPaint.setColor(textColorValue);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(Utils.spToPx(textSizeValue,
                getContext()));

        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        finished = true;

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        initPaints();

        canvas.save();
        // Rotating by -90 degrees about the center moves angle 0 from the three o'clock position
        // to twelve o'clock.
        canvas.rotate(-90, arcBounds.centerX(), arcBounds.centerY());
        // The arc starts at 360 - sweepAngle and runs clockwise to 360, so it always ends at the
        // top. For example, a sweepAngle of 90 draws from nine o'clock to twelve.
        canvas.drawArc(arcBounds, 360 - sweepAngle, sweepAngle, false, arcPaint);
        canvas.restore();

        float textWidth = textPaint.measureText(text);

        float hPos = arcBounds.centerX() - textWidth / 2;
        // Adding the descent puts the baseline slightly below the vertical center.
        float vPos = arcBounds.centerY() + textPaint.descent();

        canvas.drawText(text, hPos, vPos, textPaint);

    }

    public void setArcColor(int color)
    {
        this.arcColor = color;
    }

    public void setArchWidth(int width)
    {
        this.archWidth = width;
    }

    public void setTextColor(int color)
    {
        this.textColorValue = color;
    }

    public void setTextSize(int textSize)
    {
        this.textSizeValue = textSize;
    }

}
