// Stand-in for MoEngage (com.moengage.core.executor.SDKTask): a unit of SDK work with a tag,
// run on or off the caller's thread.
package com.moengage.core.executor;

import android.content.Context;

public abstract class SDKTask {
    protected Context context;

    public SDKTask(Context context) {
        this.context = context;
    }

    public abstract TaskResult execute();

    public abstract String getTaskTag();

    public abstract boolean isSynchronous();
}
