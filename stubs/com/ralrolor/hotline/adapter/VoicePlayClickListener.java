// Stand-in for the Hotline chat SDK (com.ralrolor.hotline.adapter.VoicePlayClickListener): a tap on
// a voice message's play button. There is no audio player; the message becomes the current voice
// message and its seek bar starts from the beginning.
package com.ralrolor.hotline.adapter;

import android.content.Context;
import android.view.View;

import com.demach.konotor.model.Message;
import com.ralrolor.hotline.view.AudioSeekBar;

class VoicePlayClickListener implements View.OnClickListener {
    private final MessageListAdapter adapter;
    private final Context context;
    private final Message message;
    private final AudioSeekBar seekBar;

    VoicePlayClickListener(MessageListAdapter adapter, Context context, Message message, AudioSeekBar seekBar) {
        this.adapter = adapter;
        this.context = context;
        this.message = message;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        com.demach.konotor.common.VoicePlaybackState.playingAlias = message.getAlias();
        seekBar.reset();
    }
}
