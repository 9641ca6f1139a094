/*
 * Fixed build settings: production server and payment environment, production build true and debug
 * build false, so isTestMode always returns false.
 */
package com.dorveza.dravevan;

import com.dravevan.kaleidoscope.metrics.Config;

import in.freecharge.checkout.android.commons.FreechargeSdkEnvironment;

public class Configuration {

    public static final Config.Server server = Config.Server.PRODUCTION;

    public static final FreechargeSdkEnvironment paymentEnvironment = FreechargeSdkEnvironment.PRODUCTION;

    public static boolean isProductionBuild() {
        return true;
    }

    public static boolean isDebugBuild() {
        return false;
    }

    /** Payment SDKs run against their test environments only in a debug build. */
    public static boolean isTestMode() {
        return isDebugBuild();
    }
}
