// Stand-in for the Hotline chat SDK's message row holder
// (com.ralrolor.hotline.adapter.MessageViewHolder): the views of layout hotline_listitem_message,
// by the names the message adapter (MessageListAdapter) reads them.
package com.ralrolor.hotline.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrolor.hotline.R;
import com.ralrolor.hotline.view.AudioSeekBar;

class MessageViewHolder {
    private final LinearLayout row;
    private final View bubble;
    private final ImageView avatar;
    private final TextView agentName;
    private final TextView text;
    private final ImageView picture;
    private final Button action;
    private final TextView time;
    private final ImageView uploadState;
    private final ImageView voicePlay;
    private final TextView voiceDuration;
    private final AudioSeekBar voiceSeek;

    MessageViewHolder(View view) {
        row = (LinearLayout) view.findViewById(R.id.hotline_message_row);
        bubble = view.findViewById(R.id.hotline_message_bubble);
        avatar = (ImageView) view.findViewById(R.id.hotline_agent_avatar);
        agentName = (TextView) view.findViewById(R.id.hotline_agent_name);
        text = (TextView) view.findViewById(R.id.hotline_message_text);
        picture = (ImageView) view.findViewById(R.id.hotline_message_picture);
        action = (Button) view.findViewById(R.id.hotline_message_action);
        time = (TextView) view.findViewById(R.id.hotline_message_time);
        uploadState = (ImageView) view.findViewById(R.id.hotline_message_status);
        voicePlay = (ImageView) view.findViewById(R.id.hotline_voice_play);
        voiceDuration = (TextView) view.findViewById(R.id.hotline_voice_duration);
        voiceSeek = (AudioSeekBar) view.findViewById(R.id.hotline_voice_seek);
    }

    LinearLayout getRow() {
        return row;
    }

    View getBubble() {
        return bubble;
    }

    ImageView getAvatar() {
        return avatar;
    }

    TextView getAgentNameView() {
        return agentName;
    }

    TextView getTextView() {
        return text;
    }

    ImageView getPictureView() {
        return picture;
    }

    Button getActionButton() {
        return action;
    }

    TextView getTimeView() {
        return time;
    }

    ImageView getUploadStateView() {
        return uploadState;
    }

    ImageView getVoicePlayButton() {
        return voicePlay;
    }

    TextView getVoiceDurationView() {
        return voiceDuration;
    }

    AudioSeekBar getVoiceSeekBar() {
        return voiceSeek;
    }
}
