package com.sellerix.sdk.ui.util.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sellerix.sdk.R;

/**
 * TextView that draws glyphs from an icon font, held in one static typeface shared by all
 * instances.
 */
public class MBKIconsView extends TextView
{
    static Typeface typeface;

    public MBKIconsView(Context context)
    {
        super(context);
        applyFont(context);
    }

    public MBKIconsView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        applyFont(context);
    }

    private void loadFont(final int resId, final Context ctx)
    {
        // get handler which allows processing events for this thread
        final Handler h = new Handler();
        // note loading start time
        final long startTime = SystemClock.uptimeMillis();
        // create job for background font loading
        final Runnable r = new FontLoaderTask(this, resId, ctx, h, startTime);
        // let the thread with this job run
        new Thread(r).start();
    }

    /**
     * Until the font has loaded, each new view starts its own loader thread. Views created
     * afterwards get the font at once.
     */
    private void applyFont(Context context)
    {
        if (typeface != null)
            setTypeface(typeface);
        else
            loadFont(R.raw.mobikwik_sdk_image_font, context);
    }

}
