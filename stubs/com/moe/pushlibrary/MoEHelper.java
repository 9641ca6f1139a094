// Stand-in for MoEngage (com.moe.pushlibrary.MoEHelper): the analytics SDK's entry point. With no
// MoEngage server nothing is sent. autoIntegrate(application) registers the app.
package com.moe.pushlibrary;

import android.app.Application;
import android.content.Context;

public final class MoEHelper {
    private static MoEHelper instance;

    private Application application;

    private MoEHelper() {
    }

    public static synchronized MoEHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MoEHelper();
        }
        return instance;
    }

    public void autoIntegrate(Application application) {
        this.application = application;
    }
}
