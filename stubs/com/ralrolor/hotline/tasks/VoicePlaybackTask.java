// Stand-in for the Hotline chat SDK's voice playback task
// (com.ralrolor.hotline.tasks.VoicePlaybackTask): getPosition() is the playback position reached.
package com.ralrolor.hotline.tasks;

public class VoicePlaybackTask {
    private int position;

    public int getPosition() {
        return position;
    }
}
