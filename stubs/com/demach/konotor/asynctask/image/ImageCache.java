// Stand-in for the Konotor chat core's image cache (com.demach.konotor.asynctask.image.ImageCache):
// a memory cache of pictures; setMemoryCacheFraction(context, fraction) sizes it to that fraction
// of the app's memory.
package com.demach.konotor.asynctask.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCache {
    private final String name;
    private LruCache<String, Bitmap> memory;

    public ImageCache(Context context, String name) {
        this.name = name;
    }

    public void setMemoryCacheFraction(Context context, float memoryFraction) {
        int kilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 * memoryFraction);
        memory = new LruCache<String, Bitmap>(Math.max(kilobytes, 1)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(value.getByteCount() / 1024, 1);
            }
        };
    }

    Bitmap get(String url) {
        return memory == null || url == null ? null : memory.get(url);
    }
}
