// Stand-in for Fabric (io.fabric.sdk.android.Kit): a kit Fabric.with starts.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    protected void onStart(Context context) {
    }
}
