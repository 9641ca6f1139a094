/*
 * Background job that MBKIconsView runs on a new thread to load its icon font from a raw resource.
 * Typeface.createFromFile reads from a path, so the job copies the resource bytes into a temporary
 * file in the cache directory, builds the typeface from it and deletes the file. The result goes
 * into the static MBKIconsView.typeface, which later views reuse. A FontApplier is then posted to
 * the handler so that setTypeface runs on the thread that created the view.
 */
package com.sellerix.sdk.ui.util.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class FontLoaderTask implements Runnable
{
    final MBKIconsView iconView;
    final int resId;
    final Context context;
    /**
     * Bound to the thread that constructed the view; used only to hand the result back to that
     * thread.
     */
    final Handler handler;
    final long startTime;

    FontLoaderTask(MBKIconsView iconView, int resId, Context context,
                   Handler handler, long startTime)
    {
        this.iconView = iconView;
        this.resId = resId;
        this.context = context;
        this.handler = handler;
        this.startTime = startTime;

    }

    @Override
    public void run()
    {
        InputStream in = null;
        try
        {
            in = iconView.getResources().openRawResource(resId);
        }
        catch (Resources.NotFoundException e)
        {
            Log.e("MBKIconsFace", "Could not find font in resources!");
        }

        String outPath = context.getCacheDir() + "/tmp"
            + System.currentTimeMillis() + ".ttf";

        Typeface t = null;

        // If the resource was not found, in is still null here and the first read throws. The
        // catch logs it, and t stays null.
        try
        {
            byte[] buffer = new byte[in.available()];
            BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(outPath));
            int l = 0;
            // Copies chunk by chunk until read returns -1 at the end of the stream.
            while ((l = in.read(buffer)) > 0)
                bos.write(buffer, 0, l);

            bos.close();
            t = Typeface.createFromFile(outPath);
            // clean up
            new File(outPath).delete();
        }
        catch (Exception e)
        {
            Log.e("MBKIconsFace", "Error reading in font!");
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    Log.e("MBKIconsFace", "Error closing font stream!");
                }
            }
        }

        // Assigned even when loading failed, in which case it is null.
        MBKIconsView.typeface = t;
        // ask the main thread to execute the FontApplier job
        handler.post(new FontApplier(this));

        Log.d("MBKIconsFace",
            "Successfully loaded font in  "
                + (SystemClock.uptimeMillis() - startTime) + " milis");

    }
}
