// Stand-in for Fabric (io.fabric.sdk.android.Fabric): starts the given kits on this device; no
// reports leave it.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            kit.onStart(context.getApplicationContext());
        }
        return new Fabric();
    }
}
