// Stand-in for the Citrus payment SDK (com.citrus.sdk.Environment).
package com.citrus.sdk;

public enum Environment {
    SANDBOX, PRODUCTION
}
