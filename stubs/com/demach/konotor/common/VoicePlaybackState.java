// Stand-in for the Konotor chat core's shared state (com.demach.konotor.common.VoicePlaybackState):
// playingAlias is the alias of the voice message being played, null when none is.
package com.demach.konotor.common;

public final class VoicePlaybackState {
    public static String playingAlias;

    private VoicePlaybackState() {
    }
}
