// Stand-in for the Hotline chat SDK (com.ralrolor.hotline.adapter.LoadPictureRunnable): shows a
// message picture through the adapter's image loader.
package com.ralrolor.hotline.adapter;

import android.widget.ImageView;

class LoadPictureRunnable implements Runnable {
    private final MessageListAdapter adapter;
    private final ImageView imageView;
    private final String url;

    LoadPictureRunnable(MessageListAdapter adapter, ImageView imageView, String url) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void run() {
        adapter.imageLoader.loadImage(url, imageView);
    }
}
