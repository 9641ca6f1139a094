// Stand-in for the Konotor chat core's image loader (com.demach.konotor.asynctask.image.v): shows a
// picture from its cache, else the loading placeholder. There is no chat server to fetch from.
// c(cache) sets the cache, g(resId) the placeholder, a(url, view) shows a picture.
package com.demach.konotor.asynctask.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class v {
    private final int imageSize;
    private ImageCache cache;
    private int loadingImage;

    public v(Context context, int imageSize) {
        this.imageSize = imageSize;
    }

    public void c(ImageCache cache) {
        this.cache = cache;
    }

    public void g(int loadingImageResId) {
        loadingImage = loadingImageResId;
    }

    public void a(String url, ImageView imageView) {
        Bitmap cached = cache == null ? null : cache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
        } else if (loadingImage != 0) {
            imageView.setImageResource(loadingImage);
        }
    }
}
