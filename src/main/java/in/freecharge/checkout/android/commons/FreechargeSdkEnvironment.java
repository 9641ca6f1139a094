package in.freecharge.checkout.android.commons;

/**
 * Environments the SDK can run against.
 */
public enum FreechargeSdkEnvironment {

    SANDBOX("SANDBOX"), PRODUCTION("PRODUCTION");

    private String configValue;

    FreechargeSdkEnvironment(String configValue) {
        this.configValue = configValue;
    }

}
