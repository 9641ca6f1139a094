// Stand-in for the Konotor chat core's shared state (com.demach.konotor.common.b): bd is the alias
// of the voice message being played, null when none is.
package com.demach.konotor.common;

public final class b {
    public static String bd;

    private b() {
    }
}
