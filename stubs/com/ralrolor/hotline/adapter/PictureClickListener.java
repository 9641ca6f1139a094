// Stand-in for the Hotline chat SDK (com.ralrolor.hotline.adapter.PictureClickListener): a tap on a
// message picture opens the full picture (or the thumbnail when there is none) in a viewer app.
package com.ralrolor.hotline.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralrolor.hotline.util.StringUtils;

class PictureClickListener implements View.OnClickListener {
    private final MessageListAdapter adapter;
    private final String fullImageUrl;
    private final String thumbnailUrl;

    PictureClickListener(MessageListAdapter adapter, String fullImageUrl, String thumbnailUrl) {
        this.adapter = adapter;
        this.fullImageUrl = fullImageUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public void onClick(View view) {
        String url = StringUtils.isBlank(fullImageUrl) ? thumbnailUrl : fullImageUrl;
        if (StringUtils.isBlank(url)) {
            return;
        }
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            com.demach.konotor.common.ErrorLogger.log(e);
        }
    }
}
