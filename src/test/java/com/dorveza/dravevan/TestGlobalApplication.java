package com.dorveza.dravevan;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric starts this in place of GlobalApplication (its "Test" + application name rule). The
 * Facebook SDK binds the Google ad-id service; on a device without Play services that bind fails,
 * while the host would connect it with no binder, so the action is declared unbindable.
 */
public class TestGlobalApplication extends GlobalApplication {

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
