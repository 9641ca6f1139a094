// Stand-in for the Hotline chat SDK's voice playback task (com.ralrolor.hotline.tasks.d): dr() is
// the playback position reached.
package com.ralrolor.hotline.tasks;

public class d {
    private int position;

    public int dr() {
        return position;
    }
}
