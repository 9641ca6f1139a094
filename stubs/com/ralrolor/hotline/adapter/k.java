// Stand-in for the Hotline chat SDK (com.ralrolor.hotline.adapter.k): shows a message picture
// through the adapter's image loader.
package com.ralrolor.hotline.adapter;

import android.widget.ImageView;

class k implements Runnable {
    private final i adapter;
    private final ImageView imageView;
    private final String url;

    k(i adapter, ImageView imageView, String url) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void run() {
        adapter.dZ.loadImage(url, imageView);
    }
}
