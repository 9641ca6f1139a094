// Stand-in for the Hotline chat SDK's voice message seek bar: activity is the activity it plays in,
// restorePosition(playButton, position) restores a playback position, reset() resets it. There is
// no audio player.
package com.ralrolor.hotline.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public class AudioSeekBar extends SeekBar {
    public Activity activity;

    public AudioSeekBar(Context context) {
        super(context);
    }

    public AudioSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void restorePosition(View playButton, int position) {
        setProgress(position);
    }

    public void reset() {
        setProgress(0);
    }
}
