// Stand-in for MoEngage (com.moe.pushlibrary.MoEHelper): the analytics SDK's entry point. With no
// MoEngage server nothing is sent. a(context) is getInstance, a(application) registers the app.
package com.moe.pushlibrary;

import android.app.Application;
import android.content.Context;

public final class MoEHelper {
    private static MoEHelper instance;

    private Application application;

    private MoEHelper() {
    }

    public static synchronized MoEHelper a(Context context) {
        if (instance == null) {
            instance = new MoEHelper();
        }
        return instance;
    }

    public void a(Application application) {
        this.application = application;
    }
}
