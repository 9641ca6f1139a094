/*
 * Wraps the Universal Image Loader singleton behind a fluent Builder. A caller creates a builder
 * for a URL, optionally sets a placeholder and corner radius, then finishes with into(view) to
 * display the image or loadWithListener to fetch a bitmap with no view. Both finishing calls go
 * through the lazily created ImageHelper instance. Its loader must have been configured with
 * initImageLoader before any image is requested.
 */
package com.dorveza.dravevan.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;

public class ImageHelper {
    private ImageLoader imageLoader;
    private static ImageHelper instance;

    private ImageHelper () {
        // ImageLoader.getInstance returns the library's own singleton, so resetInstance drops only
        // this wrapper and the loader keeps its configuration.
        imageLoader = ImageLoader.getInstance();

    }

    /**
     * Thread priority 3, one cached size per image in memory, MD5-hashed disk file names, and a
     * last-in-first-out queue so the newest requests load first. Library logging is switched off
     * afterwards.
     */
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        imageLoader.init(config);
        L.writeLogs(false);
    }

    public static ImageHelper getInstance() {
        if (instance == null) {
            instance = new ImageHelper();
        }
        return instance;
    }

    private void displayImage(Builder builder) {
        // A null or empty URL returns before the view is touched, so the view keeps whatever it
        // already showed.
        if (builder.url == null || builder.url.isEmpty()) {
            return;
        }
        int placeholderRes = builder.placeholderResId;
        Drawable placeholder = builder.placeholder;
        int cornerRadius = builder.cornerRadius;
        // The resource id and the drawable are both passed for the loading, empty-URI and failure
        // states. A nonzero radius gives rounded corners with no fade; zero gives a 200 ms
        // fade-in. RGB_565 uses two bytes per pixel, half of ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholderRes)
                .showImageForEmptyUri(placeholder)
                .cacheInMemory(true)
                .showImageOnFail(placeholderRes)
                .showImageOnFail(placeholder)
                .displayer(cornerRadius != 0 ? new RoundedBitmapDisplayer(cornerRadius) : new FadeInBitmapDisplayer(200))
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageView imageView = builder.imageView;
        imageLoader.displayImage(builder.url, imageView, options);
    }

    /**
     * Unlike displayImage, this has no URL check and ignores the placeholder and corner radius. It
     * scales with EXACTLY instead of EXACTLY_STRETCHED.
     */
    private void loadImage(Builder builder, ImageLoadingListener listener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        imageLoader.loadImage(builder.url, options, listener);
    }

    public static Builder createBuilder(String url) {
        return new Builder(url);
    }

    /**
     * The fields are package-private so displayImage and loadImage can read them directly. Each
     * builder describes one request and is finished by into or loadWithListener.
     */
    public static class Builder {
        ImageView imageView;
        String url;
        Drawable placeholder;

        int placeholderResId = 0;
        int cornerRadius = 0;

        public Builder(String url) {
            this.url = url;
        }

        public void into(ImageView view) {
            this.imageView = view;
            ImageHelper.getInstance().displayImage(this);
        }

        public Builder setPlaceholderResId(int resId) {
            placeholderResId = resId;
            return this;
        }

        public Builder setPlaceholder(Drawable placeholderDrawable) {
            placeholder = placeholderDrawable;
            return this;
        }

        public Builder setCornerRadius(int radius) {
            cornerRadius = radius;
            return this;
        }

        public void loadWithListener(ImageLoadingListener listener) {
            ImageHelper.getInstance().loadImage(this, listener);
        }
    }

    /**
     * The next getInstance builds a new wrapper around the same library loader.
     */
    public static void resetInstance() {
        instance = null;
    }
}
