// Stand-in for the Konotor chat core's image loader
// (com.demach.konotor.asynctask.image.ImageLoader): shows a picture from its cache, else the loading
// placeholder. There is no chat server to fetch from. setImageCache(cache) sets the cache,
// setLoadingImage(resId) the placeholder, loadImage(url, view) shows a picture.
package com.demach.konotor.asynctask.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageLoader {
    private final int imageSize;
    private ImageCache cache;
    private int loadingImage;

    public ImageLoader(Context context, int imageSize) {
        this.imageSize = imageSize;
    }

    public void setImageCache(ImageCache cache) {
        this.cache = cache;
    }

    public void setLoadingImage(int loadingImageResId) {
        loadingImage = loadingImageResId;
    }

    public void loadImage(String url, ImageView imageView) {
        Bitmap cached = cache == null ? null : cache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
        } else if (loadingImage != 0) {
            imageView.setImageResource(loadingImage);
        }
    }
}
